// Stand-in for the app's own server (the /Api/... back end behind the host names written in the
// code), which can't be had here: a small working replacement on the JDK's HttpServer/HttpsServer.
// It answers every path the app posts to with {"status","info","data"} as net/JsonCallback reads
// it, keeps real state in memory (users, tokens, orders, live sessions, moments, appraisals,
// follows, logs) seeded from stubs/appserver/seed.json, and stores uploaded files under an uploads
// folder that it serves back. The JVM reaches it through stubs/appserver/hosts
// (-Djdk.net.hosts.file) and trusts its certificate through target/appserver.p12.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {
    /** Password of the PKCS12 keystore the build makes with keytool (pom.xml, appserver-keystore). */
    public static final String KEYSTORE_PASSWORD = "appserver";
    public static final int PAGE_SIZE = 10;

    private static AppServer running;

    // ---- state, public so tests can read it; every request runs under the lock of this object ----
    /** id → user: type "2" student, "3" teacher; password, token, balance, red_packet, points ... */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** token → user id */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone → last code sent by sendSmsCode */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** id → order: type 1 recharge, 2 lesson; status "0" unpaid, "1" paid */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** id → live session between a student and a teacher */
    public final Map<String, JSONObject> lives = new LinkedHashMap<>();
    /** id → moment with its "likes" (user ids) and "comments" */
    public final Map<String, JSONObject> moments = new LinkedHashMap<>();
    /** id → appraisal of a live session, with its "comments" */
    public final Map<String, JSONObject> appraisals = new LinkedHashMap<>();
    /** user id → ids the user follows / has blocked */
    public final Map<String, Set<String>> follows = new HashMap<>();
    public final Map<String, Set<String>> blacks = new HashMap<>();
    /** account log entries: member_id, type 1 balance, 2 red packet, 3 points; change, desc, add_time */
    public final List<JSONObject> logs = new ArrayList<>();
    /** system notices shown by Info/getInfo and Index/pushDetail */
    public final Map<String, JSONObject> notices = new LinkedHashMap<>();
    /** complaints, withdraw requests */
    public final List<JSONObject> complaints = new ArrayList<>();
    public final List<JSONObject> withdrawals = new ArrayList<>();
    /** paths asked for over plain http, which the app never uses (it posts over https only) */
    public final List<String> plainHttp = java.util.Collections.synchronizedList(new ArrayList<String>());
    /** the seed file as read: grades, categories, exchange set, vote options, service phone ... */
    public JSONObject seed;

    final File uploads;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private int nextId = 1000;

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: status 0 with the reason, or -2 for a missing or unknown token. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String info) {
            super(info);
            this.status = status;
        }
    }

    /** A successful answer with its info text and status (1, or 2 where the app expects 2). */
    static class Answer {
        final int status;
        final String info;
        final Object data;

        Answer(int status, String info, Object data) {
            this.status = status;
            this.info = info;
            this.data = data;
        }
    }

    static Refusal refuse(String info) {
        return new Refusal(0, info);
    }

    static Answer ok(String info, Object data) {
        return new Answer(1, info, data);
    }

    AppServer() {
        uploads = new File(System.getProperty("appserver.uploads", "target/appserver-uploads"));
        seed = JSON.parseObject(readSeed());
        Api.register(this);
        Api.seed(this);
    }

    void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    void seenId(String id) {
        try {
            nextId = Math.max(nextId, Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    Set<String> set(Map<String, Set<String>> map, String id) {
        Set<String> s = map.get(id);
        if (s == null) {
            s = new LinkedHashSet<>();
            map.put(id, s);
        }
        return s;
    }

    private static String readSeed() {
        String path = System.getProperty("appserver.seed", "stubs/appserver/seed.json");
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("appserver: seed file not readable: " + path, e);
        }
    }

    // ---- start ----

    /** Starts the server once (http on 80, https on 443, on 127.0.0.1) and returns the running instance. */
    public static synchronized AppServer start() {
        if (running == null) {
            AppServer s = new AppServer();
            try {
                s.bind();
            } catch (Exception e) {
                s.stop();
                throw new IllegalStateException("appserver: cannot start: " + e, e);
            }
            running = s;
        }
        return running;
    }

    private void bind() throws Exception {
        // the address the hosts file gives the app's host names (127.0.0.1 in stubs/appserver/hosts)
        InetAddress local = InetAddress.getByName("www.app-server.example");
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        };
        http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        String keystore = System.getProperty("appserver.keystore", "target/appserver.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    private void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    public static void main(String[] args) {
        start();
        System.out.println("appserver: http on 127.0.0.1:80, https on 127.0.0.1:443 (Ctrl-C stops)");
    }

    // ---- requests ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!(ex instanceof HttpsExchange)) plainHttp.add(path);
            Req r = new Req(this, ex);
            if (path.startsWith("/uploads/")) {
                File f = new File(uploads, path.substring("/uploads/".length()));
                if (!f.isFile() || !f.getParentFile().equals(uploads)) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, guessType(f.getName()), Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Route route = routes.get(path.toLowerCase());
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", json(0, "接口不存在", null));
                return;
            }
            Object result;
            synchronized (this) {
                try {
                    result = route.handle(r);
                } catch (Refusal refusal) {
                    send(ex, 200, "application/json; charset=utf-8", json(refusal.status, refusal.getMessage(), null));
                    return;
                }
            }
            if (result instanceof Answer) {
                Answer a = (Answer) result;
                send(ex, 200, "application/json; charset=utf-8", json(a.status, a.info, a.data));
            } else if (result instanceof byte[]) {
                send(ex, 200, "text/html; charset=utf-8", (byte[]) result);
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(1, "请求成功", result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(0, "服务器错误", null));
        }
    }

    private static byte[] json(int status, String info, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("info", info);
        m.put("data", data);
        return JSON.toJSONString(m, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    /** One request's parameters (query, url-encoded or multipart form; files stored as URLs) and its caller. */
    static class Req {
        final AppServer server;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(AppServer server, HttpExchange ex) throws IOException {
            this.server = server;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String s) throws IOException {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            }
        }

        private void parseMultipart(byte[] body, String type) throws IOException {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) return;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the boundary
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentStart = headerEnd + 4;
                int contentEnd = next - 2; // CRLF before the next boundary
                String name = headerValue(headers, "name");
                String filename = headerValue(headers, "filename");
                if (name != null) {
                    int len = Math.max(0, contentEnd - contentStart);
                    if (filename != null) {
                        byte[] data = new byte[len];
                        System.arraycopy(body, contentStart, data, 0, len);
                        params.put(name, server.store(filename, data));
                    } else {
                        params.put(name, new String(body, contentStart, len, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerValue(String headers, String key) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String p : line.split(";")) {
                    p = p.trim();
                    if (p.startsWith(key + "=")) {
                        String v = p.substring(key.length() + 1);
                        if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                        return v;
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }

        /** The parameter, or "" when absent. */
        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** A required parameter; a refusal with the given text when missing or empty. */
        String need(String key, String info) {
            String v = s(key);
            if (v.isEmpty()) throw refuse(info);
            return v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** Page number p, from 1. */
        int page() {
            return Math.max(1, i("p", 1));
        }

        /** The caller by its token (parameter tk, else token); -2 when missing or unknown. */
        JSONObject user() {
            JSONObject u = userOrNull();
            if (u == null) throw new Refusal(-2, "登录已失效，请重新登录");
            return u;
        }

        JSONObject userOrNull() {
            String t = s("tk");
            if (t.isEmpty()) t = s("token");
            String id = t.isEmpty() ? null : server.tokens.get(t);
            return id == null ? null : server.users.get(id);
        }
    }

    /**
     * Stores uploaded bytes under the uploads folder and returns their path on this server,
     * /uploads/NAME: the app puts a host in front of such paths (UrlUtils.getHeadUrl, the photo
     * grids), and every host name reaches this server.
     */
    synchronized String store(String filename, byte[] data) throws IOException {
        uploads.mkdirs();
        String clean = new File(filename).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        String name = newId() + "_" + (clean.isEmpty() ? "file" : clean);
        Files.write(new File(uploads, name).toPath(), data);
        return "/uploads/" + name;
    }

    /** One page (p from 1, 10 a page) of a list. */
    static <T> List<T> page(List<T> all, int p) {
        int from = (p - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static JSONArray array(Object o) {
        return o instanceof JSONArray ? (JSONArray) o : new JSONArray();
    }
}
