package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrafen.config.settings.ConfigSettingsKt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's servers (config and A/B test API, consent applies/sync and vendor list,
 * ETS event intake, server-side events, analytics event CSV, cross-promo campaigns, EUID
 * identification), answering on loopback. Replies are computed from the request and from the data
 * files in stubs/server/data. The app is pointed at it with the system property
 * {@value #PROPERTY} set to {@link #baseUrl()}.
 */
public final class StandInServer {

    /** System property read where the SDK builds its base addresses. */
    public static final String PROPERTY = "com.lorrafen.server";

    private static final String HEADER_EUID = "x-easy-euid";
    private static final String AB_PREFIX = "ab_";
    /** Form fields that name the device, best first; the EUID header goes before them. */
    private static final String[] DEVICE_ID_FIELDS = {
            "advertising_id", "google_ad_id", "installation_id", "instance_id", "adid", "adjust_id"};

    private final Path data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> received = new ArrayList<>();
    /** Device id to its A/B groups (test name to group), as assigned or applied. */
    private final Map<String, Map<String, String>> groups = new ConcurrentHashMap<>();
    /** Advertising id to the server-side events already delivered to it. */
    private final Map<String, List<String>> delivered = new ConcurrentHashMap<>();
    private volatile int region;
    /** While set, the event intake is down (503); refused counts the requests it turned away. */
    private volatile boolean intakeDown;
    private final AtomicInteger refused = new AtomicInteger();
    private HttpServer http;
    /** Where each request is logged with its answer's status, when run as a program. */
    private PrintStream log;

    public StandInServer() {
        this(Paths.get("stubs", "server", "data"));
    }

    public StandInServer(Path data) {
        this.data = data;
    }

    /** Starts on loopback; port 0 picks a free one. */
    public synchronized StandInServer start(int port) throws IOException {
        region = settings().get("region").getAsInt();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The event batches received so far, oldest first (also served at GET /received). */
    public List<JsonObject> receivedBatches() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Takes the event intake down (it answers 503, keeping nothing) or brings it back up. */
    public void setIntakeDown(boolean down) {
        intakeDown = down;
    }

    /** How many event requests the intake turned away while down. */
    public int refusedRequests() {
        return refused.get();
    }

    /** Moves this machine to another consent region (as the caller's location would). */
    public void setRegion(int region) {
        this.region = region;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String euid = exchange.getRequestHeaders().getFirst(HEADER_EUID);
            exchange.getResponseHeaders().set(HEADER_EUID, euid != null ? euid : UUID.randomUUID().toString());
            route(exchange);
            if (log != null) {
                log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (method.equals("POST") && path.matches("/(ad)?(track|pack)")) {
            intake(exchange, path);
        } else if (method.equals("GET") && path.equals("/received")) {
            reply(exchange, 200, "application/json", gson.toJson(receivedBatches()));
        } else if (method.equals("GET") && path.equals("/api/v1/applies")) {
            applies(exchange);
        } else if (method.equals("POST") && path.equals("/api/v1/applies")) {
            sync(exchange);
        } else if (method.equals("GET") && path.matches("/api/v[13]/vendor_list")) {
            vendorList(exchange);
        } else if (method.equals("GET") && path.equals("/setup")) {
            privacySettings(exchange);
        } else if (method.equals("GET") && path.equals("/events")) {
            serverEvents(exchange);
        } else if (method.equals("GET") && path.matches("/[^/]+/[^/]+/config\\.csv")) {
            eventInfo(exchange);
        } else if (method.equals("GET") && path.matches("/promo/(click|impression)/[^/]+")) {
            reply(exchange, 200, "text/plain", "");
        } else if (method.equals("GET") && path.equals("/setup/deleted")) {
            reply(exchange, 200, "text/html", "<html><body>Your data has been deleted.</body></html>");
        } else if (method.equals("GET") && path.matches("/promo/page/[^/]+")) {
            reply(exchange, 200, "text/html", "<html><body>" + path.substring(12) + "</body></html>");
        } else if (method.equals("POST") && type.startsWith("multipart/form-data")) {
            api(exchange, parseForm(body(exchange), type.substring(type.indexOf("boundary=") + 9)));
        } else {
            reply(exchange, 404, "text/plain", "no such endpoint: " + method + " " + path);
        }
    }

    // ---- config and A/B test API: POST multipart form with "action" ----

    private void api(HttpExchange exchange, Map<String, String> form) throws Exception {
        String action = String.valueOf(form.get("action"));
        switch (action) {
            case "config":
            case "ab_apply": {
                JsonObject config = read("config.json").getAsJsonObject();
                config.add("ab_groups", assignGroups(deviceId(exchange, form), form));
                JsonObject settings = settings();
                exchange.getResponseHeaders().set("pp-rev", settings.get("privacy_policy_revision").getAsString());
                exchange.getResponseHeaders().set("t-rev", settings.get("terms_revision").getAsString());
                reply(exchange, 200, "text/plain", encrypt(config.toString()));
                break;
            }
            case "promo":
                reply(exchange, 200, "application/json", promo(form).toString());
                break;
            case "adid":
            case "firebase_config":
                keep(action, exchange, gson.toJsonTree(form).getAsJsonObject());
                reply(exchange, 200, "application/json", "{}");
                break;
            default:
                reply(exchange, 400, "text/plain", "unknown action: " + action);
        }
    }

    /**
     * Each test of ab_tests.json gets the group that the request carries (ab_NAME=GROUP) when it
     * is one of the test's groups, else the one the device already has, else one drawn by weight
     * from a hash of the device id and test name (random without a device id). The device keeps it.
     */
    private JsonArray assignGroups(String deviceId, Map<String, String> form) throws Exception {
        Map<String, String> known = deviceId == null ? new HashMap<>()
                : groups.computeIfAbsent(deviceId, id -> new ConcurrentHashMap<>());
        JsonArray result = new JsonArray();
        for (JsonElement element : read("ab_tests.json").getAsJsonArray()) {
            JsonObject test = element.getAsJsonObject();
            String name = test.get("name").getAsString();
            JsonObject chosen = group(test, form.get(AB_PREFIX + name));
            if (chosen == null) chosen = group(test, known.get(name));
            if (chosen == null) chosen = draw(test, deviceId);
            known.put(name, chosen.get("name").getAsString());
            JsonObject entry = new JsonObject();
            entry.addProperty("name", name);
            entry.addProperty("group", chosen.get("name").getAsString());
            entry.add("custom_events", chosen.has("custom_events") ? chosen.get("custom_events") : new JsonArray());
            result.add(entry);
        }
        return result;
    }

    private static JsonObject group(JsonObject test, String name) {
        for (JsonElement group : test.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("name").getAsString().equals(name)) return group.getAsJsonObject();
        }
        return null;
    }

    private JsonObject draw(JsonObject test, String deviceId) throws Exception {
        JsonArray all = test.getAsJsonArray("groups");
        int total = 0;
        for (JsonElement group : all) total += group.getAsJsonObject().get("weight").getAsInt();
        int point = deviceId == null ? random.nextInt(total)
                : Math.floorMod(hash(deviceId + ":" + test.get("name").getAsString()), total);
        for (JsonElement group : all) {
            point -= group.getAsJsonObject().get("weight").getAsInt();
            if (point < 0) return group.getAsJsonObject();
        }
        throw new IllegalStateException("no groups in " + test);
    }

    private static String deviceId(HttpExchange exchange, Map<String, String> form) {
        String euid = exchange.getRequestHeaders().getFirst(HEADER_EUID);
        if (euid != null && !euid.isEmpty()) return euid;
        for (String field : DEVICE_ID_FIELDS) {
            String value = form.get(field);
            if (value != null && !value.isEmpty()) return value;
        }
        return null;
    }

    /**
     * AES/CBC/PKCS5 with a random IV, sent as Base64(IV + cipher text), under the key that the
     * app's config settings hold.
     */
    public static String encrypt(String text) throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(ConfigSettingsKt.CONFIG_AES_KEY_BASE64);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * promo.json with each campaign's paths made absolute on this server, leaving out campaigns
     * that promote the calling app itself (its bundle_id).
     */
    private JsonObject promo(Map<String, String> form) throws IOException {
        String caller = String.valueOf(form.get("bundle_id"));
        JsonObject promo = read("promo.json").getAsJsonObject();
        for (String placement : new String[]{"main", "rewarded"}) {
            if (!promo.has(placement)) continue;
            JsonArray campaigns = new JsonArray();
            for (JsonElement element : promo.getAsJsonObject(placement).getAsJsonArray("campaigns")) {
                JsonObject campaign = element.getAsJsonObject();
                if (caller.equals(campaign.get("app_package_name").getAsString())) continue;
                for (String url : new String[]{"click_url", "impression_url", "campaign_url"}) {
                    if (campaign.has(url)) campaign.addProperty(url, baseUrl() + campaign.get(url).getAsString());
                }
                campaigns.add(campaign);
            }
            promo.getAsJsonObject(placement).add("campaigns", campaigns);
        }
        return promo;
    }

    // ---- ETS event intake ----

    /** /track and /adtrack take one event, /pack and /adpack an array; each is kept as a batch. */
    private void intake(HttpExchange exchange, String path) throws IOException {
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(exchange, 400, "text/plain", "not JSON: " + e.getMessage());
            return;
        }
        if (intakeDown) {
            refused.incrementAndGet();
            reply(exchange, 503, "text/plain", "intake down");
            return;
        }
        JsonArray events = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) events.add(body);
        if (path.endsWith("pack") != body.isJsonArray() || events.isEmpty()) {
            reply(exchange, 400, "text/plain", path + " takes " + (path.endsWith("pack") ? "an array" : "one event"));
            return;
        }
        for (JsonElement event : events) {
            if (!event.isJsonObject() || !event.getAsJsonObject().has("tname") || !event.getAsJsonObject().has("ttime")) {
                reply(exchange, 400, "text/plain", "event without tname/ttime: " + event);
                return;
            }
        }
        JsonObject batch = new JsonObject();
        batch.addProperty("app_id", exchange.getRequestHeaders().getFirst("x-easy-appid"));
        batch.addProperty("adid", exchange.getRequestHeaders().getFirst("x-easy-adid"));
        batch.add("events", events);
        keep(path.substring(1), exchange, batch);
        reply(exchange, 200, "application/json", "{}");
    }

    private void keep(String kind, HttpExchange exchange, JsonObject batch) {
        batch.addProperty("kind", kind);
        synchronized (received) {
            received.add(batch);
        }
    }

    // ---- server-side events: GET /events ----

    /** Events of server_events.json for the bundle id (or "*"), each handed to an advertising id once. */
    private void serverEvents(HttpExchange exchange) throws IOException {
        String adId = exchange.getRequestHeaders().getFirst("X-Easy-advertising-id");
        String bundle = exchange.getRequestHeaders().getFirst("X-Easy-bundle-id");
        if (adId == null || bundle == null) {
            reply(exchange, 400, "text/plain", "X-Easy-advertising-id and X-Easy-bundle-id are required");
            return;
        }
        JsonObject all = read("server_events.json").getAsJsonObject();
        JsonArray pending = new JsonArray();
        List<String> done = delivered.computeIfAbsent(adId, id -> new ArrayList<>());
        synchronized (done) {
            for (JsonElement event : all.has(bundle) ? all.getAsJsonArray(bundle) : all.getAsJsonArray("*")) {
                if (!done.contains(event.toString())) {
                    done.add(event.toString());
                    pending.add(event);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("events", pending);
        reply(exchange, 200, "application/json", reply.toString());
    }

    // ---- analytics event CSV: GET /EAID/VERSION/config.csv ----

    private void eventInfo(HttpExchange exchange) throws Exception {
        byte[] csv = Files.readAllBytes(data.resolve("event_info.csv"));
        String tag = "\"" + hex(MessageDigest.getInstance("SHA-1").digest(csv)) + "\"";
        exchange.getResponseHeaders().set("ETag", tag);
        if (tag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        reply(exchange, 200, "text/csv", new String(csv, StandardCharsets.UTF_8));
    }

    // ---- consent ----

    private void applies(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("X-Easy-Applies", String.valueOf(region));
        exchange.getResponseHeaders().set("X-Easy-Vendor-List-Version",
                read("vendor_list/en.json").getAsJsonObject().get("vendorListVersion").getAsString());
        reply(exchange, 200, "text/plain", "");
    }

    /**
     * The privacy settings page for the user the headers name, with the action links that the
     * app's settings screen handles: ad preferences in the EU, the do-not-sell switch in
     * California (flipping the state sent), deleting the user's data, and support.
     */
    private void privacySettings(HttpExchange exchange) throws IOException {
        String adId = exchange.getRequestHeaders().getFirst("X-Easy-Advertising-Id");
        String app = exchange.getRequestHeaders().getFirst("X-Easy-EAID");
        String applies = String.valueOf(exchange.getRequestHeaders().getFirst("X-Easy-Applies"));
        if (adId == null || app == null) {
            reply(exchange, 400, "text/plain", "X-Easy-Advertising-Id and X-Easy-EAID are required");
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Privacy settings</h1><p>")
                .append(app).append(" / ").append(adId).append("</p>");
        if (applies.equals("1")) {
            page.append("<p><a href=\"action://open-gdpr-settings\">Ad preferences</a></p>");
        } else if (applies.equals("2")) {
            boolean doNotSell = "1".equals(exchange.getRequestHeaders().getFirst("X-Easy-CCPA-DNSO"));
            page.append("<p><a href=\"action://update-ccpa-settings?status=").append(doNotSell ? "off" : "on")
                    .append("\">").append(doNotSell ? "Allow the sale of my data" : "Do not sell my data").append("</a></p>");
        }
        page.append("<p><a href=\"action://delete-user-data?url=").append(baseUrl())
                .append("/setup/deleted\">Delete my data</a></p><p><a href=\"action://support\">Support</a></p></body></html>");
        reply(exchange, 200, "text/html", page.toString());
    }

    /** The vendor list in the first language of Accept-Language that data/vendor_list holds, else English. */
    private void vendorList(HttpExchange exchange) throws IOException {
        String language = "en";
        String accept = exchange.getRequestHeaders().getFirst("Accept-Language");
        if (accept != null) {
            for (String part : accept.split(",")) {
                String code = part.trim().split("[;_-]")[0].toLowerCase(Locale.ROOT);
                if (!code.isEmpty() && Files.exists(data.resolve("vendor_list/" + code + ".json"))) {
                    language = code;
                    break;
                }
            }
        }
        JsonObject list = read("vendor_list/" + language + ".json").getAsJsonObject();
        String version = query(exchange.getRequestURI(), "v");
        if (version != null && !version.equals(list.get("vendorListVersion").getAsString())) {
            reply(exchange, 404, "text/plain", "no vendor list version " + version);
            return;
        }
        exchange.getResponseHeaders().set("X-Easy-Consent-Language", language);
        reply(exchange, 200, "application/json", list.toString());
    }

    /** Consent sync: answers the IAB TCF v2 string and US privacy string for the consent sent. */
    private void sync(HttpExchange exchange) throws Exception {
        JsonObject request = JsonParser.parseString(new String(body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject ads = request.getAsJsonObject("consent_ads");
        keep("consent_sync", exchange, request.deepCopy());
        JsonObject answer = new JsonObject();
        if (ads.has("gdpr") && ads.get("gdpr").isJsonObject()) {
            answer.addProperty("tcf_string", tcfString(ads.getAsJsonObject("gdpr")));
        }
        JsonElement ccpa = ads.get("ccpa");
        // LSPA is written as N in every answer; "1---" is the IAB US privacy value for a user the
        // law does not cover, and with a ccpa object the notice is always Y and the opt-out Y only
        // for state 1.
        answer.addProperty("ccpa_string", ccpa == null || ccpa.isJsonNull() ? "1---"
                : "1Y" + (ccpa.getAsJsonObject().get("state").getAsInt() == 1 ? "Y" : "N") + "N");
        JsonObject reply = new JsonObject();
        reply.add("consent_ads", answer);
        reply(exchange, 200, "application/json", reply.toString());
    }

    /** TCF v2 core string: the purposes and vendors sent as bit sets (bit k-1 of the bytes is id k). */
    private String tcfString(JsonObject gdpr) throws Exception {
        JsonObject settings = settings();
        long deciseconds = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .parse(gdpr.get("date").getAsString()).getTime() / 100;
        String language = gdpr.get("consent_language").getAsString().toUpperCase(Locale.ROOT);
        int policy = read("vendor_list/en.json").getAsJsonObject().get("tcfPolicyVersion").getAsInt();
        Bits bits = new Bits();
        // Several fields that the TCF v2 core string lets a consent tool vary are fixed here:
        // Created and LastUpdated share one date, ConsentScreen is always 1, IsServiceSpecific 1,
        // UseNonStandardTexts 0, and the 12 special feature opt-in bits are always zero whatever
        // the consent sent.
        bits.add(2, 6).add(deciseconds, 36).add(deciseconds, 36)
                .add(settings.get("cmp_id").getAsInt(), 12).add(settings.get("cmp_version").getAsInt(), 12)
                .add(1, 6).add(language.charAt(0) - 'A', 6).add(language.charAt(1) - 'A', 6)
                .add(gdpr.get("vendor_list_version").getAsInt(), 12).add(policy, 6)
                .add(1, 1).add(0, 1).add(0, 12);
        bits.set(ids(gdpr, "purpose_consents"), 24).set(ids(gdpr, "purpose_legitimate_interests"), 24);
        // PurposeOneTreatment is always 0 and PublisherCC always the two zero letters "AA", the
        // standard's default, rather than a publisher's country.
        bits.add(0, 1).add(0, 6).add(0, 6);
        for (String key : new String[]{"vendor_consents", "vendor_legitimate_interests"}) {
            boolean[] vendors = ids(gdpr, key);
            int max = vendors.length;
            while (max > 0 && !vendors[max - 1]) max--;
            // Each vendor section is always a bit field (IsRangeEncoding 0), never the range
            // encoding TCF v2 also allows; MaxVendorId is the highest id set, so a consent with no
            // vendors gives 0 and an empty field.
            bits.add(max, 16).add(0, 1).set(vendors, max);
        }
        // NumPubRestrictions is always 0, and only the core segment is produced, with no
        // disclosed-vendors or publisher TC segment after it.
        bits.add(0, 12);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bits.bytes());
    }

    private static boolean[] ids(JsonObject gdpr, String key) {
        byte[] bytes = Base64.getDecoder().decode(gdpr.get(key).getAsString());
        boolean[] ids = new boolean[bytes.length * 8];
        for (int i = 0; i < ids.length; i++) ids[i] = (bytes[i / 8] >> (i % 8) & 1) == 1;
        return ids;
    }

    private static final class Bits {
        private final StringBuilder bits = new StringBuilder();

        Bits add(long value, int width) {
            for (int i = width - 1; i >= 0; i--) bits.append((value >> i & 1) == 1 ? '1' : '0');
            return this;
        }

        Bits set(boolean[] ids, int width) {
            for (int i = 0; i < width; i++) bits.append(i < ids.length && ids[i] ? '1' : '0');
            return this;
        }

        byte[] bytes() {
            byte[] out = new byte[(bits.length() + 7) / 8];
            for (int i = 0; i < bits.length(); i++) {
                if (bits.charAt(i) == '1') out[i / 8] |= (byte) (0x80 >> (i % 8));
            }
            return out;
        }
    }

    // ---- plumbing ----

    private JsonObject settings() throws IOException {
        return read("server.json").getAsJsonObject();
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8));
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** multipart/form-data fields; a repeated name keeps its last value. */
    static Map<String, String> parseForm(byte[] body, String boundary) {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String query(URI uri, String name) {
        if (uri.getRawQuery() == null) return null;
        for (String pair : uri.getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static int hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return (digest[0] & 0xff) << 24 | (digest[1] & 0xff) << 16 | (digest[2] & 0xff) << 8 | (digest[3] & 0xff);
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the server until killed: {@code [port] [--url-file FILE]} (port 0 or none picks one; the
     * base URL is printed and written to FILE, then each request with its status). {@code --encrypt FILE} prints FILE encrypted as the
     * config API sends it (for the app's bundled default config) and exits.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--encrypt")) {
            System.out.println(encrypt(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)));
            return;
        }
        int port = 0;
        Path urlFile = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--url-file")) urlFile = Paths.get(args[++i]);
            else port = Integer.parseInt(args[i]);
        }
        StandInServer server = new StandInServer().start(port);
        server.log = System.out;
        System.out.println(server.baseUrl());
        if (urlFile != null) Files.write(urlFile, server.baseUrl().getBytes(StandardCharsets.UTF_8));
        Thread.currentThread().join();
    }
}
