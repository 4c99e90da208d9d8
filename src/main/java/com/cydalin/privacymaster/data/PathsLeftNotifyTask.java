/*
 * When run on the main thread, hands the stored paths to the listener's onPathsSelected.
 */
package com.cydalin.privacymaster.data;

/**
 * Posted to the main thread with the paths that MediaManager moved or deleted.
 */
class PathsLeftNotifyTask implements Runnable {
    final PathSelectionListener listener;
    final String[] paths;

    PathsLeftNotifyTask(PathSelectionListener listener, String[] paths) {
        this.listener = listener;
        // The array is shared with every other listener's task from the same notification.
        this.paths = paths;
    }

    @Override
    public void run() {
        listener.onPathsSelected(paths);
    }
}
