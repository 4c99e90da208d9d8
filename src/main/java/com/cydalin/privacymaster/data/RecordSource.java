/*
 * Two-valued source tag for records: SYSTEM or PRIVATE.
 */
package com.cydalin.privacymaster.data;

public enum RecordSource {
	SYSTEM, PRIVATE;
}
