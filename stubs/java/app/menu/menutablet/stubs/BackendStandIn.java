// Stand-in for the app's backend, for tests and local runs. It is not the real service.
package app.menu.menutablet.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the backend the tablet app talks to (shared/notes/api.md, E1-E22). It loads
 * backend-seed.json from the classpath into memory, answers on 127.0.0.1 and changes that state
 * with every action, so the next poll shows the change. Routes: /api/tablet/... (tablet API),
 * /api/... (general API), /public/i18n/{set}_TabletAppProject.json (strings) and /middleware (puck
 * buzz; handed out as tablet.middleware_endpoint). Point the app at it with the system property
 * menutablet.backend = getBaseUrl().
 *
 * API for tests:
 * <pre>
 * BackendStandIn.start(port)      load the seed and listen on 127.0.0.1:port (0 = a free port)
 * getPort(), getBaseUrl()         the port and "http://127.0.0.1:PORT"
 * stop()                          stop listening
 * loginCode()                     the set-up code of the seed tablet
 * state()                         the live state (the seed's tree); synchronize on it to change it
 * order(id)                       the live regular or manual order with that id, or null
 * addOrder(o), addManualOrder(o)  add an order; dates may be "now", "now+15m" or "now-5m"
 * revokeCode(code)                forget a set-up code: requests with it get 401 from then on
 * failRequests(part, http, code)  answer requests whose path contains part with that error (http 200: with no data;
 *                                 code 0: an HTML error page in place of the JSON body)
 * clearFailures()                 stop doing so
 * requests()                      "METHOD /path?query" of every request received, in order
 * </pre>
 * Time-based changes (on-hold orders reaching send_at, temporary updates reaching revert_at,
 * temporary disables reaching their end) are applied when a request arrives; there are no timers.
 */
public final class BackendStandIn {

    private static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
    private static final Pattern RELATIVE_DATE = Pattern.compile("now(?:([+-]\\d+)m)?");
    private static final String JSON = "application/json; charset=utf-8";
    /** Menu entity types as they appear in the state-change path, with their key in the answer. */
    private static final Map<String, String> ENTITY_KEYS = Map.of("categories", "category", "subcategories", "subcategory",
            "menu-items", "menuitem", "combo-meals", "combomeal", "modifiers", "modifier");

    private final Gson gson = new Gson();
    private final JsonObject state;
    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, int[]> failures = new LinkedHashMap<>();
    private int nextEntityId = 1;

    private BackendStandIn(int port) throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend-seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        resolveDates(state, now());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        for (JsonElement tablet : state.getAsJsonArray("tablets")) {
            tablet.getAsJsonObject().addProperty("middleware_endpoint", getBaseUrl() + "/middleware");
        }
    }

    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn standIn = new BackendStandIn(port);
        standIn.server.start();
        return standIn;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String loginCode() {
        synchronized (state) {
            return state.getAsJsonArray("tablets").get(0).getAsJsonObject().get("token").getAsString();
        }
    }

    public JsonObject state() {
        return state;
    }

    public JsonObject order(int id) {
        synchronized (state) {
            JsonObject order = find(state.getAsJsonArray("orders"), String.valueOf(id));
            return order != null ? order : find(state.getAsJsonArray("manual_orders"), String.valueOf(id));
        }
    }

    public void addOrder(JsonObject order) {
        synchronized (state) {
            state.getAsJsonArray("orders").add(resolveDates(order, now()));
        }
    }

    public void addManualOrder(JsonObject manualOrder) {
        synchronized (state) {
            state.getAsJsonArray("manual_orders").add(resolveDates(manualOrder, now()));
        }
    }

    public void revokeCode(String code) {
        synchronized (state) {
            state.getAsJsonArray("tablets").remove(tabletFor(code));
        }
    }

    public void failRequests(String pathPart, int httpStatus, int bodyCode) {
        synchronized (state) {
            failures.put(pathPart, new int[]{httpStatus, bodyCode});
        }
    }

    public void clearFailures() {
        synchronized (state) {
            failures.clear();
        }
    }

    public List<String> requests() {
        synchronized (state) {
            return new ArrayList<>(requests);
        }
    }

    /** An error answer: HTTP status, body code and message. */
    private static final class Failure extends RuntimeException {
        final int httpStatus;
        final int code;

        Failure(int httpStatus, int code, String message) {
            super(message);
            this.httpStatus = httpStatus;
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (state) {
                requests.add(method + " " + path + (query == null ? "" : "?" + query));
                applyTime();
                try {
                    for (Map.Entry<String, int[]> failure : failures.entrySet()) {
                        if (path.contains(failure.getKey())) {
                            throw new Failure(failure.getValue()[0], failure.getValue()[1], "Failure set by the test");
                        }
                    }
                    route(exchange, method, Arrays.asList(path.substring(1).split("/")), body);
                } catch (Failure failure) {
                    if (failure.code == 0) {
                        send(exchange, failure.httpStatus, "text/html", "<html><body><h1>Bad Gateway</h1></body></html>");
                        return;
                    }
                    JsonObject info = new JsonObject();
                    info.addProperty("title", "Error " + failure.code);
                    info.addProperty("body", failure.getMessage());
                    JsonObject data = new JsonObject();
                    data.add("info_message", info);
                    send(exchange, failure.httpStatus, JSON, envelope("error", failure.code, failure.httpStatus == 200 ? null : data));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, JSON, envelope("error", 500, null));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, List<String> path, JsonObject body) throws IOException {
        if (is(path, "public", "i18n", "*")) {
            String setId = path.get(2).replace("_TabletAppProject.json", "");
            JsonElement strings = state.getAsJsonObject("strings").get(setId);
            if (!method.equals("GET") || strings == null) throw notFound();
            // No charset: the app decodes this file as ISO-8859-1 and then restores UTF-8 itself.
            send(exchange, 200, "application/json", gson.toJson(strings));
            return;
        }
        if (method.equals("POST") && is(path, "middleware")) {
            send(exchange, 200, JSON, gson.toJson(buzz(body)));
            return;
        }
        if (!path.get(0).equals("api")) throw notFound();
        JsonObject tablet = tabletFor(exchange.getRequestHeaders().getFirst("Tablet-Token"));
        if (tablet == null) throw new Failure(401, 401, "Unknown set-up code");
        boolean tabletApi = path.size() > 1 && path.get(1).equals("tablet");
        List<String> route = path.subList(tabletApi ? 2 : 1, path.size());
        JsonElement data = tabletApi ? tabletRoute(method, route, body, tablet) : apiRoute(method, route, body);
        if (data == null) {
            // E5, E6, E9, E10: the app reads these into Void, which only an empty body allows.
            send(exchange, 200, JSON, "");
        } else {
            send(exchange, 200, JSON, envelope("success", 200, data));
        }
    }

    private JsonElement tabletRoute(String method, List<String> route, JsonObject body, JsonObject tablet) {
        JsonObject venue = state.getAsJsonObject("venue");
        if (method.equals("GET") && is(route, "status")) {
            JsonObject data = new JsonObject();
            data.add("tablet", tablet);
            data.add("venue", venue);
            data.add("brand", state.get("brand"));
            data.add("printers", state.get("printers"));
            return data;
        }
        if (method.equals("GET") && is(route, "orders")) return wrap("orders", state.get("orders"));
        if (method.equals("GET") && is(route, "manual-orders")) return wrap("manual_orders", state.get("manual_orders"));
        if (is(route, "orders", "*", "*")) {
            JsonObject order = find(state.getAsJsonArray("orders"), route.get(1));
            if (order == null) throw notFound();
            String action = method + " " + route.get(2);
            switch (action) {
                case "PUT ready":
                    order.addProperty("tablet_status", "PAST");
                    return wrap("order", order);
                case "PUT cancel":
                    order.addProperty("tablet_status", "CANCELED");
                    return null;
                case "PUT refund":
                    order.addProperty("payment_status", "RefundedFully");
                    order.add("refunded", order.get("total"));
                    return null;
                case "PUT delay-delivery":
                    int delay = body.get("delay").getAsInt();
                    String from = order.has("delivery_at") ? order.get("delivery_at").getAsString() : wireDate(now());
                    order.addProperty("delivery_at", wireDate(LocalDateTime.parse(from, WIRE_DATE).plusMinutes(delay)));
                    order.addProperty("delivery_delay_time", delay);
                    return wrap("order", order);
                case "PUT promote-to-send-asap":
                    if (order.get("tablet_status").getAsString().equals("ON_HOLD")) order.addProperty("tablet_status", "ACTIVE");
                    order.addProperty("send_at", wireDate(now()));
                    return wrap("order", order);
                case "GET resend-notification":
                    return null;
                default:
                    throw notFound();
            }
        }
        if (is(route, "manual-orders", "*", "*")) {
            JsonObject manualOrder = find(state.getAsJsonArray("manual_orders"), route.get(1));
            if (manualOrder == null) throw notFound();
            if (method.equals("POST") && route.get(2).equals("update-status")) {
                String status = body.get("status").getAsString();
                manualOrder.addProperty("status", status);
                manualOrder.addProperty("tablet_status", status.equals("Init") ? "ON_HOLD" : status.equals("Ready") ? "ACTIVE"
                        : status.equals("Cancelled") ? "CANCELED" : "PAST");
                return null;
            }
            if (method.equals("GET") && route.get(2).equals("send-to-dsp")) {
                manualOrder.addProperty("sent_to_dispatch", true);
                return wrap("manual_order", manualOrder);
            }
            throw notFound();
        }
        if (method.equals("POST") && is(route, "venues", venue.get("id").getAsString(), "temporary-update")) {
            JsonObject entity = new JsonObject();
            entity.addProperty("id", "tu-" + nextEntityId++);
            entity.addProperty("parent_type", "Venue");
            entity.addProperty("revert_at", wireDate(now().plusMinutes(body.get("update_duration").getAsInt())));
            entity.add("previous_value", venue.get("pickup_time"));
            venue.addProperty("pickup_time", body.get("value").getAsInt());
            JsonArray entities = new JsonArray();
            entities.add(entity);
            venue.add("temporary_updated_entities", entities);
            return venue;
        }
        if (method.equals("POST") && is(route, "venues", venue.get("id").getAsString(), "temporary-update", "*", "revert")) {
            JsonObject entity = find(venue.getAsJsonArray("temporary_updated_entities"), route.get(3));
            if (entity == null) throw notFound();
            venue.add("pickup_time", entity.get("previous_value"));
            venue.getAsJsonArray("temporary_updated_entities").remove(entity);
            return venue;
        }
        throw notFound();
    }

    private JsonElement apiRoute(String method, List<String> route, JsonObject body) {
        JsonObject venue = state.getAsJsonObject("venue");
        JsonObject menu = state.getAsJsonObject("menu");
        String venueId = venue.get("id").getAsString();
        String menuId = menu.get("id").getAsString();
        if (method.equals("GET") && is(route, "venues", venueId, "menus", menuId)) return wrap("menu", menu);
        if (method.equals("GET") && is(route, "venues", venueId, "menus", menuId, "categories", "*", "subcategories", "*", "menu-items")) {
            JsonArray items = new JsonArray();
            for (JsonElement item : state.getAsJsonArray("menu_items")) {
                if (item.getAsJsonObject().get("subcategory_id").getAsString().equals(route.get(7))) items.add(item);
            }
            return wrap("menu_items", items);
        }
        if (method.equals("GET") && is(route, "venues", venueId, "menus", menuId, "combo-meals")) return wrap("combo_meals", state.get("combo_meals"));
        if (method.equals("GET") && is(route, "venues", venueId, "modifiers")) return wrap("modifiers", state.get("modifiers"));
        if (method.equals("PATCH") && is(route, "*", "*", "state", "*")) {
            JsonObject entity = null;
            for (JsonObject candidate : entities(route.get(0))) {
                if (candidate.get("id").getAsString().equals(route.get(1))) entity = candidate;
            }
            if (entity == null) throw notFound();
            switch (route.get(3)) {
                case "disable":
                    entity.addProperty("state", "DISABLED_STATE");
                    entity.remove("temporary_disabled_until");
                    break;
                case "enable":
                    entity.addProperty("state", "ENABLED_STATE");
                    entity.remove("temporary_disabled_until");
                    break;
                case "temporary-disable":
                    entity.addProperty("state", "DISABLED_STATE");
                    entity.addProperty("temporary_disabled_until", wireDate(disabledUntil(body.get("disable_duration").getAsString())));
                    break;
                default:
                    throw notFound();
            }
            return wrap(ENTITY_KEYS.get(route.get(0)), entity);
        }
        throw notFound();
    }

    /** Answers the puck buzz: status 0 when the middleware knows the puck (seed "pucks"), else 1. */
    private JsonObject buzz(JsonObject body) {
        JsonObject puck = body.getAsJsonObject("params").getAsJsonObject("puck");
        int status = 1;
        for (JsonElement known : state.getAsJsonArray("pucks")) {
            if (known.equals(puck)) status = 0;
        }
        state.getAsJsonArray("buzzes").add(puck);
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        answer.add("id", body.get("id"));
        answer.add("result", result);
        return answer;
    }

    private LocalDateTime disabledUntil(String duration) {
        switch (duration) {
            case "1h":
                return now().plusHours(1);
            case "4h":
                return now().plusHours(4);
            case "end_of_day":
                // End of the venue's day, written as UTC wall time like every other date.
                ZoneOffset offset = ZoneOffset.of(state.getAsJsonObject("venue").getAsJsonObject("timezone").get("offset").getAsString());
                return LocalDate.now(offset).atTime(23, 59, 59).atOffset(offset).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime();
            default:
                throw new Failure(400, 400, "Unknown disable_duration " + duration);
        }
    }

    /** Applies what time has changed since the last request. Wire dates compare as text. */
    private void applyTime() {
        String now = wireDate(now());
        JsonObject venue = state.getAsJsonObject("venue");
        for (Iterator<JsonElement> it = venue.getAsJsonArray("temporary_updated_entities").iterator(); it.hasNext(); ) {
            JsonObject entity = it.next().getAsJsonObject();
            if (entity.get("revert_at").getAsString().compareTo(now) <= 0) {
                venue.add("pickup_time", entity.get("previous_value"));
                it.remove();
            }
        }
        for (JsonElement element : state.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("tablet_status").getAsString().equals("ON_HOLD") && order.has("send_at")
                    && order.get("send_at").getAsString().compareTo(now) <= 0) {
                order.addProperty("tablet_status", "ACTIVE");
            }
        }
        for (String type : ENTITY_KEYS.keySet()) {
            for (JsonObject entity : entities(type)) {
                if (entity.has("temporary_disabled_until") && entity.get("temporary_disabled_until").getAsString().compareTo(now) <= 0) {
                    entity.addProperty("state", "ENABLED_STATE");
                    entity.remove("temporary_disabled_until");
                }
            }
        }
    }

    /** The live menu entities of one {type} path segment. */
    private List<JsonObject> entities(String type) {
        JsonArray categories = state.getAsJsonObject("menu").getAsJsonArray("categories");
        JsonArray source = new JsonArray();
        switch (type) {
            case "categories":
                source = categories;
                break;
            case "subcategories":
                for (JsonElement category : categories) source.addAll(category.getAsJsonObject().getAsJsonArray("subcategories"));
                break;
            case "menu-items":
                source = state.getAsJsonArray("menu_items");
                break;
            case "combo-meals":
                source = state.getAsJsonArray("combo_meals");
                break;
            case "modifiers":
                source = state.getAsJsonArray("modifiers");
                break;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : source) list.add(element.getAsJsonObject());
        return list;
    }

    private JsonObject tabletFor(String code) {
        for (JsonElement tablet : state.getAsJsonArray("tablets")) {
            if (tablet.getAsJsonObject().get("token").getAsString().equals(code)) return tablet.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private static boolean is(List<String> path, String... pattern) {
        if (path.size() != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(path.get(i))) return false;
        }
        return true;
    }

    private static Failure notFound() {
        return new Failure(404, 404, "Not found");
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private String envelope(String status, int code, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("code", code);
        envelope.add("data", data);
        return gson.toJson(envelope);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.getResponseHeaders().set("Date", HTTP_DATE.format(ZonedDateTime.now(ZoneOffset.UTC)));
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static LocalDateTime now() {
        return LocalDateTime.now(ZoneOffset.UTC).withNano(0);
    }

    private static String wireDate(LocalDateTime utc) {
        return WIRE_DATE.format(utc);
    }

    /** Replaces every "now", "now+Nm" or "now-Nm" string in the tree by that UTC time on the wire. */
    private static JsonElement resolveDates(JsonElement element, LocalDateTime now) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new ArrayList<>(object.keySet())) object.add(key, resolveDates(object.get(key), now));
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolveDates(array.get(i), now));
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher matcher = RELATIVE_DATE.matcher(element.getAsString());
            if (matcher.matches()) {
                return new JsonPrimitive(wireDate(now.plusMinutes(matcher.group(1) == null ? 0 : Integer.parseInt(matcher.group(1)))));
            }
        }
        return element;
    }
}
