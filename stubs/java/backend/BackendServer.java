// Stand-in for the app's own backend server, which can't be had. It answers every endpoint of Network/DgAPI that the
// app calls (notes/server-api.md) from what the app stored here and from small catalogue files, all in memory:
//   POST <path>  raw JSON {"header":{…},"body":{…}} → always HTTP 200 {"header":{"statusCode","message"},"body":…}
//   any  /member/edit/profileimg, /shop/product/img_upload  upload (multipart or raw body) → served at /upload/…
//   GET  /upload/…  stored uploads;  GET /img/<name>.png  placeholder images the catalogue names (made here)
//   GET  /certification  identity-certification page: type a phone number, it ends on dgcc://certi?result=1&ci=…&phoneNo=…
// SMS codes are printed on System.out. The member is known by the plain `token` of the request header.
// Catalogue: the directory given to start(port, dir), else -Dbackend.data=<dir>, else "stubs/backend" looked up from
// the working directory upwards (mvn test and main both run in the project root).
// In process: BackendServer s = BackendServer.start(0); s.getUrl(); … s.stop();
// Alone:      mvn -q compile && java -cp target/classes:<gson jar> backend.BackendServer 8080
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.Store.*;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, String> UPLOADS = Map.of("/member/edit/profileimg", "member", "/shop/product/img_upload", "product");

    private final HttpServer _Server;
    private final Store _Store;
    private final String _Url;
    private final Map<String, Route> _Routes = new HashMap<>();
    private final Map<String, byte[]> _Images = new HashMap<>();

    private BackendServer(int port, File dataDir) throws IOException {
        _Server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _Url = "http://127.0.0.1:" + _Server.getAddress().getPort();
        _Store = new Store(dataDir != null ? dataDir : DataDir(), _Url);
        new MemberHandler(_Store).Register(_Routes);
        new CodeHandler(_Store).Register(_Routes);
        new HallHandler(_Store).Register(_Routes);
        new GameHandler(_Store).Register(_Routes);
        new FriendHandler(_Store).Register(_Routes);
        new EventHandler(_Store).Register(_Routes);
        new BoardHandler(_Store).Register(_Routes);
        new ShopHandler(_Store).Register(_Routes);
        new OwnerHandler(_Store).Register(_Routes);
        new PointHandler(_Store).Register(_Routes);
        new FcmHandler(_Store).Register(_Routes);
        _Server.createContext("/", this::Handle);
        _Server.start();
    }

    public static BackendServer start(int port) throws IOException { return new BackendServer(port, null); }
    public static BackendServer start(int port, File dataDir) throws IOException { return new BackendServer(port, dataDir); }
    public String getUrl() { return _Url; }
    public Store getStore() { return _Store; }
    public void stop() { _Server.stop(0); }

    /** True when no request is being answered and none came in for the given time. */
    public boolean isQuiet(long millis) { return _Active.get() == 0 && System.nanoTime() - _Last > millis * 1_000_000L; }
    private final AtomicInteger _Active = new AtomicInteger();
    private volatile long _Last = System.nanoTime();

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + s.getUrl() + " (certification page " + s.getUrl() + "/certification)");
    }

    private static File DataDir() {
        String p = System.getProperty("backend.data");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile())
            if (new File(d, "stubs/backend/codes.json").isFile()) return new File(d, "stubs/backend");
        throw new IllegalStateException("catalogue stubs/backend not found; set -Dbackend.data");
    }

    private void Handle(HttpExchange ex) throws IOException {
        _Active.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (UPLOADS.containsKey(path)) Reply(ex, Upload(ex, UPLOADS.get(path), in));
            else if (path.startsWith("/upload/") && _Store.Files.containsKey(path))
                Send(ex, 200, _Store.FileTypes.get(path), _Store.Files.get(path));
            else if (path.startsWith("/img/")) Send(ex, 200, "image/png", Image(path));
            else if (path.equals("/certification")) Send(ex, 200, "text/html;charset=UTF-8", Certification(ex).getBytes(StandardCharsets.UTF_8));
            else if (ex.getRequestMethod().equals("POST")) Reply(ex, Api(path, new String(in, StandardCharsets.UTF_8)));
            else Send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Reply(ex, Envelope(-500, "서버 오류가 발생했습니다.", null));
        } finally {
            ex.close();
            _Last = System.nanoTime();
            _Active.decrementAndGet();
        }
    }

    private JsonObject Api(String path, String text) {
        Route route = _Routes.get(path);
        if (route == null) return Envelope(-404, "지원하지 않는 요청입니다.", null);
        synchronized (_Store) {
            try {
                JsonObject request = Parse(text);
                GameHandler.Tick(_Store);
                return Envelope(200, "성공", route.Handle(new Call(_Store, request)));
            } catch (com.google.gson.JsonParseException e) {
                return Envelope(-400, "요청 형식이 올바르지 않습니다.", null);
            } catch (Fail f) {
                return Envelope(f.Code, f.getMessage(), f.Body);
            }
        }
    }

    private static JsonObject Envelope(int code, String message, JsonElement body) {
        return Obj("header", Obj("statusCode", code, "message", message), "body", body == null ? new JsonObject() : body);
    }

    private static void Reply(HttpExchange ex, JsonObject reply) throws IOException {
        Send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void Send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The request's JSON as the app writes it; malformed JSON, such as an unescaped quote, is refused. */
    static JsonObject Parse(String text) {
        JsonElement e = JsonParser.parseString(text.trim().isEmpty() ? "{}" : text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    // ---- uploads: the first file part of a multipart body, or the raw body; no token needed ----
    private JsonObject Upload(HttpExchange ex, String kind, byte[] in) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String name = null;
        byte[] data = in;
        if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(in, StandardCharsets.ISO_8859_1);       // byte-for-byte
            data = new byte[0];
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                String headers = head < 0 ? "" : part.substring(0, head), lower = headers.toLowerCase();
                if (!headers.contains("filename=") && !lower.contains("content-type: image/") && !lower.contains("octet-stream")) continue;
                int f = headers.indexOf("filename=\"") + 10;
                if (f >= 10) name = headers.substring(f, headers.indexOf('"', f));
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                data = content.getBytes(StandardCharsets.ISO_8859_1);
                break;
            }
        }
        if (data.length == 0) return Envelope(-1, "업로드할 파일이 없습니다.", null);
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : png ? "png" : "jpg";
        String mime = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg";
        String fileName;
        synchronized (_Store) {
            fileName = _Store.Now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS")) + "_" + _Store.Next() + "." + ext;
            String path = "/upload/" + kind + "/" + fileName;
            _Store.Files.put(path, data);
            _Store.FileTypes.put(path, mime);
        }
        return Envelope(200, "성공", Obj("fileName", fileName, "fileSize", (long) data.length, "originFileName", name == null ? fileName : name,
                "fileUrl", _Url + "/upload/" + kind + "/" + fileName, "fileType", mime));
    }

    // ---- placeholder images: a flat-coloured 320x200 PNG per name ----
    private synchronized byte[] Image(String path) throws IOException {
        byte[] png = _Images.get(path);
        if (png != null) return png;
        int w = 320, h = 200, rgb = path.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        Chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        Chunk(out, "IDAT", raw.toByteArray());
        Chunk(out, "IEND", new byte[0]);
        _Images.put(path, png = out.toByteArray());
        return png;
    }

    private static void Chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- identity certification (an outside service in production): a phone number in, a made-up CI out ----
    private static String Certification(HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery(), phone = null;
        if (query != null) for (String kv : query.split("&"))
            if (kv.startsWith("phone=")) phone = URLDecoder.decode(kv.substring(6), StandardCharsets.UTF_8).replaceAll("[^0-9]", "");
        String head = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>본인인증</title></head><body><h3>휴대폰 본인인증</h3>";
        if (phone != null && phone.matches("01[0-9]{8,9}")) {
            String target = "dgcc://certi?result=1&ci=" + Ci(phone) + "&phoneNo=" + phone;
            return head + "<p>인증되었습니다.</p><p><a id=\"done\" href=\"" + target + "\">확인</a></p>"
                    + "<script>location.href='" + target + "';</script></body></html>";
        }
        return head + (phone != null ? "<p>휴대폰번호를 확인해주세요.</p>" : "")
                + "<form method=\"get\" action=\"/certification\"><input type=\"tel\" name=\"phone\" placeholder=\"01012345678\">"
                + "<button type=\"submit\">인증</button></form></body></html>";
    }

    /** The CI the certification page hands out for a phone number: hex of SHA-256, the same for the same phone. */
    static String Ci(String phone) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(("ci:" + phone).getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
