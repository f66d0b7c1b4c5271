// Stand-in for the parking server, which can't be had here. It answers the paths that HostConst
// builds, in memory, on the managers, parks and orders it loads at start from a JSON data file
// (parkdata.json beside it), with the JDK's own HTTP server and Gson.
// Run: mvn -q test-compile exec:java   (arguments: data file, base URL to listen on)

package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParkServer implements HttpHandler {
    private final JsonArray managers, parks, orders;
    private final String basePath;

    public ParkServer(String dataFile, String baseUrl) throws IOException {
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        managers = data.getAsJsonArray("managers");
        parks = data.getAsJsonArray("parks");
        orders = data.getAsJsonArray("orders");
        URI uri = URI.create(baseUrl);
        basePath = uri.getPath().replaceAll("/+", "/").replaceAll("/$", "");
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ParkServer(args[0], args[1]);
        System.out.println("parking server stand-in listening at " + args[1]);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        // The app's URLs have a doubled slash after the base path.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> p = params(exchange);
        JsonObject answer = path.startsWith(basePath + "/") ? answer(path.substring(basePath.length()), p) : null;
        byte[] body = (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "/manager/login": {
                JsonObject manager = manager(p.get("loginName"));
                boolean ok = manager != null && manager.get("password").getAsString().equals(p.get("password"));
                JsonObject answer = result(ok);
                if (ok) answer.add("parkId", manager.get("parkId"));
                return answer;
            }
            case "/manager/updatePsw": {
                JsonObject manager = manager(p.get("loginName"));
                if (manager != null) manager.addProperty("password", p.get("password"));
                return result(manager != null);
            }
            case "/manager/getCost": {
                JsonObject park = park(p.get("id"));
                JsonObject answer = result(park != null);
                if (park != null) answer.add("data", park.get("type"));
                return answer;
            }
            case "/manager/setupCost":
                return update(park(p.get("id")), "cost", p.get("cost"), "type", p.get("type"));
            case "/manager/setupTime":
                return update(park(p.get("id")), "startTime", p.get("startTime"), "endTime", p.get("endTime"));
            case "/manager/ongoing":
                return ongoing(p.get("parkId"), Integer.parseInt(p.get("start")), Integer.parseInt(p.get("limit")));
            case "/manager/confirmOrder":
                return update(info(p.get("orderNum")), "serviceType", "40", null, null);
            case "/manager/breakOrder":
                return update(info(p.get("orderNum")), "serviceType", "41", null, null);
            case "/manager/deleteOrder": {
                JsonObject info = info(p.get("orderNum"));
                for (Iterator<JsonElement> it = orders.iterator(); info != null && it.hasNext(); ) {
                    if (it.next().getAsJsonObject().get("orderInfo") == info) it.remove();
                }
                return result(info != null);
            }
            case "/auth/logout":
                return result(true);
            default:
                return null;
        }
    }

    // The park's orders from start, at most limit; with none left the answer has no "onorder".
    private JsonObject ongoing(String parkId, int start, int limit) {
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement order : orders) {
            String park = order.getAsJsonObject().getAsJsonObject("orderInfo").get("parkId").getAsString();
            if (park.equals(parkId) && index++ >= start && page.size() < limit) page.add(order);
        }
        JsonObject answer = result(true);
        if (page.size() > 0) answer.add("onorder", page);
        return answer;
    }

    public synchronized JsonObject manager(String loginName) {
        return find(managers, "loginName", loginName);
    }

    public synchronized JsonObject park(String id) {
        return find(parks, "id", id);
    }

    public synchronized JsonObject info(String orderNum) {
        for (JsonElement order : orders) {
            JsonObject info = order.getAsJsonObject().getAsJsonObject("orderInfo");
            if (info.get("orderNum").getAsString().equals(orderNum)) return info;
        }
        return null;
    }

    private static JsonObject update(JsonObject target, String key, String value, String key2, String value2) {
        if (target != null) {
            target.addProperty(key, value);
            if (key2 != null) target.addProperty(key2, value2);
        }
        return result(target != null);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject result(boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("errcode", success ? 0 : 1);
        return answer;
    }

    // Query parameters and, for a POST, the form fields of the body.
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            String form = new String(readAll(in), StandardCharsets.UTF_8);
            for (String text : new String[]{query, form}) {
                if (text == null || text.isEmpty()) continue;
                for (String pair : text.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
