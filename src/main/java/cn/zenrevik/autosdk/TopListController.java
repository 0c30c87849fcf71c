/*
 * Holds one count and three listeners set in advance, and each request passes them with a
 * catalogue call name to OnlineClient. The listener is read when the request is made, so changing
 * it later does not redirect a request already running.
 */
package cn.zenrevik.autosdk;

import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.autosdk.api.OnGetBaseOnlineListListener;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListener;
import cn.zenrevik.autosdk.api.OnGetSongListListener;
import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;

/**
 * The online catalogue: top lists, a list's songs, the classify sections and a category's lists,
 * each at most count long, told to the listener on the main thread.
 */
public class TopListController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until setCount is called and is then sent as count=0.
     */
    private int count;
    private OnGetBaseOnlineListener baseOnlineListener;
    private OnGetBaseOnlineListListener baseOnlineListListener;
    private OnGetSongListListener songListListener;

    public void setCount(int count) {
        this.count = count;
    }

    public void setBaseOnlineListener(OnGetBaseOnlineListener listener) {
        this.baseOnlineListener = listener;
    }

    public void setBaseOnlineListListener(OnGetBaseOnlineListListener listener) {
        this.baseOnlineListListener = listener;
    }

    public void setSongListListener(OnGetSongListListener listener) {
        this.songListListener = listener;
    }

    public void requestTopList() {
        // The matching listener must be set before this call; the one passed here receives the
        // result on the main thread.
        OnlineClient.loadSection(handler, baseOnlineListener, "toplists", "count", String.valueOf(count));
    }

    public void requestSongList(BaseQukuItem item) {
        OnlineClient.loadSongs(handler, songListListener, "list", "id", String.valueOf(item.id),
                "count", String.valueOf(count));
    }

    public void requestClassifyList() {
        OnlineClient.loadSections(handler, baseOnlineListListener, "classify", "count", String.valueOf(count));
    }

    /**
     * Top lists and categories share baseOnlineListener, so a client that runs both at once gets
     * both results there.
     */
    public void requestCategoryList(BaseQukuItem item) {
        OnlineClient.loadSection(handler, baseOnlineListener, "category", "id", String.valueOf(item.id),
                "count", String.valueOf(count));
    }
}
