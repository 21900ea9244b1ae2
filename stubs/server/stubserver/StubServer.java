/*
 * Stand-in for the servers the app calls and that can't be had here, all on one port of this machine
 * (127.0.0.1:8089, where the app's URL settings point): the library's REST API (/opac/api/v2/...), the
 * client directory (/ClientId/byApp), the library API token (/auth/v3), device activations
 * (/activations), annotations and last readings (/annotations/v2, /lastReadings/v2), the web player's
 * media API (positions and bookmarks, /api/v1/media/...), the audiobook content API (/v4/...) and the files, covers and web
 * pages their answers point to. A JDK HttpServer with a small router; the work is done by StubState.
 * Tests start it in-process (StubServer.start()); stubs/server/run.sh starts it alone.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static stubserver.StubState.Fail;
import static stubserver.StubState.num;
import static stubserver.StubState.page;
import static stubserver.StubState.str;

public final class StubServer {
    public static final int PORT = 8089;
    private static final String A = "/opac/api/v2";
    private static final Gson GSON = new Gson();

    /** One request: path variables, query and form fields, the JSON body, and who sent it. */
    static final class Req {
        final HttpExchange ex;
        /**
         * Filled by serve after the route matches, one entry per {name} in the template, in
         * template order and URL-decoded; it is empty while the constructor runs.
         */
        final Map<String, String> vars = new LinkedHashMap<>();
        /**
         * Each maps a field name to all its values in arrival order, so a repeated key such as
         * bookIds keeps every value; q and f read only the first.
         */
        final Map<String, List<String>> query, form;
        /**
         * Kept as received because multipartFile searches these bytes directly for the picture
         * part of an upload.
         */
        final byte[] raw;
        /**
         * Null unless the trimmed body text starts with { or [, so handlers check it before
         * reading an array body.
         */
        final JsonElement json;
        final String base;
        /**
         * The StubState current when serve built this request; serve builds it inside its lock, so
         * a reset can't swap the state while the handler runs.
         */
        final StubState s;

        Req(HttpExchange ex, byte[] raw, StubState s) {
            this.ex = ex;
            this.raw = raw;
            this.s = s;
            base = "http://" + ex.getRequestHeaders().getFirst("Host");
            query = fields(ex.getRequestURI().getRawQuery());
            // A JSON-looking body is parsed here, so a malformed one throws inside serve's try and
            // is answered with 400. Form fields are parsed only from bodies that are neither JSON
            // nor contain CRLF, which leaves form empty for a multipart upload. For example
            // "listName=A%20B&privateList=true" gives form {listName:[A B], privateList:[true]}.
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            boolean isJson = text.startsWith("{") || text.startsWith("[");
            json = isJson ? JsonParser.parseString(text) : null;
            form = isJson || text.contains("\r\n") ? new LinkedHashMap<>() : fields(text);
        }

        String v(String name) { return vars.get(name); }
        /**
         * Null when the field is absent; "?x" or "?x=" gives "" rather than null.
         */
        String q(String name) { List<String> l = query.get(name); return l == null ? null : l.get(0); }
        /**
         * A missing or empty value gives def; a non-numeric one throws NumberFormatException,
         * which serve answers with 400.
         */
        int qi(String name, int def) { String q = q(name); return q == null || q.isEmpty() ? def : Integer.parseInt(q); }
        String f(String name) { List<String> l = form.get(name); return l == null ? null : l.get(0); }
        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        /**
         * Never null: an array body or no JSON body gives a new empty object, so field reads on it
         * find nothing, and changes to it are not kept.
         */
        JsonObject body() { return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }

        /** The patron of the bearer token (or session cookie); a missing or unknown token gets the 401 that makes the app fetch a new one. */
        String patron() {
            // The bearer token is tried first; only when it is absent or not in s.tokens does the
            // SESSION cookie's value replace it, so a stale bearer plus a valid cookie still
            // passes.
            String auth = header("Authorization"), cookie = header("Cookie");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            if ((token == null || !s.tokens.containsKey(token)) && cookie != null) {
                Matcher m = Pattern.compile("SESSION=([^;\\s]+)").matcher(cookie);
                if (m.find()) token = m.group(1);
            }
            // A token issued for client credentials maps to "" until /login binds it, and an empty
            // id is refused below like an unknown one, so such a token can't act as a patron.
            String patronId = token == null ? null : s.tokens.get(token);
            if (patronId == null || patronId.isEmpty()) throw new Fail(401, null, "Missing or unknown token");
            return patronId;
        }

        /** The patron of the token, who must be the one the path (or field) names. */
        String own(String named) {
            // The named account may be given by the patron id or by that patron's userId. A null
            // name skips the check, so a route whose query lacks patronId passes with any valid
            // token. Example: with the token of patron "12" whose userId is "ana", "12" or "ana"
            // pass and "13" gets 403 KRS-2.
            String patronId = patron();
            JsonObject u = s.patron(patronId);
            if (named != null && !named.equals(patronId) && !named.equals(str(u, "userId"))) throw new Fail(403, "KRS-2", "Not your account");
            return patronId;
        }
    }

    /** A reply other than 200 + JSON. */
    static final class Reply {
        /**
         * Used as the HTTP status as is, so 204 and 302 replies are built with empty bodies.
         */
        final int status;
        /**
         * Null means serve sends no Content-Type header at all.
         */
        final String type;
        /**
         * An empty array makes serve send the headers with no body (length -1).
         */
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        /**
         * Returns this so a reply can be built and given headers in one expression; a second call
         * with the same name keeps only the last value.
         */
        Reply header(String k, String v) { headers.put(k, v); return this; }
    }

    /**
     * serve turns the result into the reply: null gives 204 with no body, a Reply is sent as is, a
     * byte[] goes out as 200 application/octet-stream, and anything else is serialised by Gson as
     * 200 JSON.
     */
    interface Handler { Object handle(Req r) throws Exception; }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        /**
         * The template's literal text is quoted and each {name} becomes ([^/]+), which captures
         * exactly one path segment, and names records the groups in order. Example:
         * "/x/records/{recordId}/items/{rhid}" gives \Q/x/records/\E([^/]+)\Q/items/\E([^/]+) with
         * names [recordId, rhid]. serve uses matches(), so the whole path must fit and a trailing
         * slash is a different path.
         */
        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            pattern = Pattern.compile(regex.append(Pattern.quote(template.substring(last))).toString());
        }
    }

    /**
     * The one server that start and stop share, guarded by the class lock of those two
     * synchronized static methods.
     */
    private static StubServer running;
    /**
     * Order matters: serve tries routes in the order on() added them, and the first one matching
     * both path and method answers.
     */
    private final List<Route> routes = new ArrayList<>();
    private final Path seed;
    private final HttpServer http;
    /**
     * The HTTP server hands exchanges to these 8 daemon threads, but serve still runs every
     * handler one at a time under the server's lock, so the extra threads only overlap body
     * reading and reply writing.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
    /**
     * volatile because main sets it on the main thread while pool threads read it in serve.
     */
    private volatile boolean verbose;
    /**
     * Replaced as a whole by reset; handlers reach it only through Req.s.
     */
    public StubState state;

    /**
     * The state is loaded before binding, and every route is registered before http.start, so the
     * first request can't meet a missing state or an empty route table (which would answer 404).
     * bind may block here for up to 5 minutes.
     */
    private StubServer(int port, Path seed) throws IOException {
        this.seed = seed;
        reset();
        http = bind(port);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        routes();
        http.start();
    }

    /** Starts the server on 127.0.0.1:8089 with the seed stubs/server/seed.json (or -Dstub.seed=...). */
    public static synchronized StubServer start() throws IOException {
        if (running == null) running = new StubServer(PORT, Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")));
        else running.reset();
        return running;
    }

    /**
     * stop(0) closes without waiting for exchanges in progress. Clearing running makes the next
     * start bind the port again with a new server.
     */
    public static synchronized void stop() {
        if (running != null) { running.http.stop(0); running.pool.shutdown(); }
        running = null;
    }

    /** Another build's tests (a parallel checkout) may hold the port for a while: wait up to 5 minutes for it. */
    private static HttpServer bind(int port) throws IOException {
        // 600 failed attempts 500 ms apart is 300 seconds: the attempt counted 600 rethrows the
        // BindException, and so does an interrupt during the wait. Backlog 0 lets the system pick
        // its default.
        for (int attempt = 0; ; attempt++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException e) {
                if (attempt == 600) throw e;
                try { Thread.sleep(500); } catch (InterruptedException ie) { throw e; }
            }
        }
    }

    /** Back to the seeded state. */
    public synchronized void reset() throws IOException {
        // A whole new StubState built from the seed file replaces the old one. The method holds
        // the same lock that serve's handler block takes, so a reset waits for the request in
        // progress and never lands in the middle of one.
        state = new StubState(seed);
    }

    public static void main(String[] args) throws IOException {
        // Prints each reply's status, method and URI from then on; the server keeps running on its
        // own threads after main returns.
        StubServer server = start();
        server.verbose = true;
        System.out.println("Stub server on http://127.0.0.1:" + PORT + "/ (seed " + server.seed.toAbsolutePath() + "); Ctrl-C stops it");
    }

    private void on(String method, String template, Handler h) {
        routes.add(new Route(method, template, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        // HttpExchange is AutoCloseable: the exchange is closed after the reply, and also when
        // reading the body or sending fails with an IOException.
        try (ex) {
            // The whole body is read before routing, even for routes that ignore it.
            byte[] raw = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            try {
                // Stays the answer unless some route's pattern matches the path.
                out = new Reply(404, "application/json", ("{\"code\":\"KRS-404\",\"message\":\"No route " + path + "\"}").getBytes(StandardCharsets.UTF_8));
                for (Route route : routes) {
                    Matcher m = route.pattern.matcher(path);
                    if (!m.matches()) continue;
                    // A route with the right path but another method records 405 and the loop goes
                    // on, so GET and POST can share a path. The 405 stands only if no later route
                    // matches with the right method; for example PUT on the logout path, which has
                    // only POST and GET, gets 405.
                    if (!route.method.equals(ex.getRequestMethod())) { out = new Reply(405, "text/plain", new byte[0]); continue; }
                    // Every handler runs under the server's lock, the same one reset takes, so
                    // StubState's lists and maps are never used by two requests at once. The Req
                    // is built inside the lock so it holds the state current at that moment.
                    synchronized (this) {
                        Req r = new Req(ex, raw, state);
                        // Each group is decoded as form encoding, so "%20" and also "+" in a
                        // segment become a space.
                        for (int i = 0; i < route.names.size(); i++) r.vars.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                        out = route.handler.handle(r);
                    }
                    break;
                }
            } catch (Fail f) {
                // A Fail carries its own status and JSON body, which are sent unchanged.
                out = new Reply(f.status, "application/json", f.body.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                // Any other exception, such as a parse error or a bad number, becomes 400 with the
                // exception's text as the message.
                out = new Reply(400, "application/json", json("code", "KRS-400", "message", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
            }
            Reply reply = out == null ? new Reply(204, null, new byte[0])
                    : out instanceof Reply ? (Reply) out
                    : out instanceof byte[] ? new Reply(200, "application/octet-stream", (byte[]) out)
                    : new Reply(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            if (verbose) System.out.println(reply.status + " " + ex.getRequestMethod() + " " + ex.getRequestURI());
            // A length of -1 tells the HTTP server there is no body, which a 204 reply requires.
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
        }
    }

    private void routes() {
        // ---- sign-in, tokens, client directory, configuration, patron ----
        on("POST", A + "/token", r -> {
            String auth = r.header("Authorization");
            String patronId;
            if (auth != null && auth.startsWith("Basic ")) {
                // A patron's user and password give a token of that patron; the app's own client credentials
                // (any other user name) give a token that a later login binds to the patron
                String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                boolean patronCredentials = r.s.users.stream().anyMatch(u -> str(u, "userId").equals(up[0]) || str(u, "patronId").equals(up[0]));
                patronId = patronCredentials ? str(r.s.login(up[0], up.length > 1 ? up[1] : ""), "patronId") : "";
            } else if (auth != null && auth.startsWith("Bearer ") && r.s.tokens.containsKey(auth.substring(7).trim())) {
                patronId = r.s.tokens.get(auth.substring(7).trim());          // refresh of a known token
            } else throw new Fail(401, "KRS-1", "Client credentials required");
            // expiresIn is the tokenSeconds setting as a count, not an instant (compare /auth/v3).
            return json("token", r.s.issueToken(patronId), "expiresIn", r.s.setting("tokenSeconds"), "tokenType", "bearer");
        });
        on("POST", A + "/login", r -> {
            // Form fields, not JSON: a JSON body leaves form empty, so both values reach s.login
            // as null.
            JsonObject u = r.s.login(r.f("userId"), r.f("password"));
            String token = r.s.issueToken(str(u, "patronId"));
            String auth = r.header("Authorization");               // a token fetched before login now belongs to the patron
            // Binds the caller's earlier token, often the one /token gave for client credentials
            // and mapped to "", to this patron, so the app can keep using it after login.
            if (auth != null && auth.startsWith("Bearer ") && r.s.tokens.containsKey(auth.substring(7).trim())) r.s.tokens.put(auth.substring(7).trim(), str(u, "patronId"));
            // The cookie carries the new token; patron() accepts it when the request has no bearer
            // token or an unknown one.
            return reply(r.s.loginResult(u, token)).header("Set-Cookie", "SESSION=" + token + "; Path=/");
        });
        on("POST", A + "/login/external", r -> {
            JsonObject b = r.body();
            // A refresh token works once: remove both looks it up and deletes it. Without a known
            // one, the body's userId and password must sign in instead.
            String patronId = r.s.refreshTokens.remove(str(b, "refresh"));
            if (patronId == null) patronId = str(r.s.login(str(b, "userId"), str(b, "password")), "patronId");
            JsonObject out = r.s.loginResult(r.s.patron(patronId), r.s.issueToken(patronId));
            out.add("oAuthToken", r.s.oAuthToken(patronId));
            return out;
        });
        on("POST", A + "/login/external/refresh", r -> {
            // One use only, as in /login/external: sending the same refresh token again gets 400
            // KRS-3.
            String patronId = r.s.refreshTokens.remove(r.q("refresh_token"));
            if (patronId == null) throw new Fail(400, "KRS-3", "Unknown refresh token");
            return r.s.oAuthToken(patronId);
        });
        on("POST", A + "/login/forgot", r -> {
            String id = r.f("identifier");
            // The identifier matches a userId exactly or an e-mail ignoring case. Only the first
            // match is stamped with the current time, and the answer is 204 with no body.
            for (JsonObject u : r.s.users) if (str(u, "userId").equals(id) || str(u, "email").equalsIgnoreCase(id)) {
                u.addProperty("passwordResetRequested", System.currentTimeMillis());
                return null;
            }
            throw new Fail(404, "KRS-5", "No account with that user or e-mail");
        });
        on("GET", A + "/login/bookclub", r -> {
            // A missing patronId query skips the ownership check, so any valid token gets a URL
            // here.
            String patronId = r.own(r.q("patronId"));
            // The bookClubUrl setting with {base} replaced by the request's base, plus a newly
            // issued token as a query parameter, sent as plain text.
            return new Reply(200, "text/plain", (str(r.s.configuration, "bookClubUrl").replace("{base}", r.base) + "?token=" + r.s.issueToken(patronId)).getBytes(StandardCharsets.UTF_8));
        });
        // The token is sent as a bare JSON string, not wrapped in an object.
        on("GET", A + "/auth/token/{userId}", r -> new JsonPrimitive(r.s.issueToken(r.own(r.v("userId")))));
        // The same revocation is offered on POST and GET; both answer 204.
        on("POST", A + "/logout", r -> { String p = r.patron(); r.s.revokeTokens(p); return null; });
        on("GET", A + "/logout", r -> { String p = r.patron(); r.s.revokeTokens(p); return null; });
        on("POST", "/auth/v3", r -> {
            JsonObject b = r.body();
            // Used only to check the credentials; the token below is a random UUID that is never
            // stored, so it isn't accepted anywhere patron() is called.
            r.s.login(str(b, "userId"), str(b, "password"));
            // The app keeps this expiresIn as the instant the token expires
            return json("token", UUID.randomUUID().toString(), "expiresIn", System.currentTimeMillis() + r.s.setting("tokenSeconds") * 1000L);
        });
        on("GET", "/ClientId/byApp", r -> {
            JsonArray out = new JsonArray();
            // The app query is compared, ignoring case, with either the client's app or its
            // clientId. Without that query nothing matches and the answer is an empty array.
            for (JsonObject c : r.s.clients) if (str(c, "app").equalsIgnoreCase(r.q("app")) || str(c, "clientId").equalsIgnoreCase(r.q("app"))) out.add(withBase(c, r.base));
            return out;
        });
        on("GET", A + "/configuration", r -> {
            // withBase returns a parsed copy, so adding locale here never changes the seeded
            // configuration.
            JsonObject c = withBase(r.s.configuration, r.base);
            if (r.q("locale") != null && !r.q("locale").isEmpty()) c.addProperty("locale", r.q("locale"));
            // Like the library's server, the answer carries the session cookie: the caller's own session, or a new
            // anonymous one (the app keeps the cookies of this answer in place of those it had)
            String session;
            // A caller with a known bearer token keeps that token as its session; one who passed
            // through the cookie keeps the cookie's value. A caller without a patron makes
            // patron() throw a 401 Fail, which is caught and given a new random session.
            try {
                r.patron();
                String auth = r.header("Authorization");
                // String.valueOf turns a missing Cookie header into "null", which has no SESSION
                // value to match.
                Matcher m = Pattern.compile("SESSION=([^;\\s]+)").matcher(String.valueOf(r.header("Cookie")));
                session = auth != null && auth.startsWith("Bearer ") && r.s.tokens.containsKey(auth.substring(7).trim())
                        ? auth.substring(7).trim() : m.find() ? m.group(1) : UUID.randomUUID().toString();
            } catch (Fail anonymous) {
                session = UUID.randomUUID().toString();
            }
            return reply(c).header("Set-Cookie", "SESSION=" + session + "; Path=/");
        });
        on("PUT", A + "/patrons/{patronId}", r -> {
            String p = r.own(r.v("patronId"));
            JsonObject u = r.s.patron(p);
            // Every body field is copied onto the stored patron except patronId, userId and
            // password, which this call can't change.
            for (Map.Entry<String, JsonElement> e : r.body().entrySet()) {
                if (!List.of("patronId", "userId", "password").contains(e.getKey())) u.add(e.getKey(), e.getValue());
            }
            // The reply is built before any token is revoked, and it carries an empty token.
            JsonObject out = r.s.loginResult(u, "");
            // Reads userAreaAccess from the patron after the update; setting it to false revokes
            // every token of the patron, so later calls get 401.
            if (!u.get("userAreaAccess").getAsBoolean()) r.s.revokeTokens(p);   // the account is deleted
            return out;
        });

        on("GET", A + "/patrons/{patronId}", r -> r.s.patronView(r.s.patron(r.own(r.v("patronId"))), r.base));
        on("POST", A + "/patrons/{patronId}", r -> r.s.patronsView(r.s.updatePatron(r.own(r.v("patronId")), r.body())));
        on("POST", A + "/patrons/{patronId}/autoAcceptHolds", r -> {
            String value = str(r.body(), "autoAcceptHolds");
            // The field's text must be exactly true or false (case-sensitive); the stored value is
            // then a JSON boolean.
            if (!value.equals("true") && !value.equals("false")) throw new Fail(400, "KRS-82", "autoAcceptHolds must be true or false");
            return r.s.patronsView(r.s.updatePatron(r.own(r.v("patronId")), json("autoAcceptHolds", Boolean.parseBoolean(value))));
        });
        on("GET", A + "/patrons/{userId}/color", r -> {
            // Any signed-in patron may read the colour of any user; the path user is not checked
            // against the token.
            r.patron();
            return json("color", str(r.s.patron(r.v("userId")), "color"));
        });
        on("POST", A + "/register", r -> {
            Map<String, String> fields = new LinkedHashMap<>();
            // The body must be a JSON array of objects with id and value; when two objects share
            // an id, the later value wins.
            if (r.json == null || !r.json.isJsonArray()) throw new Fail(400, "KRS-90", "The form fields are required");
            for (JsonElement e : r.json.getAsJsonArray()) fields.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "value"));
            return new Reply(200, "text/plain; charset=utf-8", r.s.register(r.q("code"), fields).getBytes(StandardCharsets.UTF_8));
        });

        // ---- tutors, notifications, followed authors and lists ----
        on("POST", A + "/patrons/{patronId}/tutors", r -> {
            // Every address is checked before anything changes, so one bad address leaves the
            // stored tutors as they were. A valid body then replaces the patron's whole tutor
            // list, and an empty array or a body that isn't an array clears it.
            String p = r.own(r.v("patronId"));
            List<String> emails = r.json != null && r.json.isJsonArray() ? StubState.strings(r.json) : List.of();
            for (String email : emails) if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "KRS-83", "Not an e-mail address: " + email);
            r.s.tutors.removeIf(t -> str(t, "userId").equals(p));
            for (String email : emails) r.s.tutors.add(json("id", Integer.parseInt(r.s.nextId()), "hostId", num(r.s.patron(p), "hostId"), "userId", p, "tutorMail", email));
            return tutors(r.s, p);
        });
        on("GET", A + "/patrons/{patronId}/tutors", r -> tutors(r.s, r.own(r.v("patronId"))));
        on("GET", A + "/patrons/{patronId}/notifications", r ->
                notifications(page(notificationsOf(r.s, r.own(r.v("patronId"))), r.qi("offset", 0), r.qi("limit", 20))));
        // Unread ones are answered all at once, without paging.
        on("GET", A + "/patrons/{patronId}/notifications/unread", r -> notifications(notificationsOf(r.s, r.own(r.v("patronId"))).stream()
                .filter(n -> !n.get("read").getAsBoolean()).collect(Collectors.toList())));
        on("POST", A + "/patrons/{patronId}/notifications/read", r -> {
            List<String> ids = StubState.strings(r.json);
            // Only ids that belong to this patron are marked; unknown ids are ignored, and the
            // answer is always true.
            notificationsOf(r.s, r.own(r.v("patronId"))).stream().filter(n -> ids.contains(str(n, "id"))).forEach(n -> n.addProperty("read", true));
            return new JsonPrimitive(true);
        });
        on("DELETE", A + "/patrons/{patronId}/notifications", r -> {
            String p = r.own(r.v("patronId"));
            List<String> ids = StubState.strings(r.json);
            // Removes only the listed ids that belong to this patron; others stay.
            r.s.notifications.removeIf(n -> str(n, "patronId").equals(p) && ids.contains(str(n, "id")));
            return new JsonPrimitive(true);
        });
        on("GET", A + "/patrons/{patronId}/authors", r -> authors(r.s, r.own(r.v("patronId"))));
        on("POST", A + "/patrons/{patronId}/authors/unfollow", r -> {
            String p = r.own(r.v("patronId"));
            // When the patron follows no one, the default list is not stored, so the removal
            // changes nothing.
            r.s.followedAuthors.getOrDefault(p, new ArrayList<>()).removeAll(StubState.strings(r.json));
            return authors(r.s, p);
        });
        on("POST", A + "/patrons/{patronId}/authors/unfollow/all", r -> {
            String p = r.own(r.v("patronId"));
            r.s.followedAuthors.remove(p);
            return authors(r.s, p);
        });
        on("GET", A + "/patrons/{patronId}/lists/followed", r -> {
            String p = r.own(r.v("patronId"));
            // Followed list ids are turned into list objects through s.list, then paged, and each
            // one is marked as followed.
            List<JsonObject> followed = r.s.followedLists.getOrDefault(p, List.of()).stream().map(r.s::list).collect(Collectors.toList());
            JsonArray items = new JsonArray();
            page(followed, r.qi("offset", 0), r.qi("limit", 20)).forEach(l -> items.add(followedList(r, l, true)));
            JsonObject out = new JsonObject();
            out.add("items", items);
            return out;
        });
        on("POST", A + "/patrons/{patronId}/lists/{listId}/follow", r -> followedList(r, r.s.follow(r.own(r.v("patronId")), r.v("listId"), true), true));
        on("POST", A + "/patrons/{patronId}/lists/{listId}/unfollow", r -> followedList(r, r.s.follow(r.own(r.v("patronId")), r.v("listId"), false), false));

        // ---- records ----
        on("GET", A + "/records", r -> {
            // A record must pass both the facets filter and the query filter; a missing filter
            // passes everything.
            List<JsonObject> found = r.s.records.stream().filter(rec -> matches(rec, r.q("facets")) && matches(rec, r.q("query"))).collect(Collectors.toList());
            int limit = r.qi("limit", 20);
            JsonArray records = new JsonArray();
            page(found, r.qi("offset", 0), limit).forEach(rec -> records.add(r.s.recordView(rec, r.base)));
            // Facet counts come from every record found, not from the page, and values keep the
            // order in which they first appear.
            JsonArray facets = new JsonArray();
            // Each facet by its id and the name a person reads
            for (String[] idName : new String[][]{{"format", "Format"}, {"language", "Language"}, {"resourceType", "Type"}}) {
                String facet = idName[0];
                Map<String, Long> counts = found.stream().collect(Collectors.groupingBy(rec -> str(rec, facet), LinkedHashMap::new, Collectors.counting()));
                JsonArray values = new JsonArray();
                // A value's id is "facet:value", such as "format:EPUB", which matches() accepts
                // back as a key:value term.
                counts.forEach((k, n) -> values.add(json("id", facet + ":" + k, "name", k, "count", n)));
                JsonObject f = json("id", facet, "name", idName[1]);
                f.add("values", values);
                facets.add(f);
            }
            // pages rounds up: 45 records with limit 20 gives (45 + 19) / 20 = 3. Math.max keeps a
            // limit of 0 from dividing by zero here.
            JsonObject out = json("total", found.size(), "pages", (found.size() + limit - 1) / Math.max(1, limit));
            out.add("records", records);
            out.add("facets", facets);
            return out;
        });
        on("GET", A + "/records/collections", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : r.s.collections) {
                // Works on a deep copy, so replacing records with their views doesn't change the
                // seeded collection.
                JsonObject o = c.deepCopy();
                JsonArray records = new JsonArray();
                StubState.strings(c.get("records")).forEach(id -> records.add(r.s.recordView(r.s.record(id), r.base)));
                o.add("records", records);
                JsonArray lists = new JsonArray();   // a collection of lists (topten genericByListSelection) holds the public ones
                // Only a collection whose topten is genericByListSelection gets the public lists;
                // every other collection answers an empty userLists.
                if (str(c, "topten").equals("genericByListSelection")) r.s.lists.stream().filter(l -> !l.get("privateList").getAsBoolean()).forEach(l -> lists.add(r.s.listView(l, r.base)));
                o.add("userLists", lists);
                out.add(o);
            }
            return out;
        });
        on("GET", A + "/records/{recordId}", r -> r.s.recordView(r.s.record(r.v("recordId")), r.base));
        on("GET", A + "/records/{recordId}/info", r -> {
            JsonObject rec = r.s.record(r.v("recordId"));
            String id = str(rec, "id");
            // The parts case is tested first, so a record with parts answers its parts even when
            // rssRhId is given. Each part gets an id counting from 1, and its size is the length
            // of the WAV that /file serves for it; for example a 10-second part gives 44 + 160000
            // = 160044 bytes.
            if (r.q("format") != null && rec.has("parts")) {        // the media parts of an audio/video title
                JsonArray out = new JsonArray();
                for (JsonObject part : parts(rec)) {
                    out.add(json("id", out.size() + 1, "numeroInformatico", id, "titulo", str(part, "title"), "ocsResourceId", str(part, "id"),
                            "size", wav(num(part, "seconds")).length, "longitudSegundosMp3", num(part, "seconds"), "fileFormat", str(rec, "format"),
                            "nubeplayerId", id, "inCloud", true, "physical", false, "externalType", str(rec, "resourceType")));
                }
                return out;
            }
            if (r.q("format") != null && r.q("rssRhId") != null) {   // the media parts of one item
                JsonArray out = new JsonArray();
                // An empty rssRhId selects every item; otherwise only the item with that rhId.
                for (JsonObject item : items(rec)) if (r.q("rssRhId").isEmpty() || str(item, "rhId").equals(r.q("rssRhId"))) {
                    out.add(json("id", out.size() + 1, "numeroInformatico", id, "titulo", str(item, "title"), "size", num(item, "length"),
                            "path", r.base + "/web/media-" + id + "-" + str(item, "rhId"), "fileFormat", str(rec, "format"), "nubeplayerId", id,
                            "longitudSegundosMp3", num(item, "length") / 16, "inCloud", true, "physical", false, "externalType", str(rec, "resourceType")));
                }
                return out;
            }
            // Without format, one descriptor for the whole record, whose numeric id comes from the
            // hash of the record id.
            return json("id", Math.abs(id.hashCode()), "resourceId", id, "numeroInformatico", id, "format", str(rec, "format"),
                    "fileFormat", str(rec, "format"), "size", r.s.fileSize(rec), "path", r.base + "/web/record-" + id, "pending", false,
                    "physical", false, "externalType", str(rec, "resourceType"), "creationDate", r.s.now);
        });
        on("GET", A + "/records/{recordId}/items", r -> {
            JsonObject rec = r.s.record(r.v("recordId"));
            List<JsonObject> all = items(rec);
            int limit = r.qi("limit", 20);
            JsonArray items = new JsonArray();
            // Each item on the page is a copy given the record's cover URL, type, id and
            // description, with its date as a string.
            page(all, r.qi("offset", 0), limit).forEach(i -> {
                JsonObject o = i.deepCopy();
                o.addProperty("cover", r.base + "/covers/" + str(rec, "id") + ".png");
                o.addProperty("resourceType", str(rec, "resourceType"));
                o.addProperty("recordId", str(rec, "id"));
                o.addProperty("description", str(rec, "description"));
                o.addProperty("date", String.valueOf(num(i, "date")));
                items.add(o);
            });
            // page echoes the offset parameter, not a page number.
            JsonObject out = json("itemsPerPage", limit, "numPages", (all.size() + limit - 1) / limit, "itemsTotal", all.size(), "page", r.qi("offset", 0));
            out.add("items", items);
            return out;
        });
        // ---- the record card's details (seed "recordDetails": subjects, experiences, reviews) and following its author ----
        on("GET", A + "/records/{recordId}/detail", r -> {
            JsonObject detail = json("resourceId", str(r.s.record(r.v("recordId")), "id"));
            detail.add("subjects", r.s.recordDetail(r.v("recordId"), "subjects"));
            return detail;
        });
        on("GET", A + "/records/{recordId}/resources", r -> {
            JsonObject resources = new JsonObject();
            resources.add("experiences", r.s.recordDetail(r.v("recordId"), "experiences"));
            return resources;
        });
        on("GET", A + "/records/{recordId}/reviews", r -> r.s.recordDetail(r.v("recordId"), "reviews"));
        on("GET", A + "/records/{recordId}/related", r -> {   // the other records of its collections, then of its author
            JsonObject rec = r.s.record(r.v("recordId"));
            // A LinkedHashSet keeps the record's collection mates first, in collection order, then
            // the other records by the same author, each id once; the record itself is removed at
            // the end.
            java.util.Set<String> ids = new java.util.LinkedHashSet<>();
            for (JsonObject c : r.s.collections) if (StubState.strings(c.get("records")).contains(str(rec, "id"))) ids.addAll(StubState.strings(c.get("records")));
            r.s.records.stream().filter(o -> str(o, "author").equals(str(rec, "author"))).forEach(o -> ids.add(str(o, "id")));
            ids.remove(str(rec, "id"));
            JsonArray out = new JsonArray();
            ids.forEach(id -> out.add(r.s.recordView(r.s.record(id), r.base)));
            return out;
        });
        on("POST", A + "/patrons/{patronId}/authors/follow", r -> {   // the body is the JSON array of the author names
            String p = r.own(r.v("patronId"));
            List<String> names = StubState.strings(r.json);
            // An empty list or any blank name refuses the whole call before anything changes.
            if (names.isEmpty() || names.stream().anyMatch(String::isBlank)) throw new Fail(400, "KRS-32", "An author needs a name");
            List<String> followed = r.s.followedAuthors.computeIfAbsent(p, k -> new ArrayList<>());
            for (String name : names) {
                // Names are trimmed and compared with existing authors ignoring case, so "  Ana
                // Ruiz" reuses "ana ruiz"; an unknown name creates an author whose id is "au" plus
                // the next id, and an author already followed is not added twice.
                JsonObject a = r.s.authors.stream().filter(o -> str(o, "name").equalsIgnoreCase(name.trim())).findFirst().orElse(null);
                if (a == null) r.s.authors.add(a = json("id", "au" + r.s.nextId(), "name", name.trim()));
                if (!followed.contains(str(a, "id"))) followed.add(str(a, "id"));
            }
            return authors(r.s, p);
        });
        // A missing patronId query skips the ownership check, as in own().
        on("GET", A + "/records/{recordId}/availability", r -> r.s.availability(r.own(r.q("patronId")), r.v("recordId")));
        on("POST", A + "/records/{recordId}/checkout", r ->
                r.s.loanView(r.s.checkout(r.own(r.f("patronId")), r.v("recordId"), null, r.f("issueDate")), r.base));
        on("POST", A + "/records/{recordId}/items/{rhid}/checkout", r -> {
            String rhId = r.v("rhid");
            // The item is checked before the token, so an unknown rhId gets 404 even without a
            // valid token.
            if (items(r.s.record(r.v("recordId"))).stream().noneMatch(i -> str(i, "rhId").equals(rhId))) throw new Fail(404, "KRS-404", "No such item: " + rhId);
            return r.s.loanView(r.s.checkout(r.own(r.f("patronId")), r.v("recordId"), rhId, r.f("issueDate")), r.base);
        });
        on("POST", A + "/records/{recordId}/hold", r -> r.s.holdView(r.s.placeHold(r.own(r.f("patronId")), r.v("recordId")), r.base));
        on("POST", A + "/records/{recordId}/download", r -> {
            JsonObject rec = r.s.record(r.v("recordId"));
            // has("free") is tested first, so a record carrying a free field of any value needs
            // neither a loan nor a token; any other record needs a loan held by the token's
            // patron.
            if (!rec.has("free") && r.s.loanOf(r.patron(), str(rec, "id")) == null) throw new Fail(403, "KRS-2", "Not on loan");
            return fileReply(rec, r.header("Range"));
        });
        on("POST", A + "/records/statistics/generic", r -> {
            // Works on a copy of the body, then stamps the token's patron and the time received.
            JsonObject b = r.body().deepCopy();
            b.addProperty("patronId", r.patron());
            b.addProperty("receivedAt", System.currentTimeMillis());
            // The first numeric field in this order is copied to seconds: {"time": 90, "duration":
            // 120} gives seconds 90, and a numeric seconds field is kept as it is.
            for (String k : new String[]{"seconds", "time", "readingTime", "duration", "listeningTime"}) {
                if (b.has(k) && b.get(k).isJsonPrimitive() && b.get(k).getAsJsonPrimitive().isNumber()) { b.addProperty("seconds", b.get(k).getAsLong()); break; }
            }
            r.s.statistics.add(b);
            return new JsonPrimitive(true);
        });

        // ---- checkouts and history ----
        on("GET", A + "/patrons/{userId}/checkouts", r -> {
            String p = r.own(r.v("userId"));
            JsonArray out = new JsonArray();
            // Every loan of the patron, without paging.
            r.s.loans.stream().filter(l -> str(l, "patronId").equals(p)).forEach(l -> out.add(r.s.loanView(l, r.base)));
            return out;
        });
        on("GET", A + "/patrons/{userId}/checkouts/history", r -> {
            JsonArray out = new JsonArray();
            // visibleHistory gives the entries to show, which are then paged with offset and
            // limit.
            page(r.s.visibleHistory(r.own(r.v("userId"))), r.qi("offset", 0), r.qi("limit", 20)).forEach(h -> out.add(r.s.historyView(h, r.base)));
            return out;
        });
        on("PUT", A + "/patrons/{patronId}/checkouts/{checkoutId}/hide", r ->
                r.s.historyView(r.s.hideHistory(r.own(r.v("patronId")), r.v("checkoutId")), r.base));
        on("POST", A + "/checkouts/{checkoutId}/renew", r -> r.s.loanView(r.s.renew(r.own(r.f("patronId")), r.v("checkoutId")), r.base));
        on("POST", A + "/checkouts/{checkoutId}/return", r -> r.s.loanView(r.s.giveBack(r.own(r.f("patronId")), r.v("checkoutId")), r.base));
        on("GET", A + "/checkouts/{checkoutId}/file", r -> {
            // Either the URL's signature or the patron's token authorises this loan.
            JsonObject loan = signedLoan(r);
            // A web title (HTML) redirects to its page, any other to its file
            if ("yes".equals(r.q("extractUrl"))) return json("redirect", "HTML".equals(str(r.s.record(str(loan, "recordId")), "format"))
                    ? r.base + "/web/html-" + str(loan, "recordId") : r.base + A + "/checkouts/" + str(loan, "id") + "/file");
            // Checks run in this order: a part named by ocsResourceId, then a record with items,
            // then a browser page, then the file itself.
            for (JsonObject part : parts(r.s.record(str(loan, "recordId"))))    // a media part of an audio/video title
                if (str(part, "id").equals(r.q("ocsResourceId"))) return new Reply(200, "audio/wav", wav(num(part, "seconds")));
            JsonObject rec = r.s.record(str(loan, "recordId"));
            // Any episode of a record with items gets the same one-second silent WAV.
            if (rec.has("items")) return new Reply(200, "audio/wav", wav(1));   // a podcast's episode
            // A web player (a browser's page request) gets a page that shows the title
            if (String.valueOf(r.header("Accept")).contains("application/xhtml+xml")) return new Reply(200, "text/html; charset=utf-8",
                    ("<html><head><title>" + str(rec, "title") + "</title></head><body><h1>" + str(rec, "title") + "</h1><p>"
                            + String.join("</p><p>", StubState.strings(rec.get("chapters"))) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return fileReply(rec, r.header("Range"));
        });
        on("GET", A + "/checkouts/{checkoutId}/audiobook", r -> {
            JsonObject loan = signedLoan(r);
            // The loan's record names, by contentId, the audiobook entry whose chapters are
            // answered here.
            JsonObject book = audiobook(r.s, str(r.s.record(str(loan, "recordId")), "contentId"));
            JsonArray chapters = new JsonArray();
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                JsonObject ch = c.getAsJsonObject();
                chapters.add(json("part_number", num(ch, "part"), "chapter_number", num(ch, "chapter"), "duration", num(ch, "duration")));
            }
            // actual_size is the sum of the chapter sizes; chapters of 1000 and 2500 bytes give
            // 3500.
            JsonObject info = json("id", str(book, "contentId"), "title", str(book, "title"), "cover_url", r.base + "/covers/" + str(loan, "recordId") + ".png",
                    "chapterized", true, "drm_free", false, "language", "en",
                    "actual_size", book.getAsJsonArray("chapters").asList().stream().mapToLong(c -> num(c.getAsJsonObject(), "size")).sum());
            info.add("authors", StubState.array(str(book, "author")));
            info.add("chapters", chapters);
            JsonObject audiobook = new JsonObject();
            audiobook.add("audiobook", info);
            JsonObject out = json("otk_loan_id", str(loan, "id"));
            out.add("audiobook", audiobook);
            // Dates are sent as strings of the loan's numbers. The player URL has the form
            // /web/player-<recordId>/get/<contentId>/key, which the last route redirects to
            // /web/player-<recordId>.
            out.add("checkout", json("checkout_id", str(loan, "id"), "account_id", str(loan, "patronId"), "content_id", str(book, "contentId"),
                    "license_id", str(loan, "licenseId"), "checkout_date", String.valueOf(num(loan, "startTime")),
                    "expiration_date", String.valueOf(StubState.end(loan)),   // the web player's URL names the media id (get/{id}/key)
                    "nubeplayer_url", r.base + "/web/player-" + str(loan, "recordId") + "/get/" + str(book, "contentId") + "/key"));
            return out;
        });

        // ---- holds ----
        on("GET", A + "/patrons/{userId}/holds", r -> {
            String p = r.own(r.v("userId"));
            JsonArray out = new JsonArray();
            // Only this patron's holds, paged with offset and limit.
            page(r.s.holds.stream().filter(h -> str(h, "patronId").equals(p)).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 20))
                    .forEach(h -> out.add(r.s.holdView(h, r.base)));
            return out;
        });
        on("POST", A + "/holds/{holdId}/cancel", r -> {
            JsonObject h = r.s.cancelHold(r.patron(), r.v("holdId"));
            // cancelHold takes the hold out of the list, but holdView works out a queue position
            // from the list, so the hold goes back in just for the view. The handler runs under
            // the server's lock, so no other request sees it in between.
            r.s.holds.add(h);                          // for the view's queue position, then out again
            JsonObject out = r.s.holdView(h, r.base);
            r.s.holds.remove(h);
            return out;
        });

        // ---- favourites and purchase suggestions ----
        on("GET", A + "/patrons/{patronId}/paginated-favorites", r -> {
            // When the patron has no favourites, the default list is not stored.
            List<String> ids = r.s.favorites.getOrDefault(r.own(r.v("patronId")), new ArrayList<>());
            int limit = r.qi("limit", 20);
            JsonArray items = new JsonArray();
            page(ids, r.qi("offset", 0), limit).forEach(id -> items.add(r.s.recordView(r.s.record(id), r.base)));
            // numPages rounds up: 41 favourites with limit 20 gives 3.
            JsonObject out = json("itemsTotal", ids.size(), "itemsPerPage", limit, "page", r.qi("offset", 0), "numPages", (ids.size() + limit - 1) / limit);
            out.add("items", items);
            return out;
        });
        on("POST", A + "/patrons/{patronId}/favorites", r -> {
            List<String> ids = r.s.favorites.computeIfAbsent(r.own(r.v("patronId")), k -> new ArrayList<>());
            // The record is looked up before its id is stored, so if s.record throws for an
            // unknown id, nothing is added; an id already present is not added twice.
            JsonObject record = r.s.record(r.q("resourceId"));
            if (!ids.contains(r.q("resourceId"))) ids.add(r.q("resourceId"));
            return r.s.recordView(record, r.base);
        });
        on("DELETE", A + "/patrons/{patronId}/favorites", r -> {   // answers the favourites removed
            List<String> ids = r.s.favorites.computeIfAbsent(r.own(r.v("patronId")), k -> new ArrayList<>());
            // Taken before any change, so the answer can list what was removed.
            List<String> removed = new ArrayList<>(ids);
            // Without resourceId every favourite is cleared and all of them are answered. With it,
            // only that one is removed and answered, and an id that isn't a favourite gets 404.
            if (r.q("resourceId") == null) ids.clear();
            else if (!ids.remove(r.q("resourceId"))) throw new Fail(404, "KRS-404", "Not a favourite: " + r.q("resourceId"));
            else removed.retainAll(List.of(r.q("resourceId")));
            JsonArray out = new JsonArray();
            removed.forEach(id -> out.add(r.s.recordView(r.s.record(id), r.base)));
            return out;
        });
        on("GET", A + "/patrons/{userId}/suggestions", r -> {
            String p = r.own(r.v("userId"));
            JsonArray out = new JsonArray();
            r.s.suggestions.stream().filter(x -> str(x, "patronId").equals(p)).forEach(out::add);
            return out;
        });
        on("DELETE", A + "/patrons/{userId}/suggestions/{id}", r -> {
            String p = r.own(r.v("userId"));
            // Returns right after the removal, so the loop never steps on after the list has
            // changed; the removed suggestion is the answer.
            for (JsonObject x : r.s.suggestions) if (str(x, "patronId").equals(p) && str(x, "id").equals(r.v("id"))) { r.s.suggestions.remove(x); return x; }
            throw new Fail(404, "KRS-404", "No such suggestion");
        });

        // ---- lists ----
        on("GET", A + "/patrons/{userId}/lists", r -> {
            String p = r.own(r.v("userId"));
            JsonArray out = new JsonArray();
            page(r.s.lists.stream().filter(l -> str(l, "userId").equals(p)).collect(Collectors.toList()), r.qi("offset", 0), r.qi("limit", 20))
                    .forEach(l -> out.add(r.s.listView(l, r.base)));
            return out;
        });
        on("POST", A + "/patrons/{patronId}/lists", r -> {
            String name = r.f("listName");
            // The name is checked before the token, so a missing name gets 400 even without a
            // valid token.
            if (name == null || name.trim().isEmpty()) throw new Fail(400, "KRS-30", "The list needs a name");
            // Stored names are trimmed; a missing privateList means false, a missing
            // selectedCoverIdx means 0, and a non-numeric index gets 400.
            JsonObject l = json("id", Integer.parseInt(r.s.nextId()), "userId", r.own(r.v("patronId")), "name", name.trim(),
                    "description", r.f("listDescription"), "privateList", Boolean.parseBoolean(r.f("privateList")),
                    "selectedCoverIdx", r.f("selectedCoverIdx") == null ? 0 : Integer.parseInt(r.f("selectedCoverIdx")), "visits", 0,
                    "creationDate", System.currentTimeMillis());
            l.add("items", new JsonArray());
            r.s.lists.add(l);
            return r.s.listView(l, r.base);
        });
        on("PUT", A + "/patrons/{patronId}/lists/{listId}", r -> {
            JsonObject l = r.s.ownList(r.own(r.v("patronId")), r.v("listId"));
            // Only fields present in the form change. A blank name is refused, but a name is
            // stored as sent, without the trimming done when creating a list.
            if (r.f("listName") != null && r.f("listName").trim().isEmpty()) throw new Fail(400, "KRS-30", "The list needs a name");
            if (r.f("listName") != null) l.addProperty("name", r.f("listName"));
            if (r.f("listDescription") != null) l.addProperty("description", r.f("listDescription"));
            if (r.f("privateList") != null) l.addProperty("privateList", Boolean.parseBoolean(r.f("privateList")));
            if (r.f("selectedCoverIdx") != null) l.addProperty("selectedCoverIdx", Integer.parseInt(r.f("selectedCoverIdx")));
            return r.s.listView(l, r.base);
        });
        on("DELETE", A + "/patrons/{patronId}/lists/{listId}", r -> {
            JsonObject l = r.s.ownList(r.own(r.v("patronId")), r.v("listId"));
            // The answer is the view of the list just removed.
            r.s.lists.remove(l);
            return r.s.listView(l, r.base);
        });
        on("POST", A + "/patrons/{patronId}/lists/{listId}", r -> {
            JsonObject l = r.s.ownList(r.own(r.v("patronId")), r.v("listId"));
            // The form's resourceId is resolved to a record id first, and a record already in the
            // list gets 409 KRS-31.
            String recordId = str(r.s.record(r.f("resourceId")), "id");
            for (JsonElement i : l.getAsJsonArray("items")) if (str(i.getAsJsonObject(), "recordId").equals(recordId)) throw new Fail(409, "KRS-31", "Already in the list");
            JsonObject item = r.s.listItem(l, recordId, System.currentTimeMillis());
            l.getAsJsonArray("items").add(item);
            return r.s.itemView(item, r.base);
        });
        on("DELETE", A + "/patrons/{patronId}/lists/{listId}/{recordId}", r -> {
            JsonObject l = r.s.ownList(r.own(r.v("patronId")), r.v("listId"));
            JsonArray items = l.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                // The path value may be either the record's id or the list item's own id; the
                // first match is removed and answered.
                if (str(item, "recordId").equals(r.v("recordId")) || str(item, "id").equals(r.v("recordId"))) return r.s.itemView(items.remove(i).getAsJsonObject(), r.base);
            }
            throw new Fail(404, "KRS-404", "Not in the list");
        });
        on("GET", A + "/lists/{listId}", r -> {
            JsonObject l = r.s.list(r.v("listId"));
            // A private list can be read only by its owner; a public one by anyone with a token.
            if (l.get("privateList").getAsBoolean()) r.own(str(l, "userId"));
            // Every read counts as a visit, the owner's too.
            l.addProperty("visits", num(l, "visits") + 1);
            JsonObject view = r.s.listView(l, r.base);
            // patron() is called whatever the list's privacy, so this route always needs a valid
            // token.
            view.addProperty("followedByActiveUser", r.s.followedLists.getOrDefault(r.patron(), List.of()).contains(str(l, "id")));
            return view;
        });
        on("POST", A + "/lists", r -> {   // public lists; the body is the languages wanted (empty = all)
            // An empty array or a body that isn't an array selects every language.
            List<String> languages = r.json != null && r.json.isJsonArray() ? StubState.strings(r.json) : List.of();
            // A public list qualifies when any of its items points to a record in one of the
            // languages; items() reads the list's own items array.
            List<JsonObject> found = r.s.lists.stream().filter(l -> !l.get("privateList").getAsBoolean() && (languages.isEmpty()
                    || items(l).stream().anyMatch(i -> languages.contains(str(r.s.record(str(i, "recordId")), "language"))))).collect(Collectors.toList());
            int limit = r.qi("limit", 20);
            JsonArray items = new JsonArray();
            page(found, r.qi("offset", 0), limit).forEach(l -> items.add(r.s.listView(l, r.base)));
            JsonObject out = json("itemsTotal", found.size(), "itemsPerPage", limit, "page", r.qi("offset", 0), "numPages", (found.size() + limit - 1) / limit);
            out.add("items", items);
            return out;
        });

        // ---- challenges, gamification, visualizations ----
        on("GET", A + "/challenges/active", r -> {
            JsonArray out = new JsonArray();
            // Challenges are viewed without a patron here; the patron routes below pass the patron
            // to challengeView.
            r.s.challenges.stream().filter(c -> c.get("public").getAsBoolean() && r.s.ongoing(c)).forEach(c -> out.add(r.s.challengeView(c, null)));
            return out;
        });
        on("GET", A + "/patrons/{patronID}/challenges/active", r -> {
            String p = r.own(r.v("patronID"));
            JsonArray out = new JsonArray();
            // Only challenges visible to this patron that are still ongoing.
            r.s.challenges.stream().filter(c -> r.s.visible(c, p) && r.s.ongoing(c)).forEach(c -> out.add(r.s.challengeView(c, p)));
            return out;
        });
        on("GET", A + "/patrons/{patronID}/challenges", r -> {
            String p = r.own(r.v("patronID"));
            JsonArray items = new JsonArray();
            r.s.challenges.stream().filter(c -> r.s.visible(c, p)).forEach(c -> items.add(r.s.challengeView(c, p)));
            JsonObject out = json("itemsTotal", items.size());
            out.add("items", items);
            return out;
        });
        on("GET", A + "/patrons/{patronID}/challenges/history", r -> {
            String p = r.own(r.v("patronID"));
            String personal = r.q("personal");
            // Without personal, all of them; personal=true keeps only challenges the patron
            // created, and any other value only those created by someone else.
            List<JsonObject> ended = r.s.challenges.stream().filter(c -> r.s.visible(c, p) && !r.s.ongoing(c)
                    && (personal == null || Boolean.parseBoolean(personal) == str(c, "createdBy").equals(p))).collect(Collectors.toList());
            JsonArray items = new JsonArray();
            // The app counts challenge history pages from 1
            page(ended, r.qi("page", 1) - 1, r.qi("pageSize", 20)).forEach(c -> items.add(r.s.challengeView(c, p)));
            JsonObject out = json("itemsTotal", ended.size(), "page", r.qi("page", 1));
            out.add("items", items);
            return out;
        });
        on("POST", A + "/patrons/{patronID}/challenges", r -> {
            String p = r.own(r.v("patronID"));
            return r.s.challengeView(r.s.addChallenge(p, r.body()), p);
        });
        on("DELETE", A + "/patrons/{patronID}/challenges/{challengeID}", r -> {
            r.s.deleteChallenge(r.own(r.v("patronID")), r.v("challengeID"));
            // Answers the JSON string "OK" rather than 204.
            return new JsonPrimitive("OK");
        });
        on("GET", A + "/patrons/{userId}/badges", r -> {
            String p = r.own(r.v("userId"));
            // Counts every checkout of all time.
            int checkouts = r.s.checkoutsBetween(p, 0, Long.MAX_VALUE);
            JsonArray out = new JsonArray();
            for (JsonObject b : r.s.badges) {
                JsonObject o = b.deepCopy();
                o.addProperty("profileId", p);
                // Progress is capped at the threshold: with 7 checkouts, a badge whose threshold
                // is 5 shows 5 and achieved, and one whose threshold is 10 shows 7 and not
                // achieved.
                o.addProperty("badgeStats", Math.min(checkouts, num(b, "threshold")));
                o.addProperty("totalValue", num(b, "threshold"));
                o.addProperty("achieved", checkouts >= num(b, "threshold"));
                out.add(o);
            }
            return out;
        });
        on("GET", A + "/patrons/{patronId}/ranking", r -> {
            r.own(r.v("patronId"));
            // The current UTC month as "YYYY-MM"; element 0 of its period is taken as the month's
            // start for the monthly groups.
            long monthStart = StubState.period(java.time.YearMonth.now(java.time.ZoneOffset.UTC).toString())[0];
            JsonObject out = new JsonObject();
            out.add("platformAllTime", r.s.rankingGroup("All time", 0));
            out.add("platformMonth", r.s.rankingGroup("This month", monthStart));
            out.add("centerAllTime", r.s.rankingGroup(str(r.s.settings, "libraryName"), 0));
            out.add("centerMonth", r.s.rankingGroup(str(r.s.settings, "libraryName") + ", this month", monthStart));
            JsonObject labels = new JsonObject();
            // Maps every patron id to "name surname", so the app can label any entry of the four
            // groups.
            r.s.users.forEach(u -> labels.addProperty(str(u, "patronId"), str(u, "name") + " " + str(u, "surname")));
            out.add("labels", labels);
            return out;
        });
        on("GET", A + "/patrons/{userId}/scoreDetail", r -> {
            String p = r.own(r.v("userId"));
            long[] period = StubState.period(r.q("month"));
            int checkouts = r.s.checkoutsBetween(p, period[0], period[1]);
            // A visualization counts when its date lies in the month, both ends included.
            long consumed = r.s.visualizations.stream().filter(v -> str(v, "patronId").equals(p) && num(v, "date") >= period[0] && num(v, "date") <= period[1]).count();
            // The same points rate applies to checkouts and to consumed titles: 3 checkouts and 2
            // consumed at 10 points give 30 and 20. Ratings and comments always score 0.
            int points = r.s.setting("pointsPerCheckout");
            JsonObject out = new JsonObject();
            out.add("checkouts", json("title", "Checkouts", "quantity", checkouts, "points", checkouts * points));
            out.add("consumed", json("title", "Consumed", "quantity", consumed, "points", consumed * points));
            out.add("ratings", json("title", "Ratings", "quantity", 0, "points", 0));
            out.add("comments", json("title", "Comments", "quantity", 0, "points", 0));
            return out;
        });
        on("GET", A + "/patrons/{userId}/visualizations/history", r -> {
            String p = r.own(r.v("userId"));
            // Hidden entries are left out, and both totals count only the entries shown.
            List<JsonObject> seen = r.s.visualizations.stream().filter(v -> str(v, "patronId").equals(p) && !v.has("hidden")).collect(Collectors.toList());
            JsonArray items = new JsonArray();
            page(seen, r.qi("offset", 0), r.qi("limit", 20)).forEach(v -> items.add(visualization(r, v)));
            JsonObject out = json("itemsTotal", seen.size(), "total", seen.size());
            out.add("items", items);
            return out;
        });
        on("PUT", A + "/patrons/{patronId}/visualizations/{visualizationHistoryId}/hide", r -> {
            String p = r.own(r.v("patronId"));
            // Only an entry not yet hidden matches, so hiding the same one twice gets 404.
            for (JsonObject v : r.s.visualizations) if (str(v, "patronId").equals(p) && str(v, "id").equals(r.v("visualizationHistoryId")) && !v.has("hidden")) {
                v.addProperty("hidden", true);
                return visualization(r, v);
            }
            throw new Fail(404, "KRS-404", "No such visualization");
        });

        // ---- invitations, picture, promo code ----
        on("GET", A + "/invitations", r -> {
            // The patron id must be numeric (otherwise the call gets 400) because invitations
            // store userId as a number.
            int p = Integer.parseInt(r.patron());
            JsonArray out = new JsonArray();
            r.s.invitations.stream().filter(i -> num(i, "userId") == p).forEach(i -> out.add(invitation(r.s, i)));
            return out;
        });
        on("POST", A + "/invitations", r -> {
            int p = Integer.parseInt(r.patron());
            List<String> emails = new ArrayList<>();
            // The emails come either from a top-level array or from an array-valued field of an
            // object body; when several fields hold arrays, the last one wins.
            if (r.json != null && r.json.isJsonArray()) emails = StubState.strings(r.json);
            else for (Map.Entry<String, JsonElement> e : r.body().entrySet()) if (e.getValue().isJsonArray()) emails = StubState.strings(e.getValue());
            JsonArray ok = new JsonArray(), ko = new JsonArray();
            for (String email : emails) {
                // Known means the same patron already invited this address, ignoring case. The
                // check sees invitations added earlier in this same loop, so an address given
                // twice is stored once and then reported as ALREADY_INVITED.
                boolean known = r.s.invitations.stream().anyMatch(i -> num(i, "userId") == p && str(i, "guestEmail").equalsIgnoreCase(email));
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || known) { ko.add(json("guestEmail", email, "cause", known ? "ALREADY_INVITED" : "INVALID_EMAIL")); continue; }
                JsonObject i = json("invitationId", Integer.parseInt(r.s.nextId()), "userId", p, "guestEmail", email, "guestId", 0,
                        "codClient", str(r.s.clients.get(0), "clientId"), "createdDate", System.currentTimeMillis());
                r.s.invitations.add(i);
                ok.add(invitation(r.s, i));
            }
            JsonObject out = new JsonObject();
            out.add("invitationsOk", ok);
            out.add("invitationsKo", ko);
            return out;
        });
        on("GET", A + "/invitations/forward/{invitationId}", r -> {
            int p = Integer.parseInt(r.patron());
            for (JsonObject i : r.s.invitations) if (num(i, "userId") == p && str(i, "invitationId").equals(r.v("invitationId"))) {
                // Resetting createdDate restarts the daysLeft count of invitation().
                i.addProperty("createdDate", System.currentTimeMillis());
                return json("invitationId", num(i, "invitationId"), "email", str(i, "guestEmail"), "userId", p, "guestId", num(i, "guestId"));
            }
            throw new Fail(404, "KRS-404", "No such invitation");
        });
        on("GET", A + "/picture", r -> {
            // A missing userId query skips the ownership check, as in own().
            String p = r.own(r.q("userId"));
            return json("userId", p, "url", r.s.pictures.containsKey(p) ? r.base + "/pictures/" + p : "", "hasPicture", r.s.pictures.containsKey(p));
        });
        on("POST", A + "/patrons/{userId}/picture", r -> {
            String p = r.own(r.v("userId"));
            // The uploaded bytes are stored as they arrive and later always served as image/png.
            r.s.pictures.put(p, multipartFile(r));
            JsonObject u = r.s.patron(p);
            return json("id", p, "session", "", "email", str(u, "email"), "profilePictureUrl", r.base + "/pictures/" + p,
                    "name", str(u, "name"), "customer", str(r.s.clients.get(0), "clientId"), "externalId", str(u, "userId"));
        });
        on("DELETE", A + "/patrons/{userId}/picture", r -> {
            String p = r.own(r.v("userId"));
            if (r.s.pictures.remove(p) == null) throw new Fail(404, "KRS-404", "No picture");
            return r.s.loginResult(r.s.patron(p), "");
        });
        // Pictures are served without any token.
        on("GET", "/pictures/{patronId}", r -> {
            byte[] png = r.s.pictures.get(r.v("patronId"));
            if (png == null) throw new Fail(404, "KRS-404", "No picture");
            return new Reply(200, "image/png", png);
        });
        // the postal-code check the configuration's postalCodeValidationUrl points at: 5 digits are valid
        on("GET", "/postalcode/{code}", r -> json("valid", r.v("code").matches("\\d{5}")));
        on("GET", A + "/code/validate", r -> {
            // A known code answers 204 with no body.
            if (!r.s.promoCodes.contains(r.q("code"))) throw new Fail(404, "KRS-40", "Unknown promotional code");
            return null;
        });

        // ---- device activations ----
        on("GET", "/activations", r -> {
            JsonArray out = new JsonArray();
            // Both filters are optional, and the list is served without any token.
            r.s.devices.stream().filter(d -> (r.q("clientCode") == null || str(d, "clientCode").equals(r.q("clientCode")))
                    && (r.q("userId") == null || str(d, "userId").equals(r.q("userId")))).forEach(out::add);
            return out;
        });
        on("POST", "/activations", r -> activate(r, str(r.body(), "deviceId")));
        on("POST", "/activations/devices/{deviceId}", r -> activate(r, r.v("deviceId")));
        on("PUT", "/activations/devices/{deviceId}", r -> {
            for (JsonObject d : r.s.devices) if (str(d, "deviceId").equals(r.v("deviceId"))) {
                JsonObject b = r.body();
                // The device limit is checked only when an inactive device is switched to active,
                // and it is counted for the device's stored user.
                if (b.has("active") && b.get("active").getAsBoolean() && !d.get("active").getAsBoolean()) checkDeviceLimit(r.s, str(d, "userId"));
                // Every other body field overwrites the stored one; id and deviceId can't be
                // changed.
                for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("id") && !e.getKey().equals("deviceId")) d.add(e.getKey(), e.getValue());
                return d;
            }
            throw new Fail(404, "KRS-404", "No such device");
        });

        // ---- annotations, last readings, web player position ----
        on("GET", "/annotations/v2/{libraryId}/{userId}/{resourceId}", r -> {
            JsonArray out = new JsonArray();
            r.s.annotations.stream().filter(a -> str(a, "libraryId").equals(r.v("libraryId")) && str(a, "userId").equals(r.v("userId"))
                    && str(a, "resourceId").equals(r.v("resourceId"))).forEach(out::add);
            return out;
        });
        on("POST", "/annotations/v2", r -> {
            JsonObject a = r.body().deepCopy();
            // A missing id gets "a" plus the next id; any annotation with the same id is replaced,
            // so this both creates and updates.
            if (str(a, "id").isEmpty()) a.addProperty("id", "a" + r.s.nextId());
            r.s.annotations.removeIf(x -> str(x, "id").equals(str(a, "id")));
            r.s.annotations.add(a);
            return null;
        });
        on("PUT", "/annotations/v2/{annotationId}", r -> {
            JsonObject a = annotation(r.s, r.v("annotationId"));
            r.body().entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
            // The id is set back to the path's value, so a body id can't rename the annotation.
            a.addProperty("id", r.v("annotationId"));
            return null;
        });
        on("DELETE", "/annotations/v2/{annotationId}", r -> { r.s.annotations.remove(annotation(r.s, r.v("annotationId"))); return null; });
        on("GET", "/lastReadings/v2/{libraryId}/{userId}", r -> {
            // bookIds may repeat (?bookIds=r1&bookIds=r2) and every value is used; with none,
            // every reading of that library and user is answered.
            List<String> ids = r.query.getOrDefault("bookIds", List.of());
            JsonArray out = new JsonArray();
            r.s.lastReadings.stream().filter(l -> str(l, "libraryId").equals(r.v("libraryId")) && str(l, "userId").equals(r.v("userId"))
                    && (ids.isEmpty() || ids.contains(str(l, "recordId")))).forEach(out::add);
            return out;
        });
        on("POST", "/lastReadings/v2/{libraryId}/{userId}", r -> {
            JsonObject l = r.body().deepCopy();
            // The path's library and user override any sent in the body.
            l.addProperty("libraryId", r.v("libraryId"));
            l.addProperty("userId", r.v("userId"));
            // One last reading is kept per library, user and recordId: a new one replaces the old.
            r.s.lastReadings.removeIf(x -> str(x, "libraryId").equals(r.v("libraryId")) && str(x, "userId").equals(r.v("userId"))
                    && str(x, "recordId").equals(str(l, "recordId")));
            r.s.lastReadings.add(l);
            return l;
        });
        on("GET", "/api/v1/media/{mediaId}/position", r -> {
            // Without a userId query no position matches and the answer is 404.
            for (JsonObject p : r.s.positions) if (str(p, "mediaId").equals(r.v("mediaId")) && str(p, "userId").equals(r.q("userId"))) return p;
            throw new Fail(404, "KRS-404", "No position saved for " + r.v("mediaId"));
        });

        on("POST", "/api/v1/media/{mediaId}/position", r -> {
            JsonObject b = r.body();
            if (str(b, "userId").isEmpty()) throw new Fail(400, "KRS-400", "userId is required");
            // A missing position or progress is stored as 0, and the date is always the time
            // received.
            JsonObject p = json("mediaId", r.v("mediaId"), "userId", str(b, "userId"), "chapter", str(b, "chapter"),
                    "position", b.has("position") ? b.get("position").getAsLong() : 0, "progress", b.has("progress") ? b.get("progress").getAsDouble() : 0,
                    "date", System.currentTimeMillis());
            // One position is kept per media and user.
            r.s.positions.removeIf(x -> str(x, "mediaId").equals(r.v("mediaId")) && str(x, "userId").equals(str(b, "userId")));
            r.s.positions.add(p);
            return p;
        });
        on("GET", "/api/v1/media/{mediaId}/bookmarks", r -> {
            JsonArray out = new JsonArray();
            r.s.mediaBookmarks.stream().filter(m -> str(m, "mediaId").equals(r.v("mediaId")) && str(m, "userId").equals(r.q("userId"))).forEach(out::add);
            return out;
        });
        on("POST", "/api/v1/media/{mediaId}/bookmarks", r -> {
            JsonObject b = r.body();
            if (str(b, "userId").isEmpty()) throw new Fail(400, "KRS-400", "userId is required");
            // A bookmark is replaced by id across all media, not only within this one.
            String id = str(b, "id").isEmpty() ? "mb" + r.s.nextId() : str(b, "id");
            JsonObject m = json("id", id, "mediaId", r.v("mediaId"), "userId", str(b, "userId"), "title", str(b, "title"),
                    "chapter", b.has("chapter") ? b.get("chapter").getAsInt() : 0, "cueTime", b.has("cueTime") ? b.get("cueTime").getAsLong() : 0,
                    "image", str(b, "image"));
            r.s.mediaBookmarks.removeIf(x -> str(x, "id").equals(id));
            r.s.mediaBookmarks.add(m);
            return m;
        });
        on("DELETE", "/api/v1/media/{mediaId}/bookmarks/{bookmarkId}", r -> {
            // Both the bookmark id and the media must match for the removal.
            for (JsonObject m : r.s.mediaBookmarks) if (str(m, "id").equals(r.v("bookmarkId")) && str(m, "mediaId").equals(r.v("mediaId"))) {
                r.s.mediaBookmarks.remove(m);
                return m;
            }
            throw new Fail(404, "KRS-404", "No such bookmark");
        });

        // ---- audiobook content API ----
        on("POST", "/v4/sessions", r -> {
            // The same new key serves as both id and audiobook; array fields of the body are
            // echoed into the answer.
            String key = "session-" + UUID.randomUUID();
            JsonObject out = json("id", key, "audiobook", key);
            for (Map.Entry<String, JsonElement> e : r.body().entrySet()) if (e.getValue().isJsonArray()) out.add(e.getKey(), e.getValue());
            return out;
        });
        on("GET", "/v4/content/{contentId}", r -> {
            JsonObject book = audiobook(r.s, r.v("contentId"));
            // A copy, so adding the id and cover URL doesn't change the seeded audiobook.
            JsonObject content = book.deepCopy();
            content.addProperty("id", str(book, "contentId"));
            content.addProperty("cover_url", r.base + "/covers/" + str(book, "recordId") + ".png");
            JsonObject out = new JsonObject();
            out.add("content", content);
            return out;
        });
        on("POST", "/v4/content/{contentId}/playlist", r -> {
            JsonObject book = audiobook(r.s, r.v("contentId"));
            String license = null;
            // The licence is taken from the last body field whose name contains "license",
            // ignoring case; without one, the lookup below finds no loan and the call gets 403.
            for (Map.Entry<String, JsonElement> e : r.body().entrySet()) if (e.getKey().toLowerCase().contains("license")) license = e.getValue().getAsString();
            String loanId = r.s.licenses.get(license);
            // The licence must map to an existing loan whose record has this audiobook's
            // contentId.
            if (loanId == null || r.s.loans.stream().noneMatch(l -> str(l, "id").equals(loanId) && str(r.s.record(str(l, "recordId")), "contentId").equals(str(book, "contentId"))))
                throw new Fail(403, "KRS-50", "No licence for this audiobook");
            String token = UUID.randomUUID().toString();
            // Each token opens only this audiobook's chapter files; /v4/files checks it against
            // the contentId.
            r.s.playlistTokens.put(token, str(book, "contentId"));
            JsonArray chapters = new JsonArray();
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                JsonObject ch = c.getAsJsonObject().deepCopy();
                // For contentId "b1", part 1 and chapter 2 the key is "b1-1-2" and the URL ends
                // "/v4/files/b1/1/2?token=...".
                ch.addProperty("key", str(book, "contentId") + "-" + num(ch, "part") + "-" + num(ch, "chapter"));
                ch.addProperty("url", r.base + "/v4/files/" + str(book, "contentId") + "/" + num(ch, "part") + "/" + num(ch, "chapter") + "?token=" + token);
                ch.addProperty("downloadStatus", "NOT_DOWNLOADED");
                chapters.add(ch);
            }
            JsonObject out = json("token", token, "contentId", str(book, "contentId"));
            out.add("chapters", chapters);
            return out;
        });
        on("GET", "/v4/files/{contentId}/{part}/{chapter}", r -> {
            // A missing or unknown token, or one issued for another audiobook, gets 401 KRS-51.
            if (!r.v("contentId").equals(r.s.playlistTokens.get(r.q("token")))) throw new Fail(401, "KRS-51", "Unknown playlist token");
            for (JsonElement c : audiobook(r.s, r.v("contentId")).getAsJsonArray("chapters")) {
                JsonObject ch = c.getAsJsonObject();
                if (str(ch, "part").equals(r.v("part")) && str(ch, "chapter").equals(r.v("chapter"))) {
                    // The bytes are seeded by the path, so the same chapter always gives the same
                    // bytes, sized by the chapter's size field.
                    return new Reply(200, "audio/mpeg", bytes(r.v("contentId") + "/" + r.v("part") + "/" + r.v("chapter"), (int) num(ch, "size")));
                }
            }
            throw new Fail(404, "KRS-404", "No such chapter");
        });

        // ---- covers and the web pages answers point to ----
        on("GET", "/opac/bouncer.jsp", r -> new Reply(302, null, new byte[0]).header("Location", r.q("url")));
        // Both spellings are registered because routes must match the whole path.
        on("GET", "/opac", r -> opacPage(r));
        on("GET", "/opac/", r -> opacPage(r));
        // Any name gets a cover, whether or not a record has that id.
        on("GET", "/covers/{name}", r -> new Reply(200, "image/png", cover(r.v("name"))));
        on("GET", "/web/{page}", r -> {
            // A title's page (player-r5, html-r7...) shows its record's title, any other page its name
            String title = r.s.records.stream().filter(rec -> r.v("page").endsWith("-" + str(rec, "id"))).map(rec -> str(rec, "title")).findFirst().orElse(r.v("page"));
            return new Reply(200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        // Sends the web player's key request back to the page it came from.
        on("GET", "/web/{page}/get/{mediaId}/key", r -> new Reply(302, null, new byte[0]).header("Location", "/web/" + r.v("page")));
    }

    /** The loan the path names: its URL's signature authorises it (a signed URL), or else the patron's token. */
    private static JsonObject signedLoan(Req r) {
        String signature = r.q("signature");
        // A non-empty signature equal to the loan's stored signature returns the loan with no
        // token at all; otherwise s.loan must find the loan for the token's patron, and patron()
        // answers 401 when there is no token.
        for (JsonObject l : r.s.loans) if (str(l, "id").equals(r.v("checkoutId")) && signature != null && !signature.isEmpty() && signature.equals(str(l, "signature"))) return l;
        return r.s.loan(r.patron(), r.v("checkoutId"));
    }

    // ---- helpers ----

    /** The library's web catalogue: one record (?id=) or the list of records. */
    private static Reply opacPage(Req r) {
        StringBuilder html = new StringBuilder("<html><head><title>" + str(r.s.settings, "libraryName") + "</title></head><body>");
        // Without an id query, every record is listed.
        for (JsonObject rec : r.s.records) if (r.q("id") == null || str(rec, "id").equals(r.q("id"))) {
            html.append("<h2>").append(str(rec, "title")).append("</h2><p>").append(str(rec, "author")).append("</p>");
        }
        return new Reply(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys and values alternate. Each value is converted by Gson, so numbers, strings,
        // booleans and JSON elements all fit, and null is stored as a JSON null.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? null : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /**
     * A Reply instead of the plain object, so that a JSON body can also carry headers such as
     * Set-Cookie.
     */
    private static Reply reply(JsonElement body) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject withBase(JsonObject o, String base) {
        return JsonParser.parseString(o.toString().replace("{base}", base)).getAsJsonObject();
    }

    private static Map<String, List<String>> fields(String text) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        // Repeated keys keep all their values and a key without "=" gets "": "a=1&a=2&b" gives
        // {a:[1, 2], b:[""]}.
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A search filter: "key:value" pairs (separated by ; or ,) match record fields, other words match title/author/description; quotes mark a phrase. */
    private static boolean matches(JsonObject rec, String filter) {
        if (filter == null || filter.isBlank()) return true;
        // Every term must match. A "key:value" term whose key is a field of the record compares
        // that field exactly, ignoring case; any other term, including a key the record lacks,
        // must appear in the title, author or description. Quotes are only removed, so
        // "format:EPUB;moon" keeps EPUB records mentioning moon.
        for (String term : filter.split("[;,]")) {
            term = term.replace("\"", "").trim();
            if (term.isEmpty()) continue;
            int colon = term.indexOf(':');
            if (colon > 0 && rec.has(term.substring(0, colon))) {
                if (!str(rec, term.substring(0, colon)).equalsIgnoreCase(term.substring(colon + 1))) return false;
            } else {
                String text = (str(rec, "title") + " " + str(rec, "author") + " " + str(rec, "description")).toLowerCase();
                if (!text.contains(term.toLowerCase())) return false;
            }
        }
        return true;
    }

    /** An invitation with the days it stays open: invitationDays from when it was sent (or forwarded). */
    private static JsonObject invitation(StubState s, JsonObject i) {
        JsonObject out = i.deepCopy();
        // Whole days elapsed are counted by integer division and the result never goes below 0:
        // with invitationDays 7 and an invitation sent 2.5 days ago, 7 - 2 = 5.
        out.addProperty("daysLeft", Math.max(0, s.setting("invitationDays") - (System.currentTimeMillis() - num(i, "createdDate")) / StubState.DAY));
        return out;
    }

    private static JsonArray tutors(StubState s, String patronId) {
        JsonArray out = new JsonArray();
        s.tutors.stream().filter(t -> str(t, "userId").equals(patronId)).forEach(out::add);
        return out;
    }

    /** The patron's notifications, newest first. */
    private static List<JsonObject> notificationsOf(StubState s, String patronId) {
        return s.notifications.stream().filter(n -> str(n, "patronId").equals(patronId))
                .sorted(java.util.Comparator.comparingLong((JsonObject n) -> -num(n, "date"))).collect(Collectors.toList());
    }

    private static JsonArray notifications(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(n -> out.add(json("id", str(n, "id"), "title", str(n, "title"), "body", str(n, "body"), "date", num(n, "date"), "type", str(n, "type"), "read", n.get("read"))));
        return out;
    }

    private static JsonArray authors(StubState s, String patronId) {
        List<String> ids = s.followedAuthors.getOrDefault(patronId, List.of());
        JsonArray out = new JsonArray();
        // Answers in the order of s.authors, not the order in which they were followed.
        s.authors.stream().filter(a -> ids.contains(str(a, "id"))).forEach(out::add);
        return out;
    }

    /** {"userList": list} as the follow calls answer it. */
    private static JsonObject followedList(Req r, JsonObject l, boolean followed) {
        JsonObject view = r.s.listView(l, r.base);
        // The flag comes from the caller, not from the stored follows.
        view.addProperty("followedByActiveUser", followed);
        JsonObject out = new JsonObject();
        out.add("userList", view);
        return out;
    }

    static List<JsonObject> items(JsonObject rec) {
        List<JsonObject> out = new ArrayList<>();
        // An empty list when the object has no items; also used for user lists, which keep their
        // entries in an items array.
        if (rec.has("items")) rec.getAsJsonArray("items").forEach(i -> out.add(i.getAsJsonObject()));
        return out;
    }

    private static List<JsonObject> parts(JsonObject rec) {
        List<JsonObject> out = new ArrayList<>();
        if (rec.has("parts")) rec.getAsJsonArray("parts").forEach(p -> out.add(p.getAsJsonObject()));
        return out;
    }

    private static JsonObject audiobook(StubState s, String contentId) {
        for (JsonObject b : s.audiobooks) if (str(b, "contentId").equals(contentId)) return b;
        throw new Fail(404, "KRS-404", "No such audiobook: " + contentId);
    }

    private static JsonObject annotation(StubState s, String id) {
        for (JsonObject a : s.annotations) if (str(a, "id").equals(id)) return a;
        throw new Fail(404, "KRS-404", "No such annotation: " + id);
    }

    private static JsonObject visualization(Req r, JsonObject v) {
        JsonObject rec = r.s.record(str(v, "recordId"));
        return json("id", str(v, "id"), "recordId", str(rec, "id"), "title", str(rec, "title"), "author", str(rec, "author"), "type", str(v, "type"),
                "format", str(rec, "format"), "cover", r.base + "/covers/" + str(rec, "id") + ".png", "url", r.base + "/web/record-" + str(rec, "id"),
                "date", num(v, "date"), "hidden", v.has("hidden"));
    }

    private static void checkDeviceLimit(StubState s, String userId) {
        // Only active devices count: with maxDevices 3 and 3 active, a fourth activation is
        // refused with 409.
        long active = s.devices.stream().filter(d -> str(d, "userId").equals(userId) && d.get("active").getAsBoolean()).count();
        if (active >= s.setting("maxDevices")) throw new Fail(409, "KRS-60", "Device limit reached");
    }

    /** Registers (or re-activates) a device for a user, within the device limit. */
    private static JsonObject activate(Req r, String deviceId) {
        JsonObject b = r.body();
        if (deviceId == null || deviceId.isEmpty()) throw new Fail(400, "KRS-61", "deviceId is required");
        JsonObject d = r.s.devices.stream().filter(x -> str(x, "deviceId").equals(deviceId)).findFirst().orElse(null);
        // The limit is checked only for a new or inactive device, and counted for the body's
        // userId; re-posting an active device skips it.
        if (d == null || !d.get("active").getAsBoolean()) checkDeviceLimit(r.s, str(b, "userId"));
        if (d == null) {
            // Unlike most ids here, this one stays the text that nextId gives rather than a
            // number.
            d = json("id", r.s.nextId(), "deviceId", deviceId);
            r.s.devices.add(d);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("id") && !e.getKey().equals("deviceId")) d.add(e.getKey(), e.getValue());
        // Set after the body is copied, so a body can't post the device as inactive.
        d.addProperty("active", true);
        return d;
    }

    /** The bytes of the picture part of a multipart upload. */
    private static byte[] multipartFile(Req r) {
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new Fail(400, "KRS-70", "A multipart upload is required");
        // The boundary comes from the Content-Type header, without quotes, and is preceded by CRLF
        // and "--" as it appears before the next part.
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        // The file starts after the first blank line, which ends the first part's headers. If none
        // is found, indexOf gives -1 and start is 3, which the check below refuses. Only the first
        // part is read.
        int start = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
        int end = indexOf(r.raw, boundary, start);
        if (start < 4 || end < 0) throw new Fail(400, "KRS-70", "Empty upload");
        return java.util.Arrays.copyOfRange(r.raw, start, end);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            // A plain search that tries each start offset; -1 when b never appears at or after
            // from.
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The file of a loan (a small EPUB for EPUB records, else deterministic bytes of fileSize), honouring "Range: bytes=N-". */
    private static Reply fileReply(JsonObject rec, String range) {
        // The same record always gives the same bytes, so a resumed download fits what was already
        // received.
        byte[] file = "EPUB".equals(str(rec, "format")) ? epub(rec) : bytes(str(rec, "id"), (int) num(rec, "fileSize"));
        String type = "EPUB".equals(str(rec, "format")) ? "application/epub+zip" : "PDF".equals(str(rec, "format")) ? "application/pdf" : "application/octet-stream";
        // Only the start of the range is read, so "bytes=0-99" is treated like "bytes=0-".
        // Example: a 1000-byte file with "bytes=400-" gives 206 with 600 bytes and Content-Range
        // "bytes 400-999/1000".
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.find()) {
            // A start past the end is cut down to the file's length.
            int from = Math.min(Integer.parseInt(m.group(1)), file.length);
            return new Reply(206, type, java.util.Arrays.copyOfRange(file, from, file.length))
                    .header("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        return new Reply(200, type, file).header("Accept-Ranges", "bytes");
    }

    /** A silent WAV (8 kHz, 16-bit mono) of the given seconds: a media part the player can play to its end. */
    static byte[] wav(long seconds) {
        // 8000 samples a second of 2 bytes each is 16000 bytes a second: 3 seconds gives 48000
        // zero bytes, which is silence, after the 44-byte header.
        int data = (int) seconds * 16000;
        // The header fields in order: RIFF size (36 plus data), a 16-byte fmt chunk, PCM format 1,
        // 1 channel, 8000 Hz, 16000 bytes a second, 2-byte frames, 16 bits, then the data size.
        return java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes(StandardCharsets.US_ASCII))
                .putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data).array();
    }

    static byte[] bytes(String seed, int size) {
        byte[] out = new byte[Math.max(0, size)];
        // java.util.Random seeded from the hash, so the same seed and size always give the same
        // bytes; a negative size gives none.
        new java.util.Random(seed.hashCode()).nextBytes(out);
        return out;
    }

    /** A minimal EPUB 2 of the record: mimetype, container, OPF, NCX and one XHTML page per seeded chapter text. */
    static byte[] epub(JsonObject rec) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
                // The mimetype entry must come first and be stored uncompressed, and
                // ZipOutputStream needs the size and CRC of a STORED entry before its data is
                // written.
                ZipEntry first = new ZipEntry("mimetype");
                first.setMethod(ZipEntry.STORED);
                first.setSize(mimetype.length);
                CRC32 crc = new CRC32();
                crc.update(mimetype);
                first.setCrc(crc.getValue());
                zip.putNextEntry(first);
                zip.write(mimetype);
                List<String> chapters = StubState.strings(rec.get("chapters"));
                StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
                // Manifest, spine and navigation are built in the same loop, so chapter i is
                // ch(i+1) in each of them and in its file name.
                for (int i = 0; i < chapters.size(); i++) {
                    String id = "ch" + (i + 1);
                    manifest.append("<item id=\"").append(id).append("\" href=\"").append(id).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                    spine.append("<itemref idref=\"").append(id).append("\"/>");
                    nav.append("<navPoint id=\"").append(id).append("\" playOrder=\"").append(i + 1).append("\"><navLabel><text>Chapter ").append(i + 1)
                            .append("</text></navLabel><content src=\"").append(id).append(".xhtml\"/></navPoint>");
                    // The chapter text goes into the XHTML as it is.
                    put(zip, "OEBPS/" + id + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>Chapter " + (i + 1)
                            + "</title></head><body><h1>Chapter " + (i + 1) + "</h1><p>" + chapters.get(i) + "</p></body></html>");
                }
                put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                        + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
                put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                        + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">" + str(rec, "id") + "</dc:identifier><dc:title>" + str(rec, "title")
                        + "</dc:title><dc:creator>" + str(rec, "author") + "</dc:creator><dc:language>" + str(rec, "language") + "</dc:language></metadata><manifest>"
                        + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + manifest + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
                put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/><docTitle><text>"
                        + str(rec, "title") + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
            }
            return bos.toByteArray();
        } catch (IOException e) {
            // IOException is turned into an unchecked exception, which serve answers with 400.
            throw new IllegalStateException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        // Entries use the default DEFLATED method, and starting the next entry closes this one.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid PNG whose colour comes from the name. */
    private static byte[] cover(String name) throws IOException {
        BufferedImage img = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        // Masking with 0x7f7f7f and then setting 0x404040 keeps each colour channel between 0x40
        // and 0x7f, a mid tone: a hash of 0x00ff00ff gives 0x7f407f. The same name always gives
        // the same colour.
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < 40; x++) for (int y = 0; y < 60; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
