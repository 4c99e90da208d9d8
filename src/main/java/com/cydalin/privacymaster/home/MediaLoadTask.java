package com.cydalin.privacymaster.home;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.data.MediaType;

/**
 * Loads both album lists and marks the cache loaded. It then calls the listener on the main thread,
 * since the listener updates views.
 */
class MediaLoadTask implements Runnable
{

    final RecommendedMediaCache owner;

    MediaLoadTask(RecommendedMediaCache owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        try
        {
            owner.images = MediaManager.getInstance().getAlbums(MediaType.IMAGE);
            owner.videos = MediaManager.getInstance().getAlbums(MediaType.VIDEO);
            owner.loaded = true;
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Read on the main thread, after an activity's onDestroy may have cleared it.
                    if (owner.listener != null)
                    {
                        owner.listener.onMediaLoaded();
                    }
                }
            });
        }
        finally
        {
            // Cleared in finally, so startLoading can start a new thread after a failed load.
            owner.loaderThread = null;
        }
    }
}
