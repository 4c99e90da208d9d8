// Stand-in for the Audience Network SDK's AdChoicesView (the ad service is not rebuilt here): a small label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * A plain text label with no tap action, whereas the SDK's AdChoices view opens the ad's
     * AdChoices information when tapped.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
