package cn.zenrevik.autosdk;

import cn.zenrevik.autosdk.api.OnGetSongImgUrlListener;
import cn.zenrevik.base.bean.Music;

import java.io.IOException;

import org.json.JSONException;

/**
 * Asks the online music server for the address of a song's picture; the listener hears it on the
 * task's thread.
 */
public class SongPicUrlTask implements Runnable {
    private final Music music;
    private final OnGetSongImgUrlListener listener;

    public SongPicUrlTask(Music music, OnGetSongImgUrlListener listener) {
        this.music = music;
        this.listener = listener;
    }

    /** The picture's address, "" when the server has none. */
    static String picUrl(Music music) throws IOException, JSONException {
        // optString gives "" when the reply has no url.
        return OnlineClient.get("picurl", "rid", String.valueOf(music.rid)).optString("url");
    }

    @Override
    public void run() {
        try {
            String url = picUrl(music);
            // Here "" is told as an error, where SongImgTask tells it as none.
            if (url.isEmpty()) {
                listener.onError("no picture for " + music.name);
            } else {
                listener.onSuccess(url);
            }
        } catch (IOException | JSONException e) {
            listener.onError("the online server failed: " + e);
        }
    }
}
