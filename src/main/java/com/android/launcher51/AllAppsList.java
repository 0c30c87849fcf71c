package com.android.launcher51;

import java.util.ArrayList;

/**
 * Every launchable app, filled by the Launcher when it starts.
 */
public class AllAppsList {
    /**
     * One shared static list; Launcher clears it and refills it on every onCreate.
     */
    public static ArrayList<AppInfo> data = new ArrayList<AppInfo>();
}
