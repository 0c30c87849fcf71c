/*
 * Events are faked by broadcasting the music app's actions from the test application and then
 * idling the main looper, so registered receivers run before any assertion. Listeners append lines
 * to heard, and the test checks their order. Commands are read back from ShadowApplication's
 * records of sent broadcasts, started activities and started services.
 */
package cn.zenrevik.autosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.autosdk.api.KWAPI;
import cn.zenrevik.autosdk.api.OnPlayMVStateListener;
import cn.zenrevik.autosdk.api.OnPlayerModeListener;
import cn.zenrevik.autosdk.api.PlayMode;
import cn.zenrevik.autosdk.api.PlayState;
import cn.zenrevik.base.bean.Music;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Creating the SDK, the music app's events, the commands and playing, behind the key check: KwCommonApi built as KWAPI's constructor builds it. */
@RunWith(RobolectricTestRunner.class)
public class KwCommonApiTest {
    /**
     * Every faked event and every expected command uses this prefix plus a suffix such as
     * PLAYER_STATUS.
     */
    private static final String ACTION = "cn.zenrevik.kwmusicauto.action.";
    private static final String MUSIC_APP = "cn.zenrevik.kwmusiccar";

    private Application app;
    private ShadowApplication host;
    private KwCommonApi api;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void buildBehindTheKeyCheck() {
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(app);
        // The key given here is what assertCommand and nextActivity expect back as the kuwo_key
        // extra.
        api = new KwCommonApi(app, new Handler(Looper.getMainLooper()), "");
    }

    @Test
    public void createKwapiRefusesAKeyEvenWhenTheAppDeclaresIt() {
        // Declaring the key in the app's metadata rules out a missing declaration as the cause, so
        // the refusal comes from the key check itself.
        Bundle declared = new Bundle();
        declared.putString(KwCommonApi.KUWO_KEY, "declared-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = declared;
        try {
            KWAPI.createKWAPI(app, "declared-key");
            fail("the key check let a key pass");
        } catch (SecurityException expected) {
            // refused
        }
        // getKWAPI throwing shows that the failed create left no instance behind.
        try {
            KWAPI.getKWAPI();
            fail("getKWAPI answered before a successful createKWAPI");
        } catch (UnsupportedOperationException expected) {
            // as written
        }
    }

    /**
     * extras alternate name and value. An Integer value goes in as an int extra, a Music as a
     * Serializable, and anything else is cast to String. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private void send(String action, Object... extras) {
        Intent intent = new Intent(ACTION + action);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else if (extras[i + 1] instanceof Music) {
                intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it here runs the receivers before
        // send returns and heard fills in sending order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Music song(long rid, String name, String singer, String album, long artistId) {
        Music music = new Music();
        music.rid = rid;
        music.name = name;
        music.artist = singer;
        music.album = album;
        music.artistId = artistId;
        return music;
    }

    private static String describe(Music music) {
        // Prints the rid, a space, then name/artist/album/artistId, so a Music with only a name
        // set prints 0 Name/null/null/0.
        return music == null ? "no song" : music.rid + " " + music.name + "/" + music.artist + "/" + music.album + "/" + music.artistId;
    }

    @Test
    public void musicAppEventsReachTheirListenersMapped() {
        api.registerPlayerStatusListener(app, (status, music) -> heard.add(status + " " + describe(music)));
        api.registerPlayEndListener(app, type -> heard.add(type.toString()));
        api.registerPlayerModeListener(app, mode -> heard.add("mode " + mode));
        api.registerMVStateListener(app, (state, music) -> heard.add("mv " + state + " " + describe(music)));
        api.registerKuwoRunStateChangeListener(app, state -> heard.add(state.toString()));
        api.registerAudioFocusChangeListener(app, (status, playing) -> heard.add(status + " " + playing));
        api.registerPlayClientMusicsListener(app, (status, list) -> heard.add(status + " " + list.size()));
        api.registerPlayPaySongListener(app, (needPay, music) -> heard.add("pay " + needPay + " " + describe(music)));
        api.registerEnterListener(app, () -> heard.add("enter"));
        api.registerExitListener(app, () -> heard.add("exit"));

        // Codes 0 to 4 are expected to map to PlayerStatus in declaration order, INIT to STOP,
        // with no song because no name is sent.
        for (int code = 0; code <= 4; code++) {
            send("PLAYER_STATUS", "PLAYERSTATUS", code);
        }
        // With a name and artist present, a Music is built from them alone: rid and artistId stay
        // 0 and album stays null, as the expected line shows.
        send("PLAYER_STATUS", "PLAYERSTATUS", 1, "play_music_name", "Open Road", "play_music_artist", "Lena Hart");
        for (int type = 0; type <= 2; type++) {
            send("PLAY_END", "ENDTYPE", type);
        }
        // The expected line says the mode listener is handed 3 for this value.
        send("PLAYER_MODE", "PLAYERMODE", OnPlayerModeListener.MODE_ALL_RANDOM);
        // The MV event carries a whole Music as a Serializable extra. The listener gets it back
        // with every field intact and state 2 for MV_STATE_PLAY.
        send("MVSTATE", "STATUS", OnPlayMVStateListener.MV_STATE_PLAY, "music", song(1001, "Open Road", "Lena Hart", "Highway Lights", 11));
        for (int state = 0; state <= 2; state++) {
            send("RUNSTATE_CHANGED", "run_state", state);
        }
        // Focus state 1 is expected as a loss and 2 as a gain, both with the playing flag false.
        send("AUDIOFOCUS", "play_client_audio_focus_state", 1);
        send("AUDIOFOCUS", "play_client_audio_focus_state", 2);
        // Search state -1 means cancelled and 0 means failed, each with an empty list. State 1
        // gives SUCCESS only when the JSON holds songs, so [] gives NONE, and an unknown state
        // such as 7 also gives NONE.
        send("PLAY_CLIENT_MUSICS", "play_client_musics_search_state", -1);
        send("PLAY_CLIENT_MUSICS", "play_client_musics_search_state", 0);
        send("PLAY_CLIENT_MUSICS", "play_client_musics_search_state", 1,
                "play_client_musics_search_json", "[{\"rid\":1,\"name\":\"A\"},{\"rid\":2,\"name\":\"B\"}]");
        send("PLAY_CLIENT_MUSICS", "play_client_musics_search_state", 1, "play_client_musics_search_json", "[]");
        send("PLAY_CLIENT_MUSICS", "play_client_musics_search_state", 7);
        // A pay event with name, artist and album builds a Music from those three, leaving rid and
        // artistId at 0.
        send("ACTION_PLAYING_PAY_SONG", "FLAG_PAY_SONG_TYPE", 2, "play_music_name", "Paper Moon",
                "play_music_artist", "Lena Hart", "play_music_album", "Quiet Hours");
        // With no extras at all the listener is expected to get need_pay 1 and a null song.
        send("ACTION_PLAYING_PAY_SONG");
        send("ENTER");
        send("EXIT");

        // Each send yields exactly one line, in sending order, so any dropped or doubled event
        // shifts the whole comparison.
        assertEquals(Arrays.asList("INIT no song", "PLAYING no song", "BUFFERING no song", "PAUSE no song", "STOP no song",
                "PLAYING 0 Open Road/Lena Hart/null/0",
                "END_COMPLETE", "END_USER", "END_ERROR", "mode 3",
                "mv 2 1001 Open Road/Lena Hart/Highway Lights/11",
                "FOREGROUND", "BACKGROUND", "EXIT",
                "AUDIOFOCUS_LOSS false", "AUDIOFOCUS_GAIN false",
                "CANCLE 0", "FAILED 0", "SUCCESS 2", "NONE 0", "NONE 0",
                "pay 2 0 Paper Moon/Lena Hart/Quiet Hours/0", "pay 1 no song",
                "enter", "exit"), heard);
    }

    @Test
    public void aLaterRunStateListenerIsHeard() {
        // These are two listeners of the same kind; the later one replaces the earlier, so only B
        // is heard.
        api.registerKuwoRunStateChangeListener(app, state -> heard.add("A " + state));
        api.registerKuwoRunStateChangeListener(app, state -> heard.add("B " + state));
        send("RUNSTATE_CHANGED", "run_state", 0);

        assertEquals(Arrays.asList("B FOREGROUND"), heard);
    }

    @Test
    public void unregisteredListenerHearsNothing() {
        api.registerPlayEndListener(app, type -> heard.add(type.toString()));
        api.registerPlayerStatusListener(app, (status, music) -> heard.add(status.toString()));
        api.registerPlayPaySongListener(app, (needPay, music) -> heard.add("pay " + needPay));
        // Unbinding twice must not throw, and after it none of the three registered listeners
        // hears anything.
        api.unBindKuWoApp(app);
        api.unBindKuWoApp(app);

        send("PLAY_END", "ENDTYPE", 1);
        send("PLAYER_STATUS", "PLAYERSTATUS", 1);
        send("ACTION_PLAYING_PAY_SONG");

        assertTrue(heard.isEmpty());
    }

    private Intent lastBroadcast() {
        List<Intent> sent = host.getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    /** A command to the music app: its package, the app's key and the SDK's version. */
    private static void assertCommand(Intent intent, String action) {
        assertEquals(ACTION + action, intent.getAction());
        assertEquals(MUSIC_APP, intent.getPackage());
        assertEquals("", intent.getStringExtra("kuwo_key"));
        // The version extra is the int 3; the default of 0 makes a missing extra fail the check.
        assertEquals(3, intent.getIntExtra("cn.zenrevik.kwmusicauto.version", 0));
    }

    private Intent nextActivity(String action) {
        // Takes the next started activity off the shadow's queue; null means none was started and
        // fails on the next line with NullPointerException.
        Intent intent = host.getNextStartedActivity();
        assertEquals(ACTION + action, intent.getAction());
        // These activities are started from the application context, outside any activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", intent.getStringExtra("kuwo_key"));
        return intent;
    }

    @Test
    public void commandsGoToTheMusicApp() {
        // Each broadcast command is read back from the last broadcast and must carry the music
        // app's package, the key and the version.
        api.exitAPP(app);
        assertCommand(lastBroadcast(), "EXITAPP");
        api.openOrCloseToast(app, true);
        assertCommand(lastBroadcast(), "OPEN_TOAST");
        api.openOrCloseToast(app, false);
        assertCommand(lastBroadcast(), "CLOSE_TOAST");
        api.setFavoriteSong(app);
        assertCommand(lastBroadcast(), "SET_FAVORITE_MUSIC");
        api.collectMusic(true);
        assertCommand(lastBroadcast(), "COLLECT_MUSIC");
        assertTrue(lastBroadcast().getBooleanExtra("COLLECT", false));
        api.openLyrics(true);
        assertCommand(lastBroadcast(), "OPEN_LYRICS");
        api.openPlayingList(true);
        assertCommand(lastBroadcast(), "OPEN_PLAYING_LIST");
        assertTrue(lastBroadcast().getBooleanExtra("OPEN", false));

        // Play mode and play state share the MEDIA_BUTTON action and the EXTRA int. Modes are 10
        // to 13 and states 0 to 3, so the receiver can tell them apart.
        api.setPlayMode(app, PlayMode.MODE_ALL_RANDOM);
        assertCommand(lastBroadcast(), "MEDIA_BUTTON");
        assertEquals(PlayMode.MODE_ALL_RANDOM.getPlayMode(), lastBroadcast().getIntExtra("EXTRA", -1));
        api.setPlayState(app, PlayState.STATE_NEXT);
        assertCommand(lastBroadcast(), "MEDIA_BUTTON");
        assertEquals(PlayState.STATE_NEXT.getPlayState(), lastBroadcast().getIntExtra("EXTRA", -1));

        api.MvPause(app);
        assertEquals(ACTION + "MVPAUSE", lastBroadcast().getAction());
        api.MvStart(app);
        assertEquals(ACTION + "MVPLAY", lastBroadcast().getAction());
        api.MvPlayNext(app);
        assertEquals(ACTION + "MVPLAYNEXT", lastBroadcast().getAction());
        api.MvPlayPre(app);
        assertEquals(ACTION + "MVPLAYPRE", lastBroadcast().getAction());
        api.exitMvFragment(app);
        assertEquals(ACTION + "EXIMVFRAGMENT", lastBroadcast().getAction());
        api.setFullScreen(app, true);
        assertEquals(ACTION + "SET_FULL_SCREEN", lastBroadcast().getAction());
        assertTrue(lastBroadcast().getBooleanExtra("key_full_screen", false));

        api.startAPP(app, true);
        assertTrue(nextActivity("STARTAPP").getBooleanExtra("auto_play", false));
        api.openFavoriteMusics(app);
        nextActivity("OPEN_FAVORITE_MUSIC");
        api.randomPlayMusic(app);
        nextActivity("RANDOM_PLAY_MUSIC");
        // Takes no context, yet still starts an activity carrying the song list id; the name
        // argument is not checked here.
        api.searchAndPlayMusicBySongListId("201", "road trip");
        assertEquals("201", nextActivity("SEARCH_AND_PLAY_MUSIC_BY_SONGLISTID").getStringExtra("song_list_id"));

        // Starts the music app's main service by explicit component. The recommended-music action
        // travels as the playbg string extra, not as the intent's action.
        api.playBackGroundMusic(app);
        Intent service = host.getNextStartedService();
        assertEquals(new ComponentName(MUSIC_APP, "cn.zenrevik.service.MainService"), service.getComponent());
        assertEquals(ACTION + "PLAY_RECOMMENDED_MUSIC", service.getStringExtra("playbg"));
    }

    @Test
    public void playingStartsTheMusicAppWhenItIsNotRunning() {
        List<Music> songs = Arrays.asList(song(1001, "Open Road", "Lena Hart", "Highway Lights", 11),
                song(1004, "Thunder Lane", "The Gearshifts", "Full Throttle", 12));

        // Index 1 of two songs is expected to start PLAY_ALL_MUSIC with that index and with
        // replace_play_list set.
        api.playMusic(app, songs, 1, false, false, true);
        Intent play = nextActivity("vip.PLAY_ALL_MUSIC");
        assertEquals(1, play.getIntExtra("music_index_key", -1));
        assertTrue(play.getBooleanExtra("replace_play_list", false));
        List<Music> sent = new ArrayList<>();
        // The list travels as JSON, and parsing it back must reproduce each song's five described
        // fields in order.
        KwCommonApi.parseMusicJson(play.getStringExtra("music_all_list_key"), sent);
        assertEquals(describe(songs.get(0)), describe(sent.get(0)));
        assertEquals(describe(songs.get(1)), describe(sent.get(1)));

        // Index 2 is past the end of a two-song list, so nothing is started.
        api.playMusic(app, songs, 2, false, false, true);
        assertNull(host.getNextStartedActivity());
        api.playMusic(app, songs, 0, true, false, true);
        assertTrue(nextActivity("vip.PLAY_ALL_MUSIC").getBooleanExtra("enter_background", false));

        // Plays by local file, by name and singer, by lyric and by theme all start SEARCH_MUSIC.
        // They differ only in the extra that carries the query: source, name and singer, music_lrc
        // or music_theme.
        api.playLocalMusic(app, false, "/sdcard/Music/a.mp3");
        assertEquals("/sdcard/Music/a.mp3", nextActivity("SEARCH_MUSIC").getStringExtra("source"));
        api.playClientMusics(app, false, "Open Road", "Lena Hart", null);
        Intent byName = nextActivity("SEARCH_MUSIC");
        assertEquals("Open Road", byName.getStringExtra("name"));
        assertEquals("Lena Hart", byName.getStringExtra("singer"));
        api.playClientMusicsByLrc(app, false, "open road");
        assertEquals("open road", nextActivity("SEARCH_MUSIC").getStringExtra("music_lrc"));
        api.playClientMusicsByTheme(app, false, "driving");
        assertEquals("driving", nextActivity("SEARCH_MUSIC").getStringExtra("music_theme"));
    }
}
