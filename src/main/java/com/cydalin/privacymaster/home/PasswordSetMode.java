/*
 * Steps of password setup: first entry, confirming entry, and setting the trick pattern.
 */
package com.cydalin.privacymaster.home;

enum PasswordSetMode {
	NORMAL_FIRST_SET, NORMAL_SECOND_SET, TRICK_SET
}
