/*
 * Turns a call name and name/value pairs into a GET against the server. It reads the whole body as
 * UTF-8 JSON and parses it into songs, one section or several sections. Each of the three load
 * methods runs one Load on TaskExecutor. Its run() fetches and parses off the calling thread,
 * keeps the parsed value in a field of its anonymous subclass, and posts found() or failed() to
 * the given handler. get, read and the parsers are package-visible and synchronous, so
 * OnlineSearcher and the picture and lyric tasks call them directly on their own worker threads.
 */
package cn.zenrevik.autosdk;

import android.os.Handler;

import cn.zenrevik.autosdk.api.OnGetBaseOnlineListListener;
import cn.zenrevik.autosdk.api.OnGetBaseOnlineListener;
import cn.zenrevik.autosdk.api.OnGetSongListListener;
import cn.zenrevik.autosdk.bean.notproguard.BaseOnlineSection;
import cn.zenrevik.autosdk.bean.notproguard.BaseQukuItem;
import cn.zenrevik.autosdk.utils.TaskExecutor;
import cn.zenrevik.base.bean.Music;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online music server. Its base address is the system property SERVER_PROPERTY; each call is
 * a GET of base/call?name=value..., answered with JSON: {"total", "songs"} for songs,
 * {"title", "items"} for a section of catalogue items, {"sections"} for several.
 */
final class OnlineClient {
    /**
     * Read afresh on every get, so setting the property changes the address for later calls; when
     * it is unset the default below is used.
     */
    static final String SERVER_PROPERTY = "cn.zenrevik.autosdk.server";
    private static final String DEFAULT_SERVER = "http://music.example";
    /**
     * Applies separately to connecting and to each blocking read, so a body that keeps trickling
     * in is not cut off by it.
     */
    private static final int TIMEOUT_MS = 10000;

    private OnlineClient() {
    }

    /**
     * One call, fetched on TaskExecutor; found() or failed(error) then runs on the handler's
     * thread. An answer with nothing in it fails.
     */
    private abstract static class Load implements Runnable {
        private final Handler handler;
        private final String call;
        private final String[] params;
        /**
         * Written on the worker thread before the post and read only inside the posted runnable;
         * null means success.
         */
        private String error;

        Load(Handler handler, String call, String[] params) {
            this.handler = handler;
            this.call = call;
            this.params = params;
        }

        /** Keeps what the reply holds; false when it holds nothing. */
        abstract boolean read(JSONObject reply) throws JSONException;

        abstract void found();

        abstract void failed(String error);

        @Override
        public void run() {
            try {
                // A reply that parses but is empty, such as {"songs": []}, becomes a failure
                // message rather than an empty success, so onSuccess never gets an empty list of
                // songs, items or sections.
                error = read(get(call, params)) ? null : "the online server has nothing for this";
            } catch (IOException | JSONException e) {
                // Missing keys, bad JSON, non-200 statuses and timeouts all end up here, and the
                // message carries the exception's text.
                error = "the online server failed: " + e;
            }
            // Delivery always goes through the handler, even on failure, so listeners run on its
            // thread and never on the executor's.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        found();
                    } else {
                        failed(error);
                    }
                }
            });
        }
    }

    static void loadSongs(Handler handler, final OnGetSongListListener listener, String call, String... params) {
        TaskExecutor.execute(new Load(handler, call, params) {
            private List<Music> songs;

            @Override
            boolean read(JSONObject reply) throws JSONException {
                songs = songs(reply);
                return !songs.isEmpty();
            }

            @Override
            void found() {
                listener.onSuccess(songs);
            }

            @Override
            void failed(String error) {
                listener.onError(error);
            }
        });
    }

    static void loadSection(Handler handler, final OnGetBaseOnlineListener listener, String call, String... params) {
        TaskExecutor.execute(new Load(handler, call, params) {
            private BaseOnlineSection section;

            @Override
            boolean read(JSONObject reply) throws JSONException {
                section = section(reply);
                return !section.items.isEmpty();
            }

            @Override
            void found() {
                listener.onSuccess(section);
            }

            @Override
            void failed(String error) {
                listener.onError(error);
            }
        });
    }

    static void loadSections(Handler handler, final OnGetBaseOnlineListListener listener, String call,
                             String... params) {
        TaskExecutor.execute(new Load(handler, call, params) {
            private List<BaseOnlineSection> sections;

            @Override
            boolean read(JSONObject reply) throws JSONException {
                sections = sections(reply);
                // Only an empty list of sections fails; a section inside it that has no items is
                // still passed on.
                return !sections.isEmpty();
            }

            @Override
            void found() {
                listener.onSuccess(sections);
            }

            @Override
            void failed(String error) {
                listener.onError(error);
            }
        });
    }

    /** params are names and values in turn; a null value is left out. */
    static JSONObject get(String call, String... params) throws IOException, JSONException {
        StringBuilder url = new StringBuilder(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER))
                .append('/').append(call);
        char separator = '?';
        // Walks the params in pairs; with an odd count the last name has no value and is dropped.
        // Example: get("search", "key", "a b", "singer", null, "count", "20") gives
        // base/search?key=a+b&count=20.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                // Only values are encoded; names go in as given, so they must already be URL-safe.
                url.append(separator).append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                separator = '&';
            }
        }
        return new JSONObject(new String(read(url.toString()), "UTF-8"));
    }

    static byte[] read(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200, even another 2xx, is treated as an error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the stream reports its end with -1, holding the whole body in memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        } finally {
            // Runs even when the status check throws.
            conn.disconnect();
        }
    }

    static List<Music> songs(JSONObject reply) throws JSONException {
        List<Music> songs = new ArrayList<Music>();
        // Re-serialises the songs array to text for KwCommonApi.parseMusicJson, which is also
        // given the list that this method returns.
        KwCommonApi.parseMusicJson(reply.getJSONArray("songs").toString(), songs);
        return songs;
    }

    static BaseOnlineSection section(JSONObject reply) throws JSONException {
        JSONArray array = reply.getJSONArray("items");
        List<BaseQukuItem> items = new ArrayList<BaseQukuItem>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Every item needs a numeric id and a name; one missing field throws and fails the
            // whole section.
            items.add(new BaseQukuItem(item.getLong("id"), item.getString("name")));
        }
        return new BaseOnlineSection(reply.getString("title"), items);
    }

    static List<BaseOnlineSection> sections(JSONObject reply) throws JSONException {
        JSONArray array = reply.getJSONArray("sections");
        List<BaseOnlineSection> sections = new ArrayList<BaseOnlineSection>();
        for (int i = 0; i < array.length(); i++) {
            // Each element has the same shape as a single-section reply, with a title and items.
            sections.add(section(array.getJSONObject(i)));
        }
        return sections;
    }
}
