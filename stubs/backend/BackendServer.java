/*
 * Replaces the app's backend and the directions service, for runs and tests on this machine.
 *
 * A small HTTP server on 127.0.0.1 that answers the app's API (agency, categories, places,
 * place details, generated images) from the data file stubs/backend/data.json (or the file named
 * by the system property "backend.data"), and computes walking directions between two points as
 * an L-shaped path: first along the meridian, then along the parallel.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    private static final int PAGE_SIZE = 10;
    private static final int ALL_CATEGORIES = 1;
    private static final double EARTH_RADIUS = 6371009;
    private static final double WALK_SPEED = 5000.0 / 3600.0; // metres per second
    private static final double POINT_SPACING = 50; // metres between polyline points
    private static final String[] LANGUAGES = {"ru", "en", "zh"};
    private static final Pattern IMAGE = Pattern.compile("/images/(photo|logo)/(\\d+)\\.png");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;

    private final JsonObject data;

    private BackendServer(JsonObject data) {
        this.data = data;
    }

    /** Starts serving on 127.0.0.1:port; returns quietly if the port is already bound. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        JsonObject data;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + file, e);
        }
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        final HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return; // another copy (e.g. loaded by another class loader) already serves here
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BackendServer backend = new BackendServer(data);
        created.createContext("/", backend::handle);
        created.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-stub");
            thread.setDaemon(true);
            return thread;
        }));
        // The server's dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread starter = new Thread(created::start, "backend-stub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = created;
    }

    /** Stops serving, so that requests get no answer until the next start. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        if (server == null) {
            System.err.println("Port " + port + " is already in use");
            return;
        }
        System.out.println("Backend stub serving on http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await(); // all server threads are daemons
    }

    // ---- HTTP plumbing ----

    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Failure(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }

        Failure(int status, String error) {
            this(status, object("error", error));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Matcher image = IMAGE.matcher(path);
            if (!"GET".equals(exchange.getRequestMethod())) {
                throw new Failure(HttpURLConnection.HTTP_BAD_METHOD, "Only GET is supported");
            } else if (image.matches()) {
                body = image(image.group(1).equals("logo"), Integer.parseInt(image.group(2)));
                type = "image/png";
            } else {
                body = GSON.toJson(route(path, query, exchange)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            body = GSON.toJson(f.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            body = GSON.toJson(object("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement route(String path, Map<String, String> q, HttpExchange exchange) {
        switch (path) {
            case "/agency":
                String host = exchange.getRequestHeaders().getFirst("Host");
                return agency(q.get("barcode"), host != null ? host
                        : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            case "/categories":
                return categories(intParam(q, "agencyId"), language(q));
            case "/places":
                return places(intParam(q, "agencyId"), intParam(q, "categoryId"), null,
                        intParam(q, "page"), language(q));
            case "/networkPlaces":
                return places(intParam(q, "agencyId"), ALL_CATEGORIES, intParam(q, "networkId"),
                        intParam(q, "id"), language(q));
            case "/place":
                int placeId = intParam(q, "placeId");
                JsonObject place = find("places", placeId);
                if (place == null) {
                    throw new Failure(HttpURLConnection.HTTP_NOT_FOUND, "Unknown place: " + placeId);
                }
                return place(place, language(q), true);
            case "/route":
                // Only origin, destination and language are read, and only "ru" gives Russian text
                // while any other value gives English; a travel mode or key sent as well is
                // ignored, so every route is walking, whereas the Directions service takes many
                // languages and requires a key.
                return directions(q.get("origin"), q.get("destination"), "ru".equals(q.get("language")));
            default:
                throw new Failure(HttpURLConnection.HTTP_NOT_FOUND, "Not found: " + path);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) {
            return result;
        }
        try {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                result.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Failure(HttpURLConnection.HTTP_BAD_REQUEST, "Malformed query: " + raw);
        }
        return result;
    }

    private static int intParam(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(q.get(name).trim());
        } catch (NullPointerException | NumberFormatException e) {
            throw new Failure(HttpURLConnection.HTTP_BAD_REQUEST, "Missing or malformed parameter: " + name);
        }
    }

    /** Language index: 0 Russian, 1 English, 2 Chinese; anything else falls back to Russian. */
    private static int language(Map<String, String> q) {
        int id = q.containsKey("languageId") ? intParam(q, "languageId") : 0;
        return id >= 0 && id < LANGUAGES.length ? id : 0;
    }

    /** A JSON object from alternating keys and values (String, Number, Boolean, JsonElement, null). */
    private static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    // ---- data look-ups ----

    private JsonObject find(String table, int id) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A plain string, or an object of translations {"ru","en","zh"} falling back to Russian. */
    private static String text(JsonElement value, int language) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonObject()) {
            return value.getAsString();
        }
        JsonElement translated = value.getAsJsonObject().get(LANGUAGES[language]);
        return text(translated != null ? translated : value.getAsJsonObject().get("ru"), 0);
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private List<JsonObject> placesOf(int agencyId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            for (JsonElement agency : e.getAsJsonObject().getAsJsonArray("agencies")) {
                if (agency.getAsInt() == agencyId) {
                    result.add(e.getAsJsonObject());
                }
            }
        }
        result.sort(Comparator.comparingInt(p -> p.get("id").getAsInt()));
        return result;
    }

    // ---- API answers ----

    private JsonObject agency(String barcode, String host) {
        for (JsonElement e : data.getAsJsonArray("agencies")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("barcode").getAsString().equals(barcode)) {
                return object("id", a.get("id").getAsInt(), "registerId", a.get("registerId").getAsInt(),
                        "name", a.get("name").getAsString(),
                        "image", "http://" + host + "/images/logo/" + a.get("id").getAsInt() + ".png");
            }
        }
        throw new Failure(HttpURLConnection.HTTP_NOT_FOUND, "Unknown agency barcode: " + barcode);
    }

    private JsonObject named(JsonObject row, int language, String type) {
        return object("id", row.get("id").getAsInt(), "name", text(row.get("name"), language), "type", type);
    }

    private JsonObject categories(int agencyId, int language) {
        if (find("agencies", agencyId) == null) {
            throw new Failure(HttpURLConnection.HTTP_NOT_FOUND, "Unknown agency: " + agencyId);
        }
        List<JsonObject> places = placesOf(agencyId);
        return object("types", used("categories", "categoryId", places, language, "CATEGORY"),
                "nets", used("networks", "networkId", places, language, "NETWORK"));
    }

    /** The rows of the table that some of the places refer to by the key (category 1 always). */
    private JsonArray used(String table, String key, List<JsonObject> places, int language, String type) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(table)) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            boolean used = type.equals("CATEGORY") && id == ALL_CATEGORIES;
            for (JsonObject p : places) {
                used |= intOr(p, key, -1) == id;
            }
            if (used) {
                result.add(named(e.getAsJsonObject(), language, type));
            }
        }
        return result;
    }

    /** Places of the agency in the category (or network, if not null); page -1 means all. */
    private JsonArray places(int agencyId, int categoryId, Integer networkId, int page, int language) {
        if (page < -1) {
            throw new Failure(HttpURLConnection.HTTP_BAD_REQUEST, "Bad page: " + page);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : placesOf(agencyId)) {
            if (networkId != null ? intOr(p, "networkId", -1) == networkId
                    : categoryId == ALL_CATEGORIES || intOr(p, "categoryId", -1) == categoryId) {
                found.add(p);
            }
        }
        int from = page == -1 ? 0 : (int) Math.min(found.size(), (long) page * PAGE_SIZE);
        int to = page == -1 ? found.size() : Math.min(found.size(), from + PAGE_SIZE);
        JsonArray result = new JsonArray();
        for (JsonObject p : found.subList(from, to)) {
            result.add(place(p, language, false));
        }
        return result;
    }

    private JsonObject place(JsonObject p, int language, boolean details) {
        int id = p.get("id").getAsInt();
        JsonObject network = p.has("networkId") ? find("networks", p.get("networkId").getAsInt()) : null;
        JsonArray photos = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("photos")) {
            JsonObject ph = e.getAsJsonObject();
            photos.add(object("id", ph.get("id").getAsInt(), "placeId", id,
                    "content", "photo/" + ph.get("id").getAsInt() + ".png", "isMain", ph.get("isMain").getAsBoolean(),
                    "description", text(ph.get("description"), language)));
        }
        return object("id", id, "name", text((network != null ? network : p).get("name"), language),
                "sale", p.has("sale") ? p.get("sale").getAsDouble() : null, "address", p.get("address").getAsString(),
                "latitude", p.get("latitude").getAsDouble(), "longitude", p.get("longitude").getAsDouble(),
                "payMethods", p.get("payMethods").getAsString(),
                "description", details ? text(p.get("description"), language) : null,
                "gift", p.get("gift").getAsBoolean(), "isFavorites", false,
                "isExcursion", p.get("isExcursion").getAsBoolean(), "photos", photos,
                "placeType", named(find("categories", p.get("categoryId").getAsInt()), language, "CATEGORY"));
    }

    private byte[] image(boolean logo, int id) {
        boolean known = logo && find("agencies", id) != null;
        for (JsonElement p : data.getAsJsonArray("places")) {
            for (JsonElement ph : p.getAsJsonObject().getAsJsonArray("photos")) {
                known |= !logo && ph.getAsJsonObject().get("id").getAsInt() == id;
            }
        }
        if (!known) {
            throw new Failure(HttpURLConnection.HTTP_NOT_FOUND, "Unknown image: " + id);
        }
        int w = logo ? 160 : 320;
        int h = logo ? 160 : 240;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.618034f) % 1f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        if (logo) {
            g.fillOval(w / 4, h / 4, w / 2, h / 2);
        } else {
            g.fillPolygon(new int[] {w / 2, w / 4, 3 * w / 4}, new int[] {h / 4, 3 * h / 4, 3 * h / 4}, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- walking directions ----

    private static double[] point(String text) {
        // Each point must be plain "lat,lng" numbers within range, otherwise null and then
        // INVALID_REQUEST follow; the Directions service also accepts addresses and place IDs
        // here.
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            boolean valid = parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
            return valid ? new double[] {lat, lng} : null;
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            return null;
        }
    }

    private JsonObject directions(String originText, String destinationText, boolean ru) {
        double[] origin = point(originText);
        double[] destination = point(destinationText);
        if (origin == null || destination == null) {
            throw new Failure(HttpURLConnection.HTTP_BAD_REQUEST, object("status", "INVALID_REQUEST"));
        }
        double[] corner = {destination[0], origin[1]};
        boolean north = destination[0] > origin[0];
        boolean east = destination[1] > origin[1];
        JsonArray steps = new JsonArray();
        long[] totals = new long[2];
        String northSouth = word(ru, north, "север", "north", "юг", "south");
        long first = addStep(steps, totals, origin, corner, null, northSouth, ru);
        String turn = first == 0 ? null : word(ru, north == east, "направо", "right", "налево", "left");
        addStep(steps, totals, corner, destination, turn, word(ru, east, "восток", "east", "запад", "west"), ru);
        JsonObject leg = object("distance", amount(distanceText(totals[0], ru), totals[0]),
                "duration", amount(durationText(totals[1], ru), totals[1]),
                "start_address", addressNear(origin), "end_address", addressNear(destination),
                "start_location", location(origin), "end_location", location(destination), "steps", steps);
        return object("status", "OK", "routes", single(object("legs", single(leg))));
    }

    /** Adds a straight step unless it is zero metres long; returns its length in metres. */
    private static long addStep(JsonArray steps, long[] totals, double[] from, double[] to,
            String turn, String direction, boolean ru) {
        double length = haversine(from, to);
        long metres = Math.round(length);
        if (metres == 0) {
            return 0;
        }
        long seconds = Math.round(length / WALK_SPEED);
        totals[0] += metres;
        totals[1] += seconds;
        String distance = distanceText(metres, ru);
        // Instructions name only a compass direction or a turn plus the distance, with none of the
        // street names the Directions service gives.
        String instruction = turn != null
                ? (ru ? "Поверните <b>" + turn + "</b> и идите " : "Turn <b>" + turn + "</b> and walk ") + distance
                : (ru ? "Идите на <b>" + direction + "</b> " : "Head <b>" + direction + "</b> for ") + distance;
        int segments = Math.max(2, (int) Math.ceil(length / POINT_SPACING));
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= segments; i++) {
            double f = (double) i / segments;
            points.add(new double[] {from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f});
        }
        steps.add(object("distance", amount(distance, metres), "duration", amount(durationText(seconds, ru), seconds),
                "html_instructions", instruction, "travel_mode", "WALKING", "maneuver", "",
                "polyline", object("points", encode(points)),
                "start_location", location(from), "end_location", location(to)));
        return metres;
    }

    /**
     * Start and end addresses come only from a data place within 30 metres, otherwise from the
     * coordinates printed to five decimals, not from geocoding as in the Directions service.
     */
    private String addressNear(double[] point) {
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            double[] at = {p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()};
            if (haversine(point, at) < 30) {
                return p.get("address").getAsString();
            }
        }
        return String.format(Locale.US, "%.5f, %.5f", point[0], point[1]);
    }

    private static String word(boolean ru, boolean yes, String yesRu, String yesEn, String noRu, String noEn) {
        return yes ? (ru ? yesRu : yesEn) : (ru ? noRu : noEn);
    }

    static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String distanceText(long metres, boolean ru) {
        if (metres < 1000) {
            return metres + (ru ? " м" : " m");
        }
        String km = String.format(Locale.US, "%.1f", metres / 1000.0);
        return ru ? km.replace('.', ',') + " км" : km + " km";
    }

    static String durationText(long seconds, boolean ru) {
        return (seconds + 59) / 60 + (ru ? " мин" : " min");
    }

    /** Encoded polyline algorithm format: 1e5 precision, zig-zag, 5-bit chunks plus 63. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long[] last = new long[2];
        for (double[] p : points) {
            for (int k = 0; k < 2; k++) {
                long value = Math.round(p[k] * 1e5);
                long delta = value - last[k];
                last[k] = value;
                for (delta = delta < 0 ? ~(delta << 1) : delta << 1; delta >= 0x20; delta >>= 5) {
                    out.append((char) ((0x20 | (delta & 0x1f)) + 63));
                }
                out.append((char) (delta + 63));
            }
        }
        return out.toString();
    }

    private static JsonObject amount(String text, long value) {
        return object("text", text, "value", value);
    }

    private static JsonObject location(double[] point) {
        return object("lat", point[0], "lng", point[1]);
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
