package com.valdetra.log;

import android.util.Log;

/**
 * Writes a line to the log.
 */
public class LogPreview {
    private static final String TAG = "LogPreview";

    public static void show(String msg) {
        // Debug level with one fixed tag, so filter the log on LogPreview.
        Log.d(TAG, msg);
    }
}
