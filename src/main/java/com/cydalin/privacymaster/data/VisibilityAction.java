/*
 * The two directions a visibility change can take: hide or unhide.
 */
package com.cydalin.privacymaster.data;

public enum VisibilityAction {
    HIDE,
    UNHIDE
}
