/*
 * Drives KwCommonApi's online calls (search, catalogue lists, lyrics and pictures) against a local
 * OnlineMusicServerStandIn, whose base URL is set in the OnlineClient.SERVER_PROPERTY system
 * property. Every listener appends a string to heard, and each call is followed by awaitHeard,
 * which waits until the list has grown. Calls therefore run one at a time, and the final
 * assertEquals checks both the answers and their order. Each test ends by stopping the server and
 * repeating a call, so the last entries show the failure path rather than a "nothing found"
 * answer.
 */
package cn.zenrevik.autosdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.zenrevik.autosdk.api.OnGetBaseOnlineListListener;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListener;
import cn.zenrevik.autosdk.api.OnGetLyricsListener;
import cn.zenrevik.autosdk.api.OnGetSongImgListener;
import cn.zenrevik.autosdk.api.OnGetSongImgUrlListener;
import cn.zenrevik.autosdk.api.OnGetSongListListener;
import cn.zenrevik.autosdk.api.OnSearchListener;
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

/** Online search, the catalogue, lyrics and pictures, against the online music server's stand-in, behind the key check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
    private OnlineMusicServerStandIn server;
    private Application app;
    private KwCommonApi api;
    /** What the listeners heard, in order. */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startTheServer() throws Exception {
        server = new OnlineMusicServerStandIn();
        // The property is set before the API is built and before any request, so every request
        // goes to this test's server.
        System.setProperty(OnlineClient.SERVER_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        api = new KwCommonApi(app, new Handler(Looper.getMainLooper()), "");
    }

    @After
    public void stopTheServer() {
        // The server is stopped and the property cleared after each test, so the next test's
        // server URL cannot be mixed with this one.
        server.stop();
        System.clearProperty(OnlineClient.SERVER_PROPERTY);
    }

    /**
     * Joins song names with ", "; for example, Open Road and Mile Marker give "Open Road, Mile
     * Marker". An empty list gives "", which is why the NONE and FAILED entries end in a space.
     */
    static String names(List<Music> songs) {
        StringBuilder names = new StringBuilder();
        for (Music song : songs) {
            names.append(names.length() == 0 ? "" : ", ").append(song.name);
        }
        return names.toString();
    }

    /**
     * Writes the title followed by " id name;" for each item; for example, a top-list section with
     * two items gives "Top lists: 101 Hot 10; 102 New Songs;".
     */
    static String describe(BaseOnlineSection section) {
        StringBuilder items = new StringBuilder(section.title + ":");
        for (BaseQukuItem item : section.items) {
            items.append(' ').append(item.id).append(' ').append(item.name).append(';');
        }
        return items.toString();
    }

    /**
     * Host.waitFor idles the main looper between polls, so callbacks posted back through the
     * Handler get to run; the wait fails after 30 seconds.
     */
    private void awaitHeard(int count) throws InterruptedException {
        Host.waitFor(() -> heard.size() >= count);
    }

    /**
     * Records status, success flag, hasMore and names, so a miss and a failure can be told apart.
     */
    private final OnSearchListener searchListener = (status, isSuccess, songs, hasMore) ->
            heard.add(status + " " + isSuccess + " " + hasMore + " " + names(songs));

    @Test
    public void searchFindsTheCatalogueSongs() throws Exception {
        // The four search forms (title, title with artist, lyric text, theme) each find songs. An
        // unknown title answers NONE with success false, and the same theme search after the
        // server stops answers FAILED.
        api.searchOnlineMusic("gearshifts", searchListener);
        awaitHeard(1);
        api.searchOnlineMusic("rain", "milo", null, searchListener);
        awaitHeard(2);
        api.searchOnlineMusicBylrc("wipers keeping", searchListener);
        awaitHeard(3);
        api.searchOnlineMusicByTheme("night", searchListener);
        awaitHeard(4);
        api.searchOnlineMusic("no such song", searchListener);
        awaitHeard(5);
        server.stop();
        api.searchOnlineMusicByTheme("night", searchListener);
        awaitHeard(6);

        assertEquals(List.of("SUCCESS true false Thunder Lane, Red Light Green Light, Overpass",
                "SUCCESS true false Rain on Glass",
                "SUCCESS true false Rain on Glass",
                "SUCCESS true false Paper Moon, Lantern, Night Ferry",
                "NONE false false ",
                "FAILED false false "), heard);
    }

    @Test
    public void catalogueListsComeBackWithinTheCount() throws Exception {
        OnGetBaseOnlineListener section = new OnGetBaseOnlineListener() {
            public void onSuccess(BaseOnlineSection found) { heard.add(describe(found)); }
            public void onError(String error) { heard.add("error"); }
        };
        // With a count of 2 the top list returns two items; likewise 3 songs come back for list
        // 101, whose id and name match the first top-list item.
        api.showTopList(2, section);
        awaitHeard(1);
        api.showSongList(3, new BaseQukuItem(101, "Hot 10"), new OnGetSongListListener() {
            public void onSuccess(List<Music> songs) { heard.add(names(songs)); }
            public void onError(String error) { heard.add("error"); }
        });
        awaitHeard(2);
        // Classify answers two sections, which the listener joins into a single heard entry.
        api.showClassifyList(10, new OnGetBaseOnlineListListener() {
            public void onSuccess(List<BaseOnlineSection> sections) {
                heard.add(describe(sections.get(0)) + " " + describe(sections.get(1)));
            }
            public void onError(String error) { heard.add("error"); }
        });
        awaitHeard(3);
        api.showCategoryList(10, new BaseQukuItem(301, "Driving"), section);
        awaitHeard(4);
        // An unknown category id (999) and a stopped server both reach onError, so both end as
        // "error".
        api.showCategoryList(10, new BaseQukuItem(999, "No such category"), section);
        awaitHeard(5);
        server.stop();
        api.showTopList(2, section);
        awaitHeard(6);

        assertEquals(List.of("Top lists: 101 Hot 10; 102 New Songs;",
                "Open Road, Mile Marker, Thunder Lane",
                "Scenes: 301 Driving; 303 Party; Moods: 302 Rainy; 304 Calm;",
                "Driving: 201 Road Trip;",
                "error", "error"), heard);
    }

    /**
     * Each getLyrics call reports a start and then exactly one of finished, none or failed, which
     * is why the waits step by two: 2, 4, 6.
     */
    private final OnGetLyricsListener lyricsListener = new OnGetLyricsListener() {
        public void sendSyncNotice_LyricsStart(Music music) { heard.add("start"); }
        public void sendSyncNotice_LyricsFinished(Music music, String lrc) { heard.add(lrc); }
        public void sendSyncNotice_LyricsNone(Music music) { heard.add("none"); }
        public void sendSyncNotice_LyricsFailed(Music music) { heard.add("failed"); }
    };

    @Test
    public void lyricsArriveAfterTheStartAndNoneAndFailedAreToldApart() throws Exception {
        // Song 1007 has lyrics, rid 9999 has none, and after the stop the same known song fails.
        api.getLyrics(MusicServiceTest.song(1007, "Rain on Glass", 0), lyricsListener);
        awaitHeard(2);
        api.getLyrics(MusicServiceTest.song(9999, "Unknown", 0), lyricsListener);
        awaitHeard(4);
        server.stop();
        api.getLyrics(MusicServiceTest.song(1007, "Rain on Glass", 0), lyricsListener);
        awaitHeard(6);

        assertEquals(List.of("start", "Rain on glass and wipers keeping time", "start", "none", "start", "failed"), heard);
    }

    @Test
    public void picturesArriveAsBitmapAddressAndInAnImageView() throws Exception {
        Music song = MusicServiceTest.song(1001, "Open Road", 0);
        // setMusicImg reports a start and then a 48x48 bitmap; getSongPicUrl answers the server's
        // address built from the rid, here "/pic?rid=1001".
        api.setMusicImg(song, new OnGetSongImgListener() {
            public void sendSyncNotice_HeadPicStart(Music music) { heard.add("start"); }
            public void sendSyncNotice_HeadPicFinished(Music music, Bitmap picture) {
                heard.add(picture.getWidth() + "x" + picture.getHeight());
            }
            public void sendSyncNotice_HeadPicNone(Music music) { heard.add("none"); }
            public void sendSyncNotice_HeadPicFailed(Music music) { heard.add("failed"); }
        });
        awaitHeard(2);
        api.getSongPicUrl(song, new OnGetSongImgUrlListener() {
            public void onSuccess(String url) { heard.add(url); }
            public void onError(String error) { heard.add("error"); }
        });
        awaitHeard(3);
        assertEquals(List.of("start", "48x48", server.baseUrl() + "/pic?rid=1001"), heard);

        ImageView view = new ImageView(app);
        // displayImage sets the placeholder resource at once, which is asserted without waiting.
        // The 48-pixel-wide bitmap replaces it later, after the main looper has been idled.
        api.displayImage(song, view, R.drawable.com_valdetra_music);
        assertEquals(R.drawable.com_valdetra_music, shadowOf(view.getDrawable()).getCreatedFromResId());
        Host.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 48);
    }
}
