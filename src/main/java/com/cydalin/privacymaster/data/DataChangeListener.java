/*
 * Callback run on a registered Handler when the current mode changes.
 */
package com.cydalin.privacymaster.data;

public interface DataChangeListener {
    public void onChanged();
}
