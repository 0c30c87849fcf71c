/*
 * Broadcast receiver whose onReceive is empty, so any delivered intent is received and ignored.
 */
package com.android.launcher51;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserInitializeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
