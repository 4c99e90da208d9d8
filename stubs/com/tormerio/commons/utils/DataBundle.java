// Replacement for the maker's framework notification payload (not available). No sender in the app attaches data to a
// notification, so it carries none.
package com.tormerio.commons.utils;

public class DataBundle {
}
