/*
 * ImageSwitcher subclass whose two animation overrides only call the superclass, so it behaves
 * like a plain ImageSwitcher.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

public class PMImageSwitcher extends ImageSwitcher {

    public PMImageSwitcher(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor lets layouts inflate this view from XML.
     */
    public PMImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setInAnimation(Context context, int resourceID) {
        super.setInAnimation(context, resourceID);
    }

    @Override
    public void setOutAnimation(Context context, int resourceID) {
        super.setOutAnimation(context, resourceID);
    }
}
