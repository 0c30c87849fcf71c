/*
 * Maps each catalogue request to an OnlineClient call name plus id and count parameters, and the
 * results are posted to the handler given at construction. Settings go to AutoSdkServiceConnection
 * under a key built from the mode and setting names. playAlbum chains a song fetch into the
 * KwCommonApi player. The scroll listener forwards list states to onScrollStateChanged, which
 * holds or lets go of ImageLoader's shared instance.
 */
package cn.zenrevik.autosdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.AbsListView;

import cn.zenrevik.autosdk.api.AlbumMode;
import cn.zenrevik.autosdk.api.AutoSdkServiceConnection;
import cn.zenrevik.autosdk.api.IKwPowerApi;
import cn.zenrevik.autosdk.api.KWAPI;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListListener;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListener;
import cn.zenrevik.autosdk.api.OnGetSongListListener;
import cn.zenrevik.autosdk.api.SettingMode;
import cn.zenrevik.autosdk.bean.notproguard.BaseOnlineSection;
import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;
import cn.zenrevik.base.bean.Music;

import java.util.Collections;
import java.util.List;

/**
 * Singers, albums and the pad home sections from the online music server, the music app's
 * settings through its service, and the list scroll listener that holds image loading. The type
 * argument of the list calls is the most items to show, as KwCommonApi's num is.
 */
public class PowerApiImpl implements IKwPowerApi {
    private static final String TAG = "PowerApiImpl";

    /**
     * Not final: setContext swaps it, and playAlbum reads it only when the songs arrive, so the
     * latest context is the one used.
     */
    private Context context;
    private final Handler handler;
    /** Plays albums with the music app's play-all intent. */
    private final KwCommonApi player;

    /**
     * Only state changes matter, so onScroll is left empty; one instance is kept, so every caller
     * of getScrollListener gets the same listener.
     */
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            PowerApiImpl.this.onScrollStateChanged(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    public PowerApiImpl(Context context, Handler handler, KWAPI kwapi, String authKey) {
        this.context = context;
        this.handler = handler;
        // The player gets the same handler and the auth key.
        this.player = new KwCommonApi(context, handler, authKey);
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setSettingValue(SettingMode.Mode mode, SettingMode.ISetting setting, boolean value) {
        AutoSdkServiceConnection.getInstance().setSettingValue(settingKey(mode, setting), value);
    }

    /** 1 or 0, -1 while the music app's service is not bound. */
    @Override
    public int getSettingValue(SettingMode.Mode mode, SettingMode.ISetting setting) {
        return AutoSdkServiceConnection.getInstance().getSettingValue(settingKey(mode, setting));
    }

    /**
     * For example, a mode named A with a setting named B gives "A.B", so renaming either changes
     * the key the service sees.
     */
    private static String settingKey(SettingMode.Mode mode, SettingMode.ISetting setting) {
        return mode.name() + "." + setting.name();
    }

    @Override
    public void showAlbumList(AlbumMode albumMode, OnGetBaseOnlineListener listener) {
        // Sends the singer item's id under the name singer; the reply is one section of albums.
        OnlineClient.loadSection(handler, listener, "albums", "singer", String.valueOf(albumMode.singer.id));
    }

    @Override
    public void showSingerCategoryList(int type, OnGetBaseOnlineListener listener) {
        // Here type is the only parameter sent.
        OnlineClient.loadSection(handler, listener, "singercats", "count", String.valueOf(type));
    }

    /** The category's singers go to listener as one section, and to listListener as a list of it. */
    @Override
    public void showSingerList(int type, BaseQukuItem item, final OnGetBaseOnlineListener listener,
                               final OnGetBaseOnlineListListener listListener) {
        // Wraps the two listeners so either may be null. On success the first gets the section and
        // the second a one-element list of it. An empty or failed reply sends the same error to
        // both, the first and then the second.
        OnlineClient.loadSection(handler, new OnGetBaseOnlineListener() {
            @Override
            public void onSuccess(BaseOnlineSection singers) {
                if (listener != null) {
                    listener.onSuccess(singers);
                }
                if (listListener != null) {
                    listListener.onSuccess(Collections.singletonList(singers));
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
                if (listListener != null) {
                    listListener.onError(error);
                }
            }
        }, "singers", "cat", String.valueOf(item.id), "count", String.valueOf(type));
    }

    @Override
    public void showPadHomeList(int type, OnGetBaseOnlineListListener listener) {
        OnlineClient.loadSections(handler, listener, "padhome", "count", String.valueOf(type));
    }

    @Override
    public void showArtistSongList(int type, BaseQukuItem item, OnGetSongListListener listener) {
        // The singer's id goes out as id, unlike showAlbumList, which names it singer.
        OnlineClient.loadSongs(handler, listener, "singersongs", "id", String.valueOf(item.id),
                "count", String.valueOf(type));
    }

    /** Fetches the album's songs and has the music app play them from the first. */
    @Override
    public void playAlbum(final BaseQukuItem albumItem) {
        OnlineClient.loadSongs(handler, new OnGetSongListListener() {
            @Override
            public void onSuccess(List<Music> songs) {
                // Starts at index 0 with enterBackground and enterFavorate false and
                // replacelistplay true; an album with no songs fails in loadSongs, so the player
                // is never handed an empty list.
                player.playMusic(context, songs, 0, false, false, true);
            }

            @Override
            public void onError(String error) {
                // Failure is only logged, and the caller of playAlbum gets no signal.
                Log.e(TAG, "playAlbum " + albumItem.name + ": " + error);
            }
        }, "albumsongs", "id", String.valueOf(albumItem.id));
    }

    @Override
    public AbsListView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /** A fling holds image loading; a list at rest lets it go. */
    @Override
    public void onScrollStateChanged(int scrollState) {
        // SCROLL_STATE_TOUCH_SCROLL matches neither branch and leaves the loader as it was, so a
        // fling followed by a finger drag stays held until the list comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            ImageLoader.getInstance().hold();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ImageLoader.getInstance().release();
        }
    }
}
