// Stand-in for the image hosts (img.bookapp.example, pic.imagehost.example, pic.example) and for
// Qiniu's form-upload endpoint (upload.qiniup.com) that the qiniu SDK posts to: multipart token,
// key, file; answered like Qiniu ({"hash","key"} and an X-Reqid header). Uploaded files are then
// served by key, or key-STYLE, on the image hosts; book covers and user avatars are generated PNGs.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.o;

/**
 * Imitates Qiniu's form upload and the image hosts that serve its files, all from the shared
 * Store's in-memory file map, with each request handled while holding the Store's lock; covers and
 * avatars that were never uploaded are drawn as flat-colour PNGs whose hue comes from their
 * number.
 */
class ImageHost implements HttpHandler {
    static final String UP_HOST = "upload.qiniup.com";
    private static final String AK = "stand-in-ak", SK = "stand-in-sk";
    private final Store s;

    ImageHost(Store store) {
        s = store;
    }

    /** A Qiniu upload token: AK:base64url(hmac-sha1(SK, policy)):policy, policy = base64url({scope, deadline}). */
    static String uploadToken() {
        String policy = b64(o("scope", "xiashu", "deadline", Store.now() + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
        return AK + ":" + b64(hmac(policy)) + ":" + policy;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        synchronized (s) {
            if ("POST".equals(ex.getRequestMethod())) {
                upload(ex);
                return;
            }
            String key = StubServer.rest(ex).substring(1);
            // a key with an image style after it (key-200) is served as the key's image
            byte[] file = s.files.getOrDefault(key, s.files.get(key.replaceFirst("-[^-/]*$", "")));
            Matcher m = Pattern.compile("(cover|avatar)/(\\d+)\\.png").matcher(key);
            if (file == null && m.matches()) {
                file = png(m.group(1).equals("cover") ? 60 : 48, m.group(1).equals("cover") ? 80 : 48,
                        Color.getHSBColor(Integer.parseInt(m.group(2)) * 0.13f % 1, m.group(1).equals("cover") ? 0.5f : 0.3f, 0.8f));
            }
            String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
            StubServer.send(ex, file == null ? 404 : 200, ext.equals("png") || ext.equals("gif") ? "image/" + ext : "image/jpeg",
                    file == null ? new byte[0] : file);
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = multipart(ex);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        long deadline = t.length == 3 ? Long.parseLong(
                new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8).replaceAll(".*\"deadline\":(\\d+).*", "$1")) : 0;
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        // Only the access key, the signature and the deadline are checked here; the policy's scope
        // is never compared with the bucket or key, unlike Qiniu, which rejects an upload that its
        // token's scope does not allow.
        if (t.length != 3 || !t[0].equals(AK) || !t[1].equals(b64(hmac(t[2]))) || deadline < Store.now()) {
            StubServer.send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        } else if (!form.containsKey("file")) {
            StubServer.send(ex, 400, "application/json", "{\"error\":\"file is empty\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] file = form.get("file");
            String hash = etag(file), key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
            // An upload always replaces whatever is already stored under its key, whereas Qiniu,
            // for a scope that names only the bucket, refuses different content under a key that
            // is already taken.
            s.files.put(key, file);
            StubServer.json(ex, o("hash", hash, "key", key));
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return form;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (name.find()) {
                form.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    /** Qiniu's etag: url-safe base64 of 0x16 + sha1 (one 4 MB block) or 0x96 + sha1 of the blocks' sha1s. */
    private static String etag(byte[] data) {
        int block = 4 << 20;
        byte[] sha;
        byte prefix = 0x16;
        if (data.length <= block) {
            sha = StubServer.digest("SHA-1", data);
        } else {
            ByteArrayOutputStream shas = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                shas.writeBytes(StubServer.digest("SHA-1", java.util.Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
            }
            sha = StubServer.digest("SHA-1", shas.toByteArray());
            prefix = (byte) 0x96;
        }
        byte[] tag = new byte[21];
        tag[0] = prefix;
        System.arraycopy(sha, 0, tag, 1, 20);
        return b64(tag);
    }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static byte[] png(int w, int h, Color color) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) {
            img.setRGB(i % w, i / w, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
