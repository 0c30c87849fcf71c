package com.valdetra.media;

import com.valdetra.media.entities.MediaSource;

/** What the media app's player tells the launcher. */
oneway interface ICallback {
    void onSongChanged(in MediaSource source);
    void onPlayStatusChanged(boolean isPlaying);
    void onPlayModeChanged(int playMode);
}
