/*
 * Places the floating window once a layout pass has measured it. It unregisters itself so that it
 * runs a single time, and records the screen size, the window size and the logo layout's width as
 * barWidth on the window. It then picks x from the connection state and, for CONNECTED or
 * DISCONNECTED, from whether the content bar is GONE. It sets y to half the screen height and
 * pushes the layout params to the window manager only while the window is attached.
 */
package com.cydalin.privacymaster.wifisecurity;

class FloatingViewLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{
    final WifiFloatWindow activity;

    FloatingViewLayoutListener(WifiFloatWindow activity)
    {
        this.activity = activity;
    }

    public void onGlobalLayout()
    {
        // removeOnGlobalLayoutListener exists only from API 16, so the older, deprecated name
        // covers earlier releases.
        if(android.os.Build.VERSION.SDK_INT < 16)
            activity.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        else
            activity.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        activity.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        activity.viewWidth = activity.getWidth();
        activity.viewHeight = activity.getHeight();
        activity.barWidth = activity.logoLayout.getWidth();
        switch(activity.connectionState)
        {
            case UNKNOWN:
                activity.layoutParams.x = activity.screenWidth - activity.viewWidth;
                break;

            case CONNECTED:
                // show() has already stored the flag by the first layout: a collapsed bar is GONE.
                if(activity.contentBar.getVisibility() == android.view.View.GONE)
                {
                    // Example with screen 1080, window 200 and bar 60: collapsed gives x = 1080 -
                    // 260 / 2 = 950, while expanded gives 1080 - 200 = 880.
                    activity.layoutParams.x = activity.screenWidth - (activity.viewWidth + activity.barWidth) / 2;
                    break;
                } else
                {
                    activity.layoutParams.x = activity.screenWidth - activity.viewWidth;
                    break;
                }

            case DISCONNECTED:
                if(activity.contentBar.getVisibility() == android.view.View.GONE)
                {
                    activity.layoutParams.x = activity.screenWidth - (activity.viewWidth + activity.barWidth) / 2;
                    break;
                } else
                {
                    activity.layoutParams.x = activity.screenWidth - activity.viewWidth;
                    break;
                }

            default:
                break;
        }
        activity.layoutParams.y = activity.screenHeight / 2;
        if(activity.attached.get())
            activity.windowManager.updateViewLayout(activity, activity.layoutParams);
    }
}
