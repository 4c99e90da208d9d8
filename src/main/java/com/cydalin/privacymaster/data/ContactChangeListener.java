/*
 * Callback for changes to privacy contacts, receiving the affected contacts and the operation.
 */
package com.cydalin.privacymaster.data;

import java.util.List;

public interface ContactChangeListener {
	void onContactsChanged(List<PrivacyContact> list, ContactOperation contactOperation);
}
