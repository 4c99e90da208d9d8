/*
 * Runs a two-page app-cover tutorial in a ViewPager with two indicator dots. The second page holds
 * a slide control and a looping finger-and-tail hint. initViews inflates both pages and wires the
 * slide listener, pager adapter and page-change listener back to this activity; the page listener
 * reaches updateDots through updatePageIndicator. The hint starts on the first window focus
 * change, once views have widths. A Timer then runs an InstructionTimerTask every 2300 ms, and
 * that Timer is cancelled before each restart and in onDestroy.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.cydalin.privacymaster.view.SlideLayout;
import com.cydalin.privacymaster.view.SlideUnlockView;
import com.tormerio.app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AppCoverInstructionActivity extends SessionLockActivity {

  private ViewPager viewPager;
  private List<View> pageViews;
  private View stepOneView;
  private View stepTwoView;
  private ImageView leftDot;
  private ImageView rightDot;
  private SlideLayout slideLayout;
  private SlideUnlockView slideUnlockView;
  /**
   * Ensures only the first focus change starts the loop, since later gains or losses of focus
   * would otherwise stack extra timers.
   */
  private boolean animationStarted;
  private Timer timer;

  ImageView fingerImage;
  ImageView tailImage;
  boolean animationSupported;

  /**
   * Used only as a throttle: a pending message 100 means a swipe toast was shown within the last
   * two seconds.
   */
  private Handler handler = new Handler();

  // Lets the page change listener update the indicator dots.
  static void updatePageIndicator(AppCoverInstructionActivity activity, int position) {
    activity.updateDots(position);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_cover_instruction);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
    toolbar.setTitle(getResources().getString(R.string.title_activity_app_cover_instruction));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Below API 11 the tail image is hidden and no tail AnimationSet is built; only the finger
    // moves.
    animationSupported = (Build.VERSION.SDK_INT >= 11);

    initViews();
  }

  private void initViews(){
    slideLayout = (SlideLayout)findViewById(R.id.slide_layout);
    leftDot = (ImageView) findViewById(R.id.dot_image_left);
    rightDot = (ImageView) findViewById(R.id.dot_image_right);

    LayoutInflater inflater = getLayoutInflater();
    pageViews = new ArrayList<View>();
    stepOneView = inflater.inflate(R.layout.item_app_cover_instruction_step_one,null);
    stepTwoView = inflater.inflate(R.layout.item_app_cover_instruction_step_two,null);
    pageViews.add(stepOneView);
    pageViews.add(stepTwoView);
    // The slide control lives in the second page's inflated view, so it is looked up there, not in
    // the activity layout.
    slideUnlockView = (SlideUnlockView) stepTwoView.findViewById(R.id.close_slide);
    slideUnlockView.setClickable(true);
    slideUnlockView.setListener(new InstructionFinishListener(this));


    fingerImage = (ImageView) stepTwoView.findViewById(R.id.finger_image);
    tailImage = (ImageView) stepTwoView.findViewById(R.id.tail_image);
    if (animationSupported) {
      tailImage.setVisibility(View.VISIBLE);
    } else {
      tailImage.setVisibility(View.INVISIBLE);
    }

    viewPager = (ViewPager) findViewById(R.id.instruction);
    viewPager.setAdapter(new InstructionPagerAdapter(this, pageViews));
    viewPager.setCurrentItem(0);
    // The page listener is attached after setCurrentItem, so the first page would not trigger it;
    // the dots and the first view event are set by hand here.
    updateDots(0);
      viewPager.addOnPageChangeListener(new InstructionPageChangeListener(this));
  }

  final void showSwipeToast() {
    // The first call shows the toast and posts message 100 with a 2000 ms delay; calls while it is
    // pending do nothing. For example, calls at 0 s and 1.5 s give one toast, and a call at 2.1 s
    // gives another.
    if (!handler.hasMessages(100)) {
      Toast.makeText(this, getResources().getString(R.string.app_cover_toast), Toast.LENGTH_SHORT).show();
      handler.sendEmptyMessageDelayed(100, 2000);
      Analytics.logEvent("Page_Toast_Directions4_Viewed");
    }
  }

    private void updateDots(int position) {
        // Both dots are reset before the current one is lit; a position other than 0 or 1 leaves
        // both unfocused but still logs the Directions4 event.
        rightDot.setImageResource(R.drawable.dot_unfocused);
        leftDot.setImageResource(R.drawable.dot_unfocused);
        if (position == 0) {
            leftDot.setImageResource(R.drawable.dot_focused);
        } else if (1 == position) {
            rightDot.setImageResource(R.drawable.dot_focused);
        }
        Analytics.logEvent(position == 0 ? "Page_Directions3_AppCover_Viewed" : "Page_Directions4_AppCover_Viewed");
    }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // This callback fires on both gaining and losing focus, and by then the views have been
    // measured, so getWidth is nonzero.
    if (!animationStarted) {
      animationStarted = true;
      startAnimation();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.app_cover_instruction, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      // Replay also just finishes; the only difference from home is the analytics event, chosen by
      // the current page.
      case R.id.action_replay_cover_instruction:
        finish();
          Analytics.logEvent(viewPager.getCurrentItem() == 0 ? "Btn_Instructions_Directions3_Clicked" : "Btn_Instructions_Directions4_Clicked");
        break;
      default:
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
    // The finger travels the slide width less half its own width. For example, a 600 px slide and
    // an 80 px finger give width 40 and a 560 px move to the right.
    int width = fingerImage.getWidth() / 2;

    TranslateAnimation animation = new TranslateAnimation(0, slideUnlockView.getWidth() - width, 0, 0);

    timer = new Timer();

    // 1150 ms is half the 2300 ms timer period, so each cycle moves for half the period and rests
    // for the other half.
    animation.setDuration(1150);
    animation.setFillAfter(true);
    animation.setAnimationListener(new InstructionAnimationListener(this));

    AnimationSet tailAnimation = null;
    if (animationSupported) {
      tailAnimation = new AnimationSet(true);
      tailAnimation.setFillAfter(true);
      tailAnimation.setInterpolator(animation.getInterpolator());
      tailAnimation.setDuration(1150);

      TranslateAnimation slideAnimation = new TranslateAnimation(0, slideUnlockView.getWidth() - width, 0, 0);

      // Both scales change only x and pivot on the tail's right edge and vertical centre. The
      // up-scale stretches it up to tenfold, and the down-scale starts 575 ms in, half the
      // duration, to shrink it back; 10 times 1/10 cancels once both have run in full.
      ScaleAnimation scaleUpAnimation = new ScaleAnimation(1, 10, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
      ScaleAnimation scaleDownAnimation = new ScaleAnimation(1, 1 / 10f, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.5f);
      scaleDownAnimation.setStartOffset(575);

      tailAnimation.addAnimation(scaleDownAnimation);
      tailAnimation.addAnimation(scaleUpAnimation);
      tailAnimation.addAnimation(slideAnimation);
    }
    // The task receives null for the tail when animationSupported is false.
    InstructionTimerTask timerTask = new InstructionTimerTask(this, animation, tailAnimation);
    // Fixed-rate scheduling with zero delay runs the task on the Timer's own thread at 0, 2300,
    // 4600 ms and so on, until it is cancelled.
    timer.scheduleAtFixedRate(timerTask, 0, 2300);
  }

  @Override
  protected void onDestroy() {
    // The timer is still null if the window never received a focus change.
    if(timer != null) {
      timer.cancel();
    }
    super.onDestroy();
  }

}
