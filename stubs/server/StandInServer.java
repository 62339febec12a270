// Stands in for the app's catalogue server and the Parse push server: one small HTTP server on loopback.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String INSTALLATIONS = "classes/_Installation";

    private final HttpServer http;
    private final JSONArray apps;
    private final byte[] icon;
    private final Map<String, JSONObject> installations = new LinkedHashMap<>();
    private int lastId;

    private StandInServer(File dataDir) throws IOException, JSONException {
        apps = new JSONArray(new String(Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()), StandardCharsets.UTF_8));
        icon = Files.readAllBytes(new File(dataDir, "icon.png").toPath());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves dataDir/catalogue.json and dataDir/icon.png on a free loopback port. */
    public static StandInServer start(File dataDir) throws IOException, JSONException {
        return new StandInServer(dataDir);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The Parse installations saved so far, each with its fields, objectId, createdAt and updatedAt. */
    public synchronized List<JSONObject> installations() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject installation : installations.values()) {
            list.add(new JSONObject(installation.toString()));
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.startsWith("/icons/")) {
                send(exchange, 200, "image/png", icon);
            } else if (path.startsWith("/parse/")) {
                parse(exchange, path.substring("/parse/".length()), body.isEmpty() ? new JSONObject() : new JSONObject(body));
            } else if (exchange.getRequestMethod().equals("POST")) {
                sendJson(exchange, 200, search(new JSONObject(body).optString("Search")));
            } else {
                sendJson(exchange, 200, catalogue());
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject catalogue() throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray catres = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            result.put(app(i));
            catres.put(new JSONObject().put("category", apps.getJSONObject(i).getString("category")));
        }
        return new JSONObject().put("result", result).put("catres", catres);
    }

    private JSONObject search(String query) throws JSONException {
        JSONArray result = new JSONArray();
        String q = query.toLowerCase(Locale.ROOT);
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (!q.isEmpty() && (app.getString("title").toLowerCase(Locale.ROOT).contains(q)
                    || app.getString("category").toLowerCase(Locale.ROOT).contains(q))) {
                result.put(app(i));
            }
        }
        return new JSONObject().put("result", result);
    }

    // the app as stored, its icon path made an address on this server
    private JSONObject app(int i) throws JSONException {
        JSONObject app = new JSONObject(apps.getJSONObject(i).toString());
        return app.put("image", url() + app.getString("image"));
    }

    // Parse REST: GET and DELETE with parameters arrive as POST with "_method" in the body
    private synchronized void parse(HttpExchange exchange, String path, JSONObject fields) throws IOException, JSONException {
        String method = fields.has("_method") ? (String) fields.remove("_method") : exchange.getRequestMethod();
        String now = DATE.format(Instant.now());
        String id = path.startsWith(INSTALLATIONS + "/") ? path.substring(INSTALLATIONS.length() + 1) : null;
        if (method.equals("POST") && path.equals(INSTALLATIONS)) {
            id = String.format(Locale.ROOT, "inst%06d", ++lastId);
            installations.put(id, fields.put("objectId", id).put("createdAt", now).put("updatedAt", now));
            sendJson(exchange, 201, new JSONObject().put("objectId", id).put("createdAt", now));
        } else if (method.equals("PUT") && installations.containsKey(id)) {
            JSONObject installation = installations.get(id);
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                installation.put(key, fields.get(key));
            }
            installation.put("updatedAt", now);
            sendJson(exchange, 200, new JSONObject().put("updatedAt", now));
        } else if (method.equals("GET") && path.equals("config")) {
            // This stub gives an empty params object whatever is asked; a Parse server returns the
            // parameters configured for the app.
            sendJson(exchange, 200, new JSONObject().put("params", new JSONObject()));
        } else if (method.equals("POST") && path.startsWith("events/")) {
            sendJson(exchange, 200, new JSONObject());
        } else {
            sendJson(exchange, 404, new JSONObject().put("code", 101).put("error", "not found"));
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }
}
