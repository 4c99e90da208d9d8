/*
 * Loads rows from a browser content URI off the main thread and shows them in the owning fragment.
 * onPreExecute shows the fragment's shared loading dialog. doInBackground turns each row that has
 * a URL into a Bookmark, filtered by the fragment's source. onPostExecute dismisses the dialog,
 * then either fills the adapter or shows the empty state. A null cursor yields a null result,
 * which is handled the same as an empty list.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.Bookmark;
import com.cydalin.privacymaster.utils.AppUtils;
import com.tormerio.app.framework.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

class LoadBrowserBookmarksTask extends AsyncTask<String, Void, List<Bookmark>> {
    final BrowserBookmarkFragment fragment;

    LoadBrowserBookmarksTask(BrowserBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<Bookmark> doInBackground(String... params) {
        return queryBrowserBookmarks(params);
    }

    @Override
    protected void onPostExecute(List<Bookmark> result) {
        showBookmarks(result);
    }

    /**
     * On API 11 and above the given executor is used; below that, plain execute is used. The query
     * reads only the first URL.
     */
    public void startLoading(Executor exec, String url) {
        if (Build.VERSION.SDK_INT >= 11)
            super.executeOnExecutor(exec, new String[]{url});
        else super.execute(new String[]{url});
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog lives in the fragment field, so a later load reuses it while it is still set;
        // showBookmarks and onDestroy clear it.
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new ProgressDialog(fragment.getActivity());
            fragment.loadingDialog.setMessage(fragment.getString(R.string.bookmark_loading));
        }
        fragment.loadingDialog.show();
    }

    protected List<Bookmark> queryBrowserBookmarks(String... urls)
    {
        List<Bookmark> ret = null;
        List<Bookmark> records = new ArrayList<>();
        // Null projection and selection return every column and row; filtering on the bookmark
        // flag happens in the loop.
        Cursor cursor = BaseApplication.getContext().getContentResolver().query(Uri.parse(urls[0]), null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    // Rows whose URL is null or empty are skipped.
                    if (!TextUtils.isEmpty(url)) {
                        String str = cursor.getString(cursor.getColumnIndex("title"));
                        if (TextUtils.isEmpty(str)) {
                            if (AppUtils.startsWithIgnoreCase(url, "http://"))
                                str = url.substring("http://".length());
                            else if (AppUtils.startsWithIgnoreCase(url, "https://"))
                                str = url.substring("https://".length());
                            else str = url;
                        }
                        Bookmark record = new Bookmark(str, url);
                        // The favicon blob is stored as the bookmark's data.
                        record.setData(cursor.getBlob(cursor.getColumnIndex("favicon")));
                        // History holds the non-bookmarked rows, bookmarks the rest
                        if (fragment.source == BrowserDataType.HISTORY) {
                            // Any flag value other than 1 counts as history.
                            if (cursor.getInt(cursor.getColumnIndex("bookmark")) != 1) records.add(record);
                        } else if (cursor.getInt(cursor.getColumnIndex("bookmark")) == 1) {
                            records.add(record);
                        }
                    }
                }
                // Reverses the provider's order, so the last row returned is listed first.
                Collections.reverse(records);
            } finally {
                // The finally block closes the cursor even if a column lookup throws.
                cursor.close();
            }
            ret = records;
        }
        return ret;
    }

    protected void showBookmarks(List<Bookmark> bookmarks) {
        // Clears the field only when the dialog is showing; a dialog that is not showing stays in
        // the field for the next load.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }
        if (bookmarks != null && !bookmarks.isEmpty()) {
            fragment.contentAvailable = true;
            fragment.noContentLayout.setVisibility(View.INVISIBLE);
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.bookmarkAdapter.setBookmarks(bookmarks);
            fragment.bookmarkAdapter.notifyDataSetChanged();
        } else {
            fragment.noContentLayout.setVisibility(View.VISIBLE);
            fragment.contentLayout.setVisibility(View.INVISIBLE);
            fragment.contentAvailable = false;
            if (fragment.getActivity() != null) {
                ((BookmarkAddingActivity) fragment.getActivity()).selectFirstAvailableTab();
            }
        }
    }
}
