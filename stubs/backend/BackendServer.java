// Stand-in for the app's backend (see the class comment); not part of the app.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the app's backend: a small HTTP server that answers the requests the app's
 * ServiceRequest (GET, JSON) and ServiceCommand (POST command/NAME, XML) send, computing each answer
 * from the request and the data files in its data folder. Start: BackendServer DATA_DIR [PORT].
 */
public final class BackendServer {
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.handler = handler;
        }
    }

    private final File dataDir;
    private final int requestedPort;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public BackendServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.requestedPort = port;
        ArticleEndpoints.register(this);
        BookEndpoints.register(this);
        NewspaperEndpoints.register(this);
        TrialEndpoints.register(this);
        SearchEndpoints.register(this);
        FeedEndpoints.register(this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        server.start();
        System.out.println("Backend stand-in on http://localhost:" + server.port() + "/ with data from " + args[0]);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", requestedPort), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public File dataDir() {
        return dataDir;
    }

    public void get(String path, Handler handler) {
        routes.add(new Route("GET", path, handler));
    }

    public void post(String path, Handler handler) {
        routes.add(new Route("POST", path, handler));
    }

    public void command(String name, Handler handler) {
        post("command/" + name, handler);
    }

    public JsonElement readJson(String relativePath) throws IOException {
        return JsonParser.parseString(readText(relativePath));
    }

    /** The first record of the JSON array file whose field is value, or null. */
    public JsonObject find(String relativePath, String field, String value) throws IOException {
        for (JsonElement e : readJson(relativePath).getAsJsonArray()) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public String readText(String relativePath) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, relativePath).toPath()), StandardCharsets.UTF_8);
    }

    public static Response json(Object body) {
        return new Response(200, "application/json", body.toString());
    }

    public static Response xml(String body) {
        return new Response(200, "text/xml", body);
    }

    public static Response error(int status, String message) {
        return new Response(status, "text/plain", message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            String[] segments = path.split("/");
            Map<String, String> params = new HashMap<>();
            Route route = match(exchange.getRequestMethod(), segments, params);
            if (route == null) {
                response = error(404, "No endpoint " + exchange.getRequestMethod() + " " + path);
            } else {
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        int eq = pair.indexOf('=');
                        params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                    }
                }
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Request request = new Request(exchange.getRequestMethod(), path, body,
                        exchange.getRequestHeaders().getFirst("X-Profile-Id"), params);
                response = route.handler.handle(request);
            }
        } catch (Exception e) {
            response = error(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route match(String method, String[] segments, Map<String, String> params) {
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != segments.length) continue;
            Map<String, String> found = new HashMap<>();
            boolean matches = true;
            for (int i = 0; i < segments.length && matches; i++) {
                String pattern = route.segments[i];
                if (pattern.startsWith("{") && pattern.endsWith("}")) {
                    found.put(pattern.substring(1, pattern.length() - 1), decode(segments[i]));
                } else {
                    matches = pattern.equals(segments[i]);
                }
            }
            if (matches) {
                params.putAll(found);
                return route;
            }
        }
        return null;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final String profileId;
        private final Map<String, String> params;

        Request(String method, String path, String body, String profileId, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.profileId = profileId;
            this.params = params;
        }

        /** A path {segment} or query parameter, null if absent. */
        public String param(String name) {
            return params.get(name);
        }

        /** The text of the first tag of that name in a command's XML body, null if absent. */
        public String arg(String tag) throws Exception {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(body))).getElementsByTagName(tag);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final String body;

        Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }
}
