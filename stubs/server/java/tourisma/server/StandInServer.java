// Stand-in for the app's backend server (the real one can't be had): a small HTTP server on
// 127.0.0.1 that answers POST json.php?action=NAME from a seed data file, serves placeholder PNGs
// (GET images/<any path>/NAME.png and image.php?file=NAME) and the CMS pages (GET
// cmsdetail.php?pagename=..&Lan_Id=..). State lives in memory, per instance.
package tourisma.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public final class StandInServer {

    /** One action: takes the request body, gives the reply object. */
    interface Action {
        JsonObject run(Req q) throws Exception;
    }

    /** A request body with its language (6 English, 7 Russian, 8 Arabic, 9 Chinese; else 6). */
    static final class Req {
        final JsonObject body;
        final String lan;

        Req(JsonObject body) {
            this.body = body;
            String l = StandInServer.s(body, "Lan_Id");
            this.lan = l.matches("[6-9]") ? l : "6";
        }

        String s(String key) {
            return StandInServer.s(body, key);
        }

        /** A value as sent, untrimmed (passwords); "" when missing or null. */
        String raw(String key) {
            JsonElement e = body.get(key);
            return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final HttpServer http;
    private final String baseUrl;
    final JsonObject seed;
    final LocalDate today = LocalDate.now();
    final int pageSize;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> log = new LinkedHashMap<>();
    final Activities activities;
    final Happenings happenings;
    final Places places;

    private StandInServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        this.pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 10;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        activities = new Activities(this);
        new Booking(this);
        happenings = new Happenings(this);
        places = new Places(this);
        new Search(this);
        new Account(this);
        new Beacons(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with the seed of {@link #seedPath()}. */
    public static StandInServer start(int port) {
        try {
            String text = Files.readString(seedPath(), StandardCharsets.UTF_8);
            return new StandInServer(port, JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in could not start: " + e, e);
        }
    }

    /** System property tourisma.seed, else stubs/server/seed.json under the working directory. */
    public static Path seedPath() {
        return Path.of(System.getProperty("tourisma.seed", "stubs/server/seed.json"));
    }

    public String baseUrl() {
        return baseUrl;
    }

    /**
     * What the actions stored, oldest first: kinds "booking", "mail", "search_history", "password",
     * "chat_id", "beacon", "location". Each entry is a copy of the stored fields.
     */
    public synchronized List<Map<String, Object>> recorded(String kind) {
        return new ArrayList<>(log.getOrDefault(kind, List.of()));
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    void register(String name, Action a) {
        actions.put(name, a);
    }

    @SuppressWarnings("unchecked")
    synchronized void record(String kind, JsonObject entry) {
        log.computeIfAbsent(kind, k -> new ArrayList<>()).add((Map<String, Object>) plain(entry));
    }

    /** JSON as plain Java: Map, List, String, Boolean, Long (whole numbers) or Double. */
    private static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString();
        double d = p.getAsDouble();
        return d == Math.rint(d) ? (Object) (long) d : (Object) d;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/json.php")) {
                String name = query.getOrDefault("action", "");
                Action a = actions.get(name);
                if (a == null) {
                    send(ex, 404, "application/json", GSON.toJson(fail("Unknown action: " + name)));
                    return;
                }
                JsonObject body;
                try {
                    body = parseBody(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (RuntimeException bad) {
                    send(ex, 400, "application/json", GSON.toJson(fail("Body is not JSON")));
                    return;
                }
                JsonObject reply;
                synchronized (this) {
                    reply = a.run(new Req(body));
                }
                send(ex, 200, "application/json", GSON.toJson(reply));
            } else if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", Pages.png(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.equals("/image.php")) { // image.php?file=NAME(&w=..): the same placeholder
                send(ex, 200, "image/png", Pages.png(query.getOrDefault("file", "")));
            } else if (path.equals("/cmsdetail.php")) {
                String html = Pages.cms(seed.getAsJsonObject("cms"), query.getOrDefault("pagename", ""),
                        query.getOrDefault("Lan_Id", "6"));
                send(ex, html == null ? 404 : 200, "text/html", html == null ? Pages.notFound() : html);
            } else {
                send(ex, 404, "application/json", GSON.toJson(fail("Not found: " + path)));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "application/json", GSON.toJson(fail(String.valueOf(e))));
            } catch (IOException | RuntimeException ignored) {
                // the reply was already under way
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A JSON object, a one-element array holding one, or a JSON string holding either. */
    static JsonObject parseBody(String raw) {
        if (raw.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(raw.trim());
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) e = JsonParser.parseString(e.getAsString());
        if (e.isJsonArray()) e = e.getAsJsonArray().isEmpty() ? new JsonObject() : e.getAsJsonArray().get(0);
        if (!e.isJsonObject()) throw new IllegalArgumentException("not an object");
        return e.getAsJsonObject();
    }

    // ---------------------------------------------------------------- shared helpers

    /** A value as text: "" when missing or null; numbers and booleans as their text. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** A text in the asked language; a plain string serves every language; English otherwise. */
    static String t(JsonElement e, String lan) {
        if (e == null || e.isJsonNull()) return "";
        if (!e.isJsonObject()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        if (o.has(lan)) return o.get(lan).getAsString();
        return o.has("6") ? o.get("6").getAsString() : "";
    }

    /** A server message from the seed's "messages" in the asked language. */
    String msg(String key, String lan) {
        return t(seed.getAsJsonObject("messages").get(key), lan);
    }

    /** Builds an object from key, value pairs (String, Number, Boolean, JsonElement, Collection). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject fail(String message) {
        return o("status", "false", "message", message);
    }

    static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    /** The first element whose key equals the value, or null. */
    static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject r : rows) if (s(r, key).equals(value)) return r;
        return null;
    }

    String img(String name) {
        return baseUrl + "images/" + name + ".png";
    }

    /** Image URLs name_1.png .. name_n.png. */
    List<String> images(String name, int n) {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= n; i++) l.add(img(name + "_" + i));
        return l;
    }

    /** Number of pages for n rows (at least 1, so a list with no rows stops paging at page 1). */
    int pages(int n) {
        return Math.max(1, (n + pageSize - 1) / pageSize);
    }

    /** The rows of page pageId (from 1; "" = 1); past the last page: none. */
    <T> List<T> page(List<T> rows, String pageId) {
        int p = pageId.matches("\\d+") ? Math.max(1, Integer.parseInt(pageId)) : 1;
        int from = (p - 1) * pageSize;
        return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    /**
     * Sorts by the list screens' Sort_By: "1" rating high to low, "2" price low to high, "3"
     * distance near to far, "4" price high to low; anything else keeps the given order. Rows with
     * no price or distance go last.
     */
    static <T> void sort(List<T> rows, String sortBy, Function<T, Double> price, Function<T, Double> rating,
                         Function<T, Double> distance) {
        Comparator<Double> asc = Comparator.nullsLast(Comparator.naturalOrder());
        Comparator<Double> desc = Comparator.nullsLast(Comparator.reverseOrder());
        switch (sortBy) {
            case "1": rows.sort(Comparator.comparing(rating, desc)); break;
            case "2": rows.sort(Comparator.comparing(price, asc)); break;
            case "3": rows.sort(Comparator.comparing(distance, asc)); break;
            case "4": rows.sort(Comparator.comparing(price, desc)); break;
            default: break;
        }
    }

    static Double num(String v) {
        try {
            return v.isEmpty() ? null : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Kilometres between the caller's Current_Latitude/Current_Longitude and a point; null if unknown. */
    static Double distance(Req q, String lat, String lon) {
        Double la1 = num(q.s("Current_Latitude")), lo1 = num(q.s("Current_Longitude"));
        Double la2 = num(lat), lo2 = num(lon);
        if (la1 == null || lo1 == null || la2 == null || lo2 == null || (la1 == 0 && lo1 == 0)) return null;
        double dLa = Math.toRadians(la2 - la1), dLo = Math.toRadians(lo2 - lo1);
        double h = Math.pow(Math.sin(dLa / 2), 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static String km(Double d) {
        return d == null ? "" : String.format(Locale.US, "%.1f", d);
    }

    /** A whole amount without decimals, else two decimals ("150", "49.50"). */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
    }

    /** today plus the seed's day offset, as yyyy-MM-dd. */
    String day(JsonObject o, String key) {
        return today.plusDays(o.get(key).getAsLong()).format(ISO);
    }

    /** A date in yyyy-M-d or yyyy-MM-dd (padded or not), or null. */
    static LocalDate date(String v) {
        try {
            return LocalDate.parse(v, DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    LocalDateTime now() {
        return LocalDateTime.now();
    }
}
