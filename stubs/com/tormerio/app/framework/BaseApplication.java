// Replacement for the maker's framework application class (not available): holds the application context.
package com.tormerio.app.framework;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
        SessionManager.onApplicationCreated();
    }

    public static Context getContext() {
        return context;
    }
}
