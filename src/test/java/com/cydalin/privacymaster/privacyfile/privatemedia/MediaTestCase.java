/*
 * Fakes the device's media storage for the private-media tests. A provider on authority "media"
 * keeps an images table and a video table in memory and sends each uri to a table by its path.
 * deviceFile writes a real file under the public Pictures or Movies folder and adds its row, so
 * the app finds it both on disk and in the MediaStore. Before each test the vault singleton is
 * dropped, the provider is registered again, and a PIN is set, so every test starts with an empty
 * vault, empty tables and an unlocked session.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import com.cydalin.privacymaster.TestSupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.cydalin.privacymaster.InputMode;
import com.cydalin.privacymaster.data.MediaManager;
import com.cydalin.privacymaster.utils.PasswordPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The device's MediaStore as a provider on authority "media" (images and video tables), files
 * made under the public folders, and an unlocked session (a PIN is set).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MediaTestCase {

    public static class MediaStoreProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            // Example: MediaStore.Video.Media.EXTERNAL_CONTENT_URI has "/video/" in its path and
            // goes to video. Every other uri, including the images one, goes to images.
            return uri.getPath().contains("/video/") ? "video" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A numeric last segment, as in .../images/media/1, replaces the caller's selection
            // and args with _id=1, so a single-item uri returns just that row.
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=?";
                args = new String[] { uri.getLastPathSegment() };
            }
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only the selection picks rows; a trailing id in the uri is not read.
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        /** The platform has it scan the file:// output of a camera intent and passes on the row's uri. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only arg, the file path, is read. A path ending in ".mp4" is filed as video and any
            // other path as an image. Each call adds a new row, even for a path that is already
            // listed.
            Uri table = arg.endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(table, values));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUpDevice() throws Exception {
        // Dropping the vault first means a vault left by an earlier test in this JVM is not
        // reused.
        dropVault();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PasswordPrefs.setPasswordStyle(InputMode.PIN);
        PasswordPrefs.setPinPassword("1234");
    }

    @After
    public void dropVault() throws Exception {
        // A new process would build the vault on this test's storage.
        TestSupport.dropSingletons(MediaManager.class);
    }

    /** A file in a public folder, with its MediaStore row. */
    static String deviceFile(String folder, String name, boolean video) throws Exception {
        // Videos go under the Movies folder and images under the Pictures folder, in a subfolder
        // named by folder.
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds its own name as UTF-8 bytes, so every file is non-empty and has its
            // own content.
            out.write(name.getBytes("UTF-8"));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(video
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        TestSupport.waitUntil(200, Duration.ofMillis(50), Duration.ZERO, 20, condition);
    }
}
