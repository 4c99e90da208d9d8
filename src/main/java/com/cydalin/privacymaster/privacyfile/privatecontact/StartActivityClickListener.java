/*
 * Launches a screen from the private contacts fragment. Each instance is fixed at construction to
 * one activity class and one analytics event name, and it holds the fragment to reach its activity
 * and its add dialog.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.content.Intent;
import android.view.View;

import com.tormerio.app.analytics.Analytics;

/**
 * Click listener to start an activity
 */
class StartActivityClickListener implements View.OnClickListener {

    final PrivateContactsFragment fragment;
    final String eventName;
    final Class activityClass;

    StartActivityClickListener(final PrivateContactsFragment fragment, final Class activityClass,
            final String eventName) {
        this.fragment = fragment;
        this.activityClass = activityClass;
        this.eventName = eventName;
    }

    /**
     * Opens activityClass, closes the add dialog if present, then passes eventName to
     * Analytics.logEvent.
     */
    @Override
    public void onClick(View v) {
        // If the fragment is detached, nothing happens: no activity starts, the dialog stays open
        // and no event is logged.
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), activityClass);
        fragment.startActivity(intent);
        if (fragment.addDialog != null) {
            fragment.addDialog.dismiss();
        }
        Analytics.logEvent(eventName);
    }
}
