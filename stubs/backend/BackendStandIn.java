// Stands in for the app's own backend server (and the OSS storage it uploads to), which can't be had here:
// a small HTTP(S) server on 127.0.0.1 that answers every path app.api.AppApiService declares from
// state kept in memory (Store), and stores the files the Aliyun OSS SDK puts (ObjectStorage).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn {

    /** The ret the app reads as "log in again". */
    public static final int RET_RELOGIN = 10000;

    final Store store = new Store();
    final ObjectStorage storage = new ObjectStorage(store);
    final Map<String, Routes.Route> routes = new LinkedHashMap<>();
    /** The headers (lower-case names) and the form of the last request to each path. */
    private final Map<String, Map<String, String>> lastHeaders = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> lastForms = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private final File keystore;
    private final char[] password;
    private HttpServer api;
    private ExecutorService executor;

    /** HTTPS with the project's keystore (stubs/tls/cityforest.p12, password in res/raw/cityforest_key); plain HTTP if it is missing. */
    public BackendStandIn() {
        this(new File(projectDir(), "stubs/tls/cityforest.p12"), readPassword(new File(projectDir(), "src/main/res/raw/cityforest_key")));
    }

    /** keystore null: plain HTTP only. */
    public BackendStandIn(File keystore, char[] password) {
        this.keystore = keystore;
        this.password = password;
        new Routes(this).register();
        File seed = new File(projectDir(), "stubs/backend/seed.json");
        if (seed.isFile()) {
            store.loadSeed(seed);
        }
    }

    public static BackendStandIn plainHttp() {
        return new BackendStandIn(null, null);
    }

    public synchronized BackendStandIn start() {
        try {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            InetAddress local = InetAddress.getByName("127.0.0.1");
            if (keystore != null && keystore.isFile()) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                api = https;
            } else {
                api = HttpServer.create(new InetSocketAddress(local, 0), 0);
            }
            api.createContext("/", this::handle);
            api.setExecutor(executor);
            api.start();
            store.storageEndpoint = "http://127.0.0.1:" + storage.start(executor);
            return this;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public synchronized void stop() {
        if (api != null) {
            api.stop(0);
        }
        try {
            storage.stop();
        } catch (IOException ignored) {
            // already closed
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        api = null;
    }

    public int port() {
        return api.getAddress().getPort();
    }

    public String baseUrl() {
        return (api instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + port();
    }

    // ---- the stand-in's own calls, for tests and the start ----

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Makes an account (as a code login would) and returns its uid. */
    public long addUser(String phone, String password, String nickname, int gender) {
        synchronized (store) {
            Store.Account a = store.createAccount(phone);
            a.password = password;
            a.user.addProperty("nickname", nickname);
            a.user.addProperty("gender", gender);
            a.user.addProperty("isComplete", 1);
            store.notices.user(a);
            return a.uid;
        }
    }

    /** The user has entered the inviter's code (as registering with the inviter's parentId does). */
    public void useInviteCode(long uid, long inviterUid) {
        synchronized (store) {
            store.account(uid).usedInviteCode = store.account(inviterUid).inviteCode;
        }
    }

    /** The staff's grant of a free application on the invitation screen: the inviting account's code, which 查收 then answers. */
    public void grantFreeCode(long uid, long inviterUid) {
        synchronized (store) {
            store.account(uid).freeCode = store.account(inviterUid).inviteCode;
            store.notices.freeCode(store.account(uid), store.account(uid).freeCode);
        }
    }

    /** The user's own invite code and the one the user entered (null if none). */
    public String inviteCodeOf(long uid) {
        synchronized (store) {
            return store.account(uid).inviteCode;
        }
    }

    public String usedInviteCodeOf(long uid) {
        synchronized (store) {
            return store.account(uid).usedInviteCode;
        }
    }

    public void setVip(long uid, boolean vip) {
        synchronized (store) {
            Store.Account a = store.account(uid);
            a.user.addProperty("isVip", vip ? 1 : 0);
            a.user.addProperty("vipExpiredTime", vip ? System.currentTimeMillis() / 1000 + 30L * 24 * 3600 : 0);
        }
    }

    public void addCoins(long uid, int coins) {
        synchronized (store) {
            store.addCoins(store.account(uid), coins, "充值");
        }
    }

    /** A task the user published (type 1 photo, 2 voice, 3 video) for 2 people at 10 coins, awaiting review, open a week; returns its id. */
    public int addTask(long uid, int type, String content) {
        synchronized (store) {
            Store.Task t = new Store.Task();
            t.id = store.nextId++;
            t.uid = uid;
            t.info.addProperty("type", type);
            t.info.addProperty("coin", 10);
            t.info.addProperty("playerNum", 2);
            t.info.addProperty("content", content);
            t.info.addProperty("publishStatus", 1);
            t.info.addProperty("expireTime", store.now() + 7 * 24 * 3600);
            store.tasks.add(0, t);
            return t.id;
        }
    }

    /** The review's outcome for a task (publishStatus: 2 passed, 3 refused). */
    public void setTaskStatus(int taskId, int publishStatus) {
        synchronized (store) {
            store.task(taskId).info.addProperty("publishStatus", publishStatus);
            store.notices.taskReviewed(store.task(taskId), publishStatus);
        }
    }

    /** The work a user submitted to a task (works, duration, isGrant, isThanks), or null. */
    public JsonObject work(int taskId, long uid) {
        synchronized (store) {
            JsonObject w = store.task(taskId).works.get(uid);
            return w == null ? null : w.deepCopy();
        }
    }

    /** Switches the Alipay pay way to the pay gateway (the app's fourth pay route) or back. */
    public void setGatewayAlipay(boolean on) {
        synchronized (store) {
            store.ymdApSwitch = on ? 1 : 0;
        }
    }

    /** Offers the member centre's limited-time activity until endTime (seconds); null content ends it. */
    public void setVipOffer(String content, long endTime) {
        synchronized (store) {
            store.vipOffer = content == null ? null : new JsonObject();
            if (content != null) {
                store.vipOffer.addProperty("content", content);
                store.vipOffer.addProperty("is_limit_time", 1);
                store.vipOffer.addProperty("endTime", endTime);
            }
        }
    }

    /** Sets the user's cash balance (a woman's earnings, in yuan). */
    public void setCash(long uid, float cash) {
        synchronized (store) {
            store.account(uid).user.addProperty("wallet", cash);
        }
    }

    /** The staff's review of a real-person verification: passed (the user is then verified) or refused with a remark. */
    public void reviewVerification(long uid, boolean passed, String remark) {
        synchronized (store) {
            Store.Account a = store.account(uid);
            a.verifyStatus = passed ? 1 : 2;
            a.verifyRemark = remark;
            a.user.addProperty("verifyStatus", passed ? 2 : 0);
            store.notices.verified(a, passed, remark);
        }
    }

    /** The staff's review of a goddess application: passed gives the user the goddess mark (goddessStatus 1). */
    public void reviewGoddess(long uid, boolean passed) {
        synchronized (store) {
            Store.Account a = store.account(uid);
            a.goddessApply = passed ? 1 : 2;
            a.user.addProperty("goddessStatus", passed ? 1 : 0);
        }
    }

    /** The splash ad the global config hands out from now on (GlobalBean.OpenConfigBean's fields). */
    public void setOpenConfig(String imgUrl, String urlX, int showTime) {
        JsonObject o = new JsonObject();
        o.addProperty("img_url", imgUrl);
        o.addProperty("urlX", urlX);
        o.addProperty("showTime", showTime);
        synchronized (store) {
            store.openConfig = o;
        }
    }

    /** Marks an unpaid order paid, as the payment provider's notice would. */
    public void payOrder(String tradeNo) {
        synchronized (store) {
            store.payOrder(tradeNo);
        }
    }

    /** The user as the server holds it (UserInfo's field names). */
    public JsonObject user(long uid) {
        synchronized (store) {
            return store.account(uid).user.deepCopy();
        }
    }

    public long uidOf(String phone) {
        synchronized (store) {
            Long uid = store.byPhone.get(phone);
            return uid == null ? 0 : uid;
        }
    }

    public String tokenOf(long uid) {
        synchronized (store) {
            return store.account(uid).token;
        }
    }

    /** Bytes stored under this object key (by an upload or putFile), or null. */
    public byte[] file(String objectKey) {
        synchronized (store) {
            return store.files.get(objectKey);
        }
    }

    /** Stores bytes under a key and returns the URL that reads them back. */
    public String putFile(String objectKey, byte[] bytes) {
        synchronized (store) {
            store.files.put(objectKey, bytes);
        }
        return fileUrl(objectKey);
    }

    public String fileUrl(String objectKey) {
        return store.fileUrl(objectKey);
    }

    /** Bans an account: its account check answers 13021 with this message. */
    public void ban(long uid, String message) {
        synchronized (store) {
            store.account(uid).banMessage = message;
            store.notices.banned(uid);
        }
    }

    /** Sets the finds on the map left to a non-VIP user (3 for a new account). */
    public void setMapTries(long uid, int tries) {
        synchronized (store) {
            store.account(uid).mapTries = tries;
        }
    }

    public int mapTries(long uid) {
        synchronized (store) {
            return store.account(uid).mapTries;
        }
    }

    /** Publishes a post for a user (newest first, comments open) and returns its id. */
    public int addPost(long uid, String content, String... imgs) {
        synchronized (store) {
            Store.Post p = new Store.Post();
            p.id = store.nextId++;
            p.uid = store.account(uid).uid;
            p.content = content;
            p.imgs.addAll(java.util.Arrays.asList(imgs));
            p.commentStatus = 1;
            p.createTime = store.now();
            store.posts.add(0, p);
            return p.id;
        }
    }

    /** A user applies to a post (listed among its applicants). */
    public void apply(int postId, long uid) {
        synchronized (store) {
            store.post(postId).applies.put(store.account(uid).uid, System.currentTimeMillis() / 1000);
        }
    }

    /** The uids invited to a user's tasks. */
    public List<Long> invited(long uid) {
        synchronized (store) {
            List<Long> out = new java.util.ArrayList<>();
            for (Store.Task t : store.tasks) {
                if (t.uid == uid) {
                    out.addAll(t.favourites);
                }
            }
            return out;
        }
    }

    /** The number of posts a user has published. */
    public int postCount(long uid) {
        synchronized (store) {
            int n = 0;
            for (Store.Post p : store.posts) {
                if (p.uid == uid) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The ids of a user's posts, newest first. */
    public List<Integer> postIds(long uid) {
        synchronized (store) {
            List<Integer> ids = new java.util.ArrayList<>();
            for (Store.Post p : store.posts) {
                if (p.uid == uid) {
                    ids.add(p.id);
                }
            }
            return ids;
        }
    }

    /** The ids of all tasks, newest first. */
    public List<Integer> taskIds() {
        synchronized (store) {
            List<Integer> ids = new java.util.ArrayList<>();
            store.tasks.forEach(t -> ids.add(t.id));
            return ids;
        }
    }

    /** Moves a task's expiry into the past. */
    public void expireTask(int taskId) {
        synchronized (store) {
            store.task(taskId).info.addProperty("expireTime", store.now() - 1);
        }
    }

    /** The uids that thanked a task (claimed its reward packet). */
    public List<Long> thanked(int taskId) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.task(taskId).thanked);
        }
    }

    /** The uids that liked a post. */
    public List<Long> likes(int postId) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.post(postId).likes);
        }
    }

    public List<String> comments(int postId) {
        synchronized (store) {
            List<String> out = new java.util.ArrayList<>();
            store.post(postId).comments.forEach(c -> out.add(c.content));
            return out;
        }
    }

    /** Paths of the requests answered so far, in order. */
    public List<String> requests() {
        synchronized (store) {
            return new java.util.ArrayList<>(store.requestLog);
        }
    }

    public synchronized Map<String, String> lastHeaders(String path) {
        return lastHeaders.get(path);
    }

    public synchronized Map<String, String> lastForm(String path) {
        return lastForms.get(path);
    }

    /** Moves the stand-in's clock on a day: its day counts (free views and unlocks, daily tasks) start afresh. */
    public void nextDay() {
        synchronized (store) {
            store.daysOn++;
        }
    }

    /** The free profile views a non-VIP man has a day (the detail's detailCount; 10 unless set). */
    public void setFreeViews(int views) {
        synchronized (store) {
            store.freeViews = views;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Routes.Route route = routes.get(path);
            if (route == null) {
                // the agreement pages the app opens here before the global config names them (/privacy/.../user.html, policy.html)
                byte[] page = path.startsWith("/privacy/") ? store.files.get(path.endsWith("policy.html") ? "pages/policy.html" : "pages/pact.html") : null;
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : page.length);
                if (page != null) {
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(page);
                    }
                }
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            synchronized (this) {
                lastHeaders.put(path, headers);
                lastForms.put(path, form);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("token ") ? auth.substring(6).trim() : "";
            JsonObject answer;
            synchronized (store) {
                store.requestLog.add(path);
                answer = route.answer(new Req(path, form, store.byToken(token)), gson);
            }
            byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static File projectDir() {
        return new File(System.getProperty("backend.projectDir", System.getProperty("user.dir")));
    }

    static char[] readPassword(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().toCharArray();
        } catch (IOException e) {
            return new char[0];
        }
    }
}
