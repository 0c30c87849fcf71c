/*
 * Exercises KwCommonApi against the music app's bound service under Robolectric. Before each test
 * the shared AutoSdkServiceConnection is disconnected, and a fresh AutoSdkServiceStandIn is
 * registered holding two songs, the second of which is also the one favourite. Tests that bind
 * idle the main looper before querying, because the connection callback is posted there. The
 * unbound test pins the fallback value of each query. The remaining tests drive binding through
 * the ENTER and EXIT broadcasts and check that a play goes out as a broadcast while the app runs,
 * and as an activity start once it reports not running.
 */
package cn.zenrevik.autosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.autosdk.api.AutoSdkServiceConnection;
import cn.zenrevik.autosdk.api.PlayerStatus;
import cn.zenrevik.base.bean.Music;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The music app's bound service, behind the key check. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    /**
     * Package of the music app; used for the bound component and checked as the target package of
     * the search broadcast.
     */
    static final String MUSIC_APP = "cn.zenrevik.kwmusiccar";

    private Application app;
    private KwCommonApi api;
    private AutoSdkServiceStandIn musicApp;
    /**
     * Durations are in milliseconds. The bound test expects the first entry, 1001 "Open Road" at
     * 215000, as the song now playing.
     */
    private final List<Music> songs = Arrays.asList(song(1001, "Open Road", 215000), song(1007, "Rain on Glass", 232000));

    /**
     * Shared with OnlineTest and PowerApiTest; only rid, name and duration are set, and every
     * other field keeps its default.
     */
    static Music song(long rid, String name, int duration) {
        Music music = new Music();
        music.rid = rid;
        music.name = name;
        music.duration = duration;
        return music;
    }

    /** Registers the music app's stand-in for the intent that bindAutoSdkService binds. */
    static void registerMusicApp(Application app, AutoSdkServiceStandIn musicApp) {
        // Robolectric answers a bindService only when its intent carries this action and
        // component, and it then connects musicApp under this component.
        ComponentName service = new ComponentName(MUSIC_APP, "cn.zenrevik.autosdk.AutoSdkService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("cn.zenrevik.service.AutoSdkService").setComponent(service), service, musicApp);
    }

    @Before
    public void registerTheMusicApp() {
        app = RuntimeEnvironment.getApplication();
        api = new KwCommonApi(app, new Handler(Looper.getMainLooper()), "");
        // The connection is a singleton, so a binder connected in an earlier test would otherwise
        // still answer here and break the unbound expectations.
        AutoSdkServiceConnection.getInstance().onServiceDisconnected(null);
        // The favourites list holds only song 1007, which is why getFavoriteMusics().get(0) is
        // "Rain on Glass".
        musicApp = new AutoSdkServiceStandIn(songs, Collections.singletonList(songs.get(1)));
        registerMusicApp(app, musicApp);
    }

    @Test
    public void boundServiceAnswersFromTheMusicAppAndChangesIt() {
        AtomicInteger connected = new AtomicInteger();
        // Counts connected callbacks; the test expects exactly one after a single bind.
        api.registerConnectedListener(connected::incrementAndGet);
        // bindAutoSdkService returns true once the bind is accepted, but onServiceConnected runs
        // only when the next line idles the main looper.
        assertTrue(api.bindAutoSdkService(app));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, connected.get());
        assertTrue(api.isKuwoRunning(app));
        assertEquals(PlayerStatus.PLAYING, api.getPlayerStatus());
        assertEquals("Open Road", api.getNowPlayingMusic().name);
        assertEquals(215000, api.getCurrentMusicDuration());
        assertEquals(2, api.sizeNowPlayingList());
        assertEquals("Rain on Glass", api.getFavoriteMusics().get(0).name);
        // Seeking to 42000 ms and reading the same value back shows that both calls reach the same
        // bound object.
        api.playControlSeek(42000);
        assertEquals(42000, api.getCurrentPos());
        // After clearing, the list is empty, nothing is playing and the status returns to INIT,
        // the same values the unbound test expects.
        api.clearPlayList();
        assertEquals(0, api.sizeNowPlayingList());
        assertNull(api.getNowPlayingMusic());
        assertEquals(PlayerStatus.INIT, api.getPlayerStatus());
    }

    @Test
    public void unboundEachCallAnswersTheEmptyValue() {
        assertFalse(api.isKuwoRunning(app));
        assertEquals(PlayerStatus.INIT, api.getPlayerStatus());
        assertEquals(0, api.getCurrentPos());
        assertEquals(0, api.getCurrentMusicDuration());
        assertNull(api.getNowPlayingMusic());
        assertEquals(0, api.sizeNowPlayingList());
        assertTrue(api.getFavoriteMusics().isEmpty());
        api.playControlSeek(1000);
        api.clearPlayList();
    }

    @Test
    public void musicAppEnteringBindsAndExitingUnbinds() {
        // The listeners are empty because the test checks the binding that the broadcasts cause,
        // not the callbacks.
        api.registerEnterListener(app, () -> { });
        api.registerExitListener(app, () -> { });

        // Idling delivers the ENTER broadcast, whose receiver binds the service; the EXIT
        // broadcast then unbinds the shared connection, which Robolectric records.
        app.sendBroadcast(new Intent("cn.zenrevik.kwmusicauto.action.ENTER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.isKuwoRunning(app));

        app.sendBroadcast(new Intent("cn.zenrevik.kwmusicauto.action.EXIT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(AutoSdkServiceConnection.getInstance()));
    }

    @Test
    public void aPlayIsABroadcastWhileTheMusicAppRunsAndAnActivityStartWhenItDoesNot() {
        api.bindAutoSdkService(app);
        shadowOf(Looper.getMainLooper()).idle();

        // While bound and running, both calls become broadcasts and no activity starts. The search
        // is addressed to MUSIC_APP and carries the song name as the "name" extra.
        api.playMusic(app, songs, 0, false, false, false);
        api.playClientMusics(app, false, "Open Road", "Lena Hart", null);

        assertNull(shadowOf(app).getNextStartedActivity());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC", sent.get(0).getAction());
        assertEquals("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC", sent.get(1).getAction());
        assertEquals(MUSIC_APP, sent.get(1).getPackage());
        assertEquals("Open Road", sent.get(1).getStringExtra("name"));

        // Once the service reports not running, the same playMusic starts an activity with that
        // action instead, and the broadcast count stays at the earlier 2.
        musicApp.setRunning(false);
        api.playMusic(app, songs, 0, false, false, false);
        assertEquals("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }
}
