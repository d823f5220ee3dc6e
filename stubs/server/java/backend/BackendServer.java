// Stand-in for the app's backend server, which can't be had here: a small JDK HTTP server on localhost
// with the endpoints of api.HistoryApi and api.UserApi, its items and media read from stubs/server/data.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    private static final String OK = "{\"code\":200,\"msg\":\"ok\",\"data\":";

    private final HttpServer server;
    private final File dataDir = new File(System.getProperty("backend.data", "stubs/server/data"));
    private final JsonArray items;
    private final Set<Integer> ids = new HashSet<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> cursors = new HashMap<>();
    private final Map<String, Set<Integer>> liked = new HashMap<>();
    private final Map<String, Set<Integer>> collected = new HashMap<>();
    private volatile String gift = "{\"name\":\"每日礼包\",\"pic\":\"{base}media/gift.png\","
            + "\"link\":\"https://example.com/gift\",\"linkType\":\"3\",\"path\":\"\"}";
    private int recordCount;
    private int watchHistoryCount;

    private BackendServer(int port) throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "recommend.json").toPath()), StandardCharsets.UTF_8);
        items = new Gson().fromJson(json, JsonArray.class);
        items.forEach(e -> ids.add(e.getAsJsonObject().get("rsLaunchId").getAsInt()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port (0 = a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Lines "METHOD path [query or body]" of what was received. */
    public List<String> received() {
        return received;
    }

    /** The gift's data object (GiftBean fields as JSON, "{base}" replaced in answers). */
    public void setGift(String json) {
        gift = json;
    }

    public synchronized int recordCount() {
        return recordCount;
    }

    public synchronized int watchHistoryCount() {
        return watchHistoryCount;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String query = ex.getRequestURI().getRawQuery();
        String body = read(ex.getRequestBody());
        String token = ex.getRequestHeaders().getFirst("token");
        boolean hasToken = token != null && !token.isEmpty();
        String line = ex.getRequestMethod() + " " + path
                + (query != null ? " " + URLDecoder.decode(query.replace('&', ' '), "UTF-8") : "")
                + (body.isEmpty() ? "" : " " + body);
        received.add(line);
        System.out.println(line);

        if (path.equals("api/v2/rs/recommend")) {
            String deviceId = param(query, "deviceId");
            int cursor = cursors.getOrDefault(deviceId, 0);
            JsonArray page = new JsonArray();
            for (int i = 0; i < 10; i++) {
                page.add(items.get((cursor + i) % items.size()));
            }
            cursors.put(deviceId, (cursor + 10) % items.size());
            json(ex, 200, OK + page + "}");
        } else if (path.equals("api/gift")) {
            json(ex, hasToken ? 200 : 401, hasToken ? "{\"data\":" + gift + "}" : "{\"code\":401,\"msg\":\"no token\"}");
        } else if (path.equals("api/v2/rs/records")) {
            recordCount += new Gson().fromJson(body, JsonArray.class).size();
            json(ex, 200, OK + "true}");
        } else if (path.equals("api/user/watchHistory")) {
            watchHistoryCount += new Gson().fromJson(body, JsonArray.class).size();
            json(ex, 200, OK + "null}");
        } else if (path.matches("api/user/(like|collect)/-?\\d+")) {
            int id = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            boolean done = hasToken && ids.contains(id);
            if (done) {
                Set<Integer> set = (path.contains("like") ? liked : collected).computeIfAbsent(token, k -> new HashSet<>());
                if (!set.remove(id)) {
                    set.add(id);
                }
            }
            json(ex, 200, OK + done + "}");
        } else if (path.startsWith("media/") && new File(dataDir, path).isFile()) {
            byte[] bytes = Files.readAllBytes(new File(dataDir, path).toPath());
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "video/mp4");
            send(ex, 200, bytes);
        } else {
            json(ex, 404, "{\"code\":404,\"msg\":\"not found\"}");
        }
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void json(HttpExchange ex, int code, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, json.replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.getBaseUrl());
    }
}
