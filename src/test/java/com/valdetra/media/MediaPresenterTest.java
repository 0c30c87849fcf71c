/*
 * Drives MediaPresenterJava under Robolectric against the player that Host.registerPlayer returns,
 * registered again before each test, and moves time on only through the main looper. One test
 * presses the launcher's play, next and previous buttons and reads the player's state, until
 * destroying the activity disconnects it. The other tests build a presenter directly and record
 * each listener call as a string or a boolean. This lets them check the order of the calls and
 * what they carry, how long a rebind takes after a disconnect, and that unbind cancels the work
 * still waiting. The idleFor amounts are chosen just below and above each delay the presenter is
 * expected to keep.
 */
package com.valdetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.view.View;

import com.android.launcher51.Host;
import com.android.launcher51.Launcher;
import com.android.launcher51.R;
import com.valdetra.media.entities.MediaSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPresenterTest {
    /**
     * A new player is assigned before every test, so no test sees play state left by another.
     */
    private PlayerServiceStandIn player;

    @Before
    public void registerPlayer() {
        player = Host.registerPlayer();
    }

    /**
     * Runs main-looper tasks due within the given time and moves the clock forward. idleFor(0)
     * runs only the tasks already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherButtonsDriveThePlayerUntilItIsDestroyed() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // A second of looper time gives the launcher's presenter time to bind before the first
        // press.
        idleFor(1000);
        assertTrue(player.isConnected());

        // The presses are timed as follows. The first press at 0 ms plays. The second, also at 0
        // ms, falls within 300 ms and is dropped. The third, at 400 ms, counts and pauses.
        launcher.findViewById(R.id.music_playpause).performClick();
        idleFor(0);
        assertTrue(player.isPlaying());
        launcher.findViewById(R.id.music_playpause).performClick(); // within 300 ms: ignored
        idleFor(400);
        assertTrue(player.isPlaying());
        launcher.findViewById(R.id.music_playpause).performClick();
        idleFor(400);
        assertFalse(player.isPlaying());

        launcher.findViewById(R.id.music_next).performClick();
        idleFor(400);
        // The player's list holds first.mp3 and then second.mp3, so next and then previous return
        // to the first song.
        assertEquals("/music/second.mp3", player.getPlayingSong().getPath());
        launcher.findViewById(R.id.music_prev).performClick();
        idleFor(400);
        assertEquals("/music/first.mp3", player.getPlayingSong().getPath());

        // The disconnect is checked with no idle, so it happens during destroy itself.
        controller.destroy();
        assertFalse(player.isConnected());
    }

    @Test
    public void listenersHearTheSongStateModeProgressAndConnection() throws Exception {
        MediaPresenterJava presenter = new MediaPresenterJava(RuntimeEnvironment.getApplication(), Launcher.MEDIA_PLAYER_ACTION);
        idleFor(0);
        final List<String> heard = new ArrayList<>();
        presenter.registerOnConnectionStateChangeListener(connected -> heard.add("connected " + connected));
        presenter.registerOnPlayStateChangedListener((playing, song) -> heard.add("playing " + playing + " " + song));
        presenter.registerOnPlayModeChangedListener(mode -> heard.add("mode " + mode));
        presenter.registerOnPlayProgressChangedListener((progress, duration) -> heard.add(progress + "/" + duration));
        // Each listener is called at once when it registers, with the current state; no idle runs
        // before this check. Progress is absent because it is not enabled yet.
        assertEquals(List.of("connected true", "playing false /music/first.mp3", "mode 1"), heard);

        heard.clear();
        player.play();
        idleFor(0);
        // playNext and setPlayMode run before one shared idle, and they are still heard separately
        // and in order.
        player.playNext();
        player.setPlayMode(3);
        idleFor(0);
        assertEquals(List.of("playing true /music/first.mp3", "playing true /music/second.mp3", "mode 3"), heard);

        heard.clear();
        presenter.enablePlayProgress(true);
        idleFor(500);
        presenter.enablePlayProgress(false);
        idleFor(1000);
        // 200000 is the duration of second.mp3, which is playing after playNext. Progress is
        // reported once when enabled and again 500 ms later, then not at all during the second
        // after it is disabled. In the unbind test, with first.mp3 not playing, the same call
        // hears 0/180000.
        assertEquals(List.of("0/200000", "500/200000"), heard);
    }

    @Test
    public void disconnectRebindsAndTheMediaPackageComingBackBindsSooner() {
        MediaPresenterJava presenter = new MediaPresenterJava(RuntimeEnvironment.getApplication(), Launcher.MEDIA_PLAYER_ACTION);
        idleFor(0);
        final List<Boolean> connected = new ArrayList<>();
        presenter.registerOnConnectionStateChangeListener(connected::add);
        ComponentName service = new ComponentName(Host.MEDIA_PACKAGE, Host.MEDIA_PACKAGE + ".PlayerService");

        // The disconnect callback is called directly. By 1400 ms only false has been heard, and by
        // 1600 ms the presenter has bound again, so the rebind delay falls between the two.
        presenter.onServiceDisconnected(service);
        idleFor(1400);
        assertEquals(List.of(true, false), connected);
        idleFor(200);
        assertEquals(List.of(true, false, true), connected);

        presenter.onServiceDisconnected(service);
        LauncherApps launcherApps = (LauncherApps) RuntimeEnvironment.getApplication().getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // When the media package is reported as added, the presenter rebinds within 300 ms, well
        // before the usual delay runs out.
        shadowOf(launcherApps).notifyPackageAdded(Host.MEDIA_PACKAGE);
        idleFor(300);
        assertEquals(List.of(true, false, true, false, true), connected);
    }

    @Test
    public void progressGoesOnWithoutASongAndUnbindStopsItAndThePendingRebind() {
        MediaPresenterJava presenter = new MediaPresenterJava(RuntimeEnvironment.getApplication(), Launcher.MEDIA_PLAYER_ACTION);
        idleFor(0);
        final List<String> heard = new ArrayList<>();
        presenter.registerOnConnectionStateChangeListener(connected -> heard.add("connected " + connected));
        presenter.registerOnPlayProgressChangedListener((progress, duration) -> heard.add(progress + "/" + duration));
        presenter.enablePlayProgress(true);
        idleFor(0);

        // Progress keeps coming after the disconnect, now as 0/0 at the next 500 ms tick. After
        // unbind, three seconds bring neither another tick nor the rebind that would otherwise
        // have followed the disconnect.
        presenter.onServiceDisconnected(new ComponentName(Host.MEDIA_PACKAGE, Host.MEDIA_PACKAGE + ".PlayerService"));
        idleFor(500);
        presenter.unbind();
        idleFor(3000);
        assertEquals(List.of("connected true", "0/180000", "connected false", "0/0"), heard);
    }

    @Test
    public void afterThePlayerDiesItIsBoundAgainAndAPressIsHeardOnce() {
        Context app = RuntimeEnvironment.getApplication();
        View play = new View(app);
        // This constructor also takes three views, and the test clicks only the first, expecting
        // that click to reach the player.
        MediaPresenterJava presenter = new MediaPresenterJava(app, Launcher.MEDIA_PLAYER_ACTION, play, new View(app), new View(app));
        idleFor(1000);
        final List<String> heard = new ArrayList<>();
        presenter.registerOnConnectionStateChangeListener(connected -> heard.add("connected " + connected));
        presenter.registerOnPlayStateChangedListener((playing, song) -> heard.add("playing " + playing));
        // This clear drops the state the listeners heard when they registered, so only what
        // follows the player's death is checked.
        heard.clear();

        // Both callbacks are made, and the test expects a single false and a single true, one
        // replayed "playing false" after the rebind, and exactly one "playing true" for the one
        // press.
        presenter.binderDied();
        presenter.onServiceDisconnected(new ComponentName(Host.MEDIA_PACKAGE, Host.MEDIA_PACKAGE + ".PlayerService"));
        idleFor(2500);
        play.performClick();
        idleFor(0);
        assertEquals(List.of("connected false", "connected true", "playing false", "playing true"), heard);
    }
}
