// Replacement for the maker's framework base activity (not available): a plain AppCompatActivity, and not a
// SessionLockActivity, so the app's own self lock never shows over the screens built on it (the fake crash cover).
package com.tormerio.app.framework.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
