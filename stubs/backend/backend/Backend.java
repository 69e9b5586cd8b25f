// Stand-in for the app's backend servers (not the real ones): a small HTTP and HTTPS server on
// 127.0.0.1 ports 80 and 443 that answers the app backend, the quiz hosts, the evnolia and
// product-click logs, the store page, Twitter and the media URLs, with state from seed.json.
// It reads raw requests itself because the JDK's HttpServer refuses the characters the app
// leaves unescaped in its queries (such as | and {).
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    private static boolean running;
    private static volatile boolean down;
    private static App app;
    private static Twitter twitter;
    private static final List<Map<String, String>> LOG = new ArrayList<>();
    private static final Map<String, Object[]> FILES = new LinkedHashMap<>(); // path -> {type, bytes}
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });

    private Backend() {
    }

    /**
     * Starts the servers once per JVM. The state lives in the copy of this class that the system
     * class loader holds, so copies in other class loaders (Robolectric's) hand every call to it.
     */
    public static void start() {
        if (home() != Backend.class) {
            call("start");
            return;
        }
        synchronized (Backend.class) {
            if (running) return;
            reset();
            try {
                InetAddress lo = InetAddress.getByName(System.getProperty("backend.ip", "127.0.0.1"));
                listen(new ServerSocket(80, 50, lo));
                SSLContext ssl = SSLContext.getInstance("TLS");
                String file = System.getProperty("javax.net.ssl.trustStore", "stubs/backend/standin.p12");
                char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(file)) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                ssl.init(kmf.getKeyManagers(), null, null);
                ServerSocket tls = ssl.getServerSocketFactory().createServerSocket();
                tls.bind(new InetSocketAddress(lo, 443), 50);
                listen(tls);
            } catch (Exception e) {
                System.err.println("backend stand-in: not listening: " + e);
            }
            running = true;
        }
    }

    /** Puts the state back to the seed and forgets the recorded requests. */
    public static void reset() {
        if (home() != Backend.class) {
            call("reset");
            return;
        }
        synchronized (LOG) {
            app = new App();
            twitter = new Twitter(app.seed);
            LOG.clear();
            FILES.clear();
            down = false;
        }
    }

    /**
     * The requests that arrived, oldest first: each map holds ":method", ":scheme", ":host",
     * ":path", ":query" (raw) and ":body" (as text), and every query parameter decoded under its
     * key in lower case.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> requests() {
        if (home() != Backend.class) return (List<Map<String, String>>) call("requests");
        synchronized (LOG) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> m : LOG) copy.add(new LinkedHashMap<>(m));
            return copy;
        }
    }

    /**
     * For test code only: gives the user an auction pack (such as "um12monthpack"), so that the
     * auction reply shows the user as paid; "" takes it away again. Users start without one.
     */
    public static void setPaid(String userId, String pack) {
        if (home() != Backend.class) {
            call("setPaid", userId, pack);
            return;
        }
        synchronized (LOG) {
            app.setPack(userId, pack);
        }
    }

    /** For test code only: "true" makes the servers drop every connection unanswered, as if unreachable. */
    public static void setDown(String down) {
        if (home() != Backend.class) {
            call("setDown", down);
            return;
        }
        Backend.down = Boolean.parseBoolean(down);
    }

    private static Class<?> home() {
        try {
            return Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (Throwable e) {
            return Backend.class;
        }
    }

    private static Object call(String name, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return home().getMethod(name, types).invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void listen(ServerSocket server) {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    POOL.execute(() -> handle(s));
                } catch (IOException e) {
                    if (server.isClosed()) return;
                }
            }
        }, "backend-stand-in-" + server.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /** One request per connection: read it, answer it, close. */
    private static void handle(Socket s) {
        try (s) {
            if (down) return;
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            if (line == null || line.indexOf(' ') < 0) return;
            Req r = new Req();
            r.method = line.substring(0, line.indexOf(' '));
            r.scheme = s instanceof javax.net.ssl.SSLSocket ? "https" : "http";
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ') > line.indexOf(' ') ? line.lastIndexOf(' ') : line.length());
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int c = h.indexOf(':');
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(r.header("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            if (!r.header("content-length").isEmpty()) r.body = in.readNBytes(Integer.parseInt(r.header("content-length")));
            else if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) r.body = chunks(in);
            r.host = r.header("host").replaceAll(":\\d+$", "").toLowerCase();
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            r.query = q < 0 ? "" : target.substring(q + 1);
            r.parse();
            Res res = dispatch(r);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + res.status + " " + (res.status < 300 ? "OK" : res.status < 400 ? "Found" : "Error") + "\r\n");
            head.append("Content-Type: ").append(res.type).append("\r\nContent-Length: ").append(res.body.length).append("\r\nConnection: close\r\n");
            for (Map.Entry<String, String> e : res.headers.entrySet()) head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!r.method.equals("HEAD")) out.write(res.body);
            out.flush();
        } catch (Exception e) {
            // a broken connection ends that request only
        }
    }

    private static Res dispatch(Req r) {
        synchronized (LOG) {
            Map<String, String> rec = new LinkedHashMap<>();
            rec.put(":method", r.method);
            rec.put(":scheme", r.scheme);
            rec.put(":host", r.host);
            rec.put(":path", r.path);
            rec.put(":query", r.query);
            rec.put(":body", r.body.length > 65536 ? "(" + r.body.length + " bytes)" : r.text());
            for (Map.Entry<String, String> e : r.params.entrySet()) rec.putIfAbsent(e.getKey(), e.getValue());
            LOG.add(rec);
            try {
                Object[] file = FILES.get(r.path);
                if (file != null && r.method.equals("GET")) return new Res(200, (String) file[0], (byte[]) file[1]);
                String h = r.host;
                Res res = h.equals("app.celebfeed.example") ? app.handle(r) : null;
                if (res != null) return res;
                if (h.startsWith("quiz.") && r.path.startsWith("/quizapi/api/")) return app.quiz(r);
                if (h.equals("api.twitter.example")) return twitter.handle(r);
                if (h.equals("play.google.com") && r.path.startsWith("/store/apps/details"))
                    return Res.html("<html><body><div itemprop=\"softwareVersion\"> " + app.seed.getString("storeversion") + " </div></body></html>");
                if (r.path.endsWith("/misclick")) return Res.text("{\"status\":\"ok\"}", "application/json");
                if (h.contains("evnolia") || h.contains("adserver") || r.path.startsWith("/partnerdnldapp/")) return Res.text("OK");
                String p = r.path.toLowerCase();
                if (p.endsWith(".wav") || p.endsWith(".amr") || p.endsWith(".mp3")) return new Res(200, "audio/wav", wav());
                if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith("/picture") || p.startsWith("/media/"))
                    return new Res(200, "image/png", png(r.path));
                if (p.endsWith(".aspx") || p.endsWith(".html") || p.equals("/")) return Res.html("<html><body><h1>" + r.path + "</h1><p>Placeholder page.</p></body></html>");
                return new Res(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                return Res.text("NOK:" + e);
            }
        }
    }

    /** Keeps an uploaded body so that later GETs of the path serve it. */
    static void store(String path, String type, byte[] body) {
        FILES.put(path, new Object[] {type, body});
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] chunks(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
        readLine(in);
        return b.toByteArray();
    }

    /** A solid PNG whose colour follows the path; the size is taken from a _WxH in the name. */
    static byte[] png(String path) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.").matcher(path);
        int w = 200, h = 200;
        if (m.find()) {
            w = Math.max(1, Math.min(2048, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2048, Integer.parseInt(m.group(2))));
        }
        if (path.contains("/splash/")) {
            w = 480;
            h = 800;
        }
        int rgb = colour(path);
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        Deflater d = new Deflater();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.write(row);
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /** A mid-light colour, one of twelve hues, chosen by the path. */
    private static int colour(String path) {
        int[] hues = {0xE57373, 0xF06292, 0xBA68C8, 0x9575CD, 0x7986CB, 0x64B5F6, 0x4DD0E1, 0x4DB6AC, 0x81C784, 0xDCE775, 0xFFD54F, 0xFF8A65};
        return hues[Math.floorMod(path.hashCode(), hues.length)];
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One second of silence, 8 kHz mono 8-bit WAV. */
    static byte[] wav() {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        return b.array();
    }

    /** A request as it arrived; params holds the decoded query under lower-case keys. */
    static final class Req {
        String method, scheme, host, path, query;
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();

        String header(String name) {
            String v = headers.get(name);
            return v == null ? "" : v;
        }

        /** A parameter by name, any case; "" when absent. */
        String get(String key) {
            String v = params.get(key.toLowerCase());
            return v == null ? "" : v.trim();
        }

        /**
         * A free-text value taken whole from the raw query, from "key=" up to "&next=": the app
         * does not escape & in such values, so a plain split would cut them.
         */
        String raw(String key, String next) {
            String q = "&" + query;
            int a = q.toLowerCase().indexOf("&" + key.toLowerCase() + "=");
            if (a < 0) return get(key);
            a += key.length() + 2;
            int b = q.toLowerCase().indexOf("&" + next.toLowerCase() + "=", a);
            String v = b < 0 ? q.substring(a) : q.substring(a, b);
            return decode(v).trim();
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        void parse() {
            String all = query;
            if (body.length > 0 && header("content-type").startsWith("application/x-www-form-urlencoded")) all += "&" + new String(body, StandardCharsets.ISO_8859_1);
            for (String pair : all.split("&")) {
                if (pair.isEmpty()) continue;
                int e = pair.indexOf('=');
                String k = decode(e < 0 ? pair : pair.substring(0, e)).toLowerCase();
                params.putIfAbsent(k, decode(e < 0 ? "" : pair.substring(e + 1)));
            }
        }

        /**
         * Percent-decoding only: a + stays a plus, as the app sends it. The input holds the bytes
         * as they came (one char each); the decoded bytes are read as UTF-8.
         */
        static String decode(String s) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
            for (int i = 0; i < in.length; i++) {
                if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                    b.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                    i += 2;
                } else b.write(in[i]);
            }
            return b.toString(StandardCharsets.UTF_8);
        }
    }

    /** A reply. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res text(String s) {
            return text(s, "text/plain; charset=utf-8");
        }

        static Res text(String s, String type) {
            return new Res(200, type, s.getBytes(StandardCharsets.UTF_8));
        }

        static Res html(String s) {
            return text(s, "text/html; charset=utf-8");
        }
    }
}
