/*
 * Callback that receives a list of call records that changed and the kind of change.
 */
package com.cydalin.privacymaster.data;

import java.util.List;

public interface CallChangeListener {
	void onCallsChanged(List<CallRecord2>list, CallChangeType callChangeType);
}
