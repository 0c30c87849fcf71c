/*
 * Resolves a picture address, downloads it with OnlineClient.read and decodes it, doing the
 * network work on whatever thread runs it and posting both notices to the handler, the start
 * notice first.
 */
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.sendSyncNotice_HeadPicStart(music);
            }
        });
        String url = null;
        Bitmap picture = null;
        try {
            // The song's own imageURL is used when it is non-empty; otherwise the server is asked,
            // and it may answer "" for no picture.
            url = TextUtils.isEmpty(music.imageURL) ? SongPicUrlTask.picUrl(music) : music.imageURL;
            if (!url.isEmpty()) {
                byte[] bytes = OnlineClient.read(url);
                // decodeByteArray returns null for bytes it cannot decode, and that null is then
                // reported as failed.
                picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (IOException | JSONException e) {
            // no picture: told as failed below
        }
        // Only an empty address counts as none; url is still null when the lookup threw, and that
        // case reports failed.
        final boolean none = "".equals(url);
        final Bitmap found = picture;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (none) {
                    listener.sendSyncNotice_HeadPicNone(music);
                } else if (found == null) {
                    listener.sendSyncNotice_HeadPicFailed(music);
                } else {
                    listener.sendSyncNotice_HeadPicFinished(music, found);
                }
            }
        });
    }
}
