/*
 * Selects which dialog layout and button set AlertDialogs.createAlert builds.
 */
package com.cydalin.privacymaster.utils;

public enum AlertType {

	ORDINARY,
	RATE,
	REQUIRED_USAGE_ACCESS_PERMISSION,
	ENFORCE_USAGE_ACCESS_PERMISSION,
	ENFORCE_USAGE_ACCESS_PERMISSION_WARNING;
	
}
