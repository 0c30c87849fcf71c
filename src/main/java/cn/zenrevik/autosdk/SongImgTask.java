package cn.zenrevik.autosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.autosdk.api.OnGetSongImgListener;
import cn.zenrevik.base.bean.Music;

import java.io.IOException;

import org.json.JSONException;

/**
 * Fetches a song's picture from the online music server; the listener hears, on the handler's
 * thread, the start and then the picture, that there is none, or that it failed.
 */
public class SongImgTask implements Runnable {
    private final Music music;
    private final Handler handler;
    private final OnGetSongImgListener listener;

    public SongImgTask(Music music, Handler handler, OnGetSongImgListener listener) {
        this.music = music;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        handler.post(() -> listener.sendSyncNotice_HeadPicStart(music));
        try {
            String url = TextUtils.isEmpty(music.imageURL) ? SongPicUrlTask.picUrl(music) : music.imageURL;
            if (url.isEmpty()) {
                handler.post(() -> listener.sendSyncNotice_HeadPicNone(music));
                return;
            }
            byte[] bytes = OnlineClient.read(url);
            final Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (picture == null) {
                handler.post(() -> listener.sendSyncNotice_HeadPicFailed(music));
            } else {
                handler.post(() -> listener.sendSyncNotice_HeadPicFinished(music, picture));
            }
        } catch (IOException | JSONException e) {
            handler.post(() -> listener.sendSyncNotice_HeadPicFailed(music));
        }
    }
}
