/*
 * Thrown by the ps scan when it sees only this app's processes.
 */
package com.cydalin.privacymaster.appprotect.monitor;

class RelockException extends Exception {

	final ForegroundAppDetector detector;

	public RelockException(ForegroundAppDetector detector) {
		this.detector = detector;
	}
	
}
