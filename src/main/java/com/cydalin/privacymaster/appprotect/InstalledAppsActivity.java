/*
 * Lists installed apps in an expandable list for either locking or covering, chosen by an int
 * intent extra. onCreate builds the toolbar title, a hidden search bar and the adapter, and
 * registers a change listener with AppLockManager. The first window-focus change triggers
 * prepareData(""), which filters and groups apps and hands them to the adapter. Search text,
 * lock-state changes and closing the search all call prepareData again, and each call replaces
 * groupOrder and appsByGroup. In lock mode the title opens mode editing and the menu opens a
 * popup; onDestroy unregisters the listener and compares locked-app counts.
 */
package com.cydalin.privacymaster.appprotect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.AppLockManager;
import com.cydalin.privacymaster.data.AppMode;
import com.cydalin.privacymaster.data.DataChangeListener;
import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.RateAlertController;
import com.cydalin.privacymaster.utils.SecurityRater;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InstalledAppsActivity extends SessionLockActivity {
    private static final String TAG = "InstalledAppsActivity123";

    /**
     * Used only as a throttle marker: while a message with this code is pending, showToast shows
     * nothing.
     */
    private static final int REFRESH_HANDLED = 100;
    /**
     * Compared in showModeDialog to decide whether the name field starts empty (add) or holds the
     * mode's current name (rename).
     */
    static String ACTION_ADD = "add";
    static String ACTION_RENAME = "rename";

    private Toolbar toolbar;
    /**
     * Display order of group keys; each entry is also a key of appsByGroup, and prepareData
     * replaces both.
     */
    private List<String> groupOrder = new ArrayList<>();
    private HashMap<String, List<ApplicationInfo>> appsByGroup = new HashMap<>();

    private MenuItem searchMenuItem;
    private SearchBar searchBar;
    private View titleView;
    /**
     * Created on the thread that builds the activity; it is passed to AppLockManager with the
     * callback and also holds the toast throttle message.
     */
    Handler handler = new Handler();
    /**
     * LOCK or COVER, fixed in onCreate; it selects the title, menu, grouping and exclusion
     * behaviour.
     */
    ProtectMode mode;
    /**
     * Only assigned in setupLockMode, so it stays null in cover mode.
     */
    TextView modeTextView;
    private DataChangeListener appListChangeListener;
    boolean focusHandled;

    /**
     * Baseline taken in each onStart and compared in onDestroy to tell whether apps were locked
     * during this visit.
     */
    private int lockedAppCount;
    /**
     * Makes the focus-triggered load run once per activity instance.
     */
    private boolean hasPreparedData;

    ProgressDialog progressDialog;
    private String recommendedGroupTitle;
    private String normalGroupTitle;
    /**
     * Key of a group that always holds an empty app list, placed first in lock mode when no search
     * is active.
     */
    private String emptyGroupKey;
    private View rightUpperCorner;
    /**
     * Popup rows; each map has "title" and "checkbox" keys matching the SimpleAdapter from-keys in
     * showPopupMenu.
     */
    private List<HashMap<String, Object>> menuItems = new ArrayList<>();
    InstalledAppsAdapter adapter;
    Dialog modeDialog;

    RelativeLayout selectModeMaskLayout;
    LinearLayout selectModeMenuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used to log onCreate time in milliseconds: for example 45,000,000 ns divided by
        // 1,000,000 logs 45 ms.
        long startTime = System.nanoTime();
        Logger.log(TAG, "onCreate");
        setContentView(R.layout.activity_installed_apps);
        rightUpperCorner = findViewById(R.id.right_upper_corner);
        recommendedGroupTitle = getResources().getString(R.string.app_lock_list_group_title_recommended);
        normalGroupTitle = getResources().getString(R.string.app_lock_list_group_title_normal);
        emptyGroupKey = "";

        Intent intent = getIntent();
        // A missing extra defaults to 0, so opening without it gives lock mode; any nonzero value
        // gives cover mode.
        int modeIntKey = intent.getIntExtra("INTENT_KEY_ACTIVITY_MODE", 0);
        if (modeIntKey == 0) {
            mode = ProtectMode.LOCK;
            Analytics.logEvent("Page_AppLock_Viewed");
        } else {
            mode = ProtectMode.COVER;
            Analytics.logEvent("Page_AppCover_Viewed");
        }

        selectModeMenuLayout = (LinearLayout) findViewById(R.id.select_mode_menu_layout);
        selectModeMaskLayout = (RelativeLayout) findViewById(R.id.select_mode_menu_mask_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Both branches set the same background and differ only in how the title is built.
        if (mode == ProtectMode.COVER) {
            toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
            setupCoverMode();
        } else {
            toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
            setupLockMode();
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Inflated without a parent, then added over the full toolbar; INVISIBLE keeps it hidden
        // until showSearch.
        searchBar = (SearchBar) getLayoutInflater().inflate(R.layout.search_bar, null);
        searchBar.setVisibility(View.INVISIBLE);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbar.addView(searchBar, layoutParams);
        observeGlobalLayout();

        ExpandableListView appListView = (ExpandableListView) findViewById(R.id.app_lock_list_view);
        appListView.setGroupIndicator(null);

        adapter = new InstalledAppsAdapter(this, appListView, mode);
        appListView.setAdapter(adapter);

        AppIconClickListener itemClickListener = new AppIconClickListener(this);
        adapter.setItemClickListener(itemClickListener);

        appListChangeListener = new LockStateChangeListener(this);
        // Unregistered in onDestroy; the handler is passed along with the listener for delivering
        // callbacks.
        AppLockManager.getInstance().registerCallback(appListChangeListener, handler);
        Logger.log(TAG, "onCreate finished running, total runtime = " + (System.nanoTime() - startTime) / 1000000 + " ms");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws rows each time the activity becomes visible again.
        adapter.notifyDataSetChanged();
        lockedAppCount = SecurityRater.getInstance().getLockedAppCount();
        Logger.debug(TAG, "onStart(), lockedAppCount = " + lockedAppCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLockManager.getInstance().unregisterCallback(appListChangeListener);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Example: baseline 3 at onStart and 5 locked now adds flag 1 to the rate-alert
        // controller; equal or fewer adds nothing.
        if (SecurityRater.getInstance().getLockedAppCount() > lockedAppCount) {
            Logger.log(TAG, "numberLocker > lockedAppCount");
            RateAlertController.getInstance().addShownFlag(1);
        }
    }

    /**
     * Cover title is a plain white 20sp TextView, left-aligned with a 15px top margin and no click
     * handler.
     */
    private void setupCoverMode() {
        titleView = new TextView(this);

        ((TextView) titleView).setTextAppearance(this,
                R.style.DefaultTextAppearance);
        ((TextView) titleView).setText(getString(R.string.app_cover_title));
        ((TextView) titleView).setTextColor(Color.WHITE);
        ((TextView) titleView).setTextSize(20);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        layoutParams.setMargins(0, 15, 0, 0);
        titleView.setLayoutParams(layoutParams);
        toolbar.addView(titleView);
    }

    /**
     * Needs selectModeMaskLayout already looked up in onCreate, or setting its click listener
     * throws NullPointerException. The title shows the current mode name, capped at 150dp and
     * ellipsized at the end.
     */
    private void setupLockMode() {
        titleView = getLayoutInflater().inflate(R.layout.item_app_lock_custom_mode_title, null);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        layoutParams.setMargins(0, 10, 0, 0);
        titleView.setLayoutParams(layoutParams);
        toolbar.addView(titleView);

        modeTextView = (TextView) titleView.findViewById(R.id.current_mode_textview);
        modeTextView.setTextAppearance(this,
                R.style.DefaultTextAppearance);
        modeTextView.setText(AppLockManager.getInstance().getCurrentMode().getModeName());
        modeTextView.setTextColor(Color.WHITE);
        modeTextView.setTextSize(17);
        modeTextView.setMaxWidth(AppUtils.dpToPx(150));
        modeTextView.setSingleLine();
        modeTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setOnClickListener(new EditModeClickListener(this));
        selectModeMaskLayout.setOnClickListener(new HidePanelClickListener(this));
    }

    /**
     * On show the mask becomes visible before the animation starts so it can take taps; this
     * method never hides it, and on hide it only starts the scale-out with a
     * PanelAnimationListener told the direction.
     */
    void animateSelectModeMenu(boolean show) {
        Animation animation = AnimationUtils.loadAnimation(this, show ? R.anim.menu_scale_in : R.anim.menu_scale_out);
        animation.setAnimationListener(new PanelAnimationListener(this, show));
        if (show) {
            selectModeMaskLayout.setVisibility(View.VISIBLE);
        }
        selectModeMenuLayout.startAnimation(animation);
    }

    /**
     * The dialog is built once and reused; each call resets title, text and fresh listeners that
     * capture this action and mode. mode must be non-null for ACTION_RENAME, and any other action
     * leaves the previous text in the field.
     */
    final void showModeDialog(String title, String action, AppMode mode) {
        if (modeDialog == null) {
            modeDialog = new Dialog(this, R.style.PMDialogStyle);
            modeDialog.setContentView(R.layout.alert_new_mode);
        }

        TextView alertTitle = ((TextView) modeDialog.findViewById(R.id.alert_title));
        alertTitle.setText(title);
        EditText modeEditText = (EditText) modeDialog.findViewById(R.id.mode_name_edittext);

        if (TextUtils.equals(action, ACTION_ADD)) {
            modeEditText.setText("");
        }
        if (TextUtils.equals(action, ACTION_RENAME)) {
            modeEditText.setText(mode.getModeName());
        }

        Button buttonSave = (Button) modeDialog.findViewById(R.id.alert_button_save);
        Button buttonCancel = (Button) modeDialog.findViewById(R.id.alert_button_cancel);

        buttonSave.setOnClickListener(new SaveModeClickListener(this, action, modeEditText, mode));
        buttonCancel.setOnClickListener(new DismissDialogClickListener(this));
        modeDialog.setOnShowListener(new DialogShowListener(this, modeEditText));
        modeDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug(TAG, "onWindowFocusChanged");
        // Runs on the first focus change whether focus is gained or lost; later changes do
        // nothing.
        if (!hasPreparedData) {
            hasPreparedData = true;
            prepareData("");
        }
    }

    public void observeGlobalLayout() {
        // The root content view is handed to KeyboardVisibilityListener, which is called on every
        // layout pass.
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this, activityRootView));
    }

    /**
     * Example in lock mode with search key "ma", two matching suggested apps and no matching
     * normal apps: groupOrder becomes [recommended], the empty group is left out because the key
     * is non-empty, and the normal group stays in the map with an empty list but is not in
     * groupOrder.
     */
    void prepareData(String searchKey) {
        long startTime = System.nanoTime();
        Logger.log(TAG, "prepareData");
        appsByGroup = new HashMap<>();

        // Requests an update, then reads the suggested list as it stands at this moment.
        SecurityRater.getInstance().scheduleSuggestedAppsUpdate();
        List<ApplicationInfo> suggestedInstalledApps = SecurityRater.getInstance().getSuggestedApps();
        List<ApplicationInfo> searchResultSuggestedApps = searchApps(suggestedInstalledApps, searchKey);

        if (mode != ProtectMode.COVER) {
            // Empty group for App Lock.
            if (TextUtils.isEmpty(searchKey)) {
                appsByGroup.put(emptyGroupKey, new ArrayList<ApplicationInfo>());
            }

            // Recommended group for App Lock.
            if (searchResultSuggestedApps.size() > 0){
                appsByGroup.put(recommendedGroupTitle, searchResultSuggestedApps);
            }
        } else {
            // App cover
            if (suggestedInstalledApps.isEmpty()) {
                // This changes the field for the rest of the activity, so the map key and
                // getGroupPosition follow the new title.
                normalGroupTitle = getResources().getString(R.string.app_lock_list_group_title_all);
            }
        }

        // In lock mode suggested apps are removed here, so no app appears in both groups; cover
        // mode keeps every app.
        List<ApplicationInfo> notLockedInstalledApps = excludeLockedApps(PackageListManager.getInstance().getApplicationInfos());
        List<ApplicationInfo> searchResultNormalApps = searchApps(notLockedInstalledApps, searchKey);

        // Only the normal group is sorted; suggested apps keep the order SecurityRater returned.
        Collections.sort(searchResultNormalApps, new AppInfoComparator(this));

        groupOrder = new ArrayList<>();
        if (mode != ProtectMode.COVER) {
            if (TextUtils.isEmpty(searchKey)) {
                groupOrder.add(emptyGroupKey);
            }
            if (searchResultSuggestedApps.size() > 0) {
                groupOrder.add(recommendedGroupTitle);
            }
        }
        if (searchResultNormalApps.size() > 0) {
            groupOrder.add(normalGroupTitle);
        }
        // Put into the map even when empty, unlike the ordering step just above.
        appsByGroup.put(normalGroupTitle, searchResultNormalApps);

        Logger.log(TAG, "prepareData runtime = " + (System.nanoTime() - startTime) / 1000000 + " ms");
        adapter.setData(groupOrder, appsByGroup);
    }

    /**
     * Positions are fixed by title and do not follow groupOrder: recommended maps to 1 even when
     * the empty group is absent, and an unknown title gives -1.
     */
    public int getGroupPosition(String groupTitle) {
        if (TextUtils.equals(groupTitle, emptyGroupKey)) {
            return 0;
        } else if (TextUtils.equals(groupTitle, recommendedGroupTitle)) {
            return 1;
        } else if (TextUtils.equals(groupTitle, normalGroupTitle)) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * In lock mode returns a new list without any app whose package name appears in
     * SecurityRater's suggested list, checked by nested loops. In cover mode returns the input
     * list object itself.
     */
    private List<ApplicationInfo> excludeLockedApps(List<ApplicationInfo> installedAPPs) {
        List<ApplicationInfo> filteredAPPs;
        if (mode != ProtectMode.COVER) {
            filteredAPPs = new ArrayList<>(installedAPPs.size());
            List<ApplicationInfo> lockedAPPs = SecurityRater.getInstance().getSuggestedApps();
            for (ApplicationInfo installedAPP : installedAPPs) {
                boolean containsInLockedAPPs = false;
                for (ApplicationInfo lockedAPP : lockedAPPs) {
                    if (TextUtils.equals(installedAPP.packageName, lockedAPP.packageName)) {
                        containsInLockedAPPs = true;
                        break;
                    }
                }
                if (!containsInLockedAPPs) {
                    filteredAPPs.add(installedAPP);
                }
            }
        } else {
            filteredAPPs = installedAPPs;
        }
        return filteredAPPs;
    }

    /**
     * Case-insensitive substring match on each app's label, always into a new list. An empty key
     * matches every app because contains("") is true; "cam" matches both "Camera" and "WebCam".
     */
    private List<ApplicationInfo> searchApps(List<ApplicationInfo> appList, String searchKey) {
        List<ApplicationInfo> searchResultList = new ArrayList<>(appList.size());
        for (ApplicationInfo app : appList) {
            String appName = PackageListManager.getInstance().getLabel(app);
            if (appName.toLowerCase().contains(searchKey.toLowerCase())) {
                searchResultList.add(app);
            }
        }
        return searchResultList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.log(TAG, "onCreateOptionsMenu");
        // Cover mode gets its own menu with no popup setup.
        if (mode == ProtectMode.COVER) {
            getMenuInflater().inflate(R.menu.app_cover, menu);
        } else {
            getMenuInflater().inflate(R.menu.app_lock, menu);

            // Setup app lock menu
            MenuItem advancedSettingsItem = menu.findItem(R.id.menu_app_lock);
            // Clearing first keeps repeated menu creation from duplicating the single popup entry.
            resetMenuItems();
            advancedSettingsItem.setOnMenuItemClickListener(new AppLockMenuClickListener(this));
        }
        searchMenuItem = menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemHandled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home first closes an open search; only when the bar is hidden does it finish the
                // activity.
                if (searchBar.getVisibility() == View.VISIBLE) {
                    hideSearch();
                } else {
                    finish();
                }
                break;
            case R.id.action_search:
                showSearch();
                // The same event name is logged in both modes.
                Analytics.logEvent("Btn_Search_AppCover_Clicked");
                break;
            case R.id.action_replay_cover_instruction:
                Intent intent = new Intent(this, AppCoverInstructionActivity.class);
                startActivity(intent);
                Analytics.logEvent("Btn_Instructions_AppCover_Clicked");
                break;
            default:
                isItemHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isItemHandled;
    }

    /**
     * A new popup is built on each call, anchored to the corner view and 220dp wide; the
     * "checkbox" value from resetMenuItems is 0.
     */
    final void showPopupMenu() {
        ListPopupWindow popupMenu = new ListPopupWindow(this);
        SimpleAdapter menuListAdapter = new SimpleAdapter(this,
                menuItems,
                R.layout.item_popup_menu,
                new String[]{"title","checkbox"},
                new int[]{R.id.item_popup_menu_title,R.id.item_popup_menu_checkbox});
        popupMenu.setAnchorView(rightUpperCorner);
        popupMenu.setAdapter(menuListAdapter);
        popupMenu.setContentWidth(AppUtils.dpToPx(220));
        popupMenu.setOnItemClickListener(new PopupItemClickListener(this, popupMenu));
        popupMenu.show();
    }

    private void resetMenuItems() {
        menuItems.clear();
        addMenuItem(getResources().getString(R.string.advanced_protection_title), 0);
    }

    /**
     * The icon argument is stored under the "checkbox" key the adapter binds.
     */
    private void addMenuItem(String title, int icon) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("checkbox", icon);
        menuItems.add(item);
    }

    private void showSearch(){
        titleView.setVisibility(View.GONE);
        searchMenuItem.setVisible(false);
        searchBar.setVisibility(View.VISIBLE);
        // A new SearchQueryListener is attached on each opening.
        searchBar.addSearchListener(new SearchQueryListener(this));
        // SearchBar overrides requestFocus, so this focuses the inner text field and shows the
        // soft keyboard.
        searchBar.requestFocus();
    }

    final void hideSearch() {
        titleView.setVisibility(View.VISIBLE);
        searchMenuItem.setVisible(true);
        searchBar.setVisibility(View.INVISIBLE);
        // Reloads with an empty key, which matches every app and brings back the empty group in
        // lock mode.
        prepareData("");
    }

    /**
     * Throttle: after a toast, a message is posted for 2000 ms and no other toast shows while it
     * is pending. Calls at 0 s, 1 s and 2.5 s show toasts at 0 s and 2.5 s only.
     */
    void showToast(int resId) {
        Message message = new Message();
        message.what = REFRESH_HANDLED;
        if(!handler.hasMessages(REFRESH_HANDLED)){
            String toastContent = getResources().getString(resId);
            Toast.makeText(this, toastContent, Toast.LENGTH_SHORT).show();
            handler.sendMessageDelayed(message, 2000);
        }
    }
}
