package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.text.TextUtils;

import com.cydalin.privacymaster.data.Bookmark;
import com.cydalin.privacymaster.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class ManualSaveRunnable implements Runnable {
    final ManualAddClickListener clickListener;

    ManualSaveRunnable(ManualAddClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        String title = clickListener.fragment.titleEdit.getText().toString().trim();
        String url = clickListener.fragment.urlEdit.getText().toString().trim();
        if (!AppUtils.startsWithIgnoreCase(url, "http://") && !AppUtils.startsWithIgnoreCase(url, "https://")) {
            url = "http://" + url;
        }
        if(TextUtils.isEmpty(title)){
            if(AppUtils.startsWithIgnoreCase(url,"http://")){
                title = url.substring("http://".length());
            } else {
                title = url.substring("https://".length());
            }
        }
        Bookmark bookmark = new Bookmark(title, url);
        List<Bookmark> bookmarks = new ArrayList<>();
        bookmarks.add(bookmark);
        // The store call runs on a new thread, and the activity finishes without waiting for it.
        new Thread(new ManualStoreRunnable(this, bookmarks)).start();
        clickListener.fragment.finishWithSuccess();
    }
}
