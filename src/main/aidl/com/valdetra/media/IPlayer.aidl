package com.valdetra.media;

import com.valdetra.media.ICallback;
import com.valdetra.media.entities.MediaSource;

/** The media app's player service. */
interface IPlayer {
    void playLast();
    void playNext();
    void play();
    void pause();
    void seekTo(int position);
    void playWithPath(String path);
    int getProgress();
    MediaSource getPlayingSong();
    boolean isPlaying();
    int getPlayMode();
    void registerCallback(ICallback callback);
    void unregisterCallback(ICallback callback);
}
