/*
 * MediaActionRunnable switches on it to pick the MediaManager call for photos or videos.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

/**
 * What MediaGridActivity does with the checked items.
 */
enum MediaAction {
    HIDE,
    UNHIDE,
    DELETE
}
