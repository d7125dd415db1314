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
import java.util.function.Predicate;

public class BackendServer {
    private static final String APP_SECRET = "akxx-2017-reader";
    private static final String DIR = "stubs/server/";
    private static HttpServer server;
    private static int port;
    /** The data of the running server; tests may change it. */
    public static JsonObject data;
    private static final Map<String, Integer> statistics = new HashMap<>();
    private static final Set<String> readMessages = new HashSet<>();

    /** (Re)starts the server with fresh data, on the port it had before, if any. */
    public static String start() throws IOException {
        stop();
        data = new Gson().fromJson(Files.readString(Paths.get(DIR + "data.json")), JsonObject.class);
        statistics.clear();
        readMessages.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        port = server.getAddress().getPort();
        System.setProperty("stub.server", "http://127.0.0.1:" + port);
        return "http://127.0.0.1:" + port;
    }

    public static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** How many times STATISTICS(ptype, type) was reported. */
    public static synchronized int statistics(int ptype, int type) {
        return statistics.getOrDefault(ptype + "," + type, 0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/download/")) {
            body = ("APK " + text(data.getAsJsonObject("version"), "version")).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/img/")) {
            body = Files.readAllBytes(Paths.get(DIR + "bookshelf.png"));
        } else {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            body = answer(path, form, host).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized JsonObject answer(String path, Map<String, String> form, String host) {
        if (!key(form.getOrDefault("verify", "")).equals(form.get("key"))) return answer("0", 403, null);
        JsonObject user = null;
        if (path.startsWith("/p/")) {
            for (JsonObject each : list("users", u -> true)) {
                if (text(each, "id").equals(form.get("uid")) && text(each, "token").equals(form.get("token"))) user = each;
            }
            if (user == null) return answer("0", 4001, null);
        }
        switch (path) {
            case "/login.php":
                return answer("1", 200, login(form));
            case "/p/member_info.php":
                return answer("1", 200, user);
            case "/version.php": {
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                version.addProperty("url", host + version.remove("file").getAsString());
                return answer("1", 200, version);
            }
            case "/statistics.php":
                statistics.merge(form.get("ptype") + "," + form.get("type"), 1, Integer::sum);
                return answer("1", 200, null);
            case "/p/member_notify_status.php":
                if ("2".equals(form.get("status"))) readMessages.add(text(user, "id") + "/" + form.get("rid"));
                return answer("1", 200, null);
            case "/p/member_notify.php": {
                JsonObject result = new JsonObject();
                result.add("systemmessage", data.get("systemmessage"));
                if (!data.has("bookshelf")) return answer("1", 200, result);
                JsonObject bookshelf = data.getAsJsonObject("bookshelf").deepCopy();
                bookshelf.addProperty("rd", readMessages.contains(text(user, "id") + "/" + text(bookshelf, "rid")) ? 0 : 1);
                bookshelf.addProperty("pic", host + text(bookshelf, "pic"));
                result.add("bookshelf", bookshelf);
                return answer("1", 200, result);
            }
            case "/p/member_vouchers.php": {
                // type 1: vouchers that end today or later; type 2: those that have ended.
                String today = LocalDate.now().toString(), uid = text(user, "id");
                boolean usable = "1".equals(form.get("type"));
                return answer("1", 200, array(list("vouchers", v -> text(v, "uid").equals(uid) && text(v, "etime").compareTo(today) >= 0 == usable)));
            }
            case "/special.php": {
                JsonObject result = new JsonObject();
                result.add("hot", array(sorted(list("booklists", b -> true), "week")));
                result.add("news", array(sorted(list("booklists", b -> true), "time")));
                result.add("like", array(sorted(list("booklists", b -> true), "likes")));
                return answer("1", 200, result);
            }
            case "/class.php": {
                // Page p of the category's books, 10 a page, newest first; empty past the end.
                List<JsonObject> books = sorted(list("books", b -> text(b, "cid").equals(form.get("cid"))), "utime");
                int from = Math.max(0, Integer.parseInt(form.getOrDefault("p", "1")) - 1) * 10;
                JsonObject result = new JsonObject();
                result.add("book_list", array(books.subList(Math.min(from, books.size()), Math.min(from + 10, books.size()))));
                return answer("1", 200, result);
            }
            case "/channel.php": {
                // Sex 1: categories 7-15, sex 2: 1-6, newest first; the featured ones are the banner.
                boolean male = "1".equals(form.get("sex"));
                List<JsonObject> books = sorted(list("books", b -> b.get("cid").getAsInt() >= 7 == male), "utime");
                JsonObject result = new JsonObject();
                result.add("book_list", array(books));
                result.add("banner", array(books.stream().filter(b -> b.has("featured")).toList()));
                return answer("1", 200, result);
            }
            default:
                return answer("0", 404, null);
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

    private static JsonObject answer(String status, int code, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("code", code);
        if (result != null) answer.add("result", result);
        return answer;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static List<JsonObject> list(String name, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(name)) {
            if (filter.test(element.getAsJsonObject())) list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** Largest first. */
    private static List<JsonObject> sorted(List<JsonObject> items, String field) {
        items.sort(Comparator.comparingLong((JsonObject item) -> item.get(field).getAsLong()).reversed());
        return items;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** Finds the user by cid and openid, or makes one (sex from gender), and issues a new token. */
    private static JsonObject login(Map<String, String> form) {
        List<JsonObject> found = list("users", u -> text(u, "cid").equals(form.get("cid")) && text(u, "openid").equals(form.get("openid")));
        JsonObject user = found.isEmpty() ? new JsonObject() : found.get(0);
        if (found.isEmpty()) {
            String gender = form.getOrDefault("gender", "");
            user.addProperty("id", String.valueOf(1001 + data.getAsJsonArray("users").size()));
            user.addProperty("cid", form.get("cid"));
            user.addProperty("openid", form.get("openid"));
            user.addProperty("nickname", form.get("nickname"));
            user.addProperty("sex", gender.equals("男") ? "1" : gender.equals("女") ? "2" : "0");
            user.addProperty("money", "0");
            data.getAsJsonArray("users").add(user);
        }
        user.addProperty("token", UUID.randomUUID().toString());
        return user;
    }
}
