// Part of the backend stand-in (see BackendStandIn): the OSS storage endpoint the Aliyun OSS SDK puts files to
// (PUT object, image-process "saveas" POST, GET/HEAD to read back), checked against the keys the stand-in handed out.
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

/**
 * Serves a subset of the OSS object API on a loopback port the system picks, keeping objects in
 * the shared Store map under one bucket that is addressed either by path or by host prefix. Unlike
 * OSS, image processing here copies the source bytes unchanged. Range and conditional request
 * headers are ignored, where OSS honours them.
 */
final class ObjectStorage {

    private final Store store;
    private ServerSocket socket;

    ObjectStorage(Store store) {
        this.store = store;
        // the agreement and privacy pages the global config names (urlPact, urlPolicy)
        store.files.put("pages/pact.html", page("用户协议", "使用本应用即表示你同意遵守本协议。请文明交友，不得发布违法、虚假或侵犯他人权益的内容。"));
        store.files.put("pages/policy.html", page("隐私政策", "我们仅为提供服务收集必要的信息（手机号、资料、位置、照片），不会向第三方出售你的个人信息。"));
    }

    private static byte[] page(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Serves on its own port over a plain HTTP/1.1 socket (one request a connection): the SDK reads
     * x-oss-request-id and x-oss-hash-crc64ecma in lower case, which the JDK's HttpServer cannot send.
     */
    int start(java.util.concurrent.ExecutorService executor) throws IOException {
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        executor.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    executor.execute(() -> serve(s));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    return;
                }
            }
        });
        return socket.getLocalPort();
    }

    void stop() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    body.write(in.readNBytes(n));
                }
                readLine(in);
            } else if (headers.containsKey("content-length")) {
                body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
            }
            Exchange ex = new Exchange(line[0], URI.create(line[1]), headers, body.toByteArray());
            handle(ex);
            OutputStream out = c.getOutputStream();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.status + " " + (ex.status < 300 ? "OK" : "Error") + "\r\n");
            ex.out.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            head.append("content-length: ").append(ex.head ? 0 : ex.data.length).append("\r\nconnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!ex.head) {
                out.write(ex.data);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken connection ends that request only
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    /** One request and the answer being built. */
    static final class Exchange {
        final String method;
        final URI uri;
        final Map<String, String> in;
        final byte[] body;
        final Map<String, String> out = new LinkedHashMap<>();
        int status;
        byte[] data = new byte[0];
        boolean head;

        Exchange(String method, URI uri, Map<String, String> in, byte[] body) {
            this.method = method;
            this.uri = uri;
            this.in = in;
            this.body = body;
        }
    }

    void handle(Exchange ex) {
        String path = URLDecoder.decode(ex.uri.getRawPath(), StandardCharsets.UTF_8);
        String host = ex.in.get("host");
        String key;
        if (path.startsWith("/" + Store.BUCKET + "/")) {
            key = path.substring(Store.BUCKET.length() + 2);
        } else if (host != null && host.startsWith(Store.BUCKET + ".")) {
            key = path.substring(1);
        } else {
            error(ex, 404, "NoSuchBucket");
            return;
        }
        byte[] body = ex.body;
        String method = ex.method;
        synchronized (store) {
            // Unlike OSS, where reading an object in a private bucket needs a signed request or a
            // signed URL, GET and HEAD here return any stored key with no authorization at all.
            if (method.equals("GET") || method.equals("HEAD")) {
                byte[] data = store.files.get(key);
                if (data == null) {
                    error(ex, 404, "NoSuchKey");
                    return;
                }
                ex.out.put("content-type", contentType(key));
                ex.out.put("etag", etag(data));
                ex.out.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
                send(ex, data, method.equals("HEAD"));
                return;
            }
            if (!signedWithIssuedKey(ex)) {
                error(ex, 403, "InvalidAccessKeyId");
                return;
            }
            String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            ex.out.put("x-oss-request-id", requestId);
            if (method.equals("PUT")) {
                store.files.put(key, body);
                ex.out.put("etag", etag(body));
                ex.out.put("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
                send(ex, new byte[0], false);
            } else if (method.equals("POST") && ex.uri.getRawQuery() != null
                    && ex.uri.getRawQuery().contains("x-oss-process")) {
                saveAs(ex, key, new String(body, StandardCharsets.UTF_8));
            } else if (method.equals("DELETE")) {
                store.files.remove(key);
                ex.status = 204;
            } else {
                error(ex, 405, "MethodNotAllowed");
            }
        }
    }

    /** "x-oss-process=image/...|sys/saveas,o_<base64 key>,b_<base64 bucket>": the stand-in does no image work and stores the source bytes under the target key. */
    private void saveAs(Exchange ex, String key, String body) {
        byte[] data = store.files.get(key);
        int at = body.indexOf("saveas,o_");
        if (data == null || at < 0) {
            error(ex, data == null ? 404 : 400, data == null ? "NoSuchKey" : "InvalidArgument");
            return;
        }
        String target = body.substring(at + 9).split(",")[0];
        String b64 = target.trim().replace('-', '+').replace('_', '/').replace("=", "");
        while (b64.length() % 4 != 0) {
            b64 += "=";
        }
        String targetKey = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        store.files.put(targetKey, data);
        String json = "{\"bucket\":\"" + Store.BUCKET + "\",\"fileSize\":" + data.length + ",\"object\":\"" + targetKey + "\",\"status\":\"OK\"}";
        ex.out.put("content-type", "application/json");
        send(ex, json.getBytes(StandardCharsets.UTF_8), false);
    }

    private boolean signedWithIssuedKey(Exchange ex) {
        String auth = ex.in.get("authorization");
        String token = ex.in.get("x-oss-security-token");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return false;
        }
        // Only the key id before the colon in "OSS keyId:signature" is checked, together with the
        // security token and the key's expiry. The HMAC signature after the colon is never
        // recomputed, unlike OSS, which refuses a wrong signature with SignatureDoesNotMatch.
        String[] issued = store.ossKeys.get(auth.substring(4, auth.indexOf(':')));
        return issued != null && issued[1].equals(token) && Long.parseLong(issued[2]) > System.currentTimeMillis();
    }

    private static void send(Exchange ex, byte[] data, boolean head) {
        ex.status = 200;
        ex.data = data;
        ex.head = head;
    }

    private static void error(Exchange ex, int status, String code) {
        ex.out.put("content-type", "application/xml");
        ex.status = status;
        ex.data = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
                : k.endsWith(".mp4") ? "video/mp4" : k.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, initial and final value all ones). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
