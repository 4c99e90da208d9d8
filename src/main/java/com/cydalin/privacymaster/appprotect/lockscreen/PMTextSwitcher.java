/*
 * TextSwitcher subclass that adds nothing beyond the plain and XML-inflation constructors.
 */
package com.cydalin.privacymaster.appprotect.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

public class PMTextSwitcher extends TextSwitcher {

    public PMTextSwitcher(Context context) {
        super(context);
    }

    public PMTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
