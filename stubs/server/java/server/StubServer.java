// Stand-in for the app's backend (not to be had here): a small HTTP server on 127.0.0.1 that
// answers the paths the app calls from the JSON data file it is given. The last two segments of
// each path (API_KEY_PLACEHOLDER/APP_ID_PLACEHOLDER) are accepted as they come.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    static final int PAGE_SIZE = 5;

    private final JsonObject data;
    private final HttpServer http;

    /** Starts the server on a free port of 127.0.0.1 with the data of the given JSON file. */
    public StubServer(String dataFile) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8),
                JsonObject.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The base URL that the app's "api.base.url" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] rawPath = exchange.getRequestURI().getRawPath().split("/", -1);
        List<String> path = new ArrayList<>();
        for (int i = 1; i < rawPath.length; i++) {
            path.add(URLDecoder.decode(rawPath[i], "UTF-8"));
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
            }
        }
        int status = 200;
        JsonElement answer;
        synchronized (data) {
            answer = answer(String.join("/", path), path, form);
        }
        if (answer == null) {
            status = 404;
            answer = message(404, "Not found");
        } else if (answer.isJsonObject() && answer.getAsJsonObject().has("status")) {
            status = answer.getAsJsonObject().get("status").getAsInt();
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String route, List<String> path, Map<String, String> form) {
        if (route.startsWith("first/")) {
            return data.get("startup");
        } else if (route.startsWith("category/all/")) {
            return data.get("categories");
        } else if (route.startsWith("language/all/")) {
            return data.get("languages");
        } else if (route.startsWith("status/by/category/") || route.startsWith("fullscreen/by/category/")) {
            return statuses(path.get(0).equals("fullscreen"), Integer.parseInt(path.get(3)), path.get(4),
                    path.get(5), Integer.parseInt(path.get(6)));
        } else if (route.startsWith("request/withdrawal/")) {
            return withdraw(user(form.get("user"), form.get("key")), form.get("method"), form.get("account"));
        } else if (route.matches("(earning|transaction|withdrawals)/by/user/.*")) {
            JsonObject user = user(path.get(3), path.get(4));
            if (user == null) {
                return error(401, "Wrong user or key");
            }
            return path.get(0).equals("earning") ? earning(user)
                    : user.get(path.get(0).equals("transaction") ? "transactions" : "withdrawals");
        }
        return null;
    }

    /** A category's statuses (only its fullscreen ones if asked), in one language or all, ordered and paged. */
    private JsonArray statuses(boolean fullscreen, int page, String order, String language, int category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("statuses")) {
            JsonObject status = element.getAsJsonObject();
            if (status.get("category").getAsInt() == category
                    && (!fullscreen || status.get("fullscreen").getAsBoolean())
                    && (language.isEmpty() || language.equals("0") || status.get("language").getAsString().equals(language))) {
                found.add(status);
            }
        }
        String key = order.equals("views") ? "views" : "created";
        found.sort(Comparator.comparing((JsonObject status) -> status.get(key).getAsString(),
                key.equals("views") ? Comparator.comparingInt(Integer::parseInt) : Comparator.naturalOrder()).reversed());
        JsonArray answer = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) {
            answer.add(found.get(i));
        }
        return answer;
    }

    private JsonObject user(String id, String key) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(id) && user.get("key").getAsString().equals(key)) {
                return user;
            }
        }
        return null;
    }

    private String money(JsonObject user) {
        return String.format("%.2f", user.get("points").getAsInt() * data.get("rate").getAsDouble());
    }

    private JsonObject earning(JsonObject user) {
        JsonObject answer = message(200, "");
        JsonArray values = new JsonArray();
        String[][] entries = {
                {"earning", money(user) + " USD"},
                {"points", user.get("points").getAsInt() + " points"},
                {"equals", "1 point = " + data.get("rate").getAsString() + " USD"},
                {"code", user.get("code").getAsString()}};
        for (String[] entry : entries) {
            JsonObject value = new JsonObject();
            value.addProperty("name", entry[0]);
            value.addProperty("value", entry[1]);
            values.add(value);
        }
        answer.add("values", values);
        return answer;
    }

    /** Records a pending withdrawal of the user's earning. */
    private JsonObject withdraw(JsonObject user, String method, String account) {
        if (user == null) {
            return error(401, "Wrong user or key");
        } else if (account == null || account.trim().isEmpty()) {
            return message(400, "Enter the account to pay to");
        }
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("amount", money(user) + " USD");
        withdrawal.addProperty("method", method);
        withdrawal.addProperty("account", account.trim());
        withdrawal.addProperty("state", "pending");
        withdrawal.addProperty("date", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        user.getAsJsonArray("withdrawals").add(withdrawal);
        return message(200, "Your withdrawal of " + withdrawal.get("amount").getAsString() + " is pending");
    }

    private static JsonObject message(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject error(int status, String message) {
        JsonObject answer = message(status, message);
        answer.addProperty("status", status);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new StubServer(args[0]).url());
    }
}
