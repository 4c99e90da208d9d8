/*
 * Shows the outcome of a Wi-Fi scan. onCreate shows the disconnected result whenever Wi-Fi is
 * currently off; otherwise it picks the layout matching the SecurityErrorType passed in the intent
 * extra. The three failure layouts share playResultAnimation. The success layout runs its own logo
 * animation, may add a native ad card, and registers this activity as the controller's
 * DeviceCountListener so the shared-device count can change while shown. Each shown layout adds
 * the rate card once, and onDestroy clears the listener.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.WifiModeManager;
import com.cydalin.privacymaster.home.MainActivity;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.PageManager;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigManager;

import java.util.List;

public class WifiSecurityResultActivity extends SessionLockActivity implements DeviceCountListener {

    private LinearLayout resultLayout;
    private RelativeLayout resultLogo;
    ImageView rightLogo;
    TextView resultText;
    TextView sharedDeviceText;
    TextView sharedDeviceCounts;
    private TextView scanErrorButton;
    private LinearLayout cardLayout;
    private LinearLayout adCard, rateCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_security_result);
        // Set up the action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.wifi_security_action_bar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViews();

        // The live connection state wins over the extra, so a scan that finished before Wi-Fi
        // dropped still shows the disconnected result.
        if (!WifiModeManager.getInstance().isWifiConnected()) {
            showDisconnectedResult();
        } else {
            SecurityErrorType errorType = (SecurityErrorType) getIntent().getSerializableExtra("com.cydalin.privacymaster.EXTRA_SCAN_RESULT");
            // With a null extra, or a constant not listed in the switch, no branch runs: the
            // result views stay as findViews left them, and no rate card is added.
            if (errorType != null) {
                switch (errorType) {
                    case DISCONNECTED_WIFI:
                        showDisconnectedResult();
                        break;
                    case DISCONNECTED_INTERNET:
                        showInternetError();
                        break;
                    case UNENCRYPTED:
                        showUnencryptedResult();
                        break;
                    case NO_ERROR:
                        showSuccessResult();
                        break;
                }
            }
        }

    }

    private void findViews() {
        resultLayout = (LinearLayout) findViewById(R.id.wifi_scan_result_layout);
        resultLogo = (RelativeLayout) findViewById(R.id.wifi_scan_result_logo);
        rightLogo = (ImageView) findViewById(R.id.wifi_scan_result_right_logo);
        resultText = (TextView) findViewById(R.id.wifi_scan_result_text);
        sharedDeviceText = (TextView) findViewById(R.id.wifi_shared_device_text);
        sharedDeviceCounts = (TextView) findViewById(R.id.wifi_shared_device_counts);
        scanErrorButton = (TextView) findViewById(R.id.scan_error_btn);
        cardLayout = (LinearLayout) findViewById(R.id.card_layout);
        adCard = (LinearLayout) findViewById(R.id.ad_card);
        rateCard = (LinearLayout) findViewById(R.id.rate_card);

        rightLogo.setVisibility(View.INVISIBLE);
        resultText.setVisibility(View.INVISIBLE);
        sharedDeviceText.setVisibility(View.INVISIBLE);
        sharedDeviceCounts.setVisibility(View.INVISIBLE);
        scanErrorButton.setVisibility(View.INVISIBLE);
        // The count text is seeded with the controller's current value so it holds a number before
        // any onDeviceCount callback.
        sharedDeviceCounts.setText(String.valueOf(WifiSecurityController.getInstance().getDeviceCount()));
    }

    private void showSuccessResult() {
        // The logo rises 200 px while scaling from 0.3 and fading in, all over 500 ms, with
        // ResultAnimationListener attached to the set.
        ObjectAnimator t = ObjectAnimator.ofFloat(resultLogo, "translationY", 200f, 0f);
        ObjectAnimator xs = ObjectAnimator.ofFloat(resultLogo, "scaleX", 0.3f, 1f);
        ObjectAnimator ys = ObjectAnimator.ofFloat(resultLogo, "scaleY", 0.3f, 1f);
        ObjectAnimator a = ObjectAnimator.ofFloat(resultLogo, "alpha", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(t, xs, ys, a);
        set.addListener(new ResultAnimationListener(this));
        set.start();

        // Ads and the rate card are added while the logo animates; the rate card slides up on its
        // own 500 ms animator.
        loadAdCards();

        addRateCard();

        // Only the success path registers for device counts; the failure paths keep the value
        // seeded in findViews.
        WifiSecurityController.getInstance().setListener(this);

        Analytics.logEvent("Wifi_ResultPage_Viewed", "Result", "Right");
    }

    private void showInternetError() {
        resultLogo.setBackgroundResource(R.drawable.wifi_scan_result_unsafe);
        resultText.setText(getString(R.string.wifi_scan_result_internet_accessed_error,
                WifiModeManager.getInstance().getCurrentSsid()));

        playResultAnimation();
        ((RelativeLayout.LayoutParams) cardLayout.getLayoutParams()).topMargin = AppUtils.dpToPx(-15);
        // Editing topMargin in place does not trigger a layout pass, so requestLayout is needed
        // for the -15 dp margin to take effect.
        cardLayout.requestLayout();

        Analytics.logEvent("Wifi_ResultPage_Viewed", "Result", "Failed");
    }

    private void showDisconnectedResult() {
        resultLogo.setBackgroundResource(R.drawable.wifi_scan_result_disconnected);
        resultText.setText(getString(R.string.wifi_scan_result_wifi_disconnected));
        scanErrorButton.setVisibility(View.VISIBLE);
        // Only this path makes the button visible; it gets OpenWifiSettingsListener and the
        // enable-Wi-Fi label.
        scanErrorButton.setOnClickListener(new OpenWifiSettingsListener(this));
        scanErrorButton.setText(getResources().getString(R.string.enable_wifi_now));

        ((RelativeLayout.LayoutParams) cardLayout.getLayoutParams()).topMargin = AppUtils.dpToPx(15);
        // Here the margin is +15 dp, not the -15 dp of the other two failure paths, and it is set
        // before the animation starts.
        cardLayout.requestLayout();

        playResultAnimation();

        Analytics.logEvent("Wifi_ResultPage_Viewed", "Result", "Off");
    }

    private void showUnencryptedResult() {
        resultLogo.setBackgroundResource(R.drawable.wifi_scan_result_unsafe);
        resultText.setText(getString(R.string.wifi_scan_result_router_not_encrypted));
        // The button is hidden explicitly, so the alpha fade in playResultAnimation leaves it
        // unseen.
        scanErrorButton.setVisibility(View.INVISIBLE);

        playResultAnimation();

        ((RelativeLayout.LayoutParams) cardLayout.getLayoutParams()).topMargin = AppUtils.dpToPx(-15);
        cardLayout.requestLayout();

        Analytics.logEvent("Wifi_ResultPage_Viewed", "Result", "Danger");
    }

    private void playResultAnimation() {
        // All failure paths get the same yellow background; setTextSize(16) is in scaled pixels.
        resultLayout.setBackgroundResource(R.color.yellow_wifi_security_main_bg);
        resultText.setVisibility(View.VISIBLE);
        resultText.setTextSize(16);
        cardLayout.setVisibility(View.VISIBLE);

        // A smaller rise than the success path: 130 px, starting from half scale. The text and
        // button fade in with the logo.
        ObjectAnimator t = ObjectAnimator.ofFloat(resultLogo, "translationY", 130f, 0f);
        ObjectAnimator xs = ObjectAnimator.ofFloat(resultLogo, "scaleX", 0.5f, 1f);
        ObjectAnimator ys = ObjectAnimator.ofFloat(resultLogo, "scaleY", 0.5f, 1f);
        ObjectAnimator la = ObjectAnimator.ofFloat(resultLogo, "alpha", 0f, 1f);
        ObjectAnimator ta = ObjectAnimator.ofFloat(resultText, "alpha", 0f, 1f);
        ObjectAnimator ba = ObjectAnimator.ofFloat(scanErrorButton, "alpha", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(t, xs, ys, la, ta, ba);
        set.start();

        // Every failure path reaches addRateCard through here, and showSuccessResult calls it
        // directly, so each shown layout adds the rate card once.
        addRateCard();
    }

    private void loadAdCards() {
        // Ads appear only when the config flag Application/WifiManager/ShowAds is true.
        if (!ConfigManager.getBoolean(false, new String[]{"Application", "WifiManager", "ShowAds"})) {
            return;
        }
        // One ad is requested from the scan page; an empty list leaves the card layout unpadded
        // and logs nothing.
        List<com.tormerio.ads.base.NativeAd> _ads = PageManager.getInstance().getWifiScanPage().getAds(1);
        if (_ads.isEmpty()) {
            return;
        }
        // The view event and the 16 dp top padding happen once per call, not once per ad.
        Analytics.logEvent("Btn_Wifi_Ads_Viewed");
        cardLayout.setPadding(0, AppUtils.dpToPx(16), 0, 0);
        for (com.tormerio.ads.base.NativeAd ad: _ads) {
            com.tormerio.ads.base.NativeAdViews views = com.tormerio.ads.base.AdFactory.getInstance().getViewHolder();
            // Inflating with a null parent drops the item root's layout params, so adCard supplies
            // default params when the view is added.
            views.rootView = getLayoutInflater().inflate(R.layout.item_ad_card, null);
            views.imageView = views.rootView.findViewById(R.id.ad_cover_img);
            views.iconView = views.rootView.findViewById(R.id.ad_icon);
            views.headlineView = views.rootView.findViewById(R.id.ad_title);
            views.bodyView = views.rootView.findViewById(R.id.ad_body);
            views.callToActionView = views.rootView.findViewById(R.id.ad_call_to_action);
            views.container = (ViewGroup) views.rootView.findViewById(R.id.ad_choice);
            // The whole inflated card is passed as adChoicesView, while container points at the
            // ad_choice group inside it.
            views.adChoicesView = views.rootView;

            ((TextView) views.headlineView).setText(ad.getTitle());
            ((TextView) views.bodyView).setText(ad.getBody());
            // When getImageFileUri() gives an empty string, the cover is loaded from getImageUrl() instead.
            if (TextUtils.isEmpty(ad.getImageFileUri())) {
                Glide.with(this).load(ad.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT).into((ImageView) views.imageView);
            } else {
                Glide.with(this).load(ad.getImageFileUri()).diskCacheStrategy(DiskCacheStrategy.RESULT).into((ImageView) views.imageView);
            }
            // With an empty getIconUrl() the icon is cleared and no image request is made.
            if (TextUtils.isEmpty(ad.getIconUrl())) {
                ((ImageView) views.iconView).setImageBitmap(null);
            } else {
                Glide.with(this).load(ad.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).fitCenter().into((ImageView) views.iconView);
            }
            ((Button) views.callToActionView).setText(ad.getCallToAction());

            // The view returned by createView(...) is the one added to the card, not views.rootView directly.
            View adView = ad.createView(this, views);
            adCard.addView(adView);

            // WifiSecurityResultAdListener receives this activity and is attached only after the
            // ad view is in adCard.
            ad.setAdListener(new WifiSecurityResultAdListener(this));
        }
    }

    private void addRateCard() {
        View rateCardView = getLayoutInflater().inflate(R.layout.item_rate_card, null);
        rateCard.addView(rateCardView);
        // The click listener is set on the rateCard container, so a tap anywhere in it reaches
        // WifiSecurityRateClickListener, not only on the inflated item.
        rateCard.setOnClickListener(new WifiSecurityRateClickListener(this));

        // The card layout starts a full screen height below its place and slides to 0 over 500 ms;
        // for example, it starts 1920 px down on a display 1920 px tall.
        ObjectAnimator t = ObjectAnimator.ofFloat(cardLayout, "translationY",
                (float)getResources().getDisplayMetrics().heightPixels, 0f);

        t.setDuration(500).setInterpolator(new AccelerateDecelerateInterpolator());
        t.start();
    }

    @Override
    public void onDeviceCount(int counts) {
        // Guards against a callback arriving before findViews has assigned the field.
        if (sharedDeviceCounts != null) {
            sharedDeviceCounts.setText(String.valueOf(counts));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Reuses an existing MainActivity and clears the screens above it rather than stacking a
        // new one, then finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registration made by showSuccessResult so the controller stops calling this
        // activity. It runs on every path, even when no registration was made.
        WifiSecurityController.getInstance().setListener(null);
    }
}
