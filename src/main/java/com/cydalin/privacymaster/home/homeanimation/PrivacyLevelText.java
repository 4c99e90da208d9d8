/*
 * Builds the title, subtitle and text size shown for a privacy level from app resources.
 * InnerShieldSheet calls forLevel each time it renders a level's text and uses only the fields it
 * needs.
 */
package com.cydalin.privacymaster.home.homeanimation;

import android.content.Context;

import com.cydalin.privacymaster.R;

class PrivacyLevelText {
    public String title;
    public String subtitle;
    public float textSize;

    private PrivacyLevelText() {
    }

    /**
     * Returns a fresh instance per call. A level outside -1 to 4 leaves title and subtitle null
     * and textSize 0.
     */
    static PrivacyLevelText forLevel(int level, Context ctx) {
        PrivacyLevelText instance = new PrivacyLevelText();

        switch (level) {
            // Level -1 is the scanning state and, like levels 0 and 4, has an empty subtitle.
            case -1:
                instance.title = ctx.getResources().getString(R.string.privacy_level_scanning);
                instance.subtitle = "";
                // getDimension returns pixels, ready for Paint.setTextSize.
                instance.textSize = ctx.getResources().getDimension(R.dimen.privacy_level_scanning_text_size);
                break;
            case 0:
                instance.title = ctx.getResources().getString(R.string.privacy_level_danger);
                instance.subtitle = "";
                instance.textSize = ctx.getResources().getDimension(R.dimen.privacy_level_danger_text_size);
                break;
            case 1:
                instance.title = ctx.getResources().getString(R.string.privacy_level_low);
                instance.subtitle = ctx.getResources().getString(R.string.privacy_level_low_sub);
                // Levels 1 to 3 share one text size, and each has its own subtitle.
                instance.textSize = ctx.getResources().getDimension(R.dimen.privacy_level_safe_text_size);
                break;
            case 2:
                instance.title = ctx.getResources().getString(R.string.privacy_level_middle);
                instance.subtitle = ctx.getResources().getString(R.string.privacy_level_middle_sub);
                instance.textSize = ctx.getResources().getDimension(R.dimen.privacy_level_safe_text_size);
                break;
            case 3:
                instance.title = ctx.getResources().getString(R.string.privacy_level_high);
                instance.subtitle = ctx.getResources().getString(R.string.privacy_level_high_sub);
                instance.textSize = ctx.getResources().getDimension(R.dimen.privacy_level_safe_text_size);
                break;
            case 4:
                instance.title = ctx.getResources().getString(R.string.privacy_level_excellent);
                instance.subtitle = "";
                instance.textSize = ctx.getResources().getDimension(R.dimen.privacy_level_excellent_text_size);
                break;
        }

        return instance;
    }
}
