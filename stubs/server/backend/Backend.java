/*
 * Stand-in for the app's backend (its PHP API, image and PDF host, payment and video services), which
 * cannot be had here. One JDK HTTP server answers for every host name the app uses (stubs/hosts points
 * them at this machine), on port 80 and, with the self-signed certificate in stubs/server, on 443.
 * Each call is routed by its file name (the PDFs by their folder, /pdf/); the answers are computed from
 * the seed data in stubs/server/data.json and the state that the calls change, which lives in memory.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    static final Path DIR = Paths.get("stubs/server");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The seed data, then the live state: one JSON array of rows per table. */
    static JsonObject db;
    /** Outgoing SMS and mail: {to, text}. */
    public static final List<String[]> SMS = new ArrayList<>();
    public static final List<String[]> MAIL = new ArrayList<>();

    interface Route {
        Object answer(Request request) throws Exception;
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    private static boolean started;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        db = new JsonParser().parse(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        AuthApi.register();
        HomeApi.register();
        SubjectApi.register();
        PayApi.register();
        HistoryApi.register();
        VideoApi.register();

        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        http.createContext("/", Backend::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR.resolve("server.p12").toFile())) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Backend::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        started = true;
    }

    /** The rows of a table of the state. */
    public static synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose field has that value, or null. */
    public static synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(str(row.getAsJsonObject(), field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of a table whose field has that value. */
    static synchronized List<JsonObject> all(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (value.equals(str(row.getAsJsonObject(), field))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A JSON array of rows. */
    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    /** A number given as text (0 when it is none). */
    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount of money as text with two decimals. */
    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** A field of a row as text ("" when absent). */
    public static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** A JSON object from alternating field names and values. */
    static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else {
                o.addProperty((String) pairs[i], v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    /** The next id of a table: one more than the highest "id" in it. */
    static synchronized String nextId(String table, String field) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, Integer.parseInt(str(row.getAsJsonObject(), field)));
        }
        return String.valueOf(max + 1);
    }

    /** Refuses a request with that HTTP status; the answer is {"message": ...}. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A request's path, host, whether it came over TLS, and parameters (query string and form body together, as PHP's $_REQUEST). */
    static final class Request {
        final String path;
        final String host;
        final boolean secure;
        final Map<String, String> params = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            host = exchange.getRequestHeaders().getFirst("Host");
            secure = exchange instanceof HttpsExchange;
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            // Names are kept as sent; PHP would turn dots and spaces in them into underscores.
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(name, value);
            }
        }

        /** A parameter, trimmed; "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json";
        try {
            Request request = new Request(exchange);
            String file = request.path.substring(request.path.lastIndexOf('/') + 1);
            Route route = ROUTES.get(request.path.contains("/pdf/") ? "pdf/" : file);
            Object answer;
            if (request.path.contains("/images/app/")) {
                answer = Files.readAllBytes(DIR.resolve("placeholder.png"));
            } else {
                synchronized (Backend.class) {
                    answer = route == null ? null : route.answer(request);
                }
            }
            if (answer == null) {
                code = 404;
                type = "text/plain";
                body = ("Not found: " + request.path).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof JsonElement) {
                body = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                type = file.endsWith(".pdf") ? "application/pdf"
                        : request.path.contains("/images/app/") ? "image/png" : "application/octet-stream";
                body = (byte[]) answer;
            } else {
                type = "text/plain";
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused e) {
            code = e.code;
            body = GSON.toJson(json("message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
