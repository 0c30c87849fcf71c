package cn.zenrevik.autosdk;

import android.os.Handler;

import cn.zenrevik.autosdk.api.OnGetLyricsListener;
import cn.zenrevik.base.bean.Music;

import java.io.IOException;

import org.json.JSONException;

/**
 * Fetches a song's lyric from the online music server; the listener hears, on the handler's
 * thread, the start and then the lyric, that there is none, or that it failed.
 */
public class LyricsTask implements Runnable {
    private final Music music;
    private final Handler handler;
    private final OnGetLyricsListener listener;

    public LyricsTask(Music music, Handler handler, OnGetLyricsListener listener) {
        this.music = music;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Start is posted before the call, and both posts go through one handler, so the listener
        // always hears start before the outcome.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.sendSyncNotice_LyricsStart(music);
            }
        });
        String found;
        try {
            // optString gives "" when the reply has no lyric, which is told as none; only an IO or
            // JSON failure leaves null and is told as failed.
            found = OnlineClient.get("lyric", "rid", String.valueOf(music.rid)).optString("lyric");
        } catch (IOException | JSONException e) {
            found = null;
        }
        final String lrc = found;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (lrc == null) {
                    listener.sendSyncNotice_LyricsFailed(music);
                } else if (lrc.isEmpty()) {
                    listener.sendSyncNotice_LyricsNone(music);
                } else {
                    listener.sendSyncNotice_LyricsFinished(music, lrc);
                }
            }
        });
    }
}
