/*
 * Process-wide singleton that caches the image and video album lists for the recommended media
 * screens, together with paths of media picked earlier. startLoading runs MediaLoadTask on a new
 * thread, which fills images and videos, sets loaded, notifies the listener on the main thread and
 * then clears loaderThread. addPaths builds up paths and sets ready flags. The photo and video
 * hide listeners check those flags before merging the cached paths into a new selection.
 */
package com.cydalin.privacymaster.home;

import com.cydalin.privacymaster.data.MediaFolder;
import com.cydalin.privacymaster.data.MediaType;

import java.util.ArrayList;
import java.util.List;

public class RecommendedMediaCache
{

    private static RecommendedMediaCache instance;
    boolean loaded;
    /**
     * Non-null only while a load is running; MediaLoadTask sets it back to null when it finishes,
     * even if loading throws.
     */
    Thread loaderThread;
    /**
     * Called from the main thread after loading; may be null, in which case the completion is not
     * reported.
     */
    MediaLoadListener listener;
    List<MediaFolder> images, videos;

    private boolean imagePathsReady, videoPathsReady;
    private List<String> imagePaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();

    private RecommendedMediaCache()
    {
        super();
    }

    public static synchronized RecommendedMediaCache getInstance()
    {
        if (instance == null)
        {
            instance = new RecommendedMediaCache();
        }
        return instance;
    }

    public void startLoading()
    {
        // Starts at most one loader: a call while a thread is still running, or after loading has
        // finished, does nothing.
        if (!loaded && loaderThread == null)
        {
            loaderThread = new Thread(new MediaLoadTask(this));
            loaderThread.start();
        }
    }

    public void setListener(MediaLoadListener listener)
    {
        this.listener = listener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public List<MediaFolder> getImages()
    {
        return images;
    }

    public List<MediaFolder> getVideos()
    {
        return videos;
    }

    public boolean isImagesEmpty()
    {
        // Null albums mean loading has not finished, and that counts as not empty; so true means a
        // finished load found no image albums.
        return images != null ? images.isEmpty() : false;
    }

    public boolean isVideosEmpty()
    {
        return videos != null ? videos.isEmpty() : false;
    }

    public void addPaths(List<String> path, MediaType mediaType)
    {
        // An empty list is ignored and never sets a ready flag; for example, passing [] as IMAGE
        // leaves hasImagePaths false. Any type other than IMAGE is stored as video.
        if (!path.isEmpty())
        {
            if (mediaType == MediaType.IMAGE)
            {
                for (String temp : path)
                {
                    imagePaths.add(temp);
                }
                imagePathsReady = true;
            }
            else
            {
                for (String temp : path)
                {
                    videoPaths.add(temp);
                }
                videoPathsReady = true;
            }
        }

    }

    public boolean hasImagePaths()
    {
        return imagePathsReady;
    }

    public boolean hasVideoPaths()
    {
        return videoPathsReady;
    }

    /**
     * Returns the live list, so later addPaths calls show through it until clear swaps in a new
     * list.
     */
    public List<String> getImagePaths()
    {
        return imagePaths;
    }

    public List<String> getVideoPaths()
    {
        return videoPaths;
    }

    public void clear()
    {
        // After this, the album getters return null, the path getters return empty lists, both
        // ready flags are false and both isEmpty checks return false. loaded is left as it was.
        this.imagePaths = new ArrayList<>();
        this.videoPaths = new ArrayList<>();
        this.imagePathsReady = false;
        this.videoPathsReady = false;
        this.images = null;
        this.videos = null;
    }
}
