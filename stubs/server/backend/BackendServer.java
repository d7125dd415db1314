// Stand-in for the app's backend (books.example and api.example), which can't be had here: a JDK
// HttpServer on 127.0.0.1 that answers every endpoint the app calls from stubs/server/data.json
// and the request. Every POST must carry verify and a key made from it; /p/ paths need the uid and
// token of a logged-in user. start() points the app's HTTP stand-in at it (system property
// stub.server).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private static final String APP_SECRET = "akxx-2017-reader";
    private static final String DIR = "stubs/server/";
    private static final int PAGE_SIZE = 10;
    private static HttpServer server;
    private static int port;
    /** The data of the running server; tests may change it. */
    public static JsonObject data;
    private static final Map<String, Integer> statistics = new ConcurrentHashMap<>();
    private static final Set<String> readMessages = new HashSet<>();

    /**
     * (Re)starts the server with fresh data, on the port it had before, if any.
     */
    public static synchronized String start() throws IOException {
        stop();
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8), JsonObject.class);
        statistics.clear();
        readMessages.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        port = server.getAddress().getPort();
        String url = "http://127.0.0.1:" + port;
        System.setProperty("stub.server", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** How many times STATISTICS(ptype, type) was reported. */
    public static int statistics(int ptype, int type) {
        return statistics.getOrDefault(ptype + "," + type, 0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/download/")) {
                body = ("APK " + data.getAsJsonObject("version").get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/img/")) {
                body = Files.readAllBytes(Paths.get(DIR + "bookshelf.png"));
                type = "image/png";
            } else {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                body = new Gson().toJson(answer(path, form, host)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject answer(String path, Map<String, String> form, String host) {
        if (!key(form.getOrDefault("verify", "")).equals(form.get("key"))) return fail(403, "key error");
        JsonObject user = null;
        if (path.startsWith("/p/")) {
            user = user(form.get("uid"), form.get("token"));
            if (user == null) return fail(4001, "请重新登录");
        }
        synchronized (BackendServer.class) {
            switch (path) {
                case "/login.php":
                    return ok(login(form));
                case "/p/member_info.php":
                    return ok(user);
                case "/version.php": {
                    JsonObject version = data.getAsJsonObject("version").deepCopy();
                    version.addProperty("url", host + version.remove("file").getAsString());
                    return ok(version);
                }
                case "/statistics.php":
                    statistics.merge(form.get("ptype") + "," + form.get("type"), 1, Integer::sum);
                    return ok(null);
                case "/p/member_notify_status.php":
                    if ("2".equals(form.get("status"))) readMessages.add(user.get("id").getAsString() + "/" + form.get("rid"));
                    return ok(null);
                case "/p/member_notify.php":
                    return ok(notify(user, host));
                case "/p/member_vouchers.php":
                    return ok(vouchers(user, form.get("type")));
                case "/special.php":
                    return ok(bookLists());
                case "/class.php":
                    return ok(bookPage(form));
                case "/channel.php":
                    return ok(channel(form.get("sex")));
                default:
                    return fail(404, "no such api");
            }
        }
    }

    private static String key(String verify) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((verify + APP_SECRET).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("code", 200);
        if (result != null) answer.add("result", result);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) list.add(element.getAsJsonObject());
        return list;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static JsonObject user(String uid, String token) {
        for (JsonObject user : list("users")) {
            if (text(user, "id").equals(uid) && !text(user, "token").isEmpty() && text(user, "token").equals(token)) return user;
        }
        return null;
    }

    /** Finds the user by cid and openid, or makes one, and issues a new token. */
    private static JsonObject login(Map<String, String> form) {
        JsonObject found = null;
        for (JsonObject user : list("users")) {
            if (text(user, "cid").equals(form.get("cid")) && text(user, "openid").equals(form.get("openid"))) found = user;
        }
        if (found == null) {
            String gender = form.getOrDefault("gender", "");
            found = new JsonObject();
            found.addProperty("id", String.valueOf(1001 + data.getAsJsonArray("users").size()));
            found.addProperty("cid", form.get("cid"));
            found.addProperty("openid", form.get("openid"));
            found.addProperty("nickname", form.getOrDefault("nickname", ""));
            found.addProperty("sex", gender.equals("男") || gender.equals("1") ? "1" : gender.equals("女") || gender.equals("2") ? "2" : "0");
            found.addProperty("money", "0");
            data.getAsJsonArray("users").add(found);
        }
        found.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return found;
    }

    private static JsonObject notify(JsonObject user, String host) {
        JsonObject bookshelf = data.getAsJsonObject("bookshelf").deepCopy();
        boolean read = readMessages.contains(text(user, "id") + "/" + text(bookshelf, "rid"));
        bookshelf.addProperty("rd", read ? 0 : 1);
        bookshelf.addProperty("pic", host + text(bookshelf, "pic"));
        JsonObject result = new JsonObject();
        result.add("systemmessage", data.get("systemmessage"));
        result.add("bookshelf", bookshelf);
        return result;
    }

    /** Type 1: vouchers that end today or later; type 2: those that have ended. */
    private static JsonArray vouchers(JsonObject user, String type) {
        String today = LocalDate.now().toString();
        JsonArray result = new JsonArray();
        for (JsonObject voucher : list("vouchers")) {
            boolean usable = text(voucher, "etime").compareTo(today) >= 0;
            if (text(voucher, "uid").equals(text(user, "id")) && usable == "1".equals(type)) result.add(voucher);
        }
        return result;
    }

    private static JsonObject bookLists() {
        JsonObject result = new JsonObject();
        result.add("hot", sorted(list("booklists"), "week"));
        result.add("news", sorted(list("booklists"), "time"));
        result.add("like", sorted(list("booklists"), "likes"));
        return result;
    }

    /** Largest first. */
    private static JsonArray sorted(List<JsonObject> items, String field) {
        items.sort(Comparator.comparingLong((JsonObject item) -> item.get(field).getAsLong()).reversed());
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** Page p of the books of category cid, newest utime first; empty past the end. */
    private static JsonObject bookPage(Map<String, String> form) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : list("books")) {
            if (text(book, "cid").equals(form.get("cid"))) books.add(book);
        }
        JsonArray all = sorted(books, "utime");
        int page = Math.max(1, Integer.parseInt(form.getOrDefault("p", "1")));
        JsonArray bookList = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) bookList.add(all.get(i));
        JsonObject result = new JsonObject();
        result.add("book_list", bookList);
        return result;
    }

    /** The books of a channel, newest first: sex 1 categories 7-15, sex 2 categories 1-6; the featured ones as its banner. */
    private static JsonObject channel(String sex) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : list("books")) {
            int cid = book.get("cid").getAsInt();
            if ("1".equals(sex) ? cid >= 7 : cid <= 6) books.add(book);
        }
        JsonArray all = sorted(books, "utime");
        JsonArray banner = new JsonArray();
        for (JsonElement book : all) {
            if (book.getAsJsonObject().has("featured")) banner.add(book);
        }
        JsonObject result = new JsonObject();
        result.add("book_list", all);
        result.add("banner", banner);
        return result;
    }
}
