package cn.zenrevik.autosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import cn.zenrevik.autosdk.api.OnGetSongImgListener;
import cn.zenrevik.autosdk.utils.TaskExecutor;
import cn.zenrevik.base.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows songs' pictures in ImageViews. While held (a list flings) it queues the fetches, and
 * runs them when let go.
 */
public class ImageLoader {
    /**
     * One shared instance, so a hold from any list's scroll listener queues the fetches of every
     * displayImage until the next release.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final List<Runnable> held = new ArrayList<Runnable>();
    private boolean holding;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the default image at once, then the song's picture when it arrives.
     */
    public void displayImage(Context context, Handler handler, Music music, final ImageView iv, int defaultRes) {
        // The default shows at once, even when the fetch below is held, so the view never waits
        // empty.
        iv.setImageResource(defaultRes);
        Runnable fetch = new SongImgTask(music, handler, new OnGetSongImgListener() {
            @Override
            public void sendSyncNotice_HeadPicStart(Music music) {
            }

            @Override
            public void sendSyncNotice_HeadPicFinished(Music music, Bitmap headpic) {
                iv.setImageBitmap(headpic);
            }

            // None and failed leave the default image in place; only a picture replaces it.
            @Override
            public void sendSyncNotice_HeadPicNone(Music music) {
            }

            @Override
            public void sendSyncNotice_HeadPicFailed(Music music) {
            }
        });
        // holding is checked and the fetch queued under the same lock as release, so a fetch can't
        // slip in between release's copy and clear and be lost.
        synchronized (this) {
            if (holding) {
                held.add(fetch);
                return;
            }
        }
        // Run outside the lock so a slow executor never blocks hold or release.
        TaskExecutor.execute(fetch);
    }

    public synchronized void hold() {
        holding = true;
    }

    /** Lets go and runs the fetches queued while held. */
    public void release() {
        List<Runnable> queued;
        synchronized (this) {
            holding = false;
            // The queue is copied and cleared under the lock and run outside it: each queued fetch
            // runs once, and fetches queued meanwhile wait for the next release.
            queued = new ArrayList<Runnable>(held);
            held.clear();
        }
        for (Runnable fetch : queued) {
            TaskExecutor.execute(fetch);
        }
    }
}
