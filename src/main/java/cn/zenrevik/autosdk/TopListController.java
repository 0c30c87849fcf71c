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
        final String max = String.valueOf(count);
        OnlineClient.load(handler, () -> OnlineClient.section(OnlineClient.get("toplists", "count", max)),
                baseOnlineListener::onSuccess, baseOnlineListener::onError);
    }

    public void requestSongList(BaseQukuItem item) {
        final String max = String.valueOf(count);
        final String id = String.valueOf(item.id);
        OnlineClient.load(handler, () -> OnlineClient.songs(OnlineClient.get("list", "id", id, "count", max)),
                songListListener::onSuccess, songListListener::onError);
    }

    public void requestClassifyList() {
        final String max = String.valueOf(count);
        OnlineClient.load(handler, () -> OnlineClient.sections(OnlineClient.get("classify", "count", max)),
                baseOnlineListListener::onSuccess, baseOnlineListListener::onError);
    }

    public void requestCategoryList(BaseQukuItem item) {
        final String max = String.valueOf(count);
        final String id = String.valueOf(item.id);
        OnlineClient.load(handler, () -> OnlineClient.section(OnlineClient.get("category", "id", id, "count", max)),
                baseOnlineListener::onSuccess, baseOnlineListener::onError);
    }
}
