/*
 * Tests PowerApiImpl directly against a local OnlineMusicServerStandIn. It covers album,
 * singer-category, singer, pad-home and artist listings, and playAlbum becoming an activity start.
 * It also covers settings read and written through the music app's bound service, and image
 * loading held back while a list flings. Setup matches OnlineTest's and also disconnects the
 * shared AutoSdkServiceConnection, so the settings test starts unbound. Teardown returns the
 * scroll state to idle.
 */
package cn.zenrevik.autosdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.zenrevik.autosdk.api.AlbumMode;
import cn.zenrevik.autosdk.api.AutoSdkServiceConnection;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListListener;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListener;
import cn.zenrevik.autosdk.api.OnGetSongListListener;
import cn.zenrevik.autosdk.api.SettingMode;
import cn.zenrevik.autosdk.bean.notproguard.BaseOnlineSection;
import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;
import cn.zenrevik.base.bean.Music;

import com.android.launcher51.Host;
import com.android.launcher51.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The power API: PowerApiImpl built directly, as KWAPI's constructor builds it, behind the key check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PowerApiTest {
    private OnlineMusicServerStandIn server;
    private Application app;
    private PowerApiImpl power;
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startTheServer() throws Exception {
        server = new OnlineMusicServerStandIn();
        System.setProperty(OnlineClient.SERVER_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        power = new PowerApiImpl(app, new Handler(Looper.getMainLooper()), null, "");
        // Without this reset a connection left from another test would answer the first
        // getSettingValue instead of -1.
        AutoSdkServiceConnection.getInstance().onServiceDisconnected(null);
    }

    @After
    public void stopTheServer() {
        server.stop();
        System.clearProperty(OnlineClient.SERVER_PROPERTY);
        // Puts the scroll state back to idle after every test, so the flinging state set in
        // flingHoldsImageLoadingAndRestLetsItGo is not left in place when a test ends.
        power.onScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void awaitHeard(int count) throws InterruptedException {
        Host.waitFor(() -> heard.size() >= count);
    }

    private final OnGetBaseOnlineListener section = new OnGetBaseOnlineListener() {
        public void onSuccess(BaseOnlineSection found) { heard.add(OnlineTest.describe(found)); }
        public void onError(String error) { heard.add("error"); }
    };

    /**
     * Joins the description of every section with a space, then trims the trailing one. onError
     * records "list error" so it can be told apart from the single-section listener's "error".
     */
    private final OnGetBaseOnlineListListener sections = new OnGetBaseOnlineListListener() {
        public void onSuccess(List<BaseOnlineSection> found) {
            StringBuilder all = new StringBuilder();
            for (BaseOnlineSection one : found) {
                all.append(OnlineTest.describe(one)).append(' ');
            }
            heard.add(all.toString().trim());
        }
        public void onError(String error) { heard.add("list error"); }
    };

    @Test
    public void listsComeFromTheCatalogue() throws Exception {
        power.showAlbumList(new AlbumMode(new BaseQukuItem(11, "Lena Hart")), section);
        awaitHeard(1);
        power.showSingerCategoryList(10, section);
        awaitHeard(2);
        // showSingerList answers both listeners, which is why one call adds two identical entries
        // and is awaited at 4, and why after the stop it adds both "error" and "list error",
        // awaited at 8.
        power.showSingerList(10, new BaseQukuItem(401, "Female Singers"), section, sections);
        awaitHeard(4);
        // With 2, the answer has two sections; the first holds three top lists.
        power.showPadHomeList(2, sections);
        awaitHeard(5);
        // Artist 14 yields two songs, where the count was 2.
        power.showArtistSongList(2, new BaseQukuItem(14, "Ana Sol"), new OnGetSongListListener() {
            public void onSuccess(List<Music> songs) { heard.add(OnlineTest.names(songs)); }
            public void onError(String error) { heard.add("error"); }
        });
        awaitHeard(6);
        server.stop();
        power.showSingerList(10, new BaseQukuItem(401, "Female Singers"), section, sections);
        awaitHeard(8);

        assertEquals(List.of("Lena Hart: 501 Highway Lights; 502 Quiet Hours;",
                "Singer categories: 401 Female Singers; 402 Male Singers; 403 Bands;",
                "Female Singers: 11 Lena Hart; 14 Ana Sol;", "Female Singers: 11 Lena Hart; 14 Ana Sol;",
                "Top lists: 101 Hot 10; 102 New Songs; 103 Rising; Driving: 201 Road Trip;",
                "Sunday Drive, Salt and Sun",
                "error", "list error"), heard);
    }

    @Test
    public void playAlbumHasTheMusicAppPlayItsSongs() throws Exception {
        // The album's songs are fetched and then handed on as an activity start. Capturing into a
        // one-element array lets the lambda keep the intent it polled.
        power.playAlbum(new BaseQukuItem(506, "Coastline"));
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC", started[0].getAction());
        List<Music> songs = new ArrayList<>();
        // parseMusicJson fills songs from the JSON in the "music_all_list_key" extra; album 506
        // gives three songs.
        KwCommonApi.parseMusicJson(started[0].getStringExtra("music_all_list_key"), songs);
        assertEquals("Sunday Drive, Salt and Sun, Night Ferry", OnlineTest.names(songs));
        // The -1 default shows the index extra is present and set to 0.
        assertEquals(0, started[0].getIntExtra("music_index_key", -1));
    }

    @Test
    public void settingsRoundTripThroughTheMusicApp() {
        SettingMode.Mode mode = SettingMode.Mode.PLAYER;
        // Unbound, the setting reads -1.
        assertEquals(-1, power.getSettingValue(mode, SettingMode.PlayerSetting.AUTO_PLAY));

        // A separate KwCommonApi binds, yet power sees the result, because both go through the
        // shared connection: the setting then reads 0, and writing true makes it read 1.
        MusicServiceTest.registerMusicApp(app, new AutoSdkServiceStandIn(Collections.emptyList(), Collections.emptyList()));
        new KwCommonApi(app, new Handler(Looper.getMainLooper()), "").bindAutoSdkService(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, power.getSettingValue(mode, SettingMode.PlayerSetting.AUTO_PLAY));
        power.setSettingValue(mode, SettingMode.PlayerSetting.AUTO_PLAY, true);
        assertEquals(1, power.getSettingValue(mode, SettingMode.PlayerSetting.AUTO_PLAY));
    }

    @Test
    public void flingHoldsImageLoadingAndRestLetsItGo() throws Exception {
        ImageView view = new ImageView(app);
        // In the fling state the placeholder is still shown after 300 ms and a looper idle. Once
        // the state returns to idle, the 48-pixel-wide bitmap arrives.
        power.getScrollListener().onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        new KwCommonApi(app, new Handler(Looper.getMainLooper()), "").displayImage(
                MusicServiceTest.song(1001, "Open Road", 0), view, R.drawable.com_valdetra_music);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.com_valdetra_music, shadowOf(view.getDrawable()).getCreatedFromResId());

        power.getScrollListener().onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.waitFor(() -> ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 48);
    }
}
