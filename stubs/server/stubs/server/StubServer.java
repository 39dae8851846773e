/*
 * Routes every request, by Host header and path, to CloudApi, PayApi or OtherApis and writes their
 * Response back. start binds the http and https listeners once per JVM and keeps them, with a
 * shared state map, in the system properties. The static helpers let tests read and change that
 * state (codes, push tokens, orders, objects, cloud files) between requests. Ids for orders and
 * cloud files come from one counter in the same state.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for every server the app talks to, on 127.0.0.1:80 (http) and :443 (https, key and
 * certificate from stubs/server.p12, which names every host of stubs/hosts): the cloud account
 * and device API (CloudApi), the pay API (PayApi), the face AI API, the Aliyun object store,
 * the ip-api.com country lookup and the Sobot ticket service (OtherApis). State lives in memory.
 *
 * Robolectric loads classes once per sandbox, so the one running server and its state are kept in
 * System.getProperties(), and the state holds JDK types only: tests of any sandbox read it with
 * the static helpers below.
 */
public final class StubServer implements HttpHandler {

    static final String SERVER_KEY = "stubs.server";
    static final String STATE_KEY = "stubs.server.state";
    static final String PASSWORD = "changeit";

    /** Starts the servers once per JVM; later calls return at once. */
    public static synchronized void start() {
        java.util.Properties props = System.getProperties();
        synchronized (props) {
            if (props.get(SERVER_KEY) != null) {
                return;
            }
            try {
                Map<String, Object> state = new ConcurrentHashMap<String, Object>();
                props.put(STATE_KEY, state);
                StubServer handler = new StubServer();
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                http.createContext("/", handler);
                http.setExecutor(Executors.newCachedThreadPool(new DaemonThreads()));
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", handler);
                https.setExecutor(Executors.newCachedThreadPool(new DaemonThreads()));
                http.start();
                https.start();
                props.put(SERVER_KEY, new Object[] {http, https});
            } catch (Exception e) {
                throw new IllegalStateException("stand-in servers failed to start", e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("stubs.keystore", "stubs/server.p12"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            ks.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS sets up its tables of curves once per JVM, on the first engine, asking the
        // first provider for their parameters. Under Robolectric that becomes Conscrypt, which
        // knows no binary curves: the tables are made now, with Conscrypt stepping aside if it is
        // there already.
        java.security.Provider[] providers = java.security.Security.getProviders();
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        if (conscrypt == null) {
            ctx.createSSLEngine();
        } else {
            int position = java.util.Arrays.asList(providers).indexOf(conscrypt) + 1;
            java.security.Security.removeProvider(conscrypt.getName());
            try {
                ctx.createSSLEngine();
            } finally {
                java.security.Security.insertProviderAt(conscrypt, position);
            }
        }
        return ctx;
    }

    static final class DaemonThreads implements java.util.concurrent.ThreadFactory {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }
    }

    // ---- state, readable from tests ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> state() {
        Object s = System.getProperties().get(STATE_KEY);
        if (s == null) {
            start();
            s = System.getProperties().get(STATE_KEY);
        }
        return (Map<String, Object>) s;
    }

    /** A named table of the state, made on first use. */
    @SuppressWarnings("unchecked")
    static <V> Map<String, V> table(String name) {
        Map<String, Object> state = state();
        synchronized (state) {
            Object t = state.get(name);
            if (t == null) {
                t = new ConcurrentHashMap<String, V>();
                state.put(name, t);
            }
            return (Map<String, V>) t;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String name) {
        Map<String, Object> state = state();
        synchronized (state) {
            Object t = state.get(name);
            if (t == null) {
                t = java.util.Collections.synchronizedList(new ArrayList<Map<String, Object>>());
                state.put(name, t);
            }
            return (List<Map<String, Object>>) t;
        }
    }

    static synchronized int nextId() {
        Map<String, Object> state = state();
        synchronized (state) {
            Object n = state.get("nextId");
            int id = n == null ? 1 : ((Integer) n).intValue() + 1;
            state.put("nextId", Integer.valueOf(id));
            return id;
        }
    }

    /** The last verification code the server sent to an account (as its text message or e-mail would show it). */
    public static String lastCode(String account) {
        return (String) StubServer.<String>table("codes").get(account);
    }

    /** The text of the last captcha picture shown for an account. */
    public static String lastCaptcha(String account) {
        return (String) StubServer.<String>table("captchas").get(account);
    }

    /** The push token the app sent when it last logged the account in, or null. */
    public static String loginPushToken(String account) {
        return StubServer.<String>table("loginPushTokens").get(account);
    }

    /** The push token the app sent when it last logged the account out (old API Function 48), or null. */
    public static String logoutPushToken(String account) {
        return StubServer.<String>table("logoutPushTokens").get(account);
    }

    /** The user opening the link of the verification e-mail: the account's e-mail counts as verified. */
    public static void verifyEmail(String account) {
        CloudApi.account(account).put("email_auth", Integer.valueOf(1));
    }

    /** The last ticket saved at Sobot (its JSON fields, file_str and extend_fields included), or null. */
    public static Map<String, Object> lastTicket() {
        List<Map<String, Object>> tickets = list("tickets");
        return tickets.isEmpty() ? null : tickets.get(tickets.size() - 1);
    }

    /** The installer level an MTool login hands back for the account (1, the default, may not import). */
    public static void setLevel(String account, int level) {
        CloudApi.account(account).put("level", Integer.valueOf(level));
    }

    /** The bytes of an object in the object store, or null. */
    public static byte[] object(String bucket, String key) {
        return (byte[]) StubServer.<byte[]>table("objects").get(bucket + "/" + key);
    }

    /** Puts an object into the object store, as a camera uploading a recording would. */
    public static void putObject(String bucket, String key, byte[] data) {
        StubServer.<byte[]>table("objects").put(bucket + "/" + key, data);
    }

    /** The user paying the account's latest order in Alipay: from now on Alipay and the pay API see it paid. */
    public static void payLastOrder(String account) {
        PayApi.payLast(account);
    }

    /** A SIM card on the SIM platform, sold by the given supplier (1: its own web page, else the app's packages). */
    public static void simCard(String iccid, int supplier) {
        CloudApi.sim(iccid).put("supplier", Integer.valueOf(supplier));
    }

    /** A camera reporting in with the temporary token the app gave it (see CloudApi.camJoined). */
    public static void cameraJoined(String tempToken, String uid) {
        CloudApi.camJoined(tempToken, uid, "1"); // model 1, as SimCamera reports by default
    }

    /**
     * A device bound to an account as device/add binds it, with the given fields of its server
     * record (name/value pairs, e.g. "login_pwd", "secret", "zone_id", 0, "icc_id", "8986...").
     */
    public static void addDevice(String account, String uid, Object... fields) {
        Map<String, Object> add = obj(fields);
        add.put("device_uid", uid);
        CloudApi.addDevice(account, add);
    }

    /** The latest firmware the server offers for a product id (device/check_version's pkid), e.g. "12.0.1.70". */
    public static void setFirmware(String productId, String version) {
        StubServer.<Object>table("firmware").put(productId, version);
    }

    /**
     * A camera uploading a recording: the picture and the video go into the object store
     * (bucket ucon-us on oss-us-west-1) and a row into the device's cloud list. name is
     * "yyyyMMdd_HHmmss_<n>_<seconds>_<tag>" (the app reads the date, time and length from it);
     * status 2 is a video.
     */
    public static void addCloudFile(String uid, String name, byte[] jpg, byte[] mp4) {
        String img = uid + "/jpg/" + name + ".jpg";
        putObject("ucon-us", img, jpg);
        putObject("ucon-us", uid + "/video/" + name + ".mp4", mp4);
        int id = nextId();
        long eventTime = System.currentTimeMillis() / 1000;
        try { // the camera's clock, read from the name (cameras here keep UTC)
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss");
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            eventTime = f.parse(name.substring(0, 15)).getTime() / 1000;
        } catch (Exception e) {
            // a name without a date keeps the upload time
        }
        list("cloudFiles").add(obj("id", Integer.valueOf(id), "uuid", "cf" + id, "device_uid", uid, "type", Integer.valueOf(1),
                "status", Integer.valueOf(2), "cloud", Integer.valueOf(1), "img", img, "realname", "",
                "event_time", Long.valueOf(eventTime), "end_point", "http://oss-us-west-1.aliyuncs.com",
                "bucket_name", "ucon-us"));
    }

    /**
     * A recording (see addCloudFile) whose cloud service ran out: listed with cloud 0, which the
     * app does not play but offers to renew.
     */
    public static void expireCloudFile(String name) {
        for (Map<String, Object> c : list("cloudFiles")) {
            if (String.valueOf(c.get("img")).endsWith("/" + name + ".jpg")) {
                c.put("cloud", Integer.valueOf(0));
            }
        }
    }

    // ---- dispatch ----

    public void handle(HttpExchange ex) throws IOException {
        Request req = new Request(ex);
        Response resp;
        try {
            resp = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            resp = Response.status(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (resp == null) {
            resp = Response.status(404, "text/plain", ("no route " + req.host + req.path).getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        boolean head = "HEAD".equals(req.method);
        ex.sendResponseHeaders(resp.status, head ? -1 : (resp.body.length == 0 ? -1 : resp.body.length));
        if (!head && resp.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(resp.body);
            out.close();
        }
        ex.close();
    }

    /**
     * Only the object store, face, ip-api.com and Sobot hosts are told apart. The pay and cloud
     * paths answer on any other Host, so, unlike the real services, one address and one path space
     * serve every API host of the app.
     */
    private static Response route(Request req) {
        String host = req.host;
        if (host.endsWith(".aliyuncs.com")) {
            return OtherApis.oss(req);
        }
        if (host.contains("face-service.example")) {
            return OtherApis.face(req);
        }
        if (host.equals("ip-api.com")) {
            return OtherApis.ipApi(req);
        }
        if (host.equals("www.sobot.com")) {
            return OtherApis.sobot(req);
        }
        if (req.path.equals("/alipay/pay")) {
            return PayApi.alipay(req);
        }
        if (req.path.startsWith("/2dbMag/pay/")) {
            return PayApi.handle(req, req.path.substring("/2dbMag/pay/".length()));
        }
        if (req.path.startsWith("/2dbMag/")) {
            return CloudApi.handle(req, req.path.substring("/2dbMag/".length()));
        }
        return null;
    }

    // ---- request and response ----

    static final class Request {
        final String method;
        final String host;
        final String path;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final byte[] body;
        final HttpExchange exchange;
        private Map<String, Object> json;

        Request(HttpExchange ex) throws IOException {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            if (h == null) {
                h = "localhost";
            }
            int colon = h.indexOf(':');
            this.host = (colon >= 0 ? h.substring(0, colon) : h).toLowerCase();
            this.path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            this.body = buf.toByteArray();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The JSON body as a map (empty when the body is no JSON object). */
        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            if (json == null) {
                Object o = null;
                try {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) {
                        o = Json.parse(text);
                    }
                } catch (RuntimeException e) {
                    o = null;
                }
                json = o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
            }
            return json;
        }

        /** A field of the JSON body, else of the query, as text ("" when absent). */
        String s(String... names) {
            for (String name : names) {
                Object v = json().get(name);
                if (v == null) {
                    v = query.get(name);
                }
                if (v != null) {
                    // The parser yields only Doubles, so a JSON 123 would read as "123.0"; whole
                    // values are turned back into "123", as a query ?x=123 gives.
                    if (v instanceof Double && ((Double) v).doubleValue() == Math.rint((Double) v)) {
                        return Long.toString(((Double) v).longValue());
                    }
                    return String.valueOf(v);
                }
            }
            return "";
        }

        /** A field that is a list of texts, or one text. */
        List<String> strings(String name) {
            List<String> out = new ArrayList<String>();
            Object v = json().get(name);
            if (v instanceof List) {
                for (Object o : (List<?>) v) {
                    out.add(String.valueOf(o));
                }
            } else if (!s(name).isEmpty()) {
                out.add(s(name));
            }
            return out;
        }

        int i(String... names) {
            String v = s(names);
            try {
                return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static final class Response {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        static Response json(Object o) {
            Response r = new Response();
            r.body = Json.write(o).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Response status(int status, String type, byte[] body) {
            Response r = new Response();
            r.status = status;
            r.contentType = type;
            r.body = body;
            return r;
        }
    }

    /** {"code":code,"msg":msg} plus the given pairs. */
    static Map<String, Object> reply(int code, String msg, Object... pairs) {
        Map<String, Object> m = obj(pairs);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("code", Integer.valueOf(code));
        r.put("msg", msg);
        r.putAll(m);
        return r;
    }

    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    // ---- a small JSON reader and writer on JDK types ----

    static final class Json {
        private final String s;
        private int p;

        private Json(String s) {
            this.s = s;
        }

        /**
         * Reads less than a JSON parser: a comma or colon is skipped without being checked, an
         * unquoted word other than true, false or null is read as a number, and every number
         * becomes a Double. Text after the first value is ignored, and Request.json turns any
         * RuntimeException from here into an empty map.
         */
        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            return v;
        }

        private void ws() {
            while (p < s.length() && Character.isWhitespace(s.charAt(p))) {
                p++;
            }
        }

        private Object value() {
            ws();
            char c = s.charAt(p);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                p++;
                ws();
                if (s.charAt(p) == '}') {
                    p++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = (String) value();
                    ws();
                    p++; // ':'
                    m.put(k, value());
                    ws();
                    char d = s.charAt(p++);
                    if (d == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<Object>();
                p++;
                ws();
                if (s.charAt(p) == ']') {
                    p++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    char d = s.charAt(p++);
                    if (d == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                p++;
                while (true) {
                    char d = s.charAt(p++);
                    if (d == '"') {
                        return b.toString();
                    }
                    if (d == '\\') {
                        char e = s.charAt(p++);
                        switch (e) {
                            case 'n': b.append('\n'); break;
                            case 't': b.append('\t'); break;
                            case 'r': b.append('\r'); break;
                            case 'b': b.append('\b'); break;
                            case 'f': b.append('\f'); break;
                            case 'u': b.append((char) Integer.parseInt(s.substring(p, p + 4), 16)); p += 4; break;
                            default: b.append(e);
                        }
                    } else {
                        b.append(d);
                    }
                }
            }
            if (s.startsWith("true", p)) {
                p += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", p)) {
                p += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", p)) {
                p += 4;
                return null;
            }
            int start = p;
            while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) {
                p++;
            }
            return Double.valueOf(s.substring(start, p));
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(Object o, StringBuilder b) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                Iterator<Map.Entry<String, Object>> it = ((Map<String, Object>) o).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> e = it.next();
                    str(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                    if (it.hasNext()) {
                        b.append(',');
                    }
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                List<Object> l = (List<Object>) o;
                for (int i = 0; i < l.size(); i++) {
                    if (i > 0) {
                        b.append(',');
                    }
                    write(l.get(i), b);
                }
                b.append(']');
            } else if (o instanceof Object[]) {
                write(java.util.Arrays.asList((Object[]) o), b);
            } else if (o instanceof Double && ((Double) o).doubleValue() == Math.rint((Double) o)
                    && !Double.isInfinite((Double) o)) {
                // A whole Double is written without a fraction, so a price of 19.0 from PRODUCTS
                // reaches the app as 19, while 2.99 stays 2.99.
                b.append(((Double) o).longValue());
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else {
                str(String.valueOf(o), b);
            }
        }

        private static void str(String v, StringBuilder b) {
            b.append('"');
            for (int i = 0; i < v.length(); i++) {
                char c = v.charAt(i);
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        }
    }
}
