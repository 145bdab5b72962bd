// Stand-in for every outside host the app reaches: the Threads API (api.threadstap.com), the TikTok API
// (tiktok-api.stub.local), Dailymotion (player metadata, HLS master playlist, api.dailymotion.com), the
// Facebook/Instagram/LinkedIn/ShareChat/Vimeo/Dailymotion pages, the Vimeo player config, and the media
// CDNs (media.stub.local: mp4 bytes, png thumbnails). One HTTPS server on 127.0.0.1:443 answers all of
// them (hosts file stubs/hosts, keystore target/tls/stub.p12 made by tools/stub-tls.sh); every answer is
// computed from the request.
package stubs;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final String MEDIA = "https://media.stub.local";
    /** Number of videos the Dailymotion API lists over all pages. */
    public static final int DM_TOTAL = 45;
    private static final int CHUNK = 8192;
    private static final Pattern THREADS_ID = Pattern.compile("/(?:post|t)/([A-Za-z0-9_-]+)");
    private static final Pattern TIKTOK_ID = Pattern.compile("tiktok\\.com/(?:.*/video/(\\d+)|([A-Za-z0-9_-]+))");
    private static StubServer instance;

    private final HttpsServer server;
    private final ExecutorService pool;
    private volatile String aesKey;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private volatile String lastRange;

    private StubServer(HttpsServer server, ExecutorService pool, String aesKey) {
        this.server = server;
        this.pool = pool;
        this.aesKey = aesKey;
    }

    /** Starts the server on 127.0.0.1:443 once per class loader; later calls return it (with the new key). */
    public static synchronized StubServer start(String aesKey) {
        if (instance != null) {
            instance.aesKey = aesKey;
            return instance;
        }
        String store = System.getProperty("stubs.keystore",
                System.getProperty("javax.net.ssl.trustStore", "target/tls/stub.p12"));
        try (InputStream in = new FileInputStream(store)) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            } catch (BindException e) {
                // Another class loader (e.g. a second Robolectric sandbox) already serves port 443.
                System.err.println("StubServer: port 443 already served, attaching without a server: " + e);
                instance = new StubServer(null, null, aesKey);
                return instance;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ctx));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            StubServer stub = new StubServer(server, pool, aesKey);
            server.createContext("/", stub::handle);
            server.start();
            instance = stub;
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("StubServer could not start (keystore " + store + ")", e);
        }
    }

    public static synchronized void stop() {
        if (instance != null && instance.server != null) {
            instance.server.stop(0);
            instance.pool.shutdownNow();
        }
        instance = null;
    }

    /** Requests seen so far, each "METHOD host path?query". */
    public List<String> requests() {
        return new ArrayList<>(log);
    }

    public void clearLog() {
        log.clear();
        lastRange = null;
    }

    /** The Range header of the last media request (null if it had none). */
    public String lastRange() {
        return lastRange;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            log.add(ex.getRequestMethod() + " " + host + " " + path + (raw == null ? "" : "?" + raw));
            Map<String, String> q = form(raw);
            if (host.equals("media.stub.local")) {
                media(ex, path, q);
            } else if (host.equals("api.threadstap.com")) {
                threads(ex, raw);
            } else if (host.equals("tiktok-api.stub.local") && path.equals("/tiktok")) {
                tiktok(ex);
            } else if (host.equals("api.dailymotion.com")) {
                dailymotionApi(ex, path, q);
            } else if (host.equals("www.dailymotion.com") && path.startsWith("/player/metadata/video/")) {
                dailymotionMetadata(ex, lastSegment(path));
            } else if (host.equals("www.dailymotion.com") && path.matches("/stub/[^/]+/master\\.m3u8")) {
                dailymotionPlaylist(ex, path.split("/")[2]);
            } else if (host.equals("player.vimeo.com") && path.matches("/video/[^/]+/config")) {
                vimeoConfig(ex, path);
            } else if (site(host) != null) {
                sitePage(ex, site(host), path, q);
            } else {
                error(ex, 404, "no stand-in for " + host + path);
            }
        } catch (IOException e) {
            // The client went away (e.g. a cancelled download).
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                error(ex, 500, e.toString());
            } catch (IOException | RuntimeException ignored) {
                // Headers were already sent.
            }
        } finally {
            ex.close();
        }
    }

    // ---- Threads: GET /?url=<link> ----
    private void threads(HttpExchange ex, String raw) throws IOException {
        String link = raw == null || !raw.startsWith("url=") ? "" : decode(raw.substring(4));
        Matcher m = THREADS_ID.matcher(link);
        if (!m.find()) {
            error(ex, 404, "no post id in " + link);
            return;
        }
        json(ex, 200, Map.of("video_url", MEDIA + "/media/threads-" + m.group(1) + ".mp4"));
    }

    // ---- TikTok: POST /tiktok, form key, data = Base64(IV16 || AES/CBC/PKCS5Padding(link)) ----
    private void tiktok(HttpExchange ex) throws IOException {
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String link;
        try {
            byte[] all = Base64.getDecoder().decode(f.getOrDefault("data", ""));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
            link = new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            error(ex, 400, "cannot decrypt data: " + e);
            return;
        }
        Matcher m = TIKTOK_ID.matcher(link);
        if (!m.find()) {
            error(ex, 400, "not a TikTok link: " + link);
            return;
        }
        String id = m.group(1) != null ? m.group(1) : m.group(2);
        json(ex, 200, Map.of("url", MEDIA + "/media/tiktok-" + id + ".mp4"));
    }

    // ---- Dailymotion ----
    private void dailymotionMetadata(HttpExchange ex, String id) throws IOException {
        if (id.startsWith("missing")) {
            error(ex, 404, "video " + id + " not found");
            return;
        }
        String img = MEDIA + "/img/" + id + ".png";
        Map<String, Object> posters = obj("120", img, "360", img, "720", img);
        // The duration is made up from the id: the non-negative hash mod 600, plus 30, gives 30 to
        // 629 seconds.
        json(ex, 200, obj("id", id, "title", "Dailymotion video " + id, "duration", 30 + hash(id) % 600,
                "posters", posters, "thumbnails", posters, "qualities", obj("auto", List.of(obj(
                        "type", "application/x-mpegURL", "url", "https://www.dailymotion.com/stub/" + id + "/master.m3u8")))));
    }

    private void dailymotionPlaylist(HttpExchange ex, String id) throws IOException {
        if (id.startsWith("missing")) {
            error(ex, 404, "video " + id + " not found");
            return;
        }
        // Real field layout: the app splits each line by "," and reads fields 3 and 5 by position.
        String[][] q = {{"380", "640x360", "700000"}, {"480", "848x480", "1200000"}, {"720", "1280x720", "2200000"}};
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        for (String[] v : q) {
            String mp4 = MEDIA + "/media/" + id + "-" + v[0] + ".mp4";
            sb.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(v[2]).append(",CODECS=\"avc1.64001f,mp4a.40.2\",RESOLUTION=")
                    .append(v[1]).append(",NAME=\"").append(v[0]).append("\",PROGRESSIVE-URI=\"").append(mp4)
                    .append("#cell=stub\",FRAME-RATE=25.000\n").append(mp4).append('\n');
        }
        send(ex, 200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void dailymotionApi(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        List<String> fields = Arrays.asList(q.getOrDefault("fields", "id,title").split(","));
        if (path.matches("/video/[^/]+")) {
            json(ex, 200, dmItem(lastSegment(path), fields));
            return;
        }
        if (!path.endsWith("/videos")) {
            error(ex, 404, "no such endpoint " + path);
            return;
        }
        int limit = Math.max(1, Math.min(100, intOf(q.get("limit"), 10)));
        int page = Math.max(1, intOf(q.get("page"), 1));
        List<Object> list = new ArrayList<>();
        // The catalogue is a fixed list of DM_TOTAL ids, xstub1 to xstub45. For example, limit 20
        // and page 3 give indices 40 to 44, so xstub41 to xstub45. has_more is then false because
        // 60 is not below 45.
        for (int i = (page - 1) * limit; i < Math.min(page * limit, DM_TOTAL); i++) {
            list.add(dmItem("xstub" + (i + 1), fields));
        }
        json(ex, 200, obj("page", page, "limit", limit, "has_more", page * limit < DM_TOTAL, "list", list));
    }

    private static Map<String, Object> dmItem(String id, List<String> fields) {
        Map<String, Object> all = obj("id", id, "title", "Dailymotion video " + id, "thumbnail_360_url",
                MEDIA + "/img/" + id + ".png", "duration", 30 + hash(id) % 600,
                "stream_h264_sd_url", MEDIA + "/media/" + id + "-380.mp4");
        all.keySet().retainAll(fields);
        return all;
    }

    // ---- Site pages and the Vimeo player config ----
    private static String site(String host) {
        String h = host.startsWith("www.") ? host.substring(4) : host;
        switch (h) {
            case "facebook.com": case "instagram.com": case "linkedin.com": case "sharechat.com":
            case "vimeo.com": case "dailymotion.com":
                return h.substring(0, h.indexOf('.'));
            default:
                return null;
        }
    }

    private void sitePage(HttpExchange ex, String site, String path, Map<String, String> q) throws IOException {
        if (path.contains("private")) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>This content isn't available</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = q.containsKey("v") ? clean(q.get("v")) : clean(lastSegment(path));
        String title = site.substring(0, 1).toUpperCase() + site.substring(1) + " video " + id;
        String video = MEDIA + "/media/" + site + "-" + id + ".mp4";
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title>\n"
                + "<meta property=\"og:title\" content=\"" + title + "\">\n"
                + "<meta property=\"og:image\" content=\"" + MEDIA + "/img/" + site + "-" + id + ".png\">\n"
                + "<meta property=\"og:video\" content=\"" + video + "\">\n"
                + "<meta property=\"og:video:secure_url\" content=\"" + video + "\">\n"
                + "<meta property=\"og:video:type\" content=\"video/mp4\">\n"
                + "</head><body><h1>" + title + "</h1></body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void vimeoConfig(HttpExchange ex, String path) throws IOException {
        String id = clean(path.split("/")[2]);
        if (path.contains("private")) {
            error(ex, 404, "video " + id + " is private");
            return;
        }
        List<Object> progressive = new ArrayList<>();
        for (int h : new int[]{720, 360}) {
            progressive.add(obj("url", MEDIA + "/media/vimeo-" + id + "-" + h + ".mp4", "quality", h + "p",
                    "width", h * 16 / 9, "height", h));
        }
        json(ex, 200, obj("video", obj("id", id, "title", "Vimeo video " + id, "duration", 30 + hash(id) % 600,
                        "thumbs", obj("640", MEDIA + "/img/vimeo-" + id + ".png")),
                "request", obj("files", obj("progressive", progressive))));
    }

    // ---- Media: /media/<name>.mp4 (size from the name or ?size=N, Range, ?norange=1, ?slow=ms), /img/<name>.png ----
    private void media(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String name = lastSegment(path);
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(hash(name)));
            return;
        }
        if (!path.startsWith("/media/") || name.startsWith("missing")) {
            error(ex, 404, "no media " + path);
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        lastRange = range;
        // The length is invented. ?size=N sets it; otherwise the name's non-negative hash mod
        // 65536, plus 65536, gives 65536 to 131071 bytes. A real media host has no size switch.
        long total = q.containsKey("size") ? Long.parseLong(q.get("size")) : 65536 + hash(name) % 65536;
        long from = 0;
        long to = total - 1;
        int code = 200;
        // A suffix range (bytes=-N), a multi-range header, or any request with ?norange fails this
        // match and gets the whole body with 200. HTTP range rules do define suffix ranges.
        Matcher m = range == null || q.containsKey("norange") ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            if (from >= total || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        long length = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", Long.toString(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length);
        long slow = Math.min(5000, intOf(q.get("slow"), 0));
        int seed = hash(name);
        byte[] buf = new byte[CHUNK];
        try (OutputStream out = ex.getResponseBody()) {
            for (long pos = from; pos <= to; pos += CHUNK) {
                int n = (int) Math.min(CHUNK, to - pos + 1);
                // The body is the byte pattern (offset * 31 + name hash), cut to a byte, not a
                // playable MP4, though it is labelled video/mp4. mediaByte recomputes the same
                // bytes.
                for (int i = 0; i < n; i++) buf[i] = (byte) ((pos + i) * 31 + seed);
                out.write(buf, 0, n);
                if (slow > 0) {
                    out.flush();
                    try {
                        Thread.sleep(slow);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    /** The byte the media stand-in serves at offset pos of the file named name (for checking downloads). */
    public static byte mediaByte(String name, long pos) {
        return (byte) (pos * 31 + hash(name));
    }

    /** A 16x16 PNG of one solid colour. */
    static byte[] png(int colour) throws IOException {
        // This is a valid PNG, but only a 16x16 block of one colour taken from the name's hash, in
        // place of a real thumbnail.
        int w = 16;
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + 3 * w) + 1 + 3 * x;
                raw[o] = (byte) (colour >> 16);
                raw[o + 1] = (byte) (colour >> 8);
                raw[o + 2] = (byte) colour;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] z = new byte[raw.length + 64];
        int zl = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", Arrays.copyOf(z, zl));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- helpers ----
    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        byte[] b = new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        send(ex, code, "application/json; charset=utf-8", b);
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        json(ex, code, Map.of("error", message));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String lastSegment(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private static String clean(String s) {
        String c = s.replaceAll("[^A-Za-z0-9_-]", "");
        return c.isEmpty() ? "page" : c;
    }

    private static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int hash(String s) {
        return s.hashCode() & 0x7fffffff;
    }
}
