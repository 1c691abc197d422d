/*
 * Stand-in for the app's API server, which is not part of this project: a small HTTP server on this
 * machine (the JDK's com.sun.net.httpserver). A GET answers the file at <data folder>/<path> (the
 * query is ignored), 404 when there is none; a POST stores its form fields and answers a JSON array
 * holding the stored object. Tests and the start run it on a free port and put getBaseUrl() into the
 * config's "api_host" setting.
 */
package com.zenbefen.android.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiStubServer {

    private final File dataDir;
    private final Map<String, List<Map<String, String>>> posted = new LinkedHashMap<>();
    private HttpServer server;

    public ApiStubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of this machine and returns the base address. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** What was POSTed to the path (without the leading "/"), oldest first. */
    public synchronized List<Map<String, String>> getPosted(String path) {
        List<Map<String, String>> list = posted.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = parseForm(body);
            synchronized (this) {
                posted.computeIfAbsent(path, k -> new ArrayList<>()).add(fields);
            }
            answer(exchange, 200, new JSONArray().put(new JSONObject(fields)).toString());
            return;
        }
        File file = new File(dataDir, path);
        if (path.isEmpty() || !file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            answer(exchange, 404, "{\"ErrorCode\":\"404\",\"ErrorText\":\"not found\"}");
            return;
        }
        answer(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
