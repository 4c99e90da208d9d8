/*
 * Holds one option row for AdvancedProtectionActivity: a title, an optional subtitle and an icon
 * resource. Both strings are resolved from resource ids when the object is constructed.
 */
package com.cydalin.privacymaster.appprotect;

class OptionItem {

    final AdvancedProtectionActivity owner;

    public String title;
    public String subtitle;
    public int iconRes;

    /**
     * With this constructor the subtitle stays null.
     */
    OptionItem(AdvancedProtectionActivity owner, int titleRes, int iconRes){
        this.owner = owner;

        this.title = owner.getString(titleRes);
        this.iconRes = iconRes;
    }

    OptionItem(AdvancedProtectionActivity owner, int titleRes, int subtitleRes, int iconRes){
        this.owner = owner;

        this.title = owner.getString(titleRes);
        this.subtitle = owner.getString(subtitleRes);
        this.iconRes = iconRes;
    }

}
