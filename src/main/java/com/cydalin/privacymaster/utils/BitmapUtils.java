/*
 * Bitmap helpers. One crops the center of a drawable, darkens and blurs it; the other asks Palette
 * for a single dominant color and returns it partly transparent, or 0 when none is found.
 */
package com.cydalin.privacymaster.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.tormerio.commons.utils.Logger;

public class BitmapUtils {

    /**
     * Create a darkened, blurred bitmap cropped from the center of the drawable
     */
    public static Bitmap createBlurredBitmap(Drawable icon) {
        Bitmap outBitmap = null;
        if (icon != null) {
            // Crop is 90% of intrinsic height with width 3/5 of that, e.g. height 200 gives 180
            // tall and 108 wide.
            int expectedHeight = (icon.getIntrinsicHeight() * 9) / 10;
            int expectedWidth = (expectedHeight * 3) / 5;
            // A drawable with no intrinsic size reports -1, so the height works out to 0 and null
            // is returned.
            if (expectedHeight > 0 && expectedWidth > 0) {
                Bitmap bitmap = Bitmap.createBitmap(expectedWidth, expectedHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // White fill shows through any transparent parts of the drawable.
                canvas.drawColor(Color.WHITE);

                int offsetX = (icon.getIntrinsicWidth() - expectedWidth) / 2;
                int offsetY = (icon.getIntrinsicHeight() - expectedHeight) / 2;
                // Widening the bounds by the offsets centers the drawable, e.g. width 200 with
                // crop 108 gives offsetX 46 and bounds from -46 to 154.
                icon.setBounds(-offsetX, -offsetY, expectedWidth + offsetX, expectedHeight + offsetY);
                icon.draw(canvas);
                // Black at alpha 70 of 255 darkens the image before blurring.
                canvas.drawColor(Color.argb(70, 0, 0, 0));
                outBitmap = StackBlur.blur(bitmap, 10, true);
            }
        }
        return outBitmap;
    }


    public static int getMainColor(Bitmap bitmap) {
        int color = 0;
        // bitmap must be non-null; it is used before any check.
        Logger.debug("getMainColor(), bitmap = " + bitmap + ", valid = " + bitmap.isRecycled());
        if (!bitmap.isRecycled()) {
            android.support.v7.graphics.Palette.Builder builder = new android.support.v7.graphics.Palette.Builder(bitmap);
            builder.maximumColorCount(1);
            android.support.v7.graphics.Palette palette = builder.generate();
            if (palette != null && !palette.getSwatches().isEmpty()) {
                android.support.v7.graphics.Palette.Swatch s = (android.support.v7.graphics.Palette.Swatch) palette.getSwatches().get(0);
                // Keeps the swatch's RGB and sets alpha to 0xaf, 175 of 255.
                color = s.getRgb() & 0x00ffffff | 0xaf000000;
            }
        }
        return color;
    }
}
