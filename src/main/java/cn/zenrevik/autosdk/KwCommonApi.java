/*
 * Lets an app control a separate music player app on the same device and hear back from it, using
 * intents, a bound service and broadcast receivers. Commands go out either as broadcasts limited
 * to the player's package or as activity starts. Each carries the static appKey and a version
 * extra. Several play methods pick between the two based on isKuwoRunning. Queries read from the
 * AutoSdkServiceConnection singleton, which bindAutoSdkService binds, EnterReceiver rebinds and
 * ExitReceiver unbinds. Events come back through inner receivers registered at top priority, which
 * turn raw extras into enums and Music objects for the listener fields; each unregister call must
 * get the Context used to register.
 */
package cn.zenrevik.autosdk;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zenrevik.autosdk.api.AudioFocusStatus;
import cn.zenrevik.autosdk.api.AutoSdkServiceConnection;
import cn.zenrevik.autosdk.api.IKwCommonApi;
import cn.zenrevik.autosdk.api.KuwoRunState;
import cn.zenrevik.autosdk.api.OnAudioFocusChangeListener;
import cn.zenrevik.autosdk.api.OnConnectedListener;
import cn.zenrevik.autosdk.api.OnEnterListener;
import cn.zenrevik.autosdk.api.OnExitListener;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListListener;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListener;
import cn.zenrevik.autosdk.api.OnGetLyricsListener;
import cn.zenrevik.autosdk.api.OnGetSongImgListener;
import cn.zenrevik.autosdk.api.OnGetSongImgUrlListener;
import cn.zenrevik.autosdk.api.OnGetSongListListener;
import cn.zenrevik.autosdk.api.OnKuwoRuningStateChangeListener;
import cn.zenrevik.autosdk.api.OnPlayClientMusicsListener;
import cn.zenrevik.autosdk.api.OnPlayEndListener;
import cn.zenrevik.autosdk.api.OnPlayMVStateListener;
import cn.zenrevik.autosdk.api.OnPlayPaySongListener;
import cn.zenrevik.autosdk.api.OnPlayerModeListener;
import cn.zenrevik.autosdk.api.OnPlayerStatusListener;
import cn.zenrevik.autosdk.api.OnSearchListener;
import cn.zenrevik.autosdk.api.PlayEndType;
import cn.zenrevik.autosdk.api.PlayMode;
import cn.zenrevik.autosdk.api.PlayState;
import cn.zenrevik.autosdk.api.PlayerStatus;
import cn.zenrevik.autosdk.api.SearchMode;
import cn.zenrevik.autosdk.api.SearchStatus;
import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;
import cn.zenrevik.autosdk.utils.TaskExecutor;
import cn.zenrevik.base.bean.Music;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One facade instance holds the listeners and receiver flags, while appKey, searchHelper and
 * audioFocusReceiver are static and so are shared by every instance in the process.
 */
public final class KwCommonApi implements IKwCommonApi {
    /**
     * Name of the extra that carries appKey; the methods below write the same literal directly
     * instead of this constant, so changing it here alone changes nothing they send.
     */
    public static final String KUWO_KEY = "kuwo_key";
    /**
     * Static, so registration is shared process-wide: only the first
     * registerAudioFocusChangeListener call registers it, and it stays bound to the instance that
     * created it, whose audioFocusListener it reads.
     */
    private static AudioFocusReceiver audioFocusReceiver;
    /**
     * Static, so each constructor call replaces the key for all existing instances; every intent
     * built here reads it at send time, not at construction time.
     */
    private static String appKey = "";
    /**
     * Created lazily by the first search call and then reused by all instances for both plain and
     * mode-based searches.
     */
    private static SearchHelper searchHelper = null;
    /**
     * Used by methods that take no Context argument (collectMusic, openLyrics, openPlayingList,
     * searchAndPlayMusicBySongListId, image and lyric helpers), so it must stay valid for the life
     * of this instance.
     */
    private Context context;
    private OnEnterListener enterListener;
    private OnExitListener exitListener = null;
    private OnAudioFocusChangeListener audioFocusListener;
    /**
     * Passed to image, lyric and song-image tasks; this class itself never posts to it.
     */
    private Handler handler;
    private OnPlayClientMusicsListener clientMusicsListener;
    private OnPlayEndListener playEndListener = null;
    /**
     * Each receiver is created once per instance and paired with a boolean flag below, so repeated
     * register calls don't register the same object twice and unregister only runs when the flag
     * says it is registered.
     */
    private final PlayEndReceiver playEndReceiver = new PlayEndReceiver();
    private final PlayerModeReceiver playerModeReceiver = new PlayerModeReceiver();
    private boolean playEndRegistered = false;
    private OnPlayMVStateListener mvStateListener = null;
    private final MvStateReceiver mvStateReceiver = new MvStateReceiver();
    private boolean mvStateRegistered = false;
    private OnPlayerModeListener playerModeListener = null;
    private final EnterReceiver enterReceiver = new EnterReceiver();
    private final ExitReceiver exitReceiver = new ExitReceiver();
    private final RunStateReceiver runStateReceiver = new RunStateReceiver();
    private OnPlayerStatusListener playerStatusListener = null;
    private final PlayerStatusReceiver playerStatusReceiver = new PlayerStatusReceiver();
    private boolean playerStatusRegistered = false;
    private boolean playerModeRegistered = false;
    private boolean exitRegistered = false;
    private boolean enterRegistered = false;
    private boolean runStateRegistered = false;
    private final ClientMusicsReceiver clientMusicsReceiver = new ClientMusicsReceiver();
    private boolean clientMusicsRegistered = false;
    private OnKuwoRuningStateChangeListener runStateListener;
    /**
     * Created on the first list request and reused, so the count and listener set by the latest
     * show* call replace those of the previous call.
     */
    private TopListController topListController;
    /**
     * Null means no pay-song receiver is held; register creates it and unregister drops it back to
     * null.
     */
    private PlayPaySongReceiver playPaySongReceiver = null;

    /**
     * Private so callers can't build an instance without the context, handler and key that the
     * methods depend on.
     */
    private KwCommonApi() {
    }

    /**
     * Writes the shared static appKey, so the newest instance's key is what every instance sends
     * from then on.
     */
    public KwCommonApi(Context context, Handler handler, String appKey) {
        KwCommonApi.appKey = appKey;
        this.handler = handler;
        this.context = context;
    }

    /**
     * Registers the play-end receiver only once, but always replaces the listener, so a second
     * call just swaps who is notified.
     */
    public final void registerPlayEndListener(Context context, OnPlayEndListener listener) {
        if(!this.playEndRegistered) {
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.PLAY_END", this.playEndReceiver);
            this.playEndRegistered = true;
        }

        this.playEndListener = listener;
    }

    /**
     * The flag is cleared even when unregisterReceiver throws, for example because a different
     * Context than the one used to register was passed, so a later register will try again.
     */
    public final void unRegisterPlayEndListener(Context context) {
        if(this.playEndRegistered) {
            try {
                context.unregisterReceiver(this.playEndReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.playEndRegistered = false;
        }

    }

    /**
     * Same once-only registration as the play-end listener; the listener field is replaced on
     * every call.
     */
    public final void registerPlayerStatusListener(Context context, OnPlayerStatusListener listener) {
        if(!this.playerStatusRegistered) {
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.PLAYER_STATUS", this.playerStatusReceiver);
            this.playerStatusRegistered = true;
        }

        this.playerStatusListener = listener;
    }

    public final void unRegisterPlayerStatusListener(Context context) {
        if(this.playerStatusRegistered) {
            try {
                context.unregisterReceiver(this.playerStatusReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.playerStatusRegistered = false;
        }

    }

    /**
     * Registers for player-mode broadcasts once; later calls only change the listener that
     * PlayerModeReceiver forwards the raw mode int to.
     */
    public final void registerPlayerModeListener(Context context, OnPlayerModeListener listener) {
        if(!this.playerModeRegistered) {
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.PLAYER_MODE", this.playerModeReceiver);
            this.playerModeRegistered = true;
        }

        this.playerModeListener = listener;
    }

    public final void unRegisterPlayerModeListener(Context context) {
        if(this.playerModeRegistered) {
            try {
                context.unregisterReceiver(this.playerModeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.playerModeRegistered = false;
        }

    }

    /**
     * The enter receiver also rebinds the service on each enter broadcast, so registering it keeps
     * queries working after the player comes back.
     */
    public final void registerEnterListener(Context context, OnEnterListener listener) {
        if(!this.enterRegistered) {
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.ENTER", this.enterReceiver);
            this.enterRegistered = true;
        }

        this.enterListener = listener;
    }


    /**
     * Registers once for run-state changes; RunStateReceiver maps the int extra to KuwoRunState
     * before calling this listener.
     */
    public final void registerKuwoRunStateChangeListener(Context context, OnKuwoRuningStateChangeListener listener) {
        if(!this.runStateRegistered) {
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.RUNSTATE_CHANGED", this.runStateReceiver);
            this.runStateRegistered = true;
        }

        this.runStateListener = listener;
    }

    /**
     * Clears the flag whether or not unregistering succeeded, matching the other unregister
     * methods.
     */
    public final void unRegisterKuwoRunStateChangeListener(Context context) {
        if(this.runStateRegistered) {
            try {
                context.unregisterReceiver(this.runStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.runStateRegistered = false;
        }

    }


    /**
     * Pairs with registerEnterListener and needs the same Context that was used there.
     */
    public final void unRegisterEnterListener(Context context) {
        if(this.enterRegistered) {
            try {
                context.unregisterReceiver(this.enterReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.enterRegistered = false;
        }

    }

    /**
     * ExitReceiver unbinds the service before notifying this listener, so state queries may no
     * longer reflect the player once onExit runs.
     */
    public final void registerExitListener(Context context, OnExitListener listener) {
        if(!this.exitRegistered) {
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.EXIT", this.exitReceiver);
            this.exitRegistered = true;
        }

        this.exitListener = listener;
    }

    /**
     * Clears the exit flag after trying to unregister, even if that attempt threw.
     */
    public final void unRegisterExitListener(Context context) {
        if(this.exitRegistered) {
            try {
                context.unregisterReceiver(this.exitReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.exitRegistered = false;
        }

    }

    /**
     * Receives the results of the search-and-play requests sent by the playClientMusics* methods.
     */
    public final void registerPlayClientMusicsListener(Context context, OnPlayClientMusicsListener listener) {
        if(!this.clientMusicsRegistered) {
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.PLAY_CLIENT_MUSICS", this.clientMusicsReceiver);
            this.clientMusicsRegistered = true;
        }

        this.clientMusicsListener = listener;
    }

    /**
     * Clears the flag even if unregistering fails, so the next register call registers again.
     */
    public final void unRegisterPlayClientMusicsListener(Context context) {
        if(this.clientMusicsRegistered) {
            try {
                context.unregisterReceiver(this.clientMusicsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.clientMusicsRegistered = false;
        }

    }

    /**
     * Uses the static receiver as the only guard, so when another instance already registered,
     * this call only sets this instance's listener, which that receiver does not read.
     */
    public final void registerAudioFocusChangeListener(Context context, OnAudioFocusChangeListener listener) {
        if(audioFocusReceiver == null) {
            audioFocusReceiver = new AudioFocusReceiver();
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.AUDIOFOCUS", audioFocusReceiver);
        }

        this.audioFocusListener = listener;
    }

    /**
     * Forwards straight to the connection singleton; the listener fires from there once the
     * service bound by bindAutoSdkService connects.
     */
    public final void registerConnectedListener(OnConnectedListener listener) {
        AutoSdkServiceConnection.getInstance().setOnConnectedListener(listener);
    }

    /**
     * Sets the static receiver back to null only after a successful unregister; if unregistering
     * throws, the field keeps the old receiver and a later register call will not register again.
     */
    public final void unRegisterAudioFocusChangeListener(Context context) {
        try {
            if(audioFocusReceiver != null) {
                context.unregisterReceiver(audioFocusReceiver);
                audioFocusReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sent only to the player's package, with the key and version extras it reads.
     */
    public final void exitAPP(Context context) {
        Intent exit = new Intent("cn.zenrevik.kwmusicauto.action.EXITAPP");
        exit.putExtra("cn.zenrevik.kwmusicauto.version", 3);
        exit.putExtra("kuwo_key", appKey);
        exit.setPackage("cn.zenrevik.kwmusiccar");
        context.sendBroadcast(exit);
    }

    /**
     * The flag picks one of two actions; both intents then get the same extras and package.
     */
    public final void openOrCloseToast(Context context, boolean open_toast) {
        Intent intent;
        if(open_toast) {
            intent = new Intent("cn.zenrevik.kwmusicauto.action.OPEN_TOAST");

        } else {
            intent = new Intent("cn.zenrevik.kwmusicauto.action.CLOSE_TOAST");

        }
        intent.putExtra("cn.zenrevik.kwmusicauto.version", 3);
        intent.putExtra("kuwo_key", appKey);
        intent.setPackage("cn.zenrevik.kwmusiccar");
        context.sendBroadcast(intent);
    }

    /**
     * Null play mode sends nothing. The mode value goes in the same MEDIA_BUTTON action and EXTRA
     * key that setPlayState uses.
     */
    public final void setPlayMode(Context context, PlayMode playMode) {
        if(playMode != null) {
            Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.MEDIA_BUTTON");
            intent.putExtra("EXTRA", playMode.getPlayMode());
            intent.putExtra("kuwo_key", appKey);
            intent.setPackage("cn.zenrevik.kwmusiccar");
            intent.putExtra("cn.zenrevik.kwmusicauto.version", 3);
            context.sendBroadcast(intent);
        }

    }

    /**
     * Null state sends nothing; the state value shares the MEDIA_BUTTON action and EXTRA slot with
     * setPlayMode.
     */
    public final void setPlayState(Context context, PlayState playState) {
        if(playState != null) {
            Log.e("KwCommonApi", "state==" + playState.getPlayState());
            Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.MEDIA_BUTTON");
            intent.putExtra("EXTRA", playState.getPlayState());
            intent.putExtra("kuwo_key", appKey);
            intent.setPackage("cn.zenrevik.kwmusiccar");
            intent.putExtra("cn.zenrevik.kwmusicauto.version", 3);
            context.sendBroadcast(intent);
        }

    }

    /**
     * Carries no song data, so the player applies it to whatever it has current.
     */
    public final void setFavoriteSong(Context context) {
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SET_FAVORITE_MUSIC");
        intent.putExtra("kuwo_key", appKey);
        intent.setPackage("cn.zenrevik.kwmusiccar");
        intent.putExtra("cn.zenrevik.kwmusicauto.version", 3);
        context.sendBroadcast(intent);
    }

    /**
     * Opened as an activity, so the player's screen comes to the front; missing handler shows a
     * toast instead of throwing.
     */
    public final void openFavoriteMusics(Context context) {
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.OPEN_FAVORITE_MUSIC");
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("kuwo_key", appKey);
        bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
        intent.putExtras(bundle);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的安装程序！", Toast.LENGTH_LONG).show();
            Log.e("KWCommonAPI", "未找到可用的安装程序！");
        }

    }

    /**
     * Always starts an activity with the path in the source extra; if no activity handles the
     * action, it shows a toast and logs instead of throwing.
     */
    public final void playLocalMusic(Context context, String localURL) {
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("source", localURL);
        bundle.putString("kuwo_key", appKey);
        bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
        intent.putExtras(bundle);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的安装程序！", Toast.LENGTH_LONG).show();
            Log.e("KWCommonAPI", "未找到可用的安装程序！");
        }

    }

    /**
     * With enterBackground true, or when the player has no running activity, it takes the activity
     * path; only a running player gets a broadcast instead. Example: enterBackground false and
     * isKuwoRunning true gives a broadcast; either condition otherwise gives startActivity.
     */
    public final void playLocalMusic(Context context, boolean enterBackground, String localURL) {
        if(enterBackground) {
            this.playLocalMusic(context, localURL);
        }else if(!this.isKuwoRunning(context)) {
            this.playLocalMusic(context, localURL);
        } else {
            Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("source", localURL);
            bundle.putString("kuwo_key", appKey);
            bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
            intent.putExtras(bundle);
            // The package limit keeps the broadcast from reaching other apps and lets it reach a
            // manifest receiver despite the platform's limits on implicit broadcasts.
            intent.setPackage("cn.zenrevik.kwmusiccar");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Key-only search through the shared searcher; results arrive through the listener, not a
     * return value.
     */
    public final void searchOnlineMusic(String key, OnSearchListener listener) {
        if(KwCommonApi.searchHelper == null) {
            KwCommonApi.searchHelper = new OnlineSearcher();
        }

        KwCommonApi.searchHelper.search(key, listener);
    }


    /**
     * Uses the instance context, not a parameter; the digest string is stored with
     * putSerializable, which String supports.
     */
    public final void searchAndPlayMusicBySongListId(String id, String digest) {

        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_AND_PLAY_MUSIC_BY_SONGLISTID");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("song_list_id", id);
        // Stored as a Serializable rather than with putString, so the reader must fetch it as
        // Serializable or through a type-agnostic get.
        bundle.putSerializable("digest", digest);
        bundle.putString("kuwo_key", appKey);
        bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
        intent.putExtras(bundle);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的安装程序！", Toast.LENGTH_LONG).show();
            Log.e("KWCommonAPI", "未找到可用的安装程序！");
        }
    }
    /**
     * Searches by name, singer and album by starting the player's activity; when no activity
     * handles it, this only logs, without a toast.
     */
    public final void playClientMusics(Context context, String songName, String singer, String album) {
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("name", songName);
        bundle.putString("singer", singer);
        bundle.putString("album", album);
        bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
        bundle.putString("kuwo_key", appKey);
        intent.putExtras(bundle);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("KWCommonAPI", "未找到可用的安装程序！");
        }

    }

    /**
     * Same choice as the local-music overload: activity start unless enterBackground is false and
     * the player reports a running activity, in which case a package-limited broadcast is sent.
     */
    public final void playClientMusics(Context context, boolean enterBackground, String songName, String singer, String album) {
        if(enterBackground) {
            this.playClientMusics(context, songName, singer, album);
        } else if(!this.isKuwoRunning(context)) {
            this.playClientMusics(context, songName, singer, album);
        } else {
            Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("name", songName);
            bundle.putString("singer", singer);
            bundle.putString("album", album);
            bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
            bundle.putString("kuwo_key", appKey);
            intent.putExtras(bundle);
            intent.setPackage("cn.zenrevik.kwmusiccar");
            context.sendBroadcast(intent);
        }

    }

    /**
     * The lyric text travels in music_lrc; on a missing handler it only logs, like
     * playClientMusics.
     */
    public final void playClientMusicsByLrc(Context context, String lrc) {
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("music_lrc", lrc);
        bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
        bundle.putString("kuwo_key", appKey);
        intent.putExtras(bundle);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("KWCommonAPI", "未找到可用的安装程序！");
        }

    }

    /**
     * Activity start when enterBackground is true or the player is not running; otherwise a
     * broadcast to the player's package with the same extras.
     */
    public final void playClientMusicsByLrc(Context context, boolean enterBackground, String lrc) {
        if(enterBackground) {
            this.playClientMusicsByLrc(context, lrc);
        } else if(!this.isKuwoRunning(context)) {
            this.playClientMusicsByLrc(context, lrc);
        } else {
            Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("music_lrc", lrc);
            bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
            bundle.putString("kuwo_key", appKey);
            intent.putExtras(bundle);
            intent.setPackage("cn.zenrevik.kwmusiccar");
            context.sendBroadcast(intent);
        }

    }

    /**
     * Theme search started as an activity; unlike the lyric variant it shows a toast when no
     * handler exists.
     */
    public final void playClientMusicsByTheme(Context context, String theme) {
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("music_theme", theme);
        bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
        bundle.putString("kuwo_key", appKey);
        intent.putExtras(bundle);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的安装程序！", Toast.LENGTH_LONG).show();
            Log.e("KWCommonAPI", "未找到可用的安装程序！");
        }

    }

    /**
     * Follows the same three-way choice as the other enterBackground overloads, so the foreground
     * path needs a bound service for isKuwoRunning to return true.
     */
    public final void playClientMusicsByTheme(Context context, boolean enterBackground, String theme) {
        if(enterBackground) {
            this.playClientMusicsByTheme(context, theme);
        } else if(!this.isKuwoRunning(context)) {
            this.playClientMusicsByTheme(context, theme);
        } else {
            Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("music_theme", theme);
            bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
            bundle.putString("kuwo_key", appKey);
            intent.putExtras(bundle);
            intent.setPackage("cn.zenrevik.kwmusiccar");
            context.sendBroadcast(intent);
        }

    }

    /**
     * Shared by the three mode searches; fields that a mode does not use are passed as null and
     * the SearchMode tells the searcher which ones to read.
     */
    private static void searchOnlineInternal(String songName, String singer, String album, String lrc, String theme, SearchMode mode, OnSearchListener listener) {
        if(KwCommonApi.searchHelper == null) {
            KwCommonApi.searchHelper = new OnlineSearcher();
        }

        KwCommonApi.searchHelper.searchByMode(songName, singer, album, lrc, theme, mode, listener);
    }

    /**
     * ALL mode with name, singer and album; lyric and theme are null.
     */
    public final void searchOnlineMusic(String songName, String singer, String album, OnSearchListener listener) {
        searchOnlineInternal(songName, singer, album, null, null, SearchMode.ALL, listener);
    }

    public final void searchOnlineMusicBylrc(String lrc, OnSearchListener listener) {
        searchOnlineInternal(null, null, null, lrc, null, SearchMode.LRC, listener);
    }

    public final void searchOnlineMusicByTheme(String theme, OnSearchListener listener) {
        searchOnlineInternal(null, null, null, null, theme, SearchMode.THEME, listener);
    }

    /**
     * True only when the connection singleton exists and reports activity status 1; any other
     * status, including before the service connects, reads as not running.
     */
    public final boolean isKuwoRunning(Context context) {
        Log.e("Tag", "isKuwoRunning start");
        if(AutoSdkServiceConnection.getInstance() != null) {
            // Depends on the bound service, so calling bindAutoSdkService first is what lets this
            // ever return true.
            return 1 == AutoSdkServiceConnection.getInstance().getActivityStatus();
        } else {
            return false;
        }
    }


    /**
     * Needs a non-null list and an index below its size; for a 3-song list, index 2 is sent and
     * index 3 is only logged. The vip action is tried first and sendPlayAllMusic falls back to the
     * plain action.
     */
    public final void playMusic(Context context, List<Music> musicList, int index, boolean enterBackground, boolean enterFavorate, boolean replacelistplay) {
        if(musicList != null) {
            if(index < musicList.size()) {
                this.sendPlayAllMusic(context, "cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC", musicList, index, enterBackground, enterFavorate, replacelistplay);
            } else {
                Log.e("KWCommonAPI", "播放的歌曲位置有误！");
            }
        } else {
            Log.e("KWCommonAPI", "播放的歌曲信息有误！");
        }

    }
    /**
     * Starts the player's main service directly by explicit component, asking it to begin at index
     * 0 of its recommended list; any failure is logged instead of thrown.
     */
    public final void playBackGroundMusic(Context context) {
        try {
            Intent intent = new Intent("cn.zenrevik.service.MainService");
            intent.setComponent(new ComponentName("cn.zenrevik.kwmusiccar", "cn.zenrevik.service.MainService"));
            Bundle bundle = new Bundle();
            bundle.putString("kuwo_key", appKey);
            bundle.putInt("music_index_key", 0);
            bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
            //带动作为recommended
            bundle.putString("playbg", "cn.zenrevik.kwmusicauto.action.PLAY_RECOMMENDED_MUSIC");

            intent.putExtras(bundle);
            // From Android 8 onward a background app may not call startService for a service that
            // must run, so startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e("KWCommonAPI", "---后台qidong---" + intent + "--" + intent.getFlags());
                context.startForegroundService(intent);
            } else {
                Log.e("KWCommonAPI", "---直接启动后台服务---");
                context.startService(intent);
            }

        } catch (Throwable e) {

            Log.e("KWCommonAPI", "e"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Turns each Music into one JSON object in list order, so index i in the JSON matches index i
     * passed as music_index_key. A failed put leaves that object partly filled but it is still
     * appended.
     */
    private static String musicListToJson(List<Music> list) {
        JSONArray array = new JSONArray();

        // The list must be non-null; playMusic checks this before calling.
        for(int i = 0; i < list.size(); ++i) {
            JSONObject obj = new JSONObject();

            try {
                obj.put("rid", list.get(i).rid);
                obj.put("name", list.get(i).name);
                obj.put("singer", list.get(i).artist);
                obj.put("album", list.get(i).album);
                obj.put("duration", list.get(i).duration);
                obj.put("artistid", list.get(i).artistId);
                obj.put("mvQuality", list.get(i).mvQuality);
                obj.put("hasMv", list.get(i).hasMv);
                obj.put("", list.get(i).chargeType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            array.put(obj);
        }

        return array.toString();
    }

    /**
     * Builds one intent whose bundle carries the JSON list, index and replace flag, then either
     * starts an activity or broadcasts. Returns false whenever the first attempt threw, whatever
     * the retry did.
     */
    private boolean sendPlayAllMusic(Context context, String action, List<Music> list, int index, boolean enterBackground, boolean enterFavorate, boolean replacelistplay) {
        boolean startSuccess = true;
        Intent intent = new Intent(action);
        // Kept on every branch because two of the three branches start an activity from a possibly
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("music_all_list_key", musicListToJson(list));
        bundle.putString("kuwo_key", appKey);
        bundle.putInt("music_index_key", index);
        bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
        bundle.putBoolean("replace_play_list", replacelistplay);

        try {
            // When the caller asks for background entry, the flag is written as given and the
            // activity route is used.
            if(enterBackground) {
                bundle.putBoolean("enter_background", enterBackground);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if(isKuwoRunning(context)) {
                intent.putExtras(bundle);
                intent.setPackage("cn.zenrevik.kwmusiccar");
                context.sendBroadcast(intent);
            } else {
                bundle.putBoolean("enter_background", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // retry once with the plain play-all action before giving up
            if("cn.zenrevik.kwmusicauto.action.PLAY_ALL_MUSIC".equals(action)
                    || !this.sendPlayAllMusic(context, "cn.zenrevik.kwmusicauto.action.PLAY_ALL_MUSIC", list, index, enterBackground, enterFavorate, replacelistplay)) {
                Log.e("KWCommonAPI", "未找到可用的安装程序！");
            }

            // Set after both the direct failure and any retry, so a successful retry still reports
            // false to the caller.
            startSuccess = false;
        }

        return startSuccess;
    }

    /**
     * Broadcast without the key or a package limit, so any receiver registered for the action can
     * get it.
     */
    public final void setFullScreen(Context context, boolean full_screen) {
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.SET_FULL_SCREEN");
        intent.putExtra("key_full_screen", full_screen);
        intent.putExtra("cn.zenrevik.kwmusicauto.version", 3);
        context.sendBroadcast(intent);
    }

    /**
     * Each call builds a fresh filter for a single action; the caller tracks whether the receiver
     * is already registered.
     */
    private static void registerActionReceiver(Context context, String action, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        // Highest possible priority, so for ordered broadcasts these receivers run before
        // lower-priority ones.
        intentFilter.setPriority(Integer.MAX_VALUE);
        intentFilter.addAction(action);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Reads from the connection singleton; the value is only current while the service is bound.
     */
    public final PlayerStatus getPlayerStatus() {
        return AutoSdkServiceConnection.getInstance().getPlayerStatus();
    }

    /**
     * Binds the singleton connection to the player's service by explicit component. Returns false
     * for a null context, a refused bind or any throwable.
     */
    public final boolean bindAutoSdkService(Context context) {
        Log.e("KWCommonAPI", "bindAutoSdkService start");
        boolean isSuccessBind = false;

        try {
            if (context != null) {

                Log.e("KWCommonAPI","bindAutoSdkService != null");
                Intent intent = new Intent();
                intent.setAction("cn.zenrevik.service.AutoSdkService");
                // An explicit component is required because the platform rejects implicit intents
                // for bindService.
                intent.setComponent(new ComponentName("cn.zenrevik.kwmusiccar", "cn.zenrevik.autosdk.AutoSdkService"));
                // BIND_AUTO_CREATE makes the system create the service if it is not running; the
                // connection singleton receives the binder.
                isSuccessBind = context.bindService(intent, AutoSdkServiceConnection.getInstance(), Context.BIND_AUTO_CREATE);
                if(!isSuccessBind) {
                    Log.e("AutoSdkService", "绑定音乐盒后台服务失败");
                } else {
                    Log.e("AutoSdkService", "绑定音乐盒后台服务成功");
                }

            }
        }catch (Throwable e) {
            e.printStackTrace();
            Log.e("KWCommonAPI", "yichang " + e.getMessage());
            isSuccessBind = false;
        }

        return isSuccessBind;
    }

    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException, which the catch
     * swallows, so calling this twice is harmless.
     */
    public final void unbindAutoSdkService(Context context) {
        if(context != null) {
            try {
                context.unbindService(AutoSdkServiceConnection.getInstance());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reported by the bound service through the connection singleton.
     */
    @Override
    public final int getCurrentPos() {
        return AutoSdkServiceConnection.getInstance().getCurrentPos();
    }

    @Override
    public final Music getNowPlayingMusic() {
        return AutoSdkServiceConnection.getInstance().getNowPlayingMusic();
    }

    @Override
    public final int getCurrentMusicDuration() {
        return AutoSdkServiceConnection.getInstance().getCurrentMusicDuration();
    }

    public final int sizeNowPlayingList() {
        return AutoSdkServiceConnection.getInstance().sizeNowPlayingList();
    }

    /**
     * Starts the player's random-play activity with only the key extra; on failure it only logs.
     */
    public final void randomPlayMusic(Context context) {
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.RANDOM_PLAY_MUSIC");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("kuwo_key", appKey);
        intent.putExtras(bundle);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("KWCommonAPI", "未找到可用的安装程序！");
        }

    }

    /**
     * Runs SongPicUrlTask on the task executor; the URL comes back through the listener, not the
     * return value.
     */
    public final void getSongPicUrl(Music music, OnGetSongImgUrlListener listener) {
        SongPicUrlTask task = new SongPicUrlTask(music, listener);
        TaskExecutor.execute(task);
    }

    /**
     * Tears down the play-end, status, mode, client-music, audio-focus and pay-song receivers;
     * enter, exit, run-state and MV receivers and the service binding are left as they are.
     */
    public final void unBindKuWoApp(Context context) {
        this.unRegisterPlayEndListener(context);
        this.unRegisterPlayerStatusListener(context);
        this.unRegisterPlayerModeListener(context);
        this.unRegisterPlayClientMusicsListener(context);
        this.unRegisterAudioFocusChangeListener(context);
        this.unregisterPlayPaySongListener(context);
    }

    /**
     * Passes the seek position straight to the bound service.
     */
    @Override
    public final void playControlSeek(int progress) {
        AutoSdkServiceConnection.getInstance().playControlSeek(progress);
    }



    public final void clearPlayList() {
        AutoSdkServiceConnection.getInstance().clearPlayList();
    }

    /**
     * Prefers the player's now-playing track over the given one, so the picture shown follows what
     * is actually playing.
     */
    @Override
    public final void displayImage(Music music, ImageView iv, int defaultRes) {
        if(music != null && iv != null) {
            Music tempmusic = this.getNowPlayingMusic();
            // Falls back to the argument only when the service reports no current track.
            Music nowMusic = tempmusic == null?music:tempmusic;
            ImageLoader.getInstance().displayImage(context, handler, nowMusic, iv, defaultRes);
        } else if(iv != null) {
            iv.setImageResource(defaultRes);
        }

    }

    /**
     * A null music starts no task, so the listener is never called for it.
     */
    public final void getLyrics(Music music, OnGetLyricsListener resultListener) {
        if(music != null) {
            LyricsTask task = new LyricsTask(music, handler, resultListener);
            TaskExecutor.execute(task);
        }

    }

    /**
     * The now-playing track wins over the argument; with neither, no task starts and the listener
     * never hears back.
     */
    public final void setMusicImg(Music music, OnGetSongImgListener resultListener) { //获取歌曲图片

        // Queried first so the image always matches the current track when the service is bound.
        Music nowMusic = getNowPlayingMusic();
        if (nowMusic != null) {
            music = nowMusic;
            Log.e("setMusicImg",TextUtils.isEmpty(music.imageURL)?"music.imageURL为空":music.imageURL);
        }else {
            bindAutoSdkService(context);
            Log.e("setMusicImg","nowMusic为空");
        }
        // Still null when the argument was null and nothing was playing.
        if(music != null) {
            SongImgTask task = new SongImgTask(music, handler, resultListener);
            TaskExecutor.execute(task);
        }
    }

    /**
     * Sets count and listener on the shared controller before the request, since the request reads
     * them; a later show* call replaces the listener.
     */
    public final void showTopList(int num, OnGetBaseOnlineListener listener) {
        if(this.topListController == null) {
            this.topListController = new TopListController();
        }

        this.topListController.setCount(num);
        this.topListController.setBaseOnlineListener(listener);
        this.topListController.requestTopList();
    }

    /**
     * Uses the same controller, so the count set here also applies to any other list request made
     * afterward.
     */
    public final void showSongList(int num, BaseQukuItem item, OnGetSongListListener listener) {
        if(this.topListController == null) {
            this.topListController = new TopListController();
        }

        this.topListController.setCount(num);
        this.topListController.setSongListListener(listener);
        this.topListController.requestSongList(item);
    }

    public final List<Music> getFavoriteMusics() {
        return AutoSdkServiceConnection.getInstance().getFavoriteMusics();
    }

    /**
     * Classify lists use their own listener setter, but the count is shared with the other show*
     * methods.
     */
    public final void showClassifyList(int num, OnGetBaseOnlineListListener listener) {
        if(this.topListController == null) {
            this.topListController = new TopListController();
        }

        this.topListController.setCount(num);
        this.topListController.setBaseOnlineListListener(listener);
        this.topListController.requestClassifyList();
    }

    /**
     * Category requests share the base online listener slot with showTopList, so one call's
     * listener replaces the other's.
     */
    public final void showCategoryList(int num, BaseQukuItem item, OnGetBaseOnlineListener listener) {
        if(this.topListController == null) {
            this.topListController = new TopListController();
        }

        this.topListController.setCount(num);
        this.topListController.setBaseOnlineListener(listener);
        this.topListController.requestCategoryList(item);
    }

    /**
     * Uses the instance context and sends the collect flag to the player's package.
     */
    public final void collectMusic(boolean collect) {
        Intent collectintent = new Intent("cn.zenrevik.kwmusicauto.action.COLLECT_MUSIC");
        collectintent.putExtra("kuwo_key", appKey);
        collectintent.putExtra("cn.zenrevik.kwmusicauto.version", 3);
        collectintent.putExtra("COLLECT", collect);
        collectintent.setPackage("cn.zenrevik.kwmusiccar");
        this.context.sendBroadcast(collectintent);
    }

    /**
     * The OPEN flag asks to open or close the lyrics view; sent only to the player's package.
     */
    public final void openLyrics(boolean open) {
        Intent lrcintent = new Intent("cn.zenrevik.kwmusicauto.action.OPEN_LYRICS");
        lrcintent.putExtra("kuwo_key", appKey);
        lrcintent.putExtra("cn.zenrevik.kwmusicauto.version", 3);
        lrcintent.putExtra("OPEN", open);
        lrcintent.setPackage("cn.zenrevik.kwmusiccar");
        this.context.sendBroadcast(lrcintent);
    }

    /**
     * Once-only registration for MV state; later calls just replace the listener.
     */
    public final void registerMVStateListener(Context context, OnPlayMVStateListener listener) {
        if(!this.mvStateRegistered) {
            KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.MVSTATE", this.mvStateReceiver);
            this.mvStateRegistered = true;
        }

        this.mvStateListener = listener;
    }

    /**
     * Clears the MV flag even when unregistering fails.
     */
    public final void unReegisterMVStateListener(Context context) {
        if(this.mvStateRegistered) {
            try {
                context.unregisterReceiver(this.mvStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mvStateRegistered = false;
        }

    }

    /**
     * Plain broadcast with no key, version or package, like the other MV control methods below.
     */
    public final void exitMvFragment(Context context) { //退出MV界面
        Log.e("Tag", "exitMvFragment"+"cn.zenrevik.kwmusicauto.action.EXIMVFRAGMENT");
        context.sendBroadcast(new Intent("cn.zenrevik.kwmusicauto.action.EXIMVFRAGMENT"));
    }

    /**
     * Each MV control method sends a bare action with no extras, so it targets whatever MV the
     * receiver has current.
     */
    public final void MvPause(Context context) {
        context.sendBroadcast(new Intent("cn.zenrevik.kwmusicauto.action.MVPAUSE"));
    }

    public final void MvStart(Context context) {
        context.sendBroadcast(new Intent("cn.zenrevik.kwmusicauto.action.MVPLAY"));
    }

    public final void MvPlayNext(Context context) {
        context.sendBroadcast(new Intent("cn.zenrevik.kwmusicauto.action.MVPLAYNEXT"));
    }

    public final void MvPlayPre(Context context) {
        context.sendBroadcast(new Intent("cn.zenrevik.kwmusicauto.action.MVPLAYPRE"));
    }

    /**
     * Same shape as openLyrics but with the playing-list action.
     */
    public final void openPlayingList(boolean open) {
        Intent lrcintent = new Intent("cn.zenrevik.kwmusicauto.action.OPEN_PLAYING_LIST");
        lrcintent.putExtra("kuwo_key", appKey);
        lrcintent.putExtra("cn.zenrevik.kwmusicauto.version", 3);
        lrcintent.putExtra("OPEN", open);
        lrcintent.setPackage("cn.zenrevik.kwmusiccar");
        this.context.sendBroadcast(lrcintent);
    }

    /**
     * Reuses the receiver object and registers it with the context on every call.
     */
    public final void registerPlayPaySongListener(Context context, OnPlayPaySongListener listener) {
        if(this.playPaySongReceiver == null) {
            this.playPaySongReceiver = new PlayPaySongReceiver();
        }

        // Set before registering so a broadcast arriving right after registration already has a
        // listener.
        this.playPaySongReceiver.setListener(listener);
        KwCommonApi.registerActionReceiver(context, "cn.zenrevik.kwmusicauto.action.ACTION_PLAYING_PAY_SONG", this.playPaySongReceiver);
    }

    /**
     * Drops the receiver to null after unregistering, so the next register call creates a new one.
     */
    public final void unregisterPlayPaySongListener(Context context) {
        if(this.playPaySongReceiver != null) {
            context.unregisterReceiver(this.playPaySongReceiver);
            this.playPaySongReceiver = null;
        }

    }

    /**
     * Starts the player in front, with auto_play taken from the flag and enter_background fixed to
     * false.
     */
    public final void startAPP(Context context, boolean isSystemApp) {
        Log.e("startAPP", "startAPP");
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.STARTAPP");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("kuwo_key", appKey);
        // The caller's isSystemApp flag is sent as the auto_play extra.
        bundle.putBoolean("auto_play", isSystemApp);
        bundle.putBoolean("enter_background", false);
        bundle.putInt("cn.zenrevik.kwmusicauto.version", 3);
        intent.putExtras(bundle);

        try {
            Log.e("startAPP", "startActivity");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的安装程序！", Toast.LENGTH_LONG).show();
            Log.e("startAPP", "未找到可用的安装程序！");
        }

    }

    /**
     * Owns its listener instead of reading a field of the outer class, so it can be replaced
     * without touching registration.
     */
    final class PlayPaySongReceiver extends BroadcastReceiver {
        private OnPlayPaySongListener listener;

        public final void setListener(OnPlayPaySongListener listener) {
            this.listener = listener;
        }

        /**
         * Does nothing when no listener is set; otherwise always calls it, with a null music when
         * no name came with the broadcast.
         */
        public final void onReceive(Context context, Intent intent) {
            if(this.listener != null) {
                // Defaults to 1 when the sender left the type out.
                int flag_pay_song_type = intent.getIntExtra("FLAG_PAY_SONG_TYPE", 1);
                String play_music_name = intent.getStringExtra("play_music_name");
                String play_music_artist = intent.getStringExtra("play_music_artist");
                String play_music_album = intent.getStringExtra("play_music_album");
                Music music = null;
                // An empty or missing name gives null instead of a Music with blank fields.
                if(!TextUtils.isEmpty(play_music_name)) {
                    music = new Music();
                    music.name = play_music_name;
                    music.album = play_music_album;
                    music.artist = play_music_artist;
                }

                this.listener.onPlayPaySong(flag_pay_song_type, music);
            }

        }
    }
    /**
     * Maps the focus int extra to AudioFocusStatus and reads the MV flag from the same broadcast.
     */
    private final class AudioFocusReceiver extends BroadcastReceiver {
        private AudioFocusReceiver() {
        }

        /**
         * Checks the action again even though the filter holds one action, so an intent with no
         * action is ignored.
         */
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action)) {
                if(action.equals("cn.zenrevik.kwmusicauto.action.AUDIOFOCUS")) {
                    if(audioFocusListener != null) {
                        // The default 0 matches no case, so a broadcast without the extra notifies
                        // nobody.
                        int focusState = intent.getIntExtra("play_client_audio_focus_state", 0);
                        boolean playMv = intent.getBooleanExtra("play_client_play_mv", false);
                        // 1 means loss and 2 means gain; any other value is ignored without a
                        // callback.
                        switch(focusState) {
                            case 1:
                                audioFocusListener.onAudioFocusChange(AudioFocusStatus.AUDIOFOCUS_LOSS,playMv);
                                return;
                            case 2:
                                audioFocusListener.onAudioFocusChange(AudioFocusStatus.AUDIOFOCUS_GAIN,playMv);
                        }

                        return;
                    }
                }

            }
        }
    }

    /**
     * Turns a search state code and a JSON list into a SearchStatus and a Music list for the
     * listener.
     */
    private final class ClientMusicsReceiver extends BroadcastReceiver {
        private ClientMusicsReceiver() {
        }

         /**
          * The listener always gets a non-null list, which is empty for every status except a
          * successful parse.
          */
         public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("cn.zenrevik.kwmusicauto.action.PLAY_CLIENT_MUSICS".equals(action)) {
                if(clientMusicsListener != null) {
                    SearchStatus searchStatus = SearchStatus.SUCCESS;
                    List<Music> music_list = new ArrayList<>();
                    // A missing extra reads as 0, which maps to FAILED.
                    int music_state = intent.getIntExtra("play_client_musics_search_state", 0);
                    // Codes: -1 gives CANCLE, 0 FAILED, 1 parses the JSON, and any other value
                    // gives NONE.
                    switch(music_state) {
                        case -1:
                            searchStatus = SearchStatus.CANCLE;
                            break;
                        case 0:
                            searchStatus = SearchStatus.FAILED;
                            break;
                        case 1:
                            String json = intent.getStringExtra("play_client_musics_search_json");
                            KwCommonApi.parseMusicJson(json, music_list);
                            // A success code with null, empty or unparsable JSON still ends as
                            // NONE, so SUCCESS always comes with at least one song.
                            if(music_list.isEmpty()) {
                                searchStatus = SearchStatus.NONE;
                            }
                            break;
                        default:
                            searchStatus = SearchStatus.NONE;
                    }

                    clientMusicsListener.onPlayClientMusics(searchStatus, music_list);
                }

            }
        }
    }

    /**
     * Maps the run-state int to KuwoRunState and forwards it.
     */
    private final class RunStateReceiver extends BroadcastReceiver {
        private RunStateReceiver() {
        }

        /**
         * The state is computed before the listener check, so a null listener just discards it.
         */
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action) && action.equals("cn.zenrevik.kwmusicauto.action.RUNSTATE_CHANGED")) {
                int state = intent.getIntExtra("run_state", 0);
                // Starts as FOREGROUND, so a missing extra (read as 0) and any code other than 0
                // to 2 both report FOREGROUND.
                KuwoRunState kuWoState = KuwoRunState.FOREGROUND;
                switch(state) {
                    case 0:
                        kuWoState = KuwoRunState.FOREGROUND;
                        break;
                    case 1:
                        kuWoState = KuwoRunState.BACKGROUND;
                        break;
                    case 2:
                        kuWoState = KuwoRunState.EXIT;
                }

                if(runStateListener != null) {
                    runStateListener.onRunStateChanged(kuWoState);
                }

            }
        }
    }

    /**
     * Unbinds the service before telling the listener, so the connection is released even when no
     * listener is set.
     */
    private final class ExitReceiver extends BroadcastReceiver {
        private ExitReceiver() {
        }

        /**
         * Any non-empty action triggers the unbind; only the EXIT action calls the listener.
         */
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action)) {
                // Uses the receiver's context, which must match the one that bound the service for
                // the unbind to take effect.
                unbindAutoSdkService(context);
                if(action.equals("cn.zenrevik.kwmusicauto.action.EXIT") && exitListener != null) {
                    exitListener.onExit();
                }

            }
        }
    }

    /**
     * Rebinds the service each time the player announces it has entered, then tells the listener.
     */
    private final class EnterReceiver extends BroadcastReceiver {
        private EnterReceiver() {
        }

        /**
         * The bind comes first so queries made from onEnter have a connection in progress.
         */
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action) && action.equals("cn.zenrevik.kwmusicauto.action.ENTER")) {
                // Called on every enter broadcast; a failed bind is only logged inside
                // bindAutoSdkService.
                bindAutoSdkService(context);
                if(enterListener != null) {
                    enterListener.onEnter();
                }

            }
        }
    }

    /**
     * Forwards the raw mode int with no mapping; a missing extra is passed on as 0.
     */
    private final class PlayerModeReceiver extends BroadcastReceiver {
        private PlayerModeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action)) {
                if(action.equals("cn.zenrevik.kwmusicauto.action.PLAYER_MODE")) {
                    if(playerModeListener != null) {
                        // Left as an int; the listener decides what each value means.
                        int playerMode = intent.getIntExtra("PLAYERMODE", 0);
                        playerModeListener.onPlayerMode(playerMode);
                    }

                }
            }
        }
    }

    /**
     * Maps the status int to PlayerStatus and rebuilds the current track from string extras.
     */
    private final class PlayerStatusReceiver extends BroadcastReceiver {
        private PlayerStatusReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action)) {
                if(action.equals("cn.zenrevik.kwmusicauto.action.PLAYER_STATUS")) {
                    if(playerStatusListener != null) {
                        int playerStatus = intent.getIntExtra("PLAYERSTATUS", 0);
                        // Codes 1 to 4 map to PLAYING, BUFFERING, PAUSE and STOP; 0, a missing
                        // extra or any other value stays INIT.
                        PlayerStatus STATUS = PlayerStatus.INIT;
                        if(playerStatus == 1) {
                            STATUS = PlayerStatus.PLAYING;
                        } else if(playerStatus == 2) {
                            STATUS = PlayerStatus.BUFFERING;
                        } else if(playerStatus == 3) {
                            STATUS = PlayerStatus.PAUSE;
                        } else if(playerStatus == 4) {
                            STATUS = PlayerStatus.STOP;
                        }

                        String play_music_name = intent.getStringExtra("play_music_name");
                        String play_music_artist = intent.getStringExtra("play_music_artist");
                        String play_music_album = intent.getStringExtra("play_music_album");
                        boolean play_music_collect_state = intent.getBooleanExtra("play_music_collect_state", false);
                        Music music = null;
                        // Only a null name skips the Music; an empty name still produces one,
                        // unlike the pay-song receiver's isEmpty check.
                        if(play_music_name != null) {
                            music = new Music();
                            music.name = play_music_name;
                            music.album = play_music_album;
                            music.artist = play_music_artist;
                            music.setCollected(play_music_collect_state);
                        }

                        playerStatusListener.onPlayerStatus(STATUS, music);
                    }

                }
            }
        }
    }
        /**
         * Passes the raw MV state and the Music sent as a Serializable extra to the listener.
         */
        private final class MvStateReceiver extends BroadcastReceiver {
        private MvStateReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action) && action.equals("cn.zenrevik.kwmusicauto.action.MVSTATE")) {
                if(mvStateListener != null) {
                    // A missing STATUS extra is reported as -1.
                    int state = intent.getIntExtra("STATUS", -1);
                    // getSerializableExtra returns null when the extra is absent, so the listener
                    // may get a null music.
                    Music music = (Music)intent.getSerializableExtra("music");
                    mvStateListener.OnPlayMVState(state,music);
                }

            }
        }
    }
    /**
     * Maps the end type to PlayEndType before notifying.
     */
    private final class PlayEndReceiver extends BroadcastReceiver {
        private PlayEndReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action) && action.equals("cn.zenrevik.kwmusicauto.action.PLAY_END")) {
                if(playEndListener != null) {
                    int endType = intent.getIntExtra("ENDTYPE", 0);
                    // 1 gives END_USER, 2 END_ERROR, and 0, a missing extra or anything else stays
                    // END_COMPLETE.
                    PlayEndType endTYPE = PlayEndType.END_COMPLETE;
                    if(endType == 1) {
                        endTYPE = PlayEndType.END_USER;
                    } else if(endType == 2) {
                        endTYPE = PlayEndType.END_ERROR;
                    }
                    playEndListener.onPlayEnd(endTYPE);
                }

            }
        }
    }

    /**
     * Appends parsed songs to the caller's list without clearing it. Null or empty input adds
     * nothing.
     */
    static void parseMusicJson(String jsonStr, List<Music> musics) {
        // Skips parsing entirely for null or zero-length input, leaving the list untouched.
        if(jsonStr != null && jsonStr.length() != 0) {
            try {
                JSONArray arr_music = new JSONArray(jsonStr);

                // An element that is not a JSON object throws and ends the loop, but songs already
                // appended stay in the list.
                for(int i = 0; i < arr_music.length(); ++i) {
                    JSONObject obj_music = arr_music.getJSONObject(i);
                    if(obj_music != null) {
                        Music m = new Music();
                        // Absent fields fall back to defaults: 0 for ids, empty strings for text,
                        // MP4L for mvQuality and false for hasMv.
                        m.rid = obj_music.optLong("rid", 0);
                        m.name = obj_music.optString("name", "");
                        m.artist = obj_music.optString("singer", "");
                        m.album = obj_music.optString("album", "");
                        m.artistId = obj_music.optLong("artistid", 0);
                        m.mvQuality = obj_music.optString("mvQuality", "MP4L");
                        m.hasMv = obj_music.optBoolean("hasMv", false);
                        musics.add(m);
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed, so callers detect failure by the list staying
                // empty.
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
