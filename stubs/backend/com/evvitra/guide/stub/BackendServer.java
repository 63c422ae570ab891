// Stand-in for the app's backend (reviews, likes, problem reports, tour previews, tour files and
// maps, article pages), which can't be had here: a small JDK HttpServer on loopback that stores
// what it is sent and serves what it holds. Tests start it in-process; by hand:
//   java -cp target/test-classes com.evvitra.guide.stub.BackendServer 8080
package com.evvitra.guide.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {
    public static final int REVIEWS_PAGE_SIZE = 10;

    private final HttpServer server;
    private final Map<String, byte[]> held = new ConcurrentHashMap<>();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.url());
    }

    /** The base URL, ending with a slash. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Holds a document that GET of the path serves. */
    public void put(String path, byte[] body) {
        held.put(path, body);
    }

    public void put(String path, String body) {
        put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Stores a body as if it had been POSTed to the path. */
    public void receive(String path, String body) {
        received.computeIfAbsent(path, p -> new ArrayList<>()).add(body);
    }

    /** The bodies POSTed to the path, oldest first. */
    public List<String> received(String path) {
        return received.getOrDefault(path, new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getQuery();
        byte[] response;
        if ("POST".equals(exchange.getRequestMethod()) || "PUT".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("PUT".equals(exchange.getRequestMethod())) put(path, body); else receive(path, body);
            response = "{}".getBytes(StandardCharsets.UTF_8);
        } else if ("reviews".equals(path)) {
            response = reviewsPage(query).getBytes(StandardCharsets.UTF_8);
        } else {
            response = held.get(path);
        }
        if (response == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        }
        exchange.close();
    }

    /** A page (page=1, 2, ...) of the reviews sent to "reviews", with their count and average rating. */
    private String reviewsPage(String query) {
        int page = 1;
        if (query != null && query.startsWith("page=")) page = Integer.parseInt(query.substring(5));
        List<String> all = received("reviews");
        JsonArray reviews = new JsonArray();
        double sum = 0;
        for (int i = 0; i < all.size(); i++) {
            JsonObject review = JsonParser.parseString(all.get(i)).getAsJsonObject();
            sum += review.get("rating").getAsDouble();
            if (i >= (page - 1) * REVIEWS_PAGE_SIZE && i < page * REVIEWS_PAGE_SIZE) reviews.add(review);
        }
        JsonObject result = new JsonObject();
        result.add("reviews", reviews);
        result.addProperty("total", all.size());
        result.addProperty("rating", String.format(Locale.US, "%.1f", all.isEmpty() ? 0 : sum / all.size()));
        result.addProperty("last", page * REVIEWS_PAGE_SIZE >= all.size());
        return new Gson().toJson(result);
    }
}
