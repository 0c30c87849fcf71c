package cn.zenrevik.autosdk;

import cn.zenrevik.autosdk.api.OnSearchListener;
import cn.zenrevik.autosdk.api.SearchMode;

/**
 * Searches songs; the listener hears the result on the main thread.
 */
public interface SearchHelper {
    void search(String key, OnSearchListener listener);

    /**
     * mode picks which of name, singer, album, lrc and theme the search uses.
     */
    void searchByMode(String name, String singer, String album, String lrc, String theme,
                      SearchMode mode, OnSearchListener listener);
}
