/*
 * Dialog that lists the pending-time choices. TimeChoiceAdapter draws one row per entry of
 * choiceSeconds, and TimeChoiceClickListener saves the tapped entry; both read a choice by row
 * position.
 */
package com.cydalin.privacymaster.appprotect;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cydalin.privacymaster.R;

/**
 * Choice dialog for setting advance protection options on what time interval after locking a protected app after
 * leaving the app.
 */
class PendingTimeDialog extends Dialog {

    final AdvancedProtectionActivity activity;
    /**
     * Choices in seconds, from 15 s to 5 min. Row i stands for choiceSeconds[i], so reordering
     * this array changes both what is shown and what is saved.
     */
    public final int[] choiceSeconds = new int[] {15, 30, 60, 180, 300};

    public PendingTimeDialog(AdvancedProtectionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View choiceView = inflater.inflate(R.layout.dialog_pending_time_choice, null);
        setContentView(choiceView);
        ListView listView = (ListView)findViewById(R.id.choice_list_view);
        listView.setAdapter(new TimeChoiceAdapter(this));
        listView.setOnItemClickListener(new TimeChoiceClickListener(this));
    }
}
