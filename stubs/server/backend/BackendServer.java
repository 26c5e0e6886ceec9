/*
 * Stand-in of the app's back end: one in-memory server on the JDK's com.sun.net.httpserver,
 * seeded from stubs/server/seed.json. Every host of stubs/server/hosts reaches it; routing
 * uses the request path only. Every answer is {"code","message","data","serverTime"}, computed from the
 * request and the state. Handlers live in Accounts, Community, Mall and App.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

public final class BackendServer {
    public static final int TOKEN_INVALID = 1001, MISSING = 1002, NOT_FOUND = 1003, WRONG_PASSWORD = 1004,
            REFUSED = 1005, BAD_SIGN = 1006, NO_ROUTE = 404;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static BackendServer instance;

    /** A route: answers the data of the envelope (a JsonElement, a bean, or null), or throws {@link Fail}. */
    public interface Handler { Object handle(Req r) throws Exception; }

    /** A refusal: a non-zero code and the message the app shows. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        public Fail(int code, String message) { super(message); this.code = code; }
    }

    /** An answer sent as the whole body, without the envelope (for partners with their own envelope). */
    public record Raw(JsonElement body) {}

    /** A stored upload. */
    public record Upload(String fileName, String type, byte[] bytes) {}

    final Path dir;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Upload> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(900000);
    private JsonObject state;

    private BackendServer(Path dir) {
        this.dir = dir;
        reset();
        Accounts.register(this);
        Community.register(this);
        Mall.register(this);
        App.register(this);
    }

    // ---------------------------------------------------------------- start, test hooks

    public static synchronized BackendServer start() {
        if (instance != null) return instance;
        BackendServer s = new BackendServer(Paths.get(System.getProperty("backend.dir", "stubs/server")));
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        for (int port : new int[]{9000, 9092, 443}) {
            try {
                // 9000, 9092: TLS; 443: a plain listener on a free port behind the TLS front
                HttpServer h = port == 443 ? HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 64)
                        : HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
                if (h instanceof HttpsServer tls) tls.setHttpsConfigurator(new HttpsConfigurator(s.tls()));
                h.createContext("/", s::exchange);
                h.setExecutor(pool);
                h.start();
                s.servers.add(h);
                if (port == 443) s.tlsFront(h.getAddress().getPort());
            } catch (Exception e) {
                System.err.println("[backend] cannot listen on 127.0.0.1:" + port + ": " + e);
            }
        }
        System.out.println("[backend] listening on 127.0.0.1 ports 9000, 9092 and 443, all TLS; state from " + s.dir.resolve("seed.json"));
        return instance = s;
    }

    /** The running server, started if needed. */
    public static BackendServer get() { return start(); }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** Reloads the seed: forgets every change, token, SMS code and upload. */
    public synchronized void reset() {
        try {
            state = JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("seed.json not found in " + dir.toAbsolutePath(), e);
        }
        smsCodes.clear();
        files.clear();
    }

    /** The whole state (live; read it for assertions). */
    public synchronized JsonObject state() { return state; }

    /** A table of the state (live), created empty if absent. */
    public synchronized JsonArray table(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The last SMS code made for a mobile, or null. */
    public String smsCode(String mobile) { return smsCodes.get(mobile); }

    /** Makes, remembers and prints a new 6-digit SMS code for a mobile. */
    public String newSmsCode(String mobile) {
        String code = String.format("%06d", new Random().nextInt(1_000_000));
        smsCodes.put(mobile, code);
        // The code is only printed to this server's console and kept for smsCode(); no text
        // message goes to the mobile, unlike a real back end, which delivers it by SMS.
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** Marks an order paid (state 1) and gives the buyer what the product grants, as the payment notice would. */
    public synchronized void markOrderPaid(String orderId) { Accounts.pay(this, must("orders", "orderId", orderId, "订单")); }

    /** Registers (or replaces) the handler of a path. */
    public void route(String path, Handler h) { routes.put(norm(path), h); }

    /** Answers a path with the handler of another. */
    public void alias(String path, String target) { route(path, routes.get(norm(target))); }

    // ---------------------------------------------------------------- HTTP plumbing

    /**
     * Port 443: TLS with the key in keystore.p12, each connection passed on to the plain listener. Taobao's H5 API
     * is called as "//h5//...?data={...}": on the way the request line's braces are percent-encoded and its leading
     * slashes made one, as the JDK's server refuses the braces and reads "//h5" as a host.
     */
    private void tlsFront(int plainPort) throws Exception {
        ServerSocket front = tls().getServerSocketFactory().createServerSocket(443, 64, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                Socket client = front.accept(), plain = new Socket("127.0.0.1", plainPort);
                daemon(() -> { try (client; plain) { requests(new BufferedInputStream(client.getInputStream()), plain.getOutputStream()); } });
                daemon(() -> { try (client; plain) { plain.getInputStream().transferTo(client.getOutputStream()); } });
            }
        });
    }

    /** TLS with the self-signed key in keystore.p12 (the app trusts it through -Djavax.net.ssl.trustStore). */
    private SSLContext tls() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("keystore.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private interface Io { void run() throws IOException; }

    private static void daemon(Io io) {
        Thread t = new Thread(() -> { try { io.run(); } catch (IOException ignored) { } }, "backend-tls");
        t.setDaemon(true);
        t.start();
    }

    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?i)\r\ncontent-length:\\s*(\\d+)");

    /** Copies requests one by one: the head with its request line mended, then Content-Length body bytes. */
    private static void requests(InputStream in, OutputStream out) throws IOException {
        while (true) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int last4 = 0; last4 != 0x0D0A0D0A; ) {   // up to the blank line "\r\n\r\n"
                int b = in.read();
                if (b < 0) return;
                head.write(b);
                last4 = last4 << 8 | b;
            }
            String h = head.toString(StandardCharsets.ISO_8859_1);
            int eol = h.indexOf("\r\n");
            String line = h.substring(0, eol).replace("{", "%7B").replace("}", "%7D").replaceFirst(" //+", " /");
            out.write((line + h.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
            Matcher length = CONTENT_LENGTH.matcher(h);
            if (length.find()) out.write(in.readNBytes(Integer.parseInt(length.group(1))));
            out.flush();
        }
    }

    static String norm(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = norm(ex.getRequestURI().getRawPath() == null ? "/" : URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8));
            if (path.startsWith("/files/")) { serveFile(ex, path.substring(7)); return; }
            JsonObject env = new JsonObject();
            try {
                Req r = new Req(this, ex, path);
                Handler h = routes.get(path);
                if (h == null) throw new Fail(NO_ROUTE, "接口不存在: " + path);
                Object data;
                synchronized (this) { data = h.handle(r); }
                if (data instanceof Raw raw) { send(ex, raw.body()); return; }
                env.addProperty("code", 0);
                env.addProperty("message", "ok");
                if (data != null) env.add("data", pub(data instanceof JsonElement je ? je : GSON.toJsonTree(data)));
            } catch (Fail f) {
                env.addProperty("code", f.code);
                env.addProperty("message", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                env.addProperty("code", 500);
                env.addProperty("message", "服务器内部错误: " + e);
            }
            env.addProperty("serverTime", System.currentTimeMillis());
            send(ex, env);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, JsonElement body) throws IOException {
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Upload u = files.get(name);
        byte[] out = u == null ? "not found".getBytes() : u.bytes();
        ex.getResponseHeaders().set("Content-Type", u == null || u.type() == null ? "application/octet-stream" : u.type());
        ex.sendResponseHeaders(u == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
    }

    /** A copy without the server-only keys (those starting with "_"). */
    static JsonElement pub(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(pub(x)));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        e.getAsJsonObject().entrySet().forEach(en -> { if (!en.getKey().startsWith("_")) o.add(en.getKey(), pub(en.getValue())); });
        return o;
    }

    // ---------------------------------------------------------------- the request

    /** One request: its fields (query string, url-encoded or multipart form, JSON body), files and token. */
    public static final class Req {
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public JsonObject json;
        final BackendServer s;
        final Headers headers;

        Req(BackendServer s, HttpExchange ex, String path) throws IOException {
            this.s = s;
            this.path = path;
            this.headers = ex.getRequestHeaders();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Optional.ofNullable(headers.getFirst("Content-Type")).orElse("").toLowerCase(Locale.ROOT);
            if (type.startsWith("multipart/form-data")) multipart(body, headers.getFirst("Content-Type"));
            else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
                JsonElement j = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (j.isJsonObject()) {
                    json = j.getAsJsonObject();
                    json.entrySet().forEach(en -> { if (en.getValue().isJsonPrimitive()) fields.put(en.getKey(), en.getValue().getAsString()); });
                }
            } else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                if (!k.isEmpty()) fields.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!bm.find()) return;
            byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
                int next = indexOf(body, sep, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                if (name.find()) {
                    if (file.find()) files.put(name.group(1), new Upload(file.group(1), ct.find() ? ct.group(1) : null, content));
                    else fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** A field, or null when absent or blank. */
        public String s(String k) {
            String v = fields.get(k);
            return v == null || v.isBlank() || v.equals("null") ? null : v.trim();
        }
        /** A required field. */
        public String req(String k) {
            String v = s(k);
            if (v == null) throw new Fail(MISSING, "缺少参数: " + k);
            return v;
        }
        public int i(String k, int d) { return (int) d(k, d); }
        public long l(String k, long d) { String v = s(k); try { return v == null ? d : Long.parseLong(v); } catch (NumberFormatException e) { return (long) d(k, d); } }
        public double d(String k, double d) {
            String v = s(k);
            try { return v == null ? d : Double.parseDouble(v); } catch (NumberFormatException e) { throw new Fail(MISSING, "参数格式错误: " + k); }
        }
        public String token() { String t = s("token"); return t != null ? t : headers.getFirst("token"); }

        /** The user of the app token; refuses a missing, unknown or expired token. */
        public JsonObject user() {
            String t = token();
            JsonObject tk = t == null ? null : s.find("tokens", "token", t);
            if (tk == null || L(tk, "expireTime") < System.currentTimeMillis()) throw new Fail(TOKEN_INVALID, "token无效，请重新登录");
            return s.must("users", "userId", S(tk, "userId"), "用户");
        }
        /** The user of the mall token (UserInfo.mallUserToken) the mall calls send; an app token also does. */
        public JsonObject mallUser() {
            JsonObject u = token() == null ? null : s.find("users", "mallUserToken", token());
            return u != null ? u : user();
        }
    }

    // ---------------------------------------------------------------- state helpers (locked: tests read while handlers write)

    public String newId() { return String.valueOf(ids.incrementAndGet()); }

    public synchronized JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : table(table)) if (value.equals(S(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** The row, or a NOT_FOUND refusal "<what>不存在". */
    public JsonObject must(String table, String key, String value, String what) {
        JsonObject o = find(table, key, value);
        if (o == null) throw new Fail(NOT_FOUND, what + "不存在");
        return o;
    }

    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    /** Adds a row, giving it an "id" when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", newId());
        table(table).add(row);
        return row;
    }

    public synchronized void delete(String table, JsonObject row) { table(table).remove(row); }

    /** {"list": rows[start, start+limit), "total", "hasNextPage"} paged by the fields start/limit. */
    public static JsonObject page(List<JsonObject> rows, Req r) { return page(rows, r.i("start", 0), r.i("limit", 20)); }

    public static JsonObject page(List<? extends JsonElement> rows, int start, int limit) {
        JsonArray list = new JsonArray();
        rows.stream().skip(Math.max(start, 0)).limit(Math.max(limit, 0)).forEach(list::add);
        return obj("list", list, "total", rows.size(), "hasNextPage", start + list.size() < rows.size());
    }

    public static JsonArray arr(Collection<? extends JsonElement> rows) { JsonArray a = new JsonArray(); rows.forEach(a::add); return a; }

    /** An object from key/value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement je ? je : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public static String S(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
    public static double D(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); }
    public static long L(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsLong(); }
    public static int I(JsonObject o, String k) { return (int) L(o, k); }
    public static boolean B(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && !e.isJsonNull() && e.getAsBoolean(); }
    public static boolean has(JsonObject o, String k, String v) { return o.has(k) && o.get(k).isJsonArray() && o.getAsJsonArray(k).contains(new JsonPrimitive(v)); }
    public static List<String> csv(String s) { return s == null ? List.of() : Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList()); }
    public static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    /** Adds an amount to a money field kept as text ("12.50"). */
    public static void addMoney(JsonObject o, String k, double v) { o.addProperty(k, money(D(o, k) + v)); }

    public static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
