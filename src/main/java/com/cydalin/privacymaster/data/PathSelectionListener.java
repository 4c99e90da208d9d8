/*
 * Callback that delivers a chosen set of paths as one array.
 */
package com.cydalin.privacymaster.data;

public interface PathSelectionListener {
    void onPathsSelected(String[] paths);
}
