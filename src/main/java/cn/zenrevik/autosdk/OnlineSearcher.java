/*
 * Turns each search into one GET of the search call with a page size of 20 added. The request runs
 * on TaskExecutor and the outcome reaches the listener through a main-looper handler. The mode
 * picks which parameters go out; get drops null values, so unset fields of a name/singer/album
 * search are simply not sent.
 */
package cn.zenrevik.autosdk;

import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.autosdk.api.OnSearchListener;
import cn.zenrevik.autosdk.api.SearchMode;
import cn.zenrevik.autosdk.api.SearchStatus;
import cn.zenrevik.autosdk.utils.TaskExecutor;
import cn.zenrevik.base.bean.Music;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the online music server, one page of songs at a time.
 */
public class OnlineSearcher implements SearchHelper {
    private static final String PAGE_SIZE = "20";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void search(String key, OnSearchListener listener) {
        find(listener, "key", key);
    }

    @Override
    public void searchByMode(String name, String singer, String album, String lrc, String theme,
                             SearchMode mode, OnSearchListener listener) {
        // LRC and THEME send only their own field; every other mode searches by name, singer and
        // album.
        switch (mode) {
            case LRC:
                find(listener, "lrc", lrc);
                break;
            case THEME:
                find(listener, "theme", theme);
                break;
            default:
                find(listener, "name", name, "singer", singer, "album", album);
        }
    }

    private void find(final OnSearchListener listener, String... params) {
        // Copies rather than writing into the caller's varargs array; for example {"key","x"}
        // becomes {"key","x","count","20"}.
        final String[] query = Arrays.copyOf(params, params.length + 2);
        query[params.length] = "count";
        query[params.length + 1] = PAGE_SIZE;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Music> songs = new ArrayList<Music>();
                SearchStatus status;
                boolean hasMore = false;
                try {
                    JSONObject reply = OnlineClient.get("search", query);
                    songs = OnlineClient.songs(reply);
                    // More pages exist when the server's total exceeds this page: a total of 45
                    // with 20 songs returned gives true.
                    hasMore = reply.getInt("total") > songs.size();
                    status = songs.isEmpty() ? SearchStatus.NONE : SearchStatus.SUCCESS;
                } catch (IOException | JSONException e) {
                    // When the request or parsing fails, status is FAILED and hasMore stays false.
                    status = SearchStatus.FAILED;
                }
                final List<Music> found = songs;
                final SearchStatus result = status;
                final boolean more = hasMore;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The boolean argument is true only for SUCCESS, so NONE and FAILED both
                        // report false.
                        listener.searchFinshed(result, result == SearchStatus.SUCCESS, found, more);
                    }
                });
            }
        });
    }
}
