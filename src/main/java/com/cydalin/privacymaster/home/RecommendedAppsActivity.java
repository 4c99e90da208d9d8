/*
 * Lists suggested apps to lock in an expandable list backed by RecommendedAppsAdapter, with a
 * lock-all button that is enabled only when the list is not empty. The
 * INTENT_EXTRA_IS_FIRST_SCANNED extra chooses the layout. The first-scan layout has a next button
 * and a page counter driven by photosLocked and videosLocked; the other layout has a background
 * with its own click handler. In the first-scan case the two flags come from
 * RecommendedMediaCache: immediately if it has loaded, otherwise through a registered callback
 * while a progress dialog shows. Apps named in EXTRA_PRIOR_SUGGESTED_APPS are moved to the front
 * of the list before the adapter receives it.
 */
package com.cydalin.privacymaster.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.PasswordGuardActivity;
import com.cydalin.privacymaster.utils.SecurityRater;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendedAppsActivity extends PasswordGuardActivity {

    boolean isFirstScanned;
    boolean photosLocked;
    boolean videosLocked;
    boolean finishOnStop;

    List<ApplicationInfo> installedApps;
    List<String> packageNames;

    private RecommendedAppsAdapter adapter;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("RecommendedAppsActivity", "onCreate");

        isFirstScanned = getIntent().getBooleanExtra("INTENT_EXTRA_IS_FIRST_SCANNED", false);

        if (isFirstScanned) {
            getIntent().putExtra("INTENT_EXTRA_IS_FIRST_SCANNED", isFirstScanned);

            // Each flag is true when the cache holds no images or no videos respectively;
            // updateNextButton reads both.
            if (RecommendedMediaCache.getInstance().isLoaded()) {
                photosLocked = RecommendedMediaCache.getInstance().isImagesEmpty();
                videosLocked = RecommendedMediaCache.getInstance().isVideosEmpty();
            } else {
                // Otherwise a progress dialog is shown and a callback built with this activity is
                // registered on the cache; onDestroy releases both.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(this, null, getString(R.string.hiding_media_progress_dialog_message));
                } else {
                    progressDialog.show();
                }

                RecommendedMediaCache.getInstance().setListener(new RecommendedAppsCallback(this));
            }

            setContentView(R.layout.activity_suggest_lock_first);

            Button nextButton = (Button) findViewById(R.id.next_button);
            String nextButtonText = ConfigManager.getString("Application", "ButtonNext", "ButtonName");
            nextButton.setText(nextButtonText);
            nextButton.setOnClickListener(new NextLockClickListener(this));

            // Must follow setContentView, because it looks up the next button, the divider and the
            // page counter in this layout.
            updateNextButton();
        } else {
            setContentView(R.layout.activity_suggest_lock_not_first);

            RelativeLayout background = (RelativeLayout) findViewById(R.id.suggest_background_alpha);
            background.setOnClickListener(new SkipRecommendedClickListener(this));
        }

        ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.suggest_app_lock_list_view);

        installedApps = SecurityRater.getInstance().getSuggestedApps();

        if (getIntent().hasExtra("EXTRA_PRIOR_SUGGESTED_APPS")) {
            String[] priorPkgList = getIntent().getStringArrayExtra("EXTRA_PRIOR_SUGGESTED_APPS");
            if (priorPkgList != null && priorPkgList.length > 0) {
                // A set gives constant-time lookups and collapses duplicate names in the extra.
                // The loop keeps the installedApps order rather than the extra's order: installed
                // [a, b, c, d] with prior [d, b] yields [b, d, a, c].
                Set<String> priorPkgSet = new HashSet<>(Arrays.asList(priorPkgList));
                List<ApplicationInfo> orderedPriorApps = new ArrayList<>();
                for (ApplicationInfo ai : installedApps) {
                    if (priorPkgSet.contains(ai.packageName)) {
                        orderedPriorApps.add(ai);
                    }
                }
                if (!orderedPriorApps.isEmpty()) {
                    // removeAll followed by addAll(0, ...) moves the matching apps to the front
                    // without duplicating them.
                    installedApps.removeAll(orderedPriorApps);
                    installedApps.addAll(0, orderedPriorApps);
                }
            }
        }

        // Built after the reordering, so index i in this list and in installedApps refers to the
        // same app.
        packageNames = new ArrayList<>();
        for (ApplicationInfo ai : installedApps) {
            packageNames.add(ai.packageName);
        }

        LinearLayout lockAllButton = (LinearLayout) findViewById(R.id.lock_all_button);

        // An empty list greys out and disables lock-all. The click listener is still attached
        // below, but a disabled view receives no clicks.
        if (packageNames.size() <= 0) {
            lockAllButton.setBackgroundResource(R.drawable.blue_btn_disable);
            lockAllButton.setEnabled(false);
        } else {
            if (isFirstScanned) {
                Analytics.logEvent("FirstRecommendApp", "number", String.valueOf(installedApps.size()));
            }

            lockAllButton.setBackgroundResource(R.drawable.blue_btn_bg);
            lockAllButton.setEnabled(true);
        }

        lockAllButton.setOnClickListener(new RecommendedAppsLockClickListener(this));

        TextView lockAllButtonText = (TextView) findViewById(R.id.lock_all_button_text);
        lockAllButtonText.setText(getResources().getString(R.string.button_title_all));

        TextView cancelButton = (TextView) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new RecommendedAppsCancelClickListener(this));

        adapter = new RecommendedAppsAdapter(this, expandableListView, lockAllButton, lockAllButtonText);

        expandableListView.setAdapter(adapter);
        adapter.setData(installedApps, packageNames);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_short);
        animation.setFillBefore(false);
        animation.setFillAfter(true);
        // The delay is 80 ms per app, capped at 1280 ms for sixteen apps or more: 5 apps wait 400
        // ms, 30 apps wait 1280 ms. fillAfter keeps the faded-in end state once the animation
        // finishes.
        animation.setStartOffset(packageNames.size() <= 16 ? packageNames.size() * 80 : 1280);
        animation.setDuration(150);
        lockAllButton.startAnimation(animation);

        if (isFirstScanned) {
            Analytics.logEvent("First_Applock_show");
        }
    }

    final void updateNextButton() {
        Button nextButton = (Button) findViewById(R.id.next_button);
        View buttonsSplit = findViewById(R.id.betweenButtonsView);

        // 用户配置按钮是否显示
        boolean isShowNextButton = ConfigManager.getBoolean(false, "Application", "ButtonNext", "Enable");

        // Hidden when config turns the button off, or when both photos and videos are already
        // locked.
        if (!isShowNextButton || (photosLocked && videosLocked)) {
            buttonsSplit.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            buttonsSplit.setVisibility(View.VISIBLE);
        }

        TextView tv = (TextView) findViewById(R.id.page_number_text_view);
        // The page count starts at 2, gains one while photos are not locked, and loses one when
        // videos are locked. Neither locked gives "1/3", only videos locked gives "1/2", only
        // photos locked gives "1/2", and both locked gives "1/1".
        int pageNum = 2;
        if (!photosLocked) {
            pageNum += 1;
        }
        tv.setText("1/" + (videosLocked ? pageNum - 1 : pageNum));
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.debug("RecommendedAppsActivity", "onStart");

        // Only the non-first-scan layout's title is restyled here, with dimension-based margins
        // and shorter text, and its subtitle is removed.
        if (!isFirstScanned) {
            TextView title = (TextView) findViewById(R.id.suggest_app_lock_title);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.setMargins(getResources().getDimensionPixelSize(R.dimen.suggest_app_lock_title_margin_left),
                    getResources().getDimensionPixelSize(R.dimen.suggest_app_lock_title_margin_top),
                    0,
                    getResources().getDimensionPixelSize(R.dimen.suggest_app_lock_title_margin_bottom));
            title.setLayoutParams(titleParams);
            title.setText(getResources().getString(R.string.suggest_title_not_first));

            TextView subtitle = (TextView) findViewById(R.id.suggest_app_lock_subtitle);
            subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // When finishOnStop is true, the activity finishes as soon as it is no longer visible
        // instead of staying on the back stack.
        if (finishOnStop) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed so the dialog's window does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Unregisters the callback, so the cache's listener no longer refers to this activity once
        // it is destroyed.
        RecommendedMediaCache.getInstance().setListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_CANCELED with an empty intent, finishes, and consumes the key so
            // super never sees it.
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    final void exitActivity() {
        finish();
        // The same exit as the questionnaire alert: no enter animation for the screen beneath, and
        // this one fades out.
        overridePendingTransition(0, R.anim.fade_out_long);
    }

}
