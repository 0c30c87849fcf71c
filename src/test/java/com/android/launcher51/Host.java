package com.android.launcher51;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.valdetra.media.PlayerServiceStandIn;
import com.valdetra.media.entities.MediaSource;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The host's part, done by the device before the launcher starts: apps to launch, the media
 * app's player service, and the device property that asks for activation.
 */
public class Host {
    public static final String MEDIA_PACKAGE = "com.valdetra.media";

    public static void installApp(String packageName, String className, String label) throws Exception {
        ComponentName component = new ComponentName(packageName, className);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The label is the text the launcher shows for the app.
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        // The MAIN plus LAUNCHER filter is what makes the activity appear among launchable apps.
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, launchable);
    }

    /** Registers a player with three songs for the intent MediaPresenterJava binds. */
    public static PlayerServiceStandIn registerPlayer() {
        // There are three songs of 180000, 200000 and 220000.
        PlayerServiceStandIn player = new PlayerServiceStandIn(new MediaSource("/music/first.mp3", 180000),
                new MediaSource("/music/second.mp3", 200000), new MediaSource("/music/third.mp3", 220000));
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(
                        new Intent(Launcher.MEDIA_PLAYER_ACTION).setPackage(MEDIA_PACKAGE),
                        new ComponentName(MEDIA_PACKAGE, MEDIA_PACKAGE + ".PlayerService"), player);
        return player;
    }

    public static void askForActivation() {
        // Both overrides are set together; the device property asks for activation alongside the
        // serial number.
        ShadowSystemProperties.override("serialno", "HU20261212");
        ShadowSystemProperties.override("sys.lsec.needsetinfo", "true");
    }

    /** Runs the main looper until done, for work that other threads hand back to it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The wait is limited to 30 seconds, so a lost callback fails the test instead of hanging
        // it.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // The sleep lets worker threads progress, and idling runs what they posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Host() {
    }
}
