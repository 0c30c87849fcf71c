package com.android.launcher51;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * One launchable activity: the component that starts it, its label and its icon.
 */
public class AppInfo {
    /**
     * The component names the exact activity, so two launchable activities of one package stay
     * apart.
     */
    public ComponentName componentName;
    public CharSequence title;
    /**
     * Launcher draws it at the icon's own size, at least 1 by 1.
     */
    public Bitmap iconBitmap;

    public AppInfo(ComponentName componentName, CharSequence title, Bitmap iconBitmap) {
        this.componentName = componentName;
        this.title = title;
        this.iconBitmap = iconBitmap;
    }
}
