/*
 * Glide configuration hook: applyOptions moves Glide's view-target tag to R.id.glide_tag, and
 * registerComponents adds nothing.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.cydalin.privacymaster.R;

/**
 * Named in the manifest, so Glide applies it before its first request. The album cells carry their
 * MediaItem as the view tag, so Glide keeps its request under a tag id of its own.
 */
public class MediaGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // setTagId is static and must run before Glide creates its first ViewTarget, which is why
        // it sits in the module.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
