/*
 * Kinds of change reported to SmsChangeListener callbacks alongside the affected records.
 */
package com.cydalin.privacymaster.data;

public enum SmsChangeType {
    ADD_RECEIVED,
    ADD_TRANSFER,
    DELETE,
    UPDATE
}
