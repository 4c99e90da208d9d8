/*
 * Click handler that hides the shared usage-access tip overlay.
 */
package com.cydalin.privacymaster.utils;

import android.view.View;

final class TipDismissListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        UsageAccessTipOverlay.hide();
    }
}
