// Stand-in for the app's backend server, which can't be had here: a small HTTP/1.1 server (JDK sockets) on
// localhost with the endpoints of api.HistoryApi and api.UserApi, its items and media read from stubs/server/data.
// It writes its header names as servers commonly do ("Content-Length"): Aria reads them case-sensitively.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final String OK = "{\"code\":200,\"msg\":\"ok\",\"data\":";

    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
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
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    pool.execute(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** One request a connection: the request line, headers and body in; the answer out, then closed. */
    private void serve(Socket socket) {
        try (Socket s = socket; DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
             OutputStream out = s.getOutputStream()) {
            Exchange ex = new Exchange();
            String[] request = readLine(in).split(" ");
            ex.method = request[0];
            ex.uri = URI.create(request[1]);
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                ex.requestHeaders.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(ex.requestHeaders.getOrDefault("content-length", "0"))];
            in.readFully(body);
            ex.body = new String(body, StandardCharsets.UTF_8);
            handle(ex);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.code + " " + (ex.code == 200 ? "OK" : ex.code == 206
                    ? "Partial Content" : ex.code == 401 ? "Unauthorized" : "Not Found") + "\r\n");
            ex.responseHeaders.put("Content-Length", String.valueOf(ex.bytes.length));
            ex.responseHeaders.put("Connection", "close");
            ex.responseHeaders.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!ex.method.equals("HEAD")) {
                out.write(ex.bytes);
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("backend: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static class Exchange {
        String method, body;
        URI uri;
        final Map<String, String> requestHeaders = new HashMap<>();
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        int code;
        byte[] bytes;
    }

    /** Starts the server on the port (0 = a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getLocalPort() + "/";
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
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

    private synchronized void handle(Exchange ex) throws IOException {
        String path = ex.uri.getPath().substring(1);
        String query = ex.uri.getRawQuery();
        String body = ex.body;
        String token = ex.requestHeaders.get("token");
        boolean hasToken = token != null && !token.isEmpty();
        String line = ex.method + " " + path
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
            ex.responseHeaders.put("Content-Type", path.endsWith(".png") ? "image/png" : "video/mp4");
            ex.responseHeaders.put("Accept-Ranges", "bytes");
            String range = ex.requestHeaders.get("range");
            if (range == null || !range.startsWith("bytes=")) {
                send(ex, 200, bytes);
                return;
            }
            // "bytes=from-" or "bytes=from-to": a part of the file, as a media server serves it.
            String[] fromTo = range.substring(6).split("-", -1);
            int from = Integer.parseInt(fromTo[0]);
            int to = fromTo[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(fromTo[1]), bytes.length - 1);
            ex.responseHeaders.put("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(ex, 206, java.util.Arrays.copyOfRange(bytes, from, to + 1));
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

    private void json(Exchange ex, int code, String json) {
        ex.responseHeaders.put("Content-Type", "application/json; charset=utf-8");
        send(ex, code, json.replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(Exchange ex, int code, byte[] bytes) {
        ex.code = code;
        ex.bytes = bytes;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.getBaseUrl());
    }
}
