// Stand-in for every remote host the app calls (its backend, the image and Qiniu upload hosts,
// the ad SDK's server): one HTTP server on 127.0.0.1 that dispatches on the first path segment,
// the original host name, so https://HOST/path is served as ${xiashu.server}/HOST/path.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    static final String SALT = "TOKEN_SALT_PLACEHOLDER";
    static final Map<String, HttpHandler> HOSTS = new HashMap<>();
    static String base;
    private static HttpServer server;

    public static synchronized void ensureStarted() {
        if (base == null) {
            start(System.getProperty("xiashu.server", "http://127.0.0.1:18765"));
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? args[0] : System.getProperty("xiashu.server", "http://127.0.0.1:18765"));
        System.out.println("stand-in server on " + base);
    }

    /** Starts on the port of the URL (or bare port) given; carries on if the port is already bound. */
    private static void start(String where) {
        int port = where.matches("\\d+") ? Integer.parseInt(where) : URI.create(where).getPort();
        base = "http://127.0.0.1:" + port;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Store store = new Store();
        HttpHandler get = new BackendGet(store), post = new BackendPost(store), img = new ImageHost(store);
        HOSTS.put("get.bookapp.example", get);
        HOSTS.put("post.bookapp.example", post);
        for (String h : new String[]{"img.bookapp.example", "img.example", "img.bookhost.example", "pic.imagehost.example", "pic.example", ImageHost.UP_HOST}) {
            HOSTS.put(h, img);
        }
        HOSTS.put("sdkapi.example", new AdServer());
        server.createContext("/", StubServer::dispatch);
        server.start();
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            HttpHandler h = HOSTS.get(path.split("/")[path.startsWith("/") && path.length() > 1 ? 1 : 0]);
            if (h == null) {
                send(ex, 404, "text/plain", ("no host for " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                h.handle(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The path after the host segment, e.g. /api/get. */
    static String rest(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        int i = path.indexOf('/', 1);
        return i < 0 ? "/" : path.substring(i);
    }

    /** The public URL of a path on one of the code's hosts, as served here. */
    static String url(String host, String path) {
        return base + "/" + host + path;
    }

    /** Query (GET) or url-encoded form (POST) pairs, decoded, in the order sent. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        String raw = "POST".equals(ex.getRequestMethod())
                ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : ex.getRequestURI().getRawQuery();
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Api.getToken: token = md5(base64("k1=v1&...&tktime=t") + salt) over the pairs before token. */
    static boolean signed(Map<String, String> p) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("token")) {
                s.append(s.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String b64 = Base64.getEncoder().encodeToString(s.toString().getBytes(StandardCharsets.UTF_8));
        return p.containsKey("tktime") && hex(digest("MD5", (b64 + SALT).getBytes(StandardCharsets.UTF_8)))
                .equalsIgnoreCase(p.get("token"));
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static void json(HttpExchange ex, Object reply) throws IOException {
        String body = reply instanceof String ? (String) reply
                : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
