/*
 * Stand-in for the game's balance query and charge server (YSDK_QUERY_URL, YSDK_PAY_URL):
 * a JDK HttpServer on a free 127.0.0.1 port. It checks each request's sign with the app key
 * and answers from the balances and limits it holds. /query answers state 1 and the money held
 * for the openID and zoneid (or 301 with the msg and data held for a limited openID);
 * /pay answers state 1; a wrong sign gets state 2.
 */
package com.ly.sdk.server;

import com.ly.sdk.utils.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ChargeServer {
    private final String appKey;
    private final HttpServer server;
    private final Map<String, Integer> money = new ConcurrentHashMap<>();
    private final Map<String, String[]> limits = new ConcurrentHashMap<>();

    public ChargeServer(String appKey) throws Exception {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void setMoney(String openID, String zoneid, int amount) {
        money.put(openID + "/" + zoneid, amount);
    }

    public void limit(String openID, String msg, String data) {
        limits.put(openID, new String[]{msg, data});
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> params = new TreeMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String sign = params.remove("sign");
        StringBuilder content = new StringBuilder();
        params.forEach((key, value) -> content.append(key).append('=').append(value));
        JSONObject answer = new JSONObject();
        try {
            String[] limit = limits.get(params.get("openID"));
            if (!EncryptUtils.md5(content + appKey).equalsIgnoreCase(sign)) {
                answer.put("state", 2);
            } else if (exchange.getRequestURI().getPath().endsWith("/query") && limit != null) {
                answer.put("state", 301).put("msg", limit[0]).put("data", limit[1]);
            } else {
                answer.put("state", 1);
                answer.put("money", money.getOrDefault(params.get("openID") + "/" + params.get("zoneid"), 0));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
