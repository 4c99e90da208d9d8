/*
 * Hides the main activity's protection prompt panel with INVISIBLE, so it keeps its space in the
 * layout.
 */
package com.cydalin.privacymaster.home;

import android.view.View;

class HideHintViewRunnable implements Runnable {
    final MainActivity activity;

    HideHintViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.protectionPromptPanel.setVisibility(View.INVISIBLE);
    }
}
