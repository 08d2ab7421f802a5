/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's, with
 * Gson) that serves every endpoint the app calls, as form-encoded POSTs, from a seeded JSON data
 * file. It does the real work: checks passwords, finds or creates social users, pages articles by
 * offset, keeps each user's cart, favourites, notifications and device token in memory, and
 * computes cart line totals and unread counts. It binds 127.0.0.1 only.
 *
 * Start: BackendServer [port] [data file]; defaults 8089 (the app's base_url) and
 * stubs/backend/data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class BackendServer {
    private static final int PAGE_SIZE = 12;
    private final JsonObject db;
    private final HttpServer server;
    private int nextId = 1000;

    public BackendServer(int port, JsonObject data) throws IOException {
        this.db = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static JsonObject readData(String file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String file = args.length > 1 ? args[1] : "stubs/backend/data.json";
        new BackendServer(port, readData(file)).start();
        System.out.println("Backend listening on http://127.0.0.1:" + port + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject answer;
        synchronized (this) {
            answer = dispatch(exchange.getRequestURI().getPath().substring(1), params);
        }
        byte[] bytes = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject dispatch(String endpoint, Map<String, String> p) {
        String userId = p.getOrDefault("user_id", "");
        switch (endpoint) {
            case "login": {
                JsonObject user = first("users", u -> str(u, "email").equalsIgnoreCase(p.getOrDefault("email", ""))
                        && str(u, "password").equals(p.get("password")) && !str(u, "password").isEmpty());
                return user == null ? fail("no_record_found") : loggedIn(user);
            }
            case "social_login": {
                JsonObject user = first("users", u -> str(u, "social_type").equals(p.get("social_type"))
                        && str(u, "social_id").equals(p.get("social_id")));
                if (user == null) {
                    user = first("users", u -> str(u, "email").equalsIgnoreCase(p.getOrDefault("email", "")));
                }
                if (user == null) {
                    user = newUser(p.get("name"), p.get("email"), "");
                }
                for (String key : new String[]{"social_id", "social_type", "location", "latitude", "longitude"}) {
                    user.addProperty(key, p.getOrDefault(key, ""));
                }
                return loggedIn(user);
            }
            case "register": {
                if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("email", "").isEmpty()
                        || p.getOrDefault("password", "").isEmpty()) {
                    return fail("invalid_request");
                }
                if (first("users", u -> str(u, "email").equalsIgnoreCase(p.get("email"))) != null) {
                    return fail("email_already_exist");
                }
                return ok("register_success", rows(publicUser(newUser(p.get("name"), p.get("email"), p.get("password")))));
            }
            case "forgot_password":
                return first("users", u -> str(u, "email").equalsIgnoreCase(p.getOrDefault("email", ""))) == null
                        ? fail("email_not_registered") : ok("password_sent", new JsonArray());
            case "update_token": {
                JsonObject user = first("users", u -> str(u, "user_id").equals(userId));
                if (user == null) {
                    return fail("no_record_found");
                }
                user.addProperty("device_token", p.getOrDefault("device_token", ""));
                return ok("token_updated", new JsonArray());
            }
            case "manager_detail":
                return list(filter("managers", m -> str(m, "manager_id").equals(p.get("manager_id"))));
            case "article_list": {
                JsonArray articles = db.getAsJsonArray("articles");
                JsonArray page = new JsonArray();
                int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
                for (int i = offset; i < Math.min(articles.size(), offset + PAGE_SIZE); i++) {
                    page.add(articles.get(i));
                }
                return list(page);
            }
            case "loyalty_point": {
                JsonObject answer = list(filter("loyalty", l -> str(l, "user_id").equals(userId)));
                answer.addProperty("loyalty_reward_price", "0.00");
                return answer;
            }
            case "coupon_list":
                return list(db.getAsJsonArray("coupons"));
            case "category_list":
                return list(filter("categories", c -> str(c, "manager_id").equals(p.get("manager_id"))));
            case "sub_category_list": {
                JsonObject category = first("categories", c -> str(c, "category_id").equals(p.get("category_id")));
                return category == null ? fail("no_record_found") : list(category.getAsJsonArray("sub_categories"));
            }
            case "product_list":
                return list(filter("products", pr -> str(pr, "category_id").equals(p.get("category_id"))));
            case "product_detail":
                return list(filter("products", pr -> str(pr, "product_id").equals(p.get("product_id"))));
            case "cart":
                return cart(userId, p);
            case "favourite_list": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : filter("favourites", f -> str(f, "user_id").equals(userId))) {
                    JsonObject favourite = e.getAsJsonObject();
                    JsonObject product = first("products", pr -> str(pr, "product_id").equals(str(favourite, "product_id")));
                    JsonObject row = product.deepCopy();
                    row.remove("format_array");
                    row.addProperty("favourite_id", str(favourite, "favourite_id"));
                    rows.add(row);
                }
                return list(rows);
            }
            case "favourite":
                if (!"remove".equals(p.get("action"))) {
                    return fail("invalid_request");
                }
                return remove("favourites", f -> str(f, "user_id").equals(userId)
                        && str(f, "favourite_id").equals(p.get("favourite_id"))) ? ok("favourite_removed", new JsonArray())
                        : fail("no_record_found");
            case "notification_list":
            case "read_notification":
            case "delete_notification": {
                Predicate<JsonObject> chosen = n -> str(n, "user_id").equals(userId)
                        && str(n, "notification_id").equals(p.get("notification_id"));
                if (endpoint.equals("read_notification")) {
                    JsonObject notification = first("notifications", chosen);
                    if (notification == null) {
                        return fail("no_record_found");
                    }
                    notification.addProperty("is_read", "1");
                } else if (endpoint.equals("delete_notification") && !remove("notifications", chosen)) {
                    return fail("no_record_found");
                }
                JsonArray own = filter("notifications", n -> str(n, "user_id").equals(userId));
                JsonObject answer = own.size() == 0 && endpoint.equals("notification_list") ? fail("no_record_found") : ok("", own);
                answer.addProperty("notification_count", unread(userId));
                return answer;
            }
            case "order_list":
                return list(filter("orders", o -> str(o, "user_id").equals(userId)));
            default:
                return null;
        }
    }

    /**
     * The user's log-in answer; the device token is kept only through update_token, which the app
     * calls after it.
     */
    private JsonObject loggedIn(JsonObject user) {
        JsonObject answer = ok("login_success", rows(publicUser(user)));
        answer.addProperty("notification_count", unread(str(user, "user_id")));
        answer.add("cart_detail", cartOf(str(user, "user_id")));
        return answer;
    }

    private JsonObject newUser(String name, String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(nextId++));
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("wallet_balance", "0.00");
        db.getAsJsonArray("users").add(user);
        return user;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /**
     * Adds, updates or removes a line of the user's cart and answers with the whole cart. A line
     * costs the format's price (else the product's) plus its add-ons, times the quantity.
     */
    private JsonObject cart(String userId, Map<String, String> p) {
        JsonArray cart = cartOf(userId);
        String action = p.getOrDefault("action", "");
        String cartId = p.getOrDefault("cart_id", "");
        if (action.equals("remove")) {
            if (!removeFrom(cart, l -> str(l, "cart_id").equals(cartId))) {
                return fail("invalid_request");
            }
        } else {
            JsonObject product = first("products", pr -> str(pr, "product_id").equals(p.get("product_id")));
            JsonObject line = action.equals("add") ? new JsonObject() : firstIn(cart, l -> str(l, "cart_id").equals(cartId));
            int quantity = Integer.parseInt(p.getOrDefault("quantity", "1"));
            if (product == null || line == null || quantity < 1 || !(action.equals("add") || action.equals("update"))) {
                return fail("invalid_request");
            }
            if (action.equals("add")) {
                line.addProperty("cart_id", String.valueOf(nextId++));
                cart.add(line);
            }
            fillLine(line, product, p.getOrDefault("format_id", ""), quantity);
        }
        return cart.size() == 0 ? fail("no_record_found") : ok("", cart);
    }

    private void fillLine(JsonObject line, JsonObject product, String formatId, int quantity) {
        float base = Float.parseFloat(str(product, "price"));
        JsonArray formats = new JsonArray();
        JsonObject format = firstIn(product.getAsJsonArray("format_array"), f -> str(f, "format_id").equals(formatId));
        if (format != null) {
            base = Float.parseFloat(str(format, "price"));
            JsonObject chosen = new JsonObject();
            chosen.addProperty("id", formatId);
            chosen.addProperty("name", str(format, "name"));
            chosen.addProperty("price", str(format, "price"));
            formats.add(chosen);
        }
        float unit = base;
        for (String key : new String[]{"crust_array", "ingredient_array"}) {
            JsonArray addOns = product.has(key) ? product.getAsJsonArray(key) : new JsonArray();
            for (JsonElement addOn : addOns) {
                unit += Float.parseFloat(str(addOn.getAsJsonObject(), "price"));
            }
            line.add(key, addOns.deepCopy());
        }
        JsonArray groups = product.has("ingredient_group_array") ? product.getAsJsonArray("ingredient_group_array") : new JsonArray();
        for (JsonElement group : groups) {
            unit += Float.parseFloat(str(group.getAsJsonObject(), "group_level_price"));
        }
        line.add("ingredient_group_array", groups.deepCopy());
        line.addProperty("category_id", str(product, "category_id"));
        line.addProperty("product_id", str(product, "product_id"));
        line.addProperty("product_name", str(product, "name"));
        line.addProperty("product_price", String.format(Locale.ROOT, "%.2f", base));
        line.addProperty("quantity", String.valueOf(quantity));
        line.addProperty("total_price", String.format(Locale.ROOT, "%.2f", unit * quantity));
        line.addProperty("text_ingredient", "");
        line.add("format_array", formats);
    }

    private JsonArray cartOf(String userId) {
        JsonObject carts = db.getAsJsonObject("carts");
        if (!carts.has(userId)) {
            carts.add(userId, new JsonArray());
        }
        return carts.getAsJsonArray(userId);
    }

    private String unread(String userId) {
        return String.valueOf(filter("notifications", n -> str(n, "user_id").equals(userId) && !str(n, "is_read").equals("1")).size());
    }

    private JsonObject list(JsonArray rows) {
        return rows.size() == 0 ? fail("no_record_found") : ok("", rows);
    }

    private JsonObject ok(String message, JsonArray data) {
        return answer("YES", message, data);
    }

    private JsonObject fail(String message) {
        return answer("NO", message, new JsonArray());
    }

    private JsonObject answer(String result, String message, JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("RESULT", result);
        answer.addProperty("message", message);
        answer.add("data", data);
        answer.addProperty("system_update", str(db, "system_update"));
        answer.addProperty("android_version", str(db, "android_version"));
        return answer;
    }

    private static JsonArray rows(JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private JsonArray filter(String table, Predicate<JsonObject> test) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e);
            }
        }
        return rows;
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        return firstIn(db.getAsJsonArray(table), test);
    }

    private static JsonObject firstIn(JsonArray rows, Predicate<JsonObject> test) {
        for (JsonElement e : rows) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean remove(String table, Predicate<JsonObject> test) {
        return removeFrom(db.getAsJsonArray(table), test);
    }

    private static boolean removeFrom(JsonArray rows, Predicate<JsonObject> test) {
        for (int i = 0; i < rows.size(); i++) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                return true;
            }
        }
        return false;
    }
}
