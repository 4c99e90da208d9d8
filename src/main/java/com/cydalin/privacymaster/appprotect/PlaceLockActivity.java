/*
 * Screen pairing a title ViewPager with a ListView. onCreate creates two adapters on this
 * activity, then starts PlaceLockLoadTask on the shared executor with both views. Arrow images
 * page the title pager through their listeners, while page changes and list clicks go to listeners
 * that receive this activity. The package-private fields wifiProfiles, the two adapters and
 * currentPage are the state those helper classes can reach through the activity.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.cydalin.privacymaster.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class PlaceLockActivity extends SessionLockActivity {
    /**
     * Package-private list of AppMode entries, reachable by the helper classes that get this
     * activity.
     */
    List<AppMode> wifiProfiles = new ArrayList<>();
    private Toolbar toolbar;
    /**
     * Held as a WifiModeAdapter, while wifiListAdapter is held as a ModePagerAdapter.
     */
    WifiModeAdapter titlePagerAdapter;
    ModePagerAdapter wifiListAdapter;
    private ImageView rollLeftImageView;
    private ImageView rollRightImageView;
    /**
     * Package-private page index; this class never writes it.
     */
    int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_lock);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.place_lock_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ViewPager titlePager = (ViewPager) findViewById(R.id.title_viewpager);
        ListView wifiListView = (ListView) findViewById(R.id.wifi_listview);
        // Both adapters exist before the task starts, so it can use them from its first step.
        wifiListAdapter = new ModePagerAdapter(this);
        titlePagerAdapter = new WifiModeAdapter(this);

        PlaceLockLoadTask align = new PlaceLockLoadTask(this, titlePager, wifiListView);
        // Runs with no arguments on the shared executor from TaskExecutor.
        align.executeOnExecutor(TaskExecutor.getInstance().getExecutor());

        rollLeftImageView = (ImageView) findViewById(R.id.roll_left_imageview);
        rollRightImageView = (ImageView) findViewById(R.id.roll_right_imageview);

        // Both arrow listeners get the title pager they move.
        rollLeftImageView.setOnClickListener(new PreviousPageClickListener(this, titlePager));
        rollRightImageView.setOnClickListener(new NextPageClickListener(this, titlePager));
        wifiListView.setOnItemClickListener(new PlaceLockItemClickListener(this));
        titlePager.setOnPageChangeListener(new PlaceLockPageChangeListener(this, titlePager));
    }

    @Override
    protected void onStart() {
        // Only calls the superclass.
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemHandled;
        switch (item.getItemId()) {
            // Home finishes the screen; all other items go to the superclass.
            case android.R.id.home:
                finish();
                isItemHandled = true;
                break;
            default:
                isItemHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isItemHandled;
    }
}
