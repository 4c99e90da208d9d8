/*
 * Runs when the scale-out delay ends and rebuilds the grid from its current paths minus the
 * removed ones.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import java.util.ArrayList;
import java.util.List;

/**
 * After the handled cells scaled away: drops them from the grid and refreshes the chrome. An empty
 * album closes the screen.
 */
class RemoveMediasCallback implements AnimationsDoneCallback {
    final MediaGridActivity activity;
    final List<String> removed;

    RemoveMediasCallback(MediaGridActivity activity, List<String> removed) {
        this.activity = activity;
        this.removed = removed;
    }

    @Override
    public void onComplete() {
        List<String> remaining = new ArrayList<>(activity.adapter.getPaths());
        // removeAll drops every occurrence of each removed path; [a, b, c] minus [b] leaves [a,
        // c].
        remaining.removeAll(removed);
        activity.adapter.setItems(remaining);
        // Needed because setItems keeps checks on surviving paths.
        activity.adapter.setAllChecked(false);
        if (remaining.isEmpty()) {
            // Returns right after finish, so no refresh runs for a closing screen.
            activity.finish();
            return;
        }
        activity.updateEmptyHint();
        activity.updateTitle();
        activity.updateMenuItems();
        activity.updateBottomButtons();
        activity.updateToolbarIcon();
    }
}
