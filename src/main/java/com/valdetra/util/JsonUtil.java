/*
 * Builds the form body by hand and sends it over HttpURLConnection with fixed connect and read
 * timeouts. A 200 reply is read fully into memory as UTF-8. Every failure maps to the same empty
 * string, so callers cannot tell an error from an empty reply.
 */
package com.valdetra.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts forms to a server.
 */
public class JsonUtil {
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;

    /**
     * Posts the pairs as a URL-encoded form and returns the reply's body; "" when anything fails.
     */
    public static String doPostStr(List<NameValuePair> params, String url) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // An ampersand goes before every pair but the first, so two pairs give a=1&b=2.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Only 200 counts; any other code, even 201, returns the empty string.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on success and on failure alike, releasing the connection after the body is
            // read or the error is swallowed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
