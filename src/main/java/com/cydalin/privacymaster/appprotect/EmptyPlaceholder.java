/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cydalin.privacymaster.appprotect;

class EmptyPlaceholder {
}
