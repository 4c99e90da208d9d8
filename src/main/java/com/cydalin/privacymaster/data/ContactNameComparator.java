/*
 * Sorts private contacts by display name, ignoring case.
 */
package com.cydalin.privacymaster.data;

import java.util.Comparator;

class ContactNameComparator implements Comparator {
    final ContactManager manager;

    ContactNameComparator(ContactManager manager) {
        this.manager = manager;
    }

    public int compareByName(PrivacyContact first, PrivacyContact second) {
        // For "alice" and "Bob" this returns a negative value, so alice comes first despite the
        // lowercase letter.
        return first.getDisplayName().compareToIgnoreCase(second.getDisplayName());
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByName((PrivacyContact)first, (PrivacyContact)second);
    }
}
