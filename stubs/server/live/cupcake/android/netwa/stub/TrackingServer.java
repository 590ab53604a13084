package live.cupcake.android.netwa.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the tracking server, which is not available: a small HTTP server on a free port of
 * this machine that keeps its state in memory. The tests and the start command run it; what only
 * the real server's own side could do (a profile going online, a licence) is set by a test's own
 * calls on this object, not over HTTP. Every call but POST /auth carries the session token in the
 * "Token" header; an error answers {"error": {"title", "message"}}.
 */
public final class TrackingServer {

    /** One install's account, found by its session token. */
    public static final class Account {
        public final String device;
        public final String token;
        public final List<Profile> profiles = new CopyOnWriteArrayList<>();
        public volatile String pushToken;
        /** Package names the server lists as deprecated or as malware (GET /packages). */
        public final List<String> deprecatedPackages = new CopyOnWriteArrayList<>();
        public final List<String> malwarePackages = new CopyOnWriteArrayList<>();

        Account(String device, String token) {
            this.device = device;
            this.token = token;
        }
    }

    /** A followed person on one messenger. */
    public static final class Profile {
        public final long pid;
        public final String network;
        public final String profileId;
        public volatile String name;
        public volatile String photo = "";
        public volatile boolean online;
        public volatile long lastOnline;
        public volatile boolean push = true;
        public volatile String onlineStats = "";

        public Profile(long pid, String network, String profileId, String name) {
            this.pid = pid;
            this.network = network;
            this.profileId = profileId;
            this.name = name;
        }
    }

    /** A call: its account (null for /auth), the path's groups, the JSON body and the query. */
    public static final class Request {
        public final Account account;
        public final Matcher path;
        public final JsonObject body;
        public final Map<String, String> query;

        Request(Account account, Matcher path, JsonObject body, Map<String, String> query) {
            this.account = account;
            this.path = path;
            this.body = body;
            this.query = query;
        }

        /** The account's profile whose pid is the path's first group; an unknown one answers 404. */
        public Profile profile() {
            long pid = Long.parseLong(path.group(1));
            for (Profile profile : account.profiles) {
                if (profile.pid == pid) return profile;
            }
            throw new Answer(404, "Not found", "No profile " + pid);
        }
    }

    /** Thrown by a handler to answer an error body with [status]. */
    public static final class Answer extends RuntimeException {
        final int status;
        final String title;

        public Answer(int status, String title, String message) {
            super(message);
            this.status = status;
            this.title = title;
        }
    }

    public interface Handler {
        /** The object answered as JSON, or null for an empty object. */
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    public final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(1000);
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private volatile Account lastAccount;

    private TrackingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        route("POST", "/auth", request -> {
            String device = request.body.has("device") ? request.body.get("device").getAsString() : "";
            Account account = null;
            for (Account known : accounts.values()) {
                if (known.device.equals(device)) account = known;
            }
            if (account == null) {
                account = new Account(device, "t" + ids.incrementAndGet());
                accounts.put(account.token, account);
            }
            lastAccount = account;
            Map<String, String> answer = new HashMap<>();
            answer.put("token", account.token);
            return answer;
        });
        route("POST", "/push/token", request -> {
            request.account.pushToken = request.body.get("token").getAsString();
            return null;
        });
        SubscriptionRoutes.register(this);
        InputRoutes.register(this);
        StatisticsRoutes.register(this);
        ProfileRoutes.register(this);
    }

    /** Starts a server on a free port of this machine. */
    public static TrackingServer start() throws IOException {
        return start(0);
    }

    /** Starts a server on [port] of this machine. */
    public static TrackingServer start(int port) throws IOException {
        TrackingServer stub = new TrackingServer(port);
        stub.server.start();
        return stub;
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves again, on the same port and with the same state, after [stop]. */
    public void restart() throws IOException {
        InetSocketAddress address = server.getAddress();
        server = HttpServer.create(address, 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Adds a call: [pattern] is a regular expression over the path, its groups go to the handler. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern), handler));
    }

    /** From now on, calls of [method] to paths starting with [prefix] answer a server error. */
    public void refuse(String method, String prefix) {
        refused.add(method + " " + prefix);
    }

    public void allow(String method, String prefix) {
        refused.remove(method + " " + prefix);
    }

    /** The account that authorized last. */
    public Account account() {
        return lastAccount;
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object answer;
        try {
            for (String rule : refused) {
                if ((method + " " + path).startsWith(rule)) {
                    throw new Answer(500, "Server error", "The server refused " + method + " " + path);
                }
            }
            Route route = null;
            Matcher matcher = null;
            for (Route candidate : routes) {
                Matcher m = candidate.path.matcher(path);
                if (candidate.method.equals(method) && m.matches()) {
                    route = candidate;
                    matcher = m;
                }
            }
            if (route == null) throw new Answer(404, "Not found", method + " " + path);
            Account account = null;
            if (!path.equals("/auth")) {
                String token = exchange.getRequestHeaders().getFirst("Token");
                account = token == null ? null : accounts.get(token);
                if (account == null) throw new Answer(401, "Unauthorized", "No session");
            }
            JsonObject body = new JsonObject();
            if (exchange.getRequestBody() != null) {
                InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8);
                com.google.gson.JsonElement element = JsonParser.parseReader(reader);
                if (element.isJsonObject()) body = element.getAsJsonObject();
            }
            answer = route.handler.handle(new Request(account, matcher, body, query(exchange)));
            if (answer == null) answer = new HashMap<String, Object>();
        } catch (Answer e) {
            status = e.status;
            answer = error(e.title, e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = error("Server error", String.valueOf(e));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> error(String title, String message) {
        Map<String, String> error = new HashMap<>();
        error.put("title", title);
        error.put("message", message);
        Map<String, Object> body = new HashMap<>();
        body.put("error", error);
        return body;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
