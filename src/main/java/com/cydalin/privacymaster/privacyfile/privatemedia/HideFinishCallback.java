/*
 * Runs once the adapter's dismiss animation ends after a delete or unhide. It reloads the vault
 * list, clears the path set the worker acted on and leaves selection mode. While the fragment is
 * still attached, it also turns off the activity's edit mode.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.privacyfile.PrivacyFilesMainActivity;

class HideFinishCallback implements AnimationsDoneCallback {
    final HideFinishRunnable finishRunnable;

    HideFinishCallback(HideFinishRunnable r) {
        finishRunnable = r;
    }

    @Override
    public void onComplete() {
        finishRunnable.worker.task.fragment.reloadMedia();
        finishRunnable.selectedPaths.clear();
        finishRunnable.worker.task.fragment.adapter.setSelectionMode(
                false);
        PrivacyFilesMainActivity activity =
                (PrivacyFilesMainActivity) finishRunnable.worker.task.fragment.getActivity();
        if (activity != null) {
            activity.setEditMode(
                    false);
        }
    }
}
