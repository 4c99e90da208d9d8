/*
 * Holds a foreground app's package name and, when it was built from a process row, its pid and OOM
 * score adjustment.
 */
package com.cydalin.privacymaster.appprotect.monitor;

/**
 * The app found in the foreground by ForegroundAppDetector. From a ps row, the process name (with any
 * ':' suffix removed) stands for the package.
 */
class ForegroundAppInfo {
	final String packageName;
	int pid;
	int oomScoreAdj;

	/**
	 * Used when only the package is known; pid and oomScoreAdj then stay 0.
	 */
	ForegroundAppInfo(String packageName) {
		this.packageName = packageName;
	}

	ForegroundAppInfo(String processName, int pid, int oomScoreAdj) {
		this(processName);
		this.pid = pid;
		this.oomScoreAdj = oomScoreAdj;
	}
}
