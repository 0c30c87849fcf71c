/*
 * Checks JsonUtil.doPostStr against a JDK HttpServer on the loopback address and a free port. The
 * server puts the request body and its Content-Type into its JSON reply, and answers 405 to any
 * method other than POST. The expected string shows that the form is URL-encoded, with "HU 2026&1"
 * becoming "HU+2026%261", and that the reply body comes back unchanged. Once the server has
 * stopped, the same call returns an empty string instead of throwing.
 */
package com.valdetra.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

public class JsonUtilTest {
    private final List<NameValuePair> form = Arrays.<NameValuePair>asList(
            new BasicNameValuePair("act_device", "HU 2026&1"), new BasicNameValuePair("act_code", "1"));

    @Test
    public void postsTheFormAndReturnsTheReplyOrNothingWhenNoServerListens() throws Exception {
        // Port 0 asks the system for a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = ("{\"status\":\"-1\",\"got\":\"" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")
                    + "\",\"type\":\"" + exchange.getRequestHeaders().getFirst("Content-Type") + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ActivateCar/check.action";
        try {
            assertEquals("{\"status\":\"-1\",\"got\":\"act_device=HU+2026%261&act_code=1\","
                    + "\"type\":\"application/x-www-form-urlencoded\"}", JsonUtil.doPostStr(form, url));
        } finally {
            // The finally block stops the server even when the assertion fails. stop(0) closes it
            // without waiting for open exchanges.
            server.stop(0);
        }

        // Nothing listens on that port any more, so the connection fails, and the result is
        // expected to be the empty string.
        assertEquals("", JsonUtil.doPostStr(form, url));
    }
}
