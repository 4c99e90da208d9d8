/*
 * A PhotoView with only the Context constructor, so it can be created from code but not inflated
 * from XML.
 */
package com.cydalin.privacymaster.privacyfile.privatemedia;

import android.content.Context;

import uk.co.senab.photoview.PhotoView;

public class PrivateMediaPhotoView extends PhotoView {

    public PrivateMediaPhotoView(Context context) {
        super(context);
    }

}
