/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

class BookmarkPlaceholder {
}
