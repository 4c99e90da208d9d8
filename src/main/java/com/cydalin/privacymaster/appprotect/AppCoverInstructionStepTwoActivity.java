/*
 * Second app-cover tutorial screen, with a slide control, a finger image and an optional tail
 * image. The first window focus change starts a Timer that runs a StepTwoTimerTask every 2300 ms
 * with a finger translation and, from API 11, a tail AnimationSet. restartSlideAnimation cancels
 * that Timer before building a new one, and onDestroy cancels it too. showSwipeToast uses a
 * Handler message to allow at most one toast per two seconds. Up goes back to the first step, and
 * onDestroy logs the time spent in whole seconds.
 */
package com.cydalin.privacymaster.appprotect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.cydalin.privacymaster.view.SlideUnlockView;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.Preferences;

import java.util.Timer;

public class AppCoverInstructionStepTwoActivity extends SessionLockActivity {

  private boolean animationStarted;
  private Timer timer;
  private long startTime;

  ImageView fingerImage;
  ImageView tailImage;
  Preferences instructionHelper;
  private SlideUnlockView slideUnlockView;
  boolean animationSupported;



  private Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_cover_instruction_step_two);
    instructionHelper = Preferences.getInstance(this);
    // Below API 11 the tail is hidden and the timer task receives a null tail animation.
    animationSupported = Build.VERSION.SDK_INT >= 11;

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
    toolbar.setTitle(getResources().getString(R.string.title_activity_app_cover_instruction));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    slideUnlockView = (SlideUnlockView) findViewById(R.id.close_slide);
    slideUnlockView.setClickable(true);
    // The listener gets this activity so it can call back into it.
    slideUnlockView.setListener(new StepTwoFinishListener(this));


    fingerImage = (ImageView) findViewById(R.id.finger_image);
    tailImage = (ImageView) findViewById(R.id.tail_image);
    if (animationSupported) {
      tailImage.setVisibility(View.VISIBLE);
    } else {
      tailImage.setVisibility(View.INVISIBLE);
    }

    Analytics.logEvent("Page_Directions2_AppCover_Viewed");
    startTime = System.currentTimeMillis();
  }

  final void showSwipeToast() {
    // A new message is built on each call but is sent only when none is pending. Its what value
    // 100 is the key hasMessages checks, so two calls 1 s apart give one toast.
    Message message = new Message();
    message.what = 100;
    if (!handler.hasMessages(100)) {
      Toast.makeText(this, getResources().getString(R.string.app_cover_toast),Toast.LENGTH_SHORT).show();
      // prevent sending duplicate swipe toast within 2s
      handler.sendMessageDelayed(message, 2000);
      Analytics.logEvent("Page_Toast_Directions2_Viewed");
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Only the first focus change starts the loop; later ones would add extra timers.
    if (!animationStarted) {
      animationStarted = true;
      startAnimation();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Starting step one explicitly before finishing makes up return to that screen, whatever
        // lies below in the back stack.
        startActivity(new Intent(this, AppCoverInstructionStepOneActivity.class));
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  // A tap or a cancelled slide replays the hint; startAnimation makes a new Timer, so the old one stops first.
  final void restartSlideAnimation() {
    if (timer != null) {
      timer.cancel();
    }
    startAnimation();
  }

  private void startAnimation() {
    // The finger moves the slide width minus half its own width; for example, 600 px and a 80 px
    // finger give 560 px.
    int width = fingerImage.getWidth() / 2;

    TranslateAnimation animation = new TranslateAnimation(0, slideUnlockView.getWidth() - width, 0, 0);

    timer = new Timer();

    // The motion takes half of each 2300 ms cycle, so the hint pauses for 1150 ms between runs.
    animation.setDuration(1150);
    animation.setFillAfter(true);
    animation.setAnimationListener(new StepTwoAnimationListener(this));

    AnimationSet tailAnimation = null;
    if (animationSupported) {
      tailAnimation = new AnimationSet(true);
      tailAnimation.setFillAfter(true);
      tailAnimation.setInterpolator(animation.getInterpolator());
      tailAnimation.setDuration(1150);

      TranslateAnimation slideAnimation = new TranslateAnimation(0, slideUnlockView.getWidth() - width, 0, 0);

      ScaleAnimation scaleUpAnimation = new ScaleAnimation(1, 10, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
      // Both scales pivot on the right edge at mid-height and change only x; the shrink begins 575
      // ms in, halfway through.
      ScaleAnimation scaleDownAnimation = new ScaleAnimation(1, 1 / 10f, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
      scaleDownAnimation.setStartOffset(575);

      tailAnimation.addAnimation(scaleDownAnimation);
      tailAnimation.addAnimation(scaleUpAnimation);
      tailAnimation.addAnimation(slideAnimation);
    }
    StepTwoTimerTask timerTask = new StepTwoTimerTask(this, animation, tailAnimation);
    // The first run is immediate, then every 2300 ms on the Timer thread.
    timer.scheduleAtFixedRate(timerTask, 0, 2300);
  }

  @Override
  protected void onDestroy() {
    // The timer is null if focus never changed before destruction.
    if(timer != null) {
      timer.cancel();
    }
    super.onDestroy();
    // Integer division reports whole seconds, so 2500 ms logs "2".
    Analytics.logEvent("Page_Directions2_AppCover_Duration", "Time", String.valueOf((System.currentTimeMillis() - startTime) / 1000l));
  }
}
