/*
 * Stand-in for the media app's player service (package com.valdetra.media), which is not
 * available here: a player over a short list of songs that plays, pauses, skips both ways and
 * seeks, reports its progress and mode, and tells the registered callbacks when the song or the
 * state changes. Register it for MediaPresenterJava's bind intent to have the launcher reach it.
 */
package com.valdetra.media;

import android.os.RemoteException;
import android.os.SystemClock;

import com.valdetra.media.entities.MediaSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerServiceStandIn extends IPlayer.Stub {
    private final List<MediaSource> songs;
    private final List<ICallback> callbacks = new ArrayList<ICallback>();
    private int index;
    private boolean playing;
    private int playMode = 1;
    /** The position when playing last started or stopped, and the clock then. */
    private int position;
    private long since;

    public PlayerServiceStandIn(MediaSource... songs) {
        this.songs = Arrays.asList(songs);
    }

    @Override
    public void playLast() throws RemoteException {
        change((index + songs.size() - 1) % songs.size());
    }

    @Override
    public void playNext() throws RemoteException {
        change((index + 1) % songs.size());
    }

    @Override
    public void play() throws RemoteException {
        setPlaying(true);
    }

    @Override
    public void pause() throws RemoteException {
        setPlaying(false);
    }

    @Override
    public void seekTo(int position) {
        this.position = position;
        since = SystemClock.uptimeMillis();
    }

    @Override
    public void playWithPath(String path) throws RemoteException {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getPath().equals(path)) {
                change(i);
                setPlaying(true);
            }
        }
    }

    @Override
    public int getProgress() {
        int progress = playing ? position + (int) (SystemClock.uptimeMillis() - since) : position;
        return Math.min(progress, songs.get(index).getDuration());
    }

    @Override
    public MediaSource getPlayingSong() {
        return songs.get(index);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    /** What the media app's own screen does when its mode button is pressed. */
    public void setPlayMode(int playMode) throws RemoteException {
        this.playMode = playMode;
        for (ICallback callback : new ArrayList<ICallback>(callbacks)) {
            callback.onPlayModeChanged(playMode);
        }
    }

    /** True while a presenter listens. */
    public boolean isConnected() {
        return !callbacks.isEmpty();
    }

    @Override
    public void registerCallback(ICallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(ICallback callback) {
        callbacks.remove(callback);
    }

    private void change(int newIndex) throws RemoteException {
        index = newIndex;
        seekTo(0);
        for (ICallback callback : new ArrayList<ICallback>(callbacks)) {
            callback.onSongChanged(songs.get(index));
        }
    }

    private void setPlaying(boolean playing) throws RemoteException {
        position = getProgress();
        since = SystemClock.uptimeMillis();
        this.playing = playing;
        for (ICallback callback : new ArrayList<ICallback>(callbacks)) {
            callback.onPlayStatusChanged(playing);
        }
    }
}
