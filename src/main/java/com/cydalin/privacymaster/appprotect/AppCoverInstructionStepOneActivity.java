/*
 * First app-cover tutorial screen: a toolbar with an up arrow and a next button handled by
 * InstructionNextClickListener. It logs a view event on create and, in onDestroy, how many whole
 * seconds the screen lived.
 */
package com.cydalin.privacymaster.appprotect;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.utils.SessionLockActivity;
import com.cydalin.privacymaster.view.TypefacedButton;
import com.tormerio.app.analytics.Analytics;

public class AppCoverInstructionStepOneActivity extends SessionLockActivity {

  private TypefacedButton nextButton;
  private long startTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_cover_instruction_step_one);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
    toolbar.setTitle(getResources().getString(R.string.title_activity_app_cover_instruction));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    nextButton = (TypefacedButton)findViewById(R.id.next_button);

    nextButton.setOnClickListener(new InstructionNextClickListener(this));

    Analytics.logEvent("Page_Directions1_AppCover_Viewed");
    // Elapsed milliseconds are divided by 1000 with integer division in onDestroy, so 4999 ms is
    // reported as "4".
    startTime = System.currentTimeMillis();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Analytics.logEvent("Page_Directions1_AppCover_Duration", "Time", String.valueOf((System.currentTimeMillis() - startTime) / 1000l));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up only finishes; super is still called and its result returned.
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

}
