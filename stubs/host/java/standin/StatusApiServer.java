// Stand-in for the app's web API (videoapi.example / status-api.example), which can't be had here: a
// small working server on 127.0.0.1 that answers the calls the app makes from the data file
// stubs/host/data/api.json, and serves the one image and the one video file that its links name.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StatusApiServer {
    /** The system property that holds the port; 0 or unset picks any free port. */
    public static final String PORT_PROPERTY = "standin.port";
    static final Path DATA = Paths.get("stubs", "host", "data");

    private static class Data {
        List<Map<String, String>> categories;
        List<Map<String, String>> videos;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Data data;
    private final HttpServer server;

    private StatusApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DATA.resolve("api.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/", this::answer);
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    /** Starts the server and stores its port under PORT_PROPERTY, where HostRouting reads it. */
    public static StatusApiServer start() throws IOException {
        StatusApiServer api = new StatusApiServer(Integer.getInteger(PORT_PROPERTY, 0));
        System.setProperty(PORT_PROPERTY, String.valueOf(api.port()));
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String address() {
        return "http://127.0.0.1:" + port();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String call = exchange.getRequestURI().getPath().substring("/api/v2/".length());
        Map<String, Object> body = new LinkedHashMap<>();
        List<Map<String, String>> rows = null;
        if (call.equals("categories.php") && query.containsKey("limit")) {
            rows = new ArrayList<>();
            for (Map<String, String> category : data.categories) {
                rows.add(category(category));
            }
            rows = rows.subList(0, Math.min(rows.size(), Integer.parseInt(query.get("limit"))));
        } else if (call.equals("videos.php") && query.containsKey("video_id")) {
            rows = new ArrayList<>();
            for (Map<String, String> video : data.videos) {
                if (video.get("youtube_id").equals(query.get("video_id"))) {
                    rows.add(video(video));
                }
            }
        } else if (call.equals("videos.php") && query.keySet().containsAll(Arrays.asList("limit", "cat", "page"))) {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> video : data.videos) {
                if (video.get("cat_id").equals(query.get("cat"))) {
                    found.add(video(video));
                }
            }
            rows = page(found, query);
        } else if (call.equals("get_related_videos.php") && query.keySet().containsAll(Arrays.asList("limit", "str", "page"))) {
            List<String> words = words(query.get("str"));
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> video : data.videos) {
                if (!Collections.disjoint(words, words(video.get("name")))) {
                    found.add(video(video));
                }
            }
            rows = page(found, query);
        }
        body.put("status", rows == null ? "0" : "1");
        if (rows != null) {
            body.put("data", rows);
        }
        send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Path file = DATA.resolve(name).normalize();
        if (!file.getParent().equals(DATA.normalize()) || !Files.isRegularFile(file) || name.endsWith(".json")) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file));
        }
    }

    private Map<String, String> category(Map<String, String> category) {
        Map<String, String> row = new LinkedHashMap<>(category);
        row.put("link", address() + "/api/v2/videos.php?cat=" + category.get("id"));
        row.put("total", String.valueOf(data.videos.stream().filter(v -> v.get("cat_id").equals(category.get("id"))).count()));
        row.put("image", address() + "/files/image.png");
        return row;
    }

    /** A video with every field the app reads; "video": null in the data gives a null link. */
    private Map<String, String> video(Map<String, String> video) {
        Map<String, String> row = new LinkedHashMap<>(video);
        row.remove("video");
        row.put("image_link", address() + "/files/image.png");
        row.put("status", "1");
        row.put("from_youtube", "0");
        row.put("video_download_link", video.containsKey("video") ? null : address() + "/files/video.mp4");
        return row;
    }

    private static List<Map<String, String>> page(List<Map<String, String>> found, Map<String, String> query) {
        int limit = Integer.parseInt(query.get("limit"));
        int from = Math.max(0, Integer.parseInt(query.get("page")) - 1) * limit;
        return from >= found.size() ? new ArrayList<>() : found.subList(from, Math.min(found.size(), from + limit));
    }

    private static List<String> words(String text) {
        return Arrays.asList(text.toLowerCase(Locale.ROOT).trim().split("\\s+"));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                try {
                    query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                } catch (IllegalArgumentException | IOException e) {
                    query.put(parts[0], parts.length > 1 ? parts[1] : "");
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
