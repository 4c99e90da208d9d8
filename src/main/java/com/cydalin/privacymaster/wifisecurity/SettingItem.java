/*
 * Holds one settings row's title, description and switch state. The adapter reads these fields to
 * bind a row, and SettingItemClickListener rewrites checked after a toggle.
 */
package com.cydalin.privacymaster.wifisecurity;

class SettingItem
{
    public SettingItem(WifiSecuritySettingActivity activity, String title, String description, boolean checked)
    {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.checked = checked;
    }
    final WifiSecuritySettingActivity  activity;

    public String title;
    public String description;

    public boolean checked;
}
