package com.cydalin.privacymaster.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cydalin.privacymaster.R;

/**
 * Two-state image view; index 0 of both arrays is the off state and index 1 is the on state.
 */
public class ImageSwitch extends ImageView {

    //on/off state
    private boolean on;
    //Drawable ids
    //first: off, second: on
    private int[] switchResources = {R.drawable.switch_off, R.drawable.switch_on};
    //Drawable cache
    //first: off, second: on
    private Drawable[] drawableCache = { null, null };

    //context passed to the constructor
    private Context context;


    public ImageSwitch(Context context) {
        super(context);
        init(context);
    }

    public ImageSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * set off/on drawable id
     * @param offId drawable id for the off state
     * @param onId drawable id for the on state
     */
    public synchronized void setSwitchResources(int offId, int onId) {
        switchResources[0] = offId;
        switchResources[1] = onId;
        // Clearing both cache slots makes the next setOn load the new ids. The drawable already on
        // screen stays until setOn is called again.
        drawableCache[1] = drawableCache[0] = null;
    }

    private void init(Context context) {
        this.context = context;
        // Every instance starts off, so the off drawable is loaded and cached during construction.
        setOn(false);
    }

    public void setOn(boolean on) {
        this.on = on;
        if (on) {
            setImageDrawable(loadDrawable(1));
        } else {
            setImageDrawable(loadDrawable(0));
        }
    }

    /**
     * Each drawable is loaded at most once per resource pair and then reused on every toggle.
     */
    private Drawable loadDrawable(int index) {
        if (drawableCache[index] == null) {
            drawableCache[index] = ContextCompat.getDrawable(context, switchResources[index]);
        }
        return drawableCache[index];
    }

    public boolean isOn() {
        return on;
    }
}
