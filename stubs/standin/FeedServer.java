// Stand-in for the app's servers: the live-score feed (live-scores.example/liveMatches.json), the
// score database's REST form (sample-db.example/<path>.json), the scorecard server
// (cricket-exchange.firebaseio.com/scorecards/<id>.json), the flag image host (always 404) and
// the news service (<base>posts?categories=&per_page=&page=). One JSON tree serves every host.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class FeedServer {
    private static boolean handlerInstalled;

    private JsonObject root;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "standin-feed");
        t.setDaemon(true);
        return t;
    });

    private FeedServer(JsonObject root) {
        this.root = root;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static FeedServer start(File jsonFile) {
        try {
            return start(Files.readString(jsonFile.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FeedServer start(String json) {
        return new FeedServer(new JsonParser().parse(json).getAsJsonObject());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Points the news base and every http/https URL opened through java.net.URL at this server. */
    public void routeAppTraffic() {
        System.setProperty("livescore.api.base", "http://127.0.0.1:" + port() + "/");
        System.setProperty("standin.feed.port", String.valueOf(port()));
        installHandler();
    }

    private static synchronized void installHandler() {
        if (handlerInstalled) {
            return;
        }
        URL base;
        try {
            base = new URL("http://127.0.0.1/"); // made before the factory: keeps the JDK handler
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        URLStreamHandler handler = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return openConnection(u, Proxy.NO_PROXY);
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                String port = System.getProperty("standin.feed.port");
                String file = u.getFile().replaceFirst("^/+", "/"); // "//x" would read as a host
                URL target = new URL(base, "http://127.0.0.1:" + port + file);
                return target.openConnection(Proxy.NO_PROXY);
            }
        };
        URL.setURLStreamHandlerFactory(p -> p.equals("http") || p.equals("https") ? handler : null);
        handlerInstalled = true;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            // Only GET and PUT on .json paths are served, and any query string is ignored. The
            // real database's REST form also takes POST, PATCH and DELETE, and honours parameters
            // such as shallow and orderBy.
            if (path.endsWith(".json") && method.equals("GET")) {
                send(ex, 200, get(keys(path)).toString());
            } else if (path.endsWith(".json") && method.equals("PUT")) {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                try {
                    if (body.isBlank()) {
                        throw new JsonParseException("empty body");
                    }
                    send(ex, 200, put(keys(path), new JsonParser().parse(body)).toString());
                } catch (JsonParseException | IllegalStateException e) {
                    send(ex, 400, "{\"error\":\"Invalid data; couldn't parse JSON\"}");
                }
            } else if (path.endsWith("/posts") && method.equals("GET")) {
                Map<String, String> q = new HashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    q.put(URLDecoder.decode(kv[0], UTF_8),
                            URLDecoder.decode(kv.length < 2 ? "" : kv[1], UTF_8));
                }
                try {
                    int perPage = Integer.parseInt(q.getOrDefault("per_page", "10"));
                    int page = Integer.parseInt(q.getOrDefault("page", "1"));
                    send(ex, 200, posts(q.get("categories"), perPage, page).toString());
                } catch (NumberFormatException e) {
                    send(ex, 400, "{\"error\":\"categories, per_page and page must be integers\"}");
                }
            } else {
                send(ex, 404, "{\"error\":\"Not found\"}");
            }
        }
    }

    private static List<String> keys(String path) {
        String trimmed = path.substring(0, path.length() - ".json".length());
        return Arrays.stream(trimmed.split("/")).filter(k -> !k.isEmpty())
                .collect(Collectors.toList());
    }

    private synchronized JsonElement get(List<String> keys) {
        JsonElement node = root;
        for (String key : keys) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (node == null) {
                return JsonNull.INSTANCE;
            }
        }
        return node.deepCopy();
    }

    /** Replaces the subtree at keys, creating objects on the way; null deletes it. */
    private synchronized JsonElement put(List<String> keys, JsonElement value) {
        JsonObject parent = root;
        if (keys.isEmpty()) {
            root = value.getAsJsonObject().deepCopy(); // the root must stay an object
            return value;
        }
        for (String key : keys.subList(0, keys.size() - 1)) {
            if (!(parent.get(key) instanceof JsonObject)) {
                parent.add(key, new JsonObject());
            }
            parent = parent.getAsJsonObject(key);
        }
        String last = keys.get(keys.size() - 1);
        if (value.isJsonNull()) {
            parent.remove(last);
        } else {
            parent.add(last, value.deepCopy());
        }
        return value;
    }

    /** One page of the posts whose categories hold one of the comma-separated ids (all if none). */
    private synchronized JsonArray posts(String categories, int perPage, int page) {
        JsonArray out = new JsonArray();
        List<JsonPrimitive> wanted = categories == null || categories.isEmpty() ? null
                : Arrays.stream(categories.split(","))
                        .map(c -> new JsonPrimitive(Long.parseLong(c.trim())))
                        .collect(Collectors.toList());
        long skip = (long) (page - 1) * perPage;
        JsonElement all = root.get("posts");
        for (JsonElement post : all instanceof JsonArray ? all.getAsJsonArray() : new JsonArray()) {
            if (out.size() < perPage && (wanted == null || inAny(post, wanted)) && skip-- <= 0) {
                out.add(post.deepCopy());
            }
        }
        return out;
    }

    private static boolean inAny(JsonElement post, List<JsonPrimitive> wanted) {
        JsonElement cats = post.isJsonObject() ? post.getAsJsonObject().get("categories") : null;
        return cats instanceof JsonArray
                && wanted.stream().anyMatch(cats.getAsJsonArray()::contains);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
