package com.android.launcher51;

import android.app.Application;

/**
 * The launcher's application; sApp gives the widgets and dialogs a context that outlives any
 * activity.
 */
public class LauncherApplication extends Application {
    /**
     * Set in onCreate, which runs before any activity of the app is created.
     */
    public static LauncherApplication sApp;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }
}
