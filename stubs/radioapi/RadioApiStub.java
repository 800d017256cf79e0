/*
 * Stand-in for the radio API that the app calls, which can't be had here: an HTTP server on
 * 127.0.0.1 that serves the radios of a JSON data file (stubs/radios.json) a page at a time, by
 * the query's offset and limit, and refuses a wrong api_key with a message. It answers
 * {"status":200,"datas":[...]} or {"status":401,"msg":"..."}.
 */
package radioapi;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class RadioApiStub {
    private RadioApiStub() {
    }

    /**
     * Starts the server on 127.0.0.1:port; the data file is read again on each request.
     */
    public static HttpServer start(int port, String apiKey, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int code = 200;
            JSONObject answer = new JSONObject();
            try {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                if (!apiKey.equals(query.get("api_key"))) {
                    code = 401;
                    answer.put("status", code).put("msg", "Invalid api key: access to the radio API is refused.");
                } else {
                    JSONArray radios = new JSONArray(Files.readString(dataFile));
                    int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                    int end = Math.min(radios.length(), offset + Integer.parseInt(query.getOrDefault("limit", "100")));
                    JSONArray page = new JSONArray();
                    for (int i = offset; i < end; i++) {
                        page.put(radios.get(i));
                    }
                    answer.put("status", code).put("datas", page);
                }
            } catch (Exception e) {
                code = 500;
                answer = new JSONObject(Map.of("status", code, "msg", String.valueOf(e.getMessage())));
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
