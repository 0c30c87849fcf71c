/*
 * On creation this lists every launchable activity into AllAppsList.data and hands that list to a
 * VariableAppDialog that drives the five app slots. It then binds a MediaPresenterJava to the
 * player service for the music buttons and runs the activation check. onDestroy unbinds the
 * presenter.
 */
package com.android.launcher51;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valdetra.activation.Activation;
import com.valdetra.media.MediaPresenterJava;

/**
 * The home screen: the clock, the radio frequency, five app slots and the music buttons.
 */
public class Launcher extends Activity {
    /** Action of the media app's player service that MediaPresenterJava binds. */
    public static final String MEDIA_PLAYER_ACTION = "com.valdetra.media.PlayerService";

    /**
     * Parallel to SLOT_TEXTS: index i pairs the image and text view of slot i, so both arrays must
     * keep the same length and order.
     */
    private static final int[] SLOT_IMAGES = { R.id.variable_image0, R.id.variable_image1,
            R.id.variable_image2, R.id.variable_image3, R.id.variable_image4 };
    private static final int[] SLOT_TEXTS = { R.id.variable_text0, R.id.variable_text1,
            R.id.variable_text2, R.id.variable_text3, R.id.variable_text4 };

    /**
     * Set in onCreate and not cleared in onDestroy, so it points at the most recently created
     * Launcher.
     */
    public static Launcher mLauncher;
    public VariableAppDialog variableAppDialog;
    private MediaPresenterJava mediaPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLauncher = this;
        setContentView(R.layout.launcher);
        // Filled before init so the dialog gets the current app list.
        loadAllApps();

        variableAppDialog = new VariableAppDialog();
        // Writes the dialog's imageApps and textApps by index, so each must hold at least five
        // entries.
        for (int i = 0; i < SLOT_IMAGES.length; i++) {
            variableAppDialog.imageApps[i] = findViewById(SLOT_IMAGES[i]);
            variableAppDialog.textApps[i] = findViewById(SLOT_TEXTS[i]);
        }
        variableAppDialog.init(AllAppsList.data);

        mediaPresenter = new MediaPresenterJava(this, MEDIA_PLAYER_ACTION,
                findViewById(R.id.music_playpause), findViewById(R.id.music_prev),
                findViewById(R.id.music_next));

        Activation activation = new Activation();
        activation.init();
        activation.activationDetect();
    }

    @Override
    protected void onDestroy() {
        mediaPresenter.unbind();
        super.onDestroy();
    }

    /**
     * Fills AllAppsList.data with every activity the package manager lists as launchable.
     */
    private void loadAllApps() {
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Cleared first so that another onCreate, after a configuration change for example, does
        // not list each app twice.
        AllAppsList.data.clear();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            ActivityInfo activity = info.activityInfo;
            AllAppsList.data.add(new AppInfo(new ComponentName(activity.packageName, activity.name),
                    info.loadLabel(pm), toBitmap(info.loadIcon(pm))));
        }
    }

    private static Bitmap toBitmap(Drawable icon) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so such icons become a 1 by 1 bitmap; a 48 by 48 icon stays 48 by 48.
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A drawable's default bounds are empty, so without this the icon would draw nothing into
        // the bitmap.
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The launch intent of one app's activity, in a task of its own.
     */
    public Intent getIntent(String packageName, String className) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(packageName, className))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Starts the intent; when nothing can be started it tells the user and returns false.
     */
    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        // Only these two failures are caught and shown as a toast; any other exception from
        // startActivity propagates.
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
