package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Plays a video page in the device's video player.
 */
class VideoPlayClickListener implements View.OnClickListener {
    final Context context;
    final String path;

    VideoPlayClickListener(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        // Started from the given context, which for the pager is the container's context.
        context.startActivity(intent);
    }
}
