/*
 * Stand-in for the online music server, which is not available here: the JDK's HTTP server on
 * 127.0.0.1 and a free port, answering every call of OnlineClient's scheme by searching and
 * grouping the catalogue in stubs/beside/catalog.json. Every song it holds has the picture
 * stubs/beside/cover.png.
 */
package cn.zenrevik.autosdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMusicServerStandIn {
    private static final String DIR = "stubs/beside/";

    private final JSONObject catalog;
    private final byte[] cover;
    private final HttpServer server;

    public OnlineMusicServerStandIn() throws IOException, JSONException {
        catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "catalog.json")), StandardCharsets.UTF_8));
        cover = Files.readAllBytes(Paths.get(DIR + "cover.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the SDK's OnlineClient.SERVER_PROPERTY. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
        }
        String call = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        try {
            if (call.equals("pic")) {
                body = song(query) == null ? null : cover;
            } else {
                JSONObject reply = answer(call, query);
                body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private JSONObject answer(String call, Map<String, String> q) throws JSONException {
        int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : Integer.MAX_VALUE;
        long id = q.containsKey("id") ? Long.parseLong(q.get("id")) : 0;
        switch (call) {
            case "search":
                return songs(s -> matches(s, q), count);
            case "list":
                return songs(s -> inList(s.getJSONArray("lists"), id), count);
            case "singersongs":
                return songs(s -> s.getLong("artistid") == id, count);
            case "albumsongs":
                return songs(s -> s.getLong("albumid") == id, count);
            case "toplists":
                return section("Top lists", all("lists", l -> l.optBoolean("top")), count);
            case "category":
                return section(named("categories", id), all("lists", l -> l.optLong("category") == id), count);
            case "classify":
                Map<String, List<JSONObject>> bySection = new LinkedHashMap<String, List<JSONObject>>();
                for (JSONObject category : all("categories", c -> true)) {
                    bySection.computeIfAbsent(category.getString("section"), k -> new ArrayList<JSONObject>()).add(category);
                }
                return sections(bySection, count);
            case "padhome":
                Map<String, List<JSONObject>> home = new LinkedHashMap<String, List<JSONObject>>();
                home.put("Top lists", all("lists", l -> l.optBoolean("top")));
                for (JSONObject category : all("categories", c -> true)) {
                    home.put(category.getString("name"), all("lists", l -> l.optLong("category") == category.getLong("id")));
                }
                return sections(home, count);
            case "singercats":
                return section("Singer categories", all("singercats", c -> true), count);
            case "singers":
                long category = Long.parseLong(q.get("cat"));
                return section(named("singercats", category), all("singers", s -> s.getLong("category") == category), count);
            case "albums":
                long singer = Long.parseLong(q.get("singer"));
                Map<Long, JSONObject> albums = new LinkedHashMap<Long, JSONObject>();
                for (JSONObject s : all("songs", s -> s.getLong("artistid") == singer)) {
                    albums.put(s.getLong("albumid"), new JSONObject().put("id", s.getLong("albumid")).put("name", s.getString("album")));
                }
                return section(named("singers", singer), new ArrayList<JSONObject>(albums.values()), count);
            case "lyric":
                JSONObject withLyric = song(q);
                return withLyric == null ? new JSONObject() : new JSONObject().put("lyric", withLyric.getString("lyric"));
            case "picurl":
                JSONObject withPicture = song(q);
                return withPicture == null ? new JSONObject() : new JSONObject().put("url", baseUrl() + "/pic?rid=" + withPicture.getLong("rid"));
            default:
                return null;
        }
    }

    /** Every given key, name, singer, album, lyric words and theme must match. */
    private static boolean matches(JSONObject song, Map<String, String> q) throws JSONException {
        String key = lower(q.get("key"));
        if (key != null && !(lower(song.getString("name")).contains(key)
                || lower(song.getString("singer")).contains(key) || lower(song.getString("album")).contains(key))) {
            return false;
        }
        for (String[] field : new String[][] { { "name", "name" }, { "singer", "singer" }, { "album", "album" }, { "lrc", "lyric" } }) {
            String wanted = lower(q.get(field[0]));
            if (wanted != null && !lower(song.getString(field[1])).contains(wanted)) {
                return false;
            }
        }
        return q.get("theme") == null || song.getString("theme").equalsIgnoreCase(q.get("theme"));
    }

    private static boolean inList(JSONArray lists, long id) throws JSONException {
        for (int i = 0; i < lists.length(); i++) {
            if (lists.getLong(i) == id) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    private JSONObject song(Map<String, String> q) throws JSONException {
        List<JSONObject> found = all("songs", s -> String.valueOf(s.getLong("rid")).equals(q.get("rid")));
        return found.isEmpty() ? null : found.get(0);
    }

    private String named(String table, long id) throws JSONException {
        List<JSONObject> found = all(table, row -> row.getLong("id") == id);
        return found.isEmpty() ? "" : found.get(0).getString("name");
    }

    private interface Test {
        boolean test(JSONObject row) throws JSONException;
    }

    private List<JSONObject> all(String table, Test test) throws JSONException {
        JSONArray rows = catalog.getJSONArray(table);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < rows.length(); i++) {
            if (test.test(rows.getJSONObject(i))) {
                found.add(rows.getJSONObject(i));
            }
        }
        return found;
    }

    private JSONObject songs(Test test, int count) throws JSONException {
        List<JSONObject> found = all("songs", test);
        return new JSONObject().put("total", found.size()).put("songs", new JSONArray(found.subList(0, Math.min(count, found.size()))));
    }

    private static JSONObject section(String title, List<JSONObject> rows, int count) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject row : rows.subList(0, Math.min(count, rows.size()))) {
            items.put(new JSONObject().put("id", row.getLong("id")).put("name", row.getString("name")));
        }
        return new JSONObject().put("title", title).put("items", items);
    }

    private static JSONObject sections(Map<String, List<JSONObject>> groups, int count) throws JSONException {
        JSONArray sections = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            if (sections.length() < count) {
                sections.put(section(group.getKey(), group.getValue(), Integer.MAX_VALUE));
            }
        }
        return new JSONObject().put("sections", sections);
    }
}
