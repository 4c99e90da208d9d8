/*
 * Shares one instance that moves media between public folders and the vault and reports each
 * change to listeners. Every hide, unhide or delete works in three steps. First, the files move
 * and the origins map changes under the instance lock. Next, origins are written to disk and the
 * cached vault listing is dropped. Only then, outside that lock, are MediaStore rows deleted or
 * the scanner called, and listeners notified. PathSelectionListeners always hear on the main
 * thread; VisibilityListeners hear on their own handler, and only when at least one file moved.
 */
package com.cydalin.privacymaster.data;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.Logger;

/**
 * The photo and video vault. Hiding moves a file out of its public folder into the app's own
 * Vault/{Photos|Videos}/&lt;album&gt;/ and drops its MediaStore row; the folder it came from is kept
 * in Vault/origins.properties, so unhiding moves it back and has it scanned again. The vault sits
 * in the app's external files dir (same volume as the gallery, and readable by a video player),
 * with a .nomedia marker that keeps the media scanner out. Device albums are read from MediaStore;
 * intruder selfies live in filesDir/Intruder Selfies.
 */
public class MediaManager {
    private static final String TAG = "MediaManager";
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile MediaManager instance;

    private final Context context;
    /**
     * Falls back to the internal filesDir when getExternalFilesDir returns null, as it does when
     * shared storage is unavailable.
     */
    private final File vaultDir;
    private final File originsFile;
    /** Vault path -> the public path the file was hidden from. */
    private final Properties origins = new Properties();
    /** Listing of the vault per type, read once; every change and clearPending drop it. */
    private final Map<MediaType, List<MediaFolder>> hiddenAlbums = new HashMap<>();
    /**
     * Copy-on-write, so notifyPathsLeft can iterate while listeners are added or removed on other
     * threads, without a lock.
     */
    private final List<PathSelectionListener> changeListeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by its own monitor, not by the instance lock, in both registerCallback and finish.
     */
    private final Map<VisibilityListener, Handler> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaManager() {
        context = BaseApplication.getContext();
        File base = context.getExternalFilesDir(null);
        vaultDir = new File(base != null ? base : context.getFilesDir(), "Vault");
        originsFile = new File(vaultDir, "origins.properties");
        // A missing file means the vault has no records yet. A read error is logged and keeps
        // whatever was loaded, and the next saveOrigins overwrites the file with the map in
        // memory.
        if (originsFile.exists()) {
            try (InputStream in = new FileInputStream(originsFile)) {
                origins.load(in);
            } catch (IOException e) {
                Logger.error(TAG, "cannot read " + originsFile + ": " + e);
            }
        }
    }

    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    public void addChangeListener(PathSelectionListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(PathSelectionListener listener) {
        changeListeners.remove(listener);
    }

    public void registerCallback(VisibilityListener listener, Handler handler) {
        synchronized (callbacks) {
            // Registering a listener a second time replaces its handler, so each listener is told
            // once, on its latest handler.
            callbacks.put(listener, handler);
        }
    }

    /**
     * Makes the next getHiddenPhotoAlbums or getHiddenVideoAlbums call list the vault folders
     * again.
     */
    public synchronized void clearPending() {
        hiddenAlbums.clear();
    }

    /**
     * One album name for every path ("Captured by camera"), or one per path (their parent folders).
     * Only the last segment of a name is used.
     */
    public void hidePhotos(String[] paths, String... bucketNames) {
        hide(paths, bucketNames, MediaType.IMAGE);
    }

    public void hidePhotosWithLibraries(String[] paths, String[] libraries) {
        // The libraries array is passed straight through as album names, so the same count rules
        // apply.
        hidePhotos(paths, libraries);
    }

    /** Each video goes to the album named after its own folder. */
    public void hideVideos(String[] paths) {
        // An empty name array makes hide fall back to each source's parent folder.
        hide(paths, new String[0], MediaType.VIDEO);
    }

    public void unhidePhotos(String[] paths) {
        unhide(paths, MediaType.IMAGE);
    }

    public void unhideVideos(String[] paths) {
        unhide(paths, MediaType.VIDEO);
    }

    public void deletePhotos(String[] paths) {
        // Photos and videos share one delete path. It removes the file and any vault record but,
        // unlike deleteFile, leaves MediaStore rows alone.
        delete(paths);
    }

    public void deleteVideos(String[] paths) {
        delete(paths);
    }

    /** Deletes a hidden, public or intruder file, with its vault record and MediaStore rows. */
    public boolean deleteFile(String path) {
        // The record, the MediaStore rows and the listeners are all handled whether or not the
        // delete worked; the boolean only reports the file deletion.
        boolean deleted = new File(path).delete();
        synchronized (this) {
            // Origins are saved and the cache dropped only when the path was a vault file with a
            // record.
            if (origins.remove(path) != null) {
                saveOrigins();
                hiddenAlbums.clear();
            }
        }
        removeFromMediaStore(path, MediaType.IMAGE);
        removeFromMediaStore(path, MediaType.VIDEO);
        notifyPathsLeft(new String[]{path});
        return deleted;
    }

    public List<MediaFolder> getHiddenPhotoAlbums() {
        return getHiddenAlbums(MediaType.IMAGE);
    }

    public List<MediaFolder> getHiddenVideoAlbums() {
        return getHiddenAlbums(MediaType.VIDEO);
    }

    /** The device's albums of one type: MediaStore rows grouped by folder, newest first. */
    public List<MediaFolder> getAlbums(MediaType type) {
        List<FileItem> items = new ArrayList<>();
        // Reads only the path column of the external image or video table. Rows whose file no
        // longer exists are skipped, and each file's lastModified, not its MediaStore date, sets
        // the order.
        Cursor cursor = context.getContentResolver().query(contentUri(type),
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).isFile()) {
                        items.add(new FileItem(this, path, new File(path).lastModified()));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return group(items);
    }

    /**
     * seconds is compared with DATE_ADDED, which MediaStore keeps in seconds since the epoch, so a
     * millisecond time must be divided by 1000 first.
     */
    public int countImagesAfter(long seconds) {
        return countAfter(MediaType.IMAGE, seconds);
    }

    public int countVideosAfter(long seconds) {
        return countAfter(MediaType.VIDEO, seconds);
    }

    public List<String> getIntruderSelfiePaths() {
        List<FileItem> items = new ArrayList<>();
        // listFiles gives null for a missing folder, and that leads to an empty list.
        File[] files = new File(context.getFilesDir(), "Intruder Selfies").listFiles();
        if (files != null) {
            for (File file : files) {
                items.add(new FileItem(this, file.getPath(), file.lastModified()));
            }
        }
        // Uses FileItem's own ordering, the same one group sorts by.
        Collections.sort(items);
        List<String> paths = new ArrayList<>();
        for (FileItem item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    public boolean hasIntruderSelfies() {
        return !getIntruderSelfiePaths().isEmpty();
    }

    /** Copies a selfie into the public Pictures/Intruder Selfies folder, where the gallery sees it. */
    public boolean saveIntruderSelfie(String path) {
        File source = new File(path);
        // uniqueFile picks a free name, so saving the same selfie twice gives "x (1).jpg" instead
        // of overwriting the first copy.
        File target = uniqueFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Intruder Selfies"), source.getName());
        if (!copy(source, target)) {
            return false;
        }
        // The scan runs asynchronously with no callback, and true is returned without waiting for
        // it.
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
        return true;
    }

    private void hide(String[] paths, String[] bucketNames, MediaType type) {
        List<String> hidden = new ArrayList<>();
        // The whole batch of moves runs under the instance lock, so getHiddenAlbums and other
        // batches wait until the files and origins agree.
        synchronized (this) {
            for (int i = 0; i < paths.length; i++) {
                File source = new File(paths[i]);
                // With 3 paths and 3 names, path i gets name i. With any other name count, for
                // example 1 or 2, every path gets the first name. With no names, each path uses
                // its parent, so "/sd/DCIM/a.jpg" goes to Photos/DCIM.
                String bucket = bucketNames.length == paths.length ? bucketNames[i]
                        : bucketNames.length > 0 ? bucketNames[0] : source.getParent();
                // Only the last segment of the album name is used, and uniqueFile keeps an already
                // hidden file of the same name from being overwritten.
                File target = uniqueFile(new File(typeDir(type), new File(bucket).getName()), source.getName());
                // A failed move leaves no record and is not reported, so callers only hear about
                // files that actually moved.
                if (source.isFile() && move(source, target)) {
                    // Keyed by the vault path, which is the path later handed to unhide and
                    // delete.
                    origins.setProperty(target.getPath(), source.getPath());
                    hidden.add(paths[i]);
                }
            }
            // Written once per batch, after all the moves, even when nothing moved.
            saveOrigins();
            hiddenAlbums.clear();
        }
        // Rows are deleted by the public path the file had before it moved, after the lock is
        // released.
        for (String path : hidden) {
            removeFromMediaStore(path, type);
        }
        finish(hidden, true);
    }

    private void unhide(String[] paths, MediaType type) {
        List<String> unhidden = new ArrayList<>();
        List<String> restored = new ArrayList<>();
        synchronized (this) {
            for (String path : paths) {
                String origin = origins.getProperty(path);
                File source = new File(path);
                // Without a record, the album goes back to the public Pictures or Movies folder.
                File target = origin != null ? new File(origin) : new File(Environment.getExternalStoragePublicDirectory(
                        type == MediaType.IMAGE ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES),
                        source.getParentFile().getName() + File.separator + source.getName());
                // The recorded origin also goes through uniqueFile, so a new file at the old place
                // is not overwritten and a.jpg comes back as "a (1).jpg". Without a record,
                // Vault/Photos/DCIM/a.jpg goes to Pictures/DCIM/a.jpg.
                target = uniqueFile(target.getParentFile(), target.getName());
                if (move(source, target)) {
                    // The record is dropped only after a successful move; a file that failed to
                    // move stays hidden and keeps its record.
                    origins.remove(path);
                    unhidden.add(path);
                    restored.add(target.getPath());
                }
            }
            saveOrigins();
            hiddenAlbums.clear();
        }
        // Restored files are scanned at their new paths so that MediaStore lists them again, and
        // the scan is skipped when nothing moved.
        if (!restored.isEmpty()) {
            MediaScannerConnection.scanFile(context, restored.toArray(new String[restored.size()]), null, null);
        }
        finish(unhidden, false);
    }

    private void delete(String[] paths) {
        List<String> deleted = new ArrayList<>();
        synchronized (this) {
            for (String path : paths) {
                // Only files that were actually deleted lose their record and are reported.
                if (new File(path).delete()) {
                    origins.remove(path);
                    deleted.add(path);
                }
            }
            saveOrigins();
            hiddenAlbums.clear();
        }
        notifyPathsLeft(deleted.toArray(new String[deleted.size()]));
    }

    private void finish(List<String> paths, boolean hidden) {
        // Path listeners are told even for an empty list, which posts an empty array; visibility
        // callbacks follow only when something moved.
        notifyPathsLeft(paths.toArray(new String[paths.size()]));
        if (paths.isEmpty()) {
            return;
        }
        synchronized (callbacks) {
            for (Map.Entry<VisibilityListener, Handler> entry : callbacks.entrySet()) {
                // Each callback runs on the handler it was registered with; hidden chooses HIDE or
                // UNHIDE.
                entry.getValue().post(new VisibilityNotifyTask(entry.getKey(),
                        hidden ? VisibilityAction.HIDE : VisibilityAction.UNHIDE));
            }
        }
    }

    // Selections live on the UI thread, so the paths that left are handed over there.
    private void notifyPathsLeft(String[] paths) {
        for (PathSelectionListener listener : changeListeners) {
            mainHandler.post(new PathsLeftNotifyTask(listener, paths));
        }
    }

    /**
     * Synchronized with the moves, so a listing never sees half a batch. The list is cached per
     * type until the next change and returned as it is, so callers share the cached list.
     */
    private synchronized List<MediaFolder> getHiddenAlbums(MediaType type) {
        List<MediaFolder> albums = hiddenAlbums.get(type);
        if (albums == null) {
            List<FileItem> items = new ArrayList<>();
            // Each subfolder of Photos or Videos is one album. A plain file directly under them is
            // skipped, because listFiles on a file returns null.
            File[] folders = typeDir(type).listFiles();
            if (folders != null) {
                for (File folder : folders) {
                    File[] files = folder.listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        items.add(new FileItem(this, files[i].getPath(), files[i].lastModified()));
                    }
                }
            }
            albums = group(items);
            hiddenAlbums.put(type, albums);
        }
        return albums;
    }

    // Newest file first; a folder comes where its newest file does.
    private List<MediaFolder> group(List<FileItem> items) {
        Collections.sort(items);
        Map<String, MediaFolder> folders = new LinkedHashMap<>();
        for (FileItem item : items) {
            MediaFolder folder = folders.get(item.getParentPath());
            if (folder == null) {
                folder = new MediaFolder();
                // The folder name is the full parent path, not only its last segment.
                folder.setName(item.getParentPath());
                folders.put(item.getParentPath(), folder);
            }
            folder.getPaths().add(item.path);
        }
        return new ArrayList<>(folders.values());
    }

    private int countAfter(MediaType type, long seconds) {
        Cursor cursor = context.getContentResolver().query(contentUri(type), new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.DATE_ADDED + ">?", new String[]{String.valueOf(seconds)}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private void removeFromMediaStore(String path, MediaType type) {
        // Matches rows by their exact stored path, so a path without a row deletes nothing.
        context.getContentResolver().delete(contentUri(type), MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    private static Uri contentUri(MediaType type) {
        return type == MediaType.IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    private File typeDir(MediaType type) {
        return new File(vaultDir, type == MediaType.IMAGE ? "Photos" : "Videos");
    }

    // "a.jpg", then "a (1).jpg", "a (2).jpg"... in the given folder
    private static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        // dot is the last '.' unless it is missing or at index 0. "photo" tries "photo (1)", and
        // ".nomedia" has its dot at 0, so it becomes ".nomedia (1)".
        int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name.substring(0, dot) + " (" + i + ")" + name.substring(dot));
        }
        return file;
    }

    // A rename when both sides share a file system, else a copy and delete
    private static boolean move(File source, File target) {
        // The target folder is created first. If the copy succeeds but the delete fails, both
        // files remain and false is returned, so the caller keeps no record of the move.
        target.getParentFile().mkdirs();
        return source.renameTo(target) || (copy(source, target) && source.delete());
    }

    private static boolean copy(File source, File target) {
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "cannot copy " + source + " to " + target + ": " + e);
            // Removes a partly written target so that a failed copy leaves no half file behind.
            target.delete();
            return false;
        }
    }

    private void saveOrigins() {
        // Every save also makes sure the vault folder and its .nomedia marker exist; createNewFile
        // does nothing when the marker is already there.
        vaultDir.mkdirs();
        try {
            new File(vaultDir, ".nomedia").createNewFile();
        } catch (IOException e) {
            Logger.error(TAG, "cannot mark " + vaultDir + ": " + e);
        }
        // The whole map is rewritten on every save and replaces the previous file.
        try (OutputStream out = new FileOutputStream(originsFile)) {
            origins.store(out, null);
        } catch (IOException e) {
            Logger.error(TAG, "cannot write " + originsFile + ": " + e);
        }
    }
}
