/*
 * Shows the advanced-protection settings screen. onCreate sets up a toolbar with an up arrow,
 * fills the items list through buildItems and hands that same list to an AdvancedProtectionAdapter
 * on the settings ListView. onStart tells the adapter to redraw every time the screen becomes
 * visible. The up arrow finishes the activity.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.cydalin.privacymaster.PMApplication;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class AdvancedProtectionActivity extends SessionLockActivity {

    private List<OptionItem> items = new ArrayList<OptionItem>();
    AdvancedProtectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_protection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.advanced_protection_title));
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // buildItems must run before the adapter is created, because the adapter is given this
        // same list.
        buildItems();

        ListView mListView = (ListView) findViewById(R.id.settings_list);
        adapter = new AdvancedProtectionAdapter(this, items);
        mListView.setAdapter(adapter);
    }

    // The last argument is the row type: 0 for group headers, 1 for usage access, 2 for relock options.
    private void buildItems() {
        // All three checks must hold for the system group to appear. Otherwise the list has four
        // rows (the app-lock header and three relock rows) instead of six.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !PMApplication.getInstance().isUsageAccessOptionHidden()
                && UsageAccessManager.getInstance().isUsageAccessSettingsAvailable()) {
            items.add(new OptionItem(this, R.string.group_header_system, 0));
            items.add(new OptionItem(this, R.string.usage_access, R.string.usage_access_desc, 1));
        }
        items.add(new OptionItem(this, R.string.group_header_app_lock, 0));
        items.add(new OptionItem(this, R.string.relock_after_screen_off, 2));
        items.add(new OptionItem(this, R.string.relock_after_app_closed, 2));
        items.add(new OptionItem(this, R.string.relock_after_period, 2));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate always runs before onStart, so the adapter is set here. Redrawing on each start
        // refreshes the rows when the user returns to this screen.
        adapter.notifyDataSetChanged();
        Analytics.logEvent("Page_LockSetting_Viewed");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
