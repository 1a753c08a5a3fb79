// Part of the backend stand-in (see BackendStandIn): the OSS storage endpoint the Aliyun OSS SDK puts files to
// (PUT object, image-process "saveas" POST, GET/HEAD to read back), checked against the keys the stand-in handed out.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

final class ObjectStorage {

    private final Store store;

    ObjectStorage(Store store) {
        this.store = store;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        String host = ex.getRequestHeaders().getFirst("Host");
        String key;
        if (path.startsWith("/" + Store.BUCKET + "/")) {
            key = path.substring(Store.BUCKET.length() + 2);
        } else if (host != null && host.startsWith(Store.BUCKET + ".")) {
            key = path.substring(1);
        } else {
            error(ex, 404, "NoSuchBucket");
            return;
        }
        byte[] body = BackendStandIn.readAll(ex.getRequestBody());
        String method = ex.getRequestMethod();
        synchronized (store) {
            if (method.equals("GET") || method.equals("HEAD")) {
                byte[] data = store.files.get(key);
                if (data == null) {
                    error(ex, 404, "NoSuchKey");
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", contentType(key));
                ex.getResponseHeaders().set("ETag", etag(data));
                ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
                send(ex, data, method.equals("HEAD"));
                return;
            }
            if (!signedWithIssuedKey(ex)) {
                error(ex, 403, "InvalidAccessKeyId");
                return;
            }
            String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            ex.getResponseHeaders().set("x-oss-request-id", requestId);
            if (method.equals("PUT")) {
                store.files.put(key, body);
                ex.getResponseHeaders().set("ETag", etag(body));
                ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
                send(ex, new byte[0], false);
            } else if (method.equals("POST") && ex.getRequestURI().getRawQuery() != null
                    && ex.getRequestURI().getRawQuery().contains("x-oss-process")) {
                saveAs(ex, key, new String(body, StandardCharsets.UTF_8));
            } else if (method.equals("DELETE")) {
                store.files.remove(key);
                ex.sendResponseHeaders(204, -1);
                ex.close();
            } else {
                error(ex, 405, "MethodNotAllowed");
            }
        }
    }

    /** "x-oss-process=image/...|sys/saveas,o_<base64 key>,b_<base64 bucket>": the stand-in does no image work and stores the source bytes under the target key. */
    private void saveAs(HttpExchange ex, String key, String body) throws IOException {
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
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, json.getBytes(StandardCharsets.UTF_8), false);
    }

    private boolean signedWithIssuedKey(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return false;
        }
        String[] issued = store.ossKeys.get(auth.substring(4, auth.indexOf(':')));
        return issued != null && issued[1].equals(token) && Long.parseLong(issued[2]) > System.currentTimeMillis();
    }

    private static void send(HttpExchange ex, byte[] data, boolean head) throws IOException {
        ex.sendResponseHeaders(200, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }

    private static void error(HttpExchange ex, int status, String code) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(status, xml.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(xml);
        }
        ex.close();
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
                : k.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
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
