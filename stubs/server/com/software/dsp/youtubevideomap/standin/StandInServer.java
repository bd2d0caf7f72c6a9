// Stand-in, written for this project, for the app's config server and for the YouTube Data API v3.
// Used by the tests and the start (run alone from the repo root:
//   java stubs/server/com/software/dsp/youtubevideomap/standin/StandInServer.java [port]   default port 8089).
// Plain JDK only; its data is read from youtube-data.tsv next to this file.
package com.software.dsp.youtubevideomap.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StandInServer {
    public static final Path DEFAULT_DATA =
            Path.of("stubs/server/com/software/dsp/youtubevideomap/standin/youtube-data.tsv");
    private static final String API = "/youtube/v3/";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String CATEGORY_CHANNEL = "UCBR8-60-B28hp2BmDPdntcQ"; // the channel the real API names for categories
    private static final double EARTH_KM = 6371.0;
    /**
     * Only km and mi are read; the real API also takes m and ft and allows a radius of at most
     * 1000 km.
     */
    private static final Map<String, Double> UNIT_KM = Map.of("km", 1.0, "mi", 1.609344);

    /** One searchable row of the data: a video, or a channel (channel rows have no place, category or counts). */
    static final class Item {
        boolean video, live;
        String id, title, description, channelId, channelTitle, publishedAt, categoryId;
        double lat, lng;
        Long views, likes, dislikes;

        String text() { return title + " " + description; }
        long count(Long n) { return n == null ? 0 : n; }
        double rating() {
            double all = count(likes) + count(dislikes);
            return all == 0 ? 0 : count(likes) / all;
        }
    }

    static final class Category {
        String id, title;
        boolean assignable;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String key = "standin-" + UUID.randomUUID();
    private final List<Category> categories = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final byte[] png;

    private StandInServer(int port, Path data) throws IOException {
        load(data);
        BufferedImage image = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 36; y++) image.setRGB(x, y, 0xCC3333);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) throws IOException { return new StandInServer(port, DEFAULT_DATA); }
    public static StandInServer start(int port, Path data) throws IOException { return new StandInServer(port, data); }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://localhost:" + port() + "/"; }
    public String apiUrl() { return baseUrl() + "youtube/v3/"; }
    public String key() { return key; }
    public void stop() { server.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server listening on port " + s.port() + " (all interfaces)");
        System.out.println("  config server:   POST " + s.baseUrl() + "api/config  and  POST " + s.baseUrl() + "site/api/config");
        System.out.println("  YouTube Data API: " + s.apiUrl() + "  (search, videoCategories, videos)  key=" + s.key());
        System.out.println("  thumbnails:      " + s.baseUrl() + "thumbs/...");
        System.out.println("Stop with Ctrl+C.");
    }

    // ---- data ----

    private void load(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] c = line.split("\t", -1);
            Item i = new Item();
            switch (c[0]) {
                case "category":
                    Category k = new Category();
                    k.id = c[1]; k.title = c[2]; k.assignable = Boolean.parseBoolean(c[3]);
                    categories.add(k);
                    continue;
                case "video":
                    i.video = true; i.id = c[1]; i.title = c[2]; i.description = c[3]; i.channelId = c[4];
                    i.channelTitle = c[5]; i.publishedAt = Instant.parse(c[6]).toString();
                    i.lat = Double.parseDouble(c[7]); i.lng = Double.parseDouble(c[8]); i.categoryId = c[9];
                    i.live = Boolean.parseBoolean(c[10]);
                    i.views = number(c[11]); i.likes = number(c[12]); i.dislikes = number(c[13]);
                    break;
                case "channel":
                    i.id = c[1]; i.channelId = c[1]; i.title = c[2]; i.channelTitle = c[2]; i.description = c[3];
                    i.publishedAt = Instant.parse(c[4]).toString();
                    break;
                default:
                    throw new IOException("Unknown row in " + data + ": " + line);
            }
            items.add(i);
        }
    }

    private static Long number(String s) { return s.isBlank() ? null : Long.valueOf(s.trim()); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/config") || path.equals("/site/api/config")) {
                send(ex, 200, JSON, "{\"b\":" + str(key) + "}");
            } else if (path.startsWith("/thumbs/")) {
                // Every thumbnail path gets the same 48 by 36 image, whatever size the search JSON
                // names for it.
                send(ex, 200, "image/png", png);
            } else if (path.startsWith(API)) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                // A missing key also gets this 400; the real API answers 403 to a request that has
                // no key.
                if (!key.equals(q.get("key"))) {
                    send(ex, 400, JSON, error(400, "API key not valid. Please pass a valid API key."));
                    return;
                }
                // The part parameter, which the real API requires, is ignored: search always gives
                // snippets, and videos gives only statistics.
                switch (path.substring(API.length())) {
                    case "search": send(ex, 200, JSON, search(q)); break;
                    // All categories come back; the real API needs an id or a regionCode and
                    // filters by it.
                    case "videoCategories": send(ex, 200, JSON, categories()); break;
                    case "videos": send(ex, 200, JSON, videos(q)); break;
                    default: send(ex, 404, JSON, error(404, "Not Found"));
                }
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "Not Found");
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, JSON, error(400, String.valueOf(e.getMessage())));
        } catch (RuntimeException e) {
            send(ex, 500, JSON, error(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- YouTube Data API v3 ----

    private String search(Map<String, String> q) {
        String type = q.get("type"), text = q.get("q"), category = q.get("videoCategoryId");
        String location = q.get("location"), radius = q.get("locationRadius");
        // Only live filters; the real API's upcoming and completed eventType values filter nothing
        // here.
        boolean live = "live".equals(q.get("eventType"));
        double[] point = location == null ? null : point(location);
        double radiusKm = point == null ? 0 : radiusKm(radius);
        // The whole query is matched as one case-insensitive substring; the real API's - and |
        // operators are not read.
        String needle = text == null || text.isBlank() ? null : text.trim().toLowerCase(Locale.ROOT);
        boolean videos = type == null || type.contains("video");
        // Channels have no place, category or live state, so any of those filters leaves them out.
        boolean channels = (type == null || type.contains("channel")) && needle != null
                && point == null && category == null && !live;

        // The real API answers 400 to location, videoCategoryId or eventType without type=video;
        // here those filters only leave channels out.
        List<Item> found = new ArrayList<>();
        for (Item i : items) {
            if (i.video ? !videos : !channels) continue;
            if (needle != null && !i.text().toLowerCase(Locale.ROOT).contains(needle)) continue;
            if (i.video && point != null && distanceKm(point, i) > radiusKm) continue;
            if (i.video && category != null && !category.equals(i.categoryId)) continue;
            if (i.video && live && !i.live) continue;
            found.add(i);
        }
        found.sort(order(q.getOrDefault("order", "relevance"), point, needle));

        int max = 5;
        // Values outside 0..50 are clamped here; the real API rejects them with 400.
        if (q.containsKey("maxResults")) max = Math.max(0, Math.min(50, Integer.parseInt(q.get("maxResults").trim())));
        // No nextPageToken is given and pageToken is ignored, so only the first page can be read.
        StringBuilder sb = new StringBuilder("{\"kind\":\"youtube#searchListResponse\",\"pageInfo\":{\"totalResults\":")
                .append(found.size()).append(",\"resultsPerPage\":").append(max).append("},\"items\":[");
        for (int n = 0; n < Math.min(max, found.size()); n++) {
            Item i = found.get(n);
            if (n > 0) sb.append(',');
            sb.append("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":")
                    .append(i.video ? "\"youtube#video\",\"videoId\":" : "\"youtube#channel\",\"channelId\":")
                    .append(str(i.id)).append("},\"snippet\":{\"publishedAt\":").append(str(i.publishedAt))
                    .append(",\"channelId\":").append(str(i.channelId)).append(",\"title\":").append(str(i.title))
                    .append(",\"description\":").append(str(i.description))
                    .append(",\"channelTitle\":").append(str(i.channelTitle))
                    .append(",\"liveBroadcastContent\":").append(str(i.live ? "live" : "none"))
                    .append(",\"thumbnails\":{").append(thumb(i.id, "default", 120, 90)).append(',')
                    .append(thumb(i.id, "medium", 320, 180)).append(',').append(thumb(i.id, "high", 480, 360))
                    .append("}}}");
        }
        return sb.append("]}").toString();
    }

    private static Comparator<Item> order(String order, double[] point, String needle) {
        switch (order) {
            case "date": return Comparator.comparing((Item i) -> Instant.parse(i.publishedAt)).reversed();
            case "viewCount": return Comparator.comparingLong((Item i) -> i.count(i.views)).reversed();
            case "rating": return Comparator.comparingDouble(Item::rating).reversed();
            case "title": return Comparator.comparing((Item i) -> i.title, String.CASE_INSENSITIVE_ORDER);
            // Relevance here means nearest first when there is a location, otherwise most matches
            // of the query, otherwise the order of the data file, since the sort is stable.
            case "relevance":
                if (point != null) return Comparator.comparingDouble(i -> distanceKm(point, i));
                if (needle != null) return Comparator.comparingInt((Item i) -> occurrences(i.text(), needle)).reversed();
                return (a, b) -> 0;
            // videoCount, an order the real API accepts, is rejected here.
            default: throw new IllegalArgumentException("Invalid value for order: " + order);
        }
    }

    private static int occurrences(String text, String needle) {
        String t = text.toLowerCase(Locale.ROOT);
        int n = 0;
        for (int at = t.indexOf(needle); at >= 0; at = t.indexOf(needle, at + needle.length())) n++;
        return n;
    }

    private static double[] point(String location) {
        String[] p = location.split(",");
        try {
            if (p.length == 2) return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new IllegalArgumentException("Invalid value for location: " + location);
    }

    private static double radiusKm(String radius) {
        if (radius == null) throw new IllegalArgumentException("locationRadius is required with location");
        String r = radius.trim().toLowerCase(Locale.ROOT);
        for (String unit : UNIT_KM.keySet()) {
            if (r.endsWith(unit)) {
                try {
                    return Double.parseDouble(r.substring(0, r.length() - unit.length()).trim()) * UNIT_KM.get(unit);
                } catch (NumberFormatException e) {
                    break;
                }
            }
        }
        throw new IllegalArgumentException("Invalid value for locationRadius: " + radius);
    }

    /** Great-circle (haversine) distance in km. */
    static double distanceKm(double[] p, Item i) {
        double dLat = Math.toRadians(i.lat - p[0]), dLng = Math.toRadians(i.lng - p[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(i.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private String thumb(String id, String size, int width, int height) {
        return str(size) + ":{\"url\":" + str(baseUrl() + "thumbs/" + id + "/" + size + ".png")
                + ",\"width\":" + width + ",\"height\":" + height + "}";
    }

    private String categories() {
        StringBuilder sb = new StringBuilder("{\"kind\":\"youtube#videoCategoryListResponse\",\"items\":[");
        for (int n = 0; n < categories.size(); n++) {
            Category c = categories.get(n);
            sb.append(n > 0 ? "," : "").append("{\"kind\":\"youtube#videoCategory\",\"id\":").append(str(c.id))
                    .append(",\"snippet\":{\"channelId\":").append(str(CATEGORY_CHANNEL)).append(",\"title\":")
                    .append(str(c.title)).append(",\"assignable\":").append(c.assignable).append("}}");
        }
        return sb.append("]}").toString();
    }

    private String videos(Map<String, String> q) {
        // With no id this gives an empty list; the real API answers 400 when no filter is given.
        List<String> ids = List.of(q.getOrDefault("id", "").split(","));
        StringBuilder sb = new StringBuilder("{\"kind\":\"youtube#videoListResponse\",\"items\":[");
        boolean first = true;
        for (String id : ids) {
            for (Item i : items) {
                if (!i.video || !i.id.equals(id.trim())) continue;
                sb.append(first ? "" : ",").append("{\"kind\":\"youtube#video\",\"id\":").append(str(i.id))
                        .append(",\"statistics\":{");
                StringBuilder stats = new StringBuilder();
                count(stats, "viewCount", i.views);
                count(stats, "likeCount", i.likes);
                count(stats, "dislikeCount", i.dislikes);
                sb.append(stats).append("}}");
                first = false;
            }
        }
        return sb.append("]}").toString();
    }

    private static void count(StringBuilder sb, String name, Long value) {
        if (value != null) sb.append(sb.length() > 0 ? "," : "").append(str(name)).append(':').append(str(value.toString()));
    }

    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + str(message) + "}}";
    }

    /** A JSON string literal. */
    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
