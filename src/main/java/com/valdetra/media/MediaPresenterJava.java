/*
 * Keeps a client connection to a player service in the media package and turns its state into
 * listener callbacks on the main thread. The constructor binds with the given action, and a retry
 * runnable rebinds every 2 seconds until onServiceConnected marks the presenter bound. That
 * runnable is scheduled whenever the connection drops, the binder dies, or the package is added,
 * changed or becomes available. Service callbacks update the cached song, play flag and mode, then
 * post listener notifications through a main-looper Handler, while optional play, previous and
 * next views send commands behind a shared click debounce. Call unbind() to stop retries and
 * polling and release the connection.
 */
package com.valdetra.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;

import com.valdetra.media.entities.MediaSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One instance serves three roles: the ICallback stub the service calls into, the
 * ServiceConnection passed to bindService, and the death recipient linked to the service binder,
 * so the same object is handed to each API.
 */
public class MediaPresenterJava extends ICallback.Stub
    implements ServiceConnection, IBinder.DeathRecipient {
    /**
     * Receives the play mode last reported by the service, and is called at once on registration
     * with the cached mode.
     */
    interface OnPlayModeChangedListener {
        void onChanged(int playMode);
    }
    /**
     * Receives the cached play flag and song together; the song may be null before the service
     * reports one or after a disconnect.
     */
    interface OnPlayStateChangedListener {
        void onChanged(boolean isPlaying, MediaSource source);
    }

    /**
     * Receives position and duration from the polling tick; duration is 0 while no song is cached.
     */
    interface OnPlayProgressChangedListener {
        void onChanged(int progress, int duration);
    }

    /**
     * Receives the bound flag whenever setBound changes it, and once on registration.
     */
    interface OnConnectionStateChangeListener {
        void onConnectionStateChanged(boolean connected);
    }

    /**
     * Remote player proxy, null while not connected; every command method checks it except
     * playWithPath.
     */
    private IPlayer mPlayback;
    private Context mContext;
    private String mAction;
    private static final String TAG = "MediaPresenterJava";
    private static final String MEDIA_PACKAGE = "com.valdetra.media";

    /**
     * Debounce window in milliseconds. lastClickTime is shared by all three control views, so a
     * tap on any view within 300 ms of the previous tap on any view is ignored.
     */
    private Long clickInterval = 300L;
    private Long lastClickTime = 0L;
    private boolean isBound = false;
    /**
     * Whether a lost connection should be re-established; bind sets it and unbind clears it, so
     * the disconnect and death handlers stop scheduling rebinds.
     */
    private boolean needInit = true;
    private int mProgress = 0;
    private MediaSource mPlayingSong;
    /**
     * Cached play mode, LIST until the service reports one.
     */
    private int mPlayMode = LIST;
    private static final int LOOP = 0x00;
    private static final int LIST = 0x01;
    private static final int SINGLE = 0x02;
    private static final int SHUFFLE = 0x03;
    private boolean mIsPlaying = false;

    private View mPrevCtrView;
    private View mNextCtrView;
    private View mPlayCtrView;
    private boolean mProgressNotifyEnable = false;
    /**
     * All listener delivery and every retry or poll runnable go through this main-looper handler,
     * so listeners run on the UI thread whatever thread the service callback came in on.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final List<OnPlayModeChangedListener> mPlayModeChangedListeners = new ArrayList<>();
    private final List<OnPlayStateChangedListener> mPlayStateChangedListeners = new ArrayList<>();
    private final List<OnPlayProgressChangedListener> mPlayProgressChangedListeners = new ArrayList<>();
    private final List<OnConnectionStateChangeListener> mConnectionStateChangeListeners = new ArrayList<>();

    /**
     * Rebind loop: each run drops queued copies of itself, calls bind() while unbound and re-arms
     * for 2000 ms; once isBound is true it returns without re-arming, which ends the loop.
     */
    private final Runnable mBindService = new Runnable() {
        @Override
        public void run() {
            mUiHandler.removeCallbacks(this);
            if(!isBound) {
                bind();
            } else {
                return;
            }
            mUiHandler.postDelayed(this, 2000);
        }
    };
    /**
     * Progress poll that reads the position from the service and reports it with the cached song
     * duration, re-arming every 500 ms while enabled. If the call throws, including when mPlayback
     * is null, the previous mProgress is reported again.
     */
    private final Runnable mOnProgressNotify = new Runnable() {
        @Override
        public void run() {
            // Clearing queued copies first means repeated enablePlayProgress(true) calls still
            // leave a single 500 ms chain.
            mUiHandler.removeCallbacks(this);
            try {
                mProgress = mPlayback.getProgress();
            } catch (Exception e) {
                // ignore
            }
            for(int i = 0; i < mPlayProgressChangedListeners.size(); i++) {
                mPlayProgressChangedListeners.get(i).onChanged(mProgress, mPlayingSong == null ? 0 : mPlayingSong.getDuration());
            }
            if (mProgressNotifyEnable) {
                mUiHandler.postDelayed(this, 500);
            }
        }
    };

    private LauncherApps mLauncherApps;

    /**
     * When the media package appears or is updated while no player is connected, a rebind is tried
     * after 200 ms; removing the pending run first keeps only one scheduled.
     */
    private final LauncherApps.Callback callback = new LauncherApps.Callback() {
        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            if (packageName.equals(MEDIA_PACKAGE)) {
                if (mPlayback == null) {
                    mUiHandler.removeCallbacks(mBindService);
                    mUiHandler.postDelayed(mBindService, 200);
                }
            }
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            if (packageName.equals(MEDIA_PACKAGE)) {
                if (mPlayback == null) {
                    mUiHandler.removeCallbacks(mBindService);
                    mUiHandler.postDelayed(mBindService, 200);
                }
            }
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            for (String packageName : packageNames) {
                if (Objects.equals(packageName, MEDIA_PACKAGE)) {
                    if (mPlayback == null) {
                        mUiHandler.removeCallbacks(mBindService);
                        mUiHandler.postDelayed(mBindService, 200);
                    }
                }
            }
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        }
    };

    public MediaPresenterJava(Context ctx, String action) {
        this(ctx, action, null, null, null);
    }

    /**
     * Registers the package callback, wires any non-null control views and starts the first bind.
     * The two-argument constructor passes null views, so no click listeners are set; unbind() is
     * what unregisters the package callback.
     */
    public MediaPresenterJava(Context ctx, String action, View playPauseView, View prevView, View nextView) {
        mContext = ctx;
        mAction = action;
        mPlayCtrView = playPauseView;
        mPrevCtrView = prevView;
        mNextCtrView = nextView;
        mLauncherApps = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        mLauncherApps.registerCallback(callback);
        initClick();
        bind();
    }

    private void initClick() {
        if(mPlayCtrView != null){
            mPlayCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with lastClickTime 1000, a tap at 1200 is ignored (200 is not above
                    // 300) but still moves lastClickTime to 1200, so a tap at 1400 is also
                    // ignored; steady fast tapping stays ignored until there is a pause longer
                    // than 300 ms.
                    Long currentTime = SystemClock.elapsedRealtime();
                    if(currentTime - lastClickTime > clickInterval) {
                        // Toggles on the cached mIsPlaying, which changes only when the service
                        // reports onPlayStatusChanged or the connection is lost.
                        if(mIsPlaying) {
                            pause();
                        } else {
                            play();
                        }
                    }
                    lastClickTime = currentTime;
                }
            });
        }
        if(mPrevCtrView != null) {
            mPrevCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Long currentTime = SystemClock.elapsedRealtime();
                    if(currentTime - lastClickTime > clickInterval) {
                        playPrev();
                    }
                    lastClickTime = currentTime;
                }
            });
        }
        if(mNextCtrView != null) {
            mNextCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Long currentTime = SystemClock.elapsedRealtime();
                    if(currentTime - lastClickTime > clickInterval) {
                        playNext();
                    }
                    lastClickTime = currentTime;
                }
            });
        }
    }

    /**
     * Does nothing once bound. While a first bind is still pending, isBound stays false, so later
     * runs of the retry loop call bindService again.
     */
    private void bind() {
        if(!isBound) {
            Intent intent = new Intent(mAction);
            intent.setPackage(MEDIA_PACKAGE);
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            // Re-arms reconnection, undoing an earlier unbind().
            needInit = true;
            Log.e(TAG, "bind:"+intent + "," + intent.getAction());
        }
    }

    /**
     * Tears down in order: first stop reconnects and polling so no runnable rebinds after release,
     * then detach from package events and the service callback, then unbind and clear cached
     * state. An exception from any step skips the steps after it, including the state reset.
     */
    public void unbind() {
        needInit = false;
        mUiHandler.removeCallbacks(mBindService);
        mUiHandler.removeCallbacks(mOnProgressNotify);
        try {
            if (mLauncherApps != null) {
                mLauncherApps.unregisterCallback(callback);
            }
            if(mPlayback != null){
                mPlayback.unregisterCallback(this);
            }
            mContext.unbindService(this);
            setBound(false);
            mPlayback = null;
            mPlayingSong = null;
            mIsPlaying = false;
        } catch(Exception e) {
        }
    }

    /**
     * Listeners hear only real transitions; setting the same value twice notifies nobody.
     */
    public void setBound(boolean bound) {
        if(isBound != bound) {
            isBound = bound;
            for(int i = 0; i<mConnectionStateChangeListeners.size(); i++) {
                mConnectionStateChangeListeners.get(i).onConnectionStateChanged(isBound);
            }
        }
    }

    /**
     * Sends playLast to the service; does nothing when disconnected, and remote failures are
     * swallowed, so callers get no error.
     */
    public void playPrev() {
        if(mPlayback!=null) {
            try {
                mPlayback.playLast();
            } catch (RemoteException e) {
            }
        }
    }

    public void playNext() {
        if(mPlayback!=null) {
            try {
                mPlayback.playNext();
            } catch (RemoteException e) {
            }
        }
    }

    public void play() {
        if(mPlayback!=null) {
            try {
                mPlayback.play();
            } catch (RemoteException e) {
            }
        }
    }

    public void pause() {
        if(mPlayback!=null) {
            try {
                mPlayback.pause();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * position is passed to the service unchanged, with no range check here.
     */
    public void seekTo(int position) {
        if(mPlayback!=null) {
            try {
                mPlayback.seekTo(position);
            } catch (RemoteException e) {
            }
        }
    }

    public void onPlayModeChanged() {
    }

    /**
     * Has no null check: when not connected, the NullPointerException is caught along with remote
     * errors, so the request is dropped without notice.
     */
    public void playWithPath(String path) {
        try {
            mPlayback.playWithPath(path);
        } catch (Exception e) {
        }
    }
    /**
     * Links the death notification before using the binder and registers this object as the
     * service callback. It then seeds the cache and pushes song, play state and mode to listeners
     * before marking the presenter bound, so the rebind loop stops only after a full setup. A
     * RemoteException anywhere leaves isBound false, so the loop keeps retrying.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.e(TAG, "onServiceConnected:" + componentName + "  $service:" + iBinder);

        try {
            if(iBinder != null) {
                iBinder.linkToDeath(this, 0);
                mPlayback = IPlayer.Stub.asInterface(iBinder);
                Log.e(TAG, "11 onServiceConnected:" + componentName + "  $service:" + iBinder);
                if(mPlayback != null) {
                    mPlayback.registerCallback(this);
                    // Retrieve information on the song, play mode, and status.
                    mPlayingSong = mPlayback.getPlayingSong();
                    mIsPlaying = mPlayback.isPlaying();

                    // Callback for getPlaySong, getPlayState, getPlayMode
                    if(mPlayingSong != null) {
                        // mPlayingSong was just set to this same object, so onSongChanged sees no
                        // change and posts nothing; listeners get the song through the play-state
                        // post below.
                        onSongChanged(mPlayingSong);
                    }
                    onPlayStatusChanged(mIsPlaying);
                    if(mPlayback != null) {
                        onPlayModeChanged(mPlayback.getPlayMode());
                    }

                    setBound(true);
                }
            }
        } catch (RemoteException e) {
        }

    }

    /**
     * Clears the connection and cached playback state, then, unless unbind() was called, schedules
     * a rebind after 1500 ms.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        setBound(false);
        mPlayback = null;
        mPlayingSong = null;
        mIsPlaying = false;

        if(needInit) {
            mUiHandler.removeCallbacks(mBindService);
            mUiHandler.postDelayed(mBindService, 1500);
        }
    }

    /**
     * Runs when the service process dies. It unlinks this recipient, clears the same state as a
     * disconnect and, if reconnection is still wanted, schedules a rebind after 2200 ms. The
     * pending rebind is removed first, so a disconnect and a death arriving together leave one
     * scheduled run.
     */
    @Override
    public void binderDied() {
        // service is dead
        if (mPlayback != null) {
            mPlayback.asBinder().unlinkToDeath(this, 0);
        }
        setBound(false);
        mPlayback = null;
        mPlayingSong = null;
        mIsPlaying = false;

        if (needInit) {
            mUiHandler.removeCallbacks(mBindService);
            mUiHandler.postDelayed(mBindService, 2200);
        }
    }

    /**
     * Enables progress notify.
     */
    public void enablePlayProgress(boolean enable) {
        // Disabling removes the pending tick here; unbind() removes it too.
        if (mProgressNotifyEnable != enable) {
            mProgressNotifyEnable = enable;
            mUiHandler.removeCallbacks(mOnProgressNotify);
        }
        // Enabling starts an immediate tick instead of waiting 500 ms for the first report.
        if (mProgressNotifyEnable) {
            mUiHandler.post(mOnProgressNotify);
        }
    }

    /**
     * Compares by reference, so a new MediaSource object with equal content still counts as a
     * change. The posted runnable reads mPlayingSong when it runs, so if another song arrives
     * first, listeners see the newer one; source is only logged.
     */
    @Override
    public void onSongChanged(MediaSource quriosityAudioResource) {
        Log.e(TAG, "onSongChanged source:" + quriosityAudioResource+","+(quriosityAudioResource == mPlayingSong));
        if(mPlayingSong != quriosityAudioResource) {
            mPlayingSong = quriosityAudioResource;
            final MediaSource source = quriosityAudioResource;
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onSongChanged source11:" + source);
                    for(int i = 0; i<mPlayStateChangedListeners.size(); i++){
                        mPlayStateChangedListeners.get(i).onChanged(mIsPlaying, mPlayingSong);
                    }
                }
            });
        }
    }

    /**
     * Posts on every call, even when the flag is unchanged; the runnable reads fields when it
     * runs, so it reports whatever song and flag are cached at that moment.
     */
    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        Log.e(TAG, "onPlayStatusChanged isPlaying:" + isPlaying);
        mIsPlaying = isPlaying;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i<mPlayStateChangedListeners.size(); i++){
                    mPlayStateChangedListeners.get(i).onChanged(mIsPlaying, mPlayingSong);
                }
            }
        });
    }

    /**
     * Caches the mode and posts it to mode listeners, passing the int on exactly as the service
     * sent it.
     */
    @Override
    public void onPlayModeChanged(int playMode) throws RemoteException {
        mPlayMode = playMode;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i<mPlayModeChangedListeners.size(); i++){
                    mPlayModeChangedListeners.get(i).onChanged(mPlayMode);
                }
            }
        });
    }

    /**
     * Duplicates are ignored by equals(), and a new listener is told the current bound state at
     * once, on the caller's thread.
     */
    public void registerOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        if(!mConnectionStateChangeListeners.contains(listener)){
            mConnectionStateChangeListeners.add(listener);
            listener.onConnectionStateChanged(isBound);
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public void unregisterOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        if(mConnectionStateChangeListeners.contains(listener)){
            mConnectionStateChangeListeners.remove(listener);
        }
    }

    /**
     * Follows the same pattern: duplicates are ignored and a new listener gets the cached mode
     * immediately.
     */
    public void registerOnPlayModeChangedListener(OnPlayModeChangedListener listener) {
        if(!mPlayModeChangedListeners.contains(listener)){
            mPlayModeChangedListeners.add(listener);
            listener.onChanged(mPlayMode);
        }
    }

    public void unregisterOnPlayModeChangedListener(OnPlayModeChangedListener listener) {
        if(mPlayModeChangedListeners.contains(listener)){
            mPlayModeChangedListeners.remove(listener);
        }
    }

    /**
     * A new listener gets the cached flag and song immediately; the song may be null.
     */
    public void registerOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
        if(!mPlayStateChangedListeners.contains(listener)) {
            mPlayStateChangedListeners.add(listener);
            listener.onChanged(mIsPlaying, mPlayingSong);
        }
    }

    public void unregisterOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
        if(mPlayStateChangedListeners.contains(listener)){
            mPlayStateChangedListeners.remove(listener);
        }
    }

    /**
     * Unlike the other registrations, there is no immediate call; progress arrives only from the
     * polling tick after enablePlayProgress(true).
     */
    public void registerOnPlayProgressChangedListener(OnPlayProgressChangedListener listener) {
        if(!mPlayProgressChangedListeners.contains(listener)) {
            mPlayProgressChangedListeners.add(listener);
        }
    }

    public void unregisterOnPlayProgressChangedListener(OnPlayProgressChangedListener listener) {
        if(mPlayProgressChangedListeners.contains(listener)){
            mPlayProgressChangedListeners.remove(listener);
        }
    }
}
