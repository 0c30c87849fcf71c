/*
 * Starts Launcher under Robolectric with three apps installed and a media player registered
 * through Host. It then checks the home screen, the variable app slots in variableAppDialog and
 * how they are saved in the "VariableApp" preferences. It also checks the pressed-icon tint and
 * the toast shown when an app cannot start. start() runs the activity through setup and then idles
 * the main looper, so work the launcher posts has finished before anything is asserted. Slot index
 * 3 is saved under the App4_ keys, as the picker test shows.
 */
package com.android.launcher51;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetra.widget.MyAnalogView;
import com.belvetra.widget.RadioFreqView;
import com.valdetra.media.PlayerServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Kept so the start test can check that the launcher connected to it.
     */
    private PlayerServiceStandIn player;

    @Before
    public void installApps() throws Exception {
        // Video and Bluetooth fill slots 0 and 1; Maps sits in no slot until it is picked.
        Host.installApp("com.valdetra.video", "com.valdetra.video.main.VideoListActivity", "Video");
        Host.installApp("com.valdetra.bt", "com.valdetra.bt.BtAct", "Bluetooth");
        Host.installApp("com.example.maps", "com.example.maps.MapActivity", "Maps");
        player = Host.registerPlayer();
    }

    private Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static TextView slotText(Launcher launcher, int slot) {
        // The text under slot slot; it is empty when the slot holds no app.
        return launcher.variableAppDialog.textApps[slot];
    }

    @Test
    public void startShowsTheHomeScreen() {
        Launcher launcher = start();

        // Four entries: the three installed apps plus the launcher itself.
        assertEquals(4, AllAppsList.data.size()); // the three apps and the launcher itself
        assertNotNull(findView(launcher, MyAnalogView.class));
        assertNotNull(findView(launcher, RadioFreqView.class));
        assertEquals("Video", slotText(launcher, 0).getText().toString());
        assertEquals("Bluetooth", slotText(launcher, 1).getText().toString());
        assertEquals("", slotText(launcher, 2).getText().toString()); // navigation is not installed
        // Slot index 4 has an image view even though no app fills it.
        assertNotNull(launcher.variableAppDialog.imageApps[4]);
        assertTrue(player.isConnected());
    }

    /**
     * Breadth-first search from the content view; returns the first view of the given type, or
     * null when none is found.
     */
    private static <T> T findView(Launcher launcher, Class<T> type) {
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(launcher.findViewById(android.R.id.content));
        while (!views.isEmpty()) {
            View view = views.poll();
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            // The loop stops at once for a view that is not a ViewGroup, so leaf views add nothing
            // to the queue.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void filledSlotLaunchesItsApp() {
        Launcher launcher = start();

        // variable_image1 is slot 1, Bluetooth; the launch carries FLAG_ACTIVITY_NEW_TASK.
        launcher.findViewById(R.id.variable_image1).performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.valdetra.bt", "com.valdetra.bt.BtAct"), started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void emptySlotOrLongPressOpensThePickerAndPickingFillsTheSlot() {
        Launcher launcher = start();
        VariableAppDialog dialog = launcher.variableAppDialog;

        // Clicking the empty slot 3 opens the picker, whose grid shows one entry per AllAppsList
        // entry.
        launcher.findViewById(R.id.variable_image3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        GridView grid = dialog.getView().findViewById(R.id.gridview);
        assertEquals(AllAppsList.data.size(), grid.getAdapter().getCount());

        // The grid position is taken as the app's index in AllAppsList.data, since the grid and
        // the list hold the same number of entries.
        int maps = AllAppsList.data.indexOf(appNamed("Maps"));
        grid.performItemClick(null, maps, maps);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // Picking closes the picker and fills slot 3. The component is saved under App4_Package
        // and App4_Class.
        assertEquals("Maps", slotText(launcher, 3).getText().toString());
        SharedPreferences saved = launcher.getSharedPreferences("VariableApp", Context.MODE_PRIVATE);
        assertEquals("com.example.maps", saved.getString("App4_Package", null));
        assertEquals("com.example.maps.MapActivity", saved.getString("App4_Class", null));

        // A long press on the filled slot 0 also opens the picker.
        launcher.findViewById(R.id.variable_image0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
    }

    /**
     * contentEquals is used because title is a CharSequence. No match returns null, which indexOf
     * then turns into -1.
     */
    private static AppInfo appNamed(String title) {
        for (AppInfo app : AllAppsList.data) {
            if (title.contentEquals(app.title)) {
                return app;
            }
        }
        return null;
    }

    @Test
    public void slotWhoseAppIsGoneIsCleared() {
        // Saves a slot for an app that is not installed; commit writes it synchronously, before
        // the launcher starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("VariableApp", Context.MODE_PRIVATE).edit()
                .putString("App4_Package", "com.example.gone").putString("App4_Class", "com.example.gone.Main").commit();

        Launcher launcher = start();

        SharedPreferences saved = launcher.getSharedPreferences("VariableApp", Context.MODE_PRIVATE);
        // On start the missing app's package is rewritten as "" and the slot shows no text.
        assertEquals("", saved.getString("App4_Package", null));
        assertEquals("", slotText(launcher, 3).getText().toString());
    }

    @Test
    public void pressingDarkensTheIcon() {
        Launcher launcher = start();
        ImageView icon = launcher.findViewById(R.id.variable_image0);
        long now = SystemClock.uptimeMillis();

        // A touch-down tints the icon with #66000000, and a touch-up resets the filter to
        // transparent.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Color.parseColor("#66000000"), ((PorterDuffColorFilter) icon.getColorFilter()).getColor());
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Color.TRANSPARENT, ((PorterDuffColorFilter) icon.getColorFilter()).getColor());
    }

    @Test
    public void appThatCannotStartShowsAToast() {
        Launcher launcher = start();
        // With activity checking on, an intent that resolves to no activity makes the start fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // startActivitySafely returns false, shows the activity_not_found toast and starts
        // nothing.
        boolean started = launcher.startActivitySafely(null, launcher.getIntent("com.example.none", "com.example.none.Main"), null);

        assertFalse(started);
        assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
