// Part of the backend stand-in (see BackendStandIn): the server's state in memory, and the JSON the app's beans read built from it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final String BUCKET = "standin";
    static final int PAGE_SIZE = 10;

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> byPhone = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Post> posts = new ArrayList<>();
    /** Posts whose fee is not paid yet, by id: an order with their plazaId publishes them. */
    final Map<Integer, Post> unpaidPosts = new HashMap<>();
    final List<Task> tasks = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** OSS key id -> [secret, security token, expiry millis]. */
    final Map<String, String[]> ossKeys = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> deviceReports = new ArrayList<>();
    final List<String> requestLog = new ArrayList<>();
    final Notices notices = new Notices(this);
    final SecureRandom random = new SecureRandom();
    String storageEndpoint = "";
    /** The pay-way switch's ymdApSwitch: Alipay through the pay gateway (PayManager's fourth route). */
    int ymdApSwitch;
    /** The member centre's limited-time offer (MemberPrice.activity), none while null. */
    JsonObject vipOffer;
    /** The splash ad the global config hands out (null: none); set by a test. */
    JsonObject openConfig;
    long nextUid = 100001;
    int nextId = 1;

    static final class Account {
        long uid;
        String phone;
        String password;
        String token;
        JsonObject user;
        final List<JsonObject> photos = new ArrayList<>();
        final Set<Long> favourites = new LinkedHashSet<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
        /** visitor uid -> last visit time (ms), newest last. */
        final LinkedHashMap<Long, Long> visitors = new LinkedHashMap<>();
        int unreadVisitors;
        final Map<Integer, Integer> pushSwitches = new LinkedHashMap<>();
        final List<JsonObject> coinBill = new ArrayList<>();
        final Set<Long> unlocked = new LinkedHashSet<>();
        final Set<Integer> popupsSeen = new LinkedHashSet<>();
        String withdrawAccount = "";
        String withdrawName = "";
        String inviteCode;
        String usedInviteCode;
        /** The code of the account whose share link brought this one (the registration's shareUid), or null. */
        String sharerCode;
        /** The invitation screen's free application: null none, "" waiting for the staff's grant, else the granted code. */
        String freeCode;
        /** Real-person verification as FaceAuthenticationActivity reads it: 0 open, 1 passed, 2 refused, 3 under review. */
        int verifyStatus;
        String verifyImage = "";
        String verifyRemark = "";
        /** The goddess application as VerifyActivity reads it: 3 may apply, 0 under review. */
        int goddessApply = 3;
        boolean online;
        /** Set by the stand-in's ban call: the account check answers 13021 with it. */
        String banMessage;
        /** Finds on the map left to a non-VIP user. */
        int mapTries = 3;
        /** The day (yyyy-MM-dd) of the counts below: the women a non-VIP man viewed, the free unlocks used, the users favourited, the daily tasks claimed. */
        String lookDay = "";
        final Set<Long> viewedToday = new LinkedHashSet<>();
        int usesToday;
        final Set<Long> favouredToday = new LinkedHashSet<>();
        final Set<Integer> claimedToday = new LinkedHashSet<>();
        /** owner uid -> what this account unlocked of theirs (see unlockKind). */
        final Map<Long, Set<String>> unlocks = new HashMap<>();
        /** Burn-after-reading photos (ids) this account has looked at. */
        final Set<Long> looked = new LinkedHashSet<>();
        /** Deleted by its owner (SettingActivity.cancelAccount): it no longer logs in or shows in lists. */
        boolean deleted;
    }

    static final class Post {
        int id;
        long uid;
        String content;
        final List<String> imgs = new ArrayList<>();
        long createTime;
        /** 1: comments open, 0: closed (as the publish screen's switch sends it). */
        int commentStatus;
        int genderStatus;
        boolean closed;
        final Set<Long> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        final LinkedHashMap<Long, Long> applies = new LinkedHashMap<>();
    }

    static final class Comment {
        int id;
        long uid;
        long toUid;
        String content;
    }

    static final class Task {
        int id;
        long uid;
        final JsonObject info = new JsonObject();
        /** uid -> works submitted. */
        final LinkedHashMap<Long, JsonObject> works = new LinkedHashMap<>();
        final Set<Long> favourites = new LinkedHashSet<>();
        /** uids that thanked the task (a reward packet claimed counts once). */
        final Set<Long> thanked = new LinkedHashSet<>();
    }

    static final class Order {
        String tradeNo;
        long uid;
        int type;
        String key;
        long buid;
        int photoId;
        float amount;
        int plazaId;
        boolean paid;
        long createTime;
    }

    // ---- accounts ----

    Account createAccount(String phone) {
        Account a = new Account();
        a.uid = nextUid++;
        a.phone = phone;
        a.user = defaultUser(a.uid);
        a.user.addProperty("account", phone);
        a.inviteCode = Long.toString(a.uid * 7 + 13, 36).toUpperCase();
        accounts.put(a.uid, a);
        if (phone != null) {
            byPhone.put(phone, a.uid);
        }
        return a;
    }

    Account account(long uid) {
        Account a = accounts.get(uid);
        if (a == null) {
            throw new Req.Fail(1, "用户不存在");
        }
        return a;
    }

    Account byToken(String token) {
        Long uid = token == null || token.isEmpty() ? null : tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    String newToken(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a.uid);
        a.online = true;
        a.user.addProperty("loginStatus", 1);
        return a.token;
    }

    void logout(Account a) {
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = null;
        a.online = false;
        a.user.addProperty("loginStatus", 0);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    boolean checkSmsCode(String phone, String code) {
        String kept = smsCodes.get(phone);
        if (kept != null && kept.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    void addCoins(Account a, int coins, String title) {
        JsonObject u = a.user;
        u.addProperty("virtualCurrency", u.get("virtualCurrency").getAsInt() + coins);
        JsonObject line = new JsonObject();
        line.addProperty("avatar", u.get("avatar").getAsString());
        line.addProperty("title", title);
        line.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        line.addProperty("amount", (coins > 0 ? "+" : "") + coins);
        a.coinBill.add(0, line);
    }

    void payOrder(String tradeNo) {
        Order o = orders.get(tradeNo);
        if (o == null) {
            throw new IllegalArgumentException("no order " + tradeNo);
        }
        o.paid = true;
        if (unpaidPosts.containsKey(o.plazaId)) {
            posts.add(0, unpaidPosts.remove(o.plazaId));
        }
        accounts.get(o.uid).unlocked.add(o.buid);
        if (unlockKind(o.type) != null) {
            unlock(accounts.get(o.uid), o.buid, unlockKind(o.type));
            notices.unlock(accounts.get(o.uid), o.buid, o.type);
        }
        // a VIP plan (the member centre's keys vip_<months>) for the payer, or a help order (type 5) for the user it names
        if (o.key != null && o.key.startsWith("vip_")) {
            JsonObject u = accounts.get(o.type == 5 ? o.buid : o.uid).user;
            long from = Math.max(System.currentTimeMillis() / 1000, u.get("vipExpiredTime").getAsLong());
            u.addProperty("isVip", 1);
            u.addProperty("vipExpiredTime", from + Long.parseLong(o.key.substring(4)) * 30 * 24 * 3600);
        }
    }

    static JsonObject defaultUser(long uid) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        for (String s : new String[]{"nickname", "avatar", "blurAvatar", "profession", "bust", "meetCity", "meetScene",
                "meetCondition", "signature", "height", "weight", "longitude", "latitude", "vipExpiredText", "loginLabel",
                "userNewPersonTag", "adorn", "language", "marriage", "label", "temperament", "weixin", "qq", "account",
                "loginCityName", "registerTime", "videoPath", "shape", "backgroundImage", "voice", "registerLabel", "distance"}) {
            u.addProperty(s, "");
        }
        for (String s : new String[]{"gender", "isNew", "age", "verifyStatus", "privacyStatus", "photoLookCash", "locationStatus",
                "accountStatus", "isVip", "vipExpiredTime", "isComplete", "weixinStatus", "qqStatus", "virtualCurrency",
                "isTempVip", "isSetPasswd", "accessType", "isVerifyCode", "videoVerifyStatus", "loginStatus", "wealthLevel",
                "growthLevel", "internal", "isRobot", "favorNum", "dynamicNum", "dateStatus", "detailComplete",
                "voiceDuration", "isOfficial", "goddessStatus", "videoLookCash"}) {
            u.addProperty(s, 0);
        }
        u.addProperty("wallet", 0f);
        u.add("tag", new JsonArray());
        u.add("character", new JsonArray());
        u.add("meetCityList", new JsonArray());
        for (String s : new String[]{"locationStatus", "accountStatus", "videoVerifyStatus"}) {
            u.addProperty(s, 1); // the privacy screen's hides start off: distance, account and video shown
        }
        u.addProperty("isNew", 1);
        u.addProperty("registerTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        return u;
    }

    /** Copies the form fields the user record has onto it, typed as the record holds them. */
    static void applyFields(JsonObject user, Map<String, String> form) {
        for (Map.Entry<String, String> e : form.entrySet()) {
            String key = e.getKey().equals("voice_duration") ? "voiceDuration" : e.getKey().equals("login_city") ? "loginCityName" : e.getKey();
            JsonElement old = user.get(key);
            if (old == null || key.equals("uid") || key.equals("isVip") || key.equals("virtualCurrency") || key.equals("wallet")
                    || key.equals("latitude") || key.equals("longitude")) {
                continue;
            }
            String v = e.getValue();
            if (old.isJsonArray()) {
                user.add(key, listOf(v));
            } else if (old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
                try {
                    user.addProperty(key, v.contains(".") ? (Number) Double.parseDouble(v) : (Number) Long.parseLong(v));
                } catch (NumberFormatException ignored) {
                    // a field the server keeps as a number is left alone when the value is not one
                }
            } else {
                user.addProperty(key, v);
            }
        }
        keepPosition(user, form.get("latitude"), form.get("longitude"));
        user.addProperty("weixinStatus", user.get("weixin").getAsString().isEmpty() ? 0 : 1);
        user.addProperty("qqStatus", user.get("qq").getAsString().isEmpty() ? 0 : 1);
    }

    /** Keeps a position the app sent; "0","0" (or no numbers) is no position, and the last real one stays. */
    static void keepPosition(JsonObject user, String lat, String lng) {
        try {
            if (Double.parseDouble(lat) != 0 || Double.parseDouble(lng) != 0) {
                user.addProperty("latitude", lat);
                user.addProperty("longitude", lng);
            }
        } catch (RuntimeException ignored) {
            // no numbers: no position
        }
    }

    /** The app's region data (src/main/assets/region.json): city code -> name. */
    static Map<String, String> cityNames;

    /** The meet cities kept as the app sends them (city codes, comma-joined), each with its name from the region data. */
    static JsonArray meetCityList(String meetCity) {
        if (cityNames == null) {
            Map<String, String> names = new HashMap<>();
            try {
                File region = new File(BackendStandIn.projectDir(), "src/main/assets/region.json");
                for (JsonElement p : JsonParser.parseString(new String(Files.readAllBytes(region.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                        names.put(c.getAsJsonObject().get("code").getAsString(), c.getAsJsonObject().get("name").getAsString());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            cityNames = names;
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : listOf(meetCity)) {
            if (cityNames.containsKey(id.getAsString())) {
                JsonObject c = new JsonObject();
                c.add("cityId", id);
                c.addProperty("cityName", cityNames.get(id.getAsString()));
                out.add(c);
            }
        }
        return out;
    }

    static JsonArray listOf(String v) {
        JsonArray out = new JsonArray();
        if (v == null || v.trim().isEmpty()) {
            return out;
        }
        if (v.trim().startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                    out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                }
                return out;
            } catch (RuntimeException ignored) {
                // not JSON after all: read it as a comma list below
            }
        }
        for (String s : v.split("[,，]")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    // ---- JSON the beans read ----

    JsonObject yunInfo(Account a) {
        notices.user(a); // the messaging user info under the accid answered, current as a sign-in or a profile save answers it
        JsonObject y = new JsonObject();
        y.addProperty("accid", "u" + a.uid);
        y.addProperty("uid", a.uid);
        y.addProperty("name", a.user.get("nickname").getAsString());
        return y;
    }

    JsonObject loginBean(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("token", a.token);
        o.add("userInfo", userOf(a));
        o.add("yunInfo", yunInfo(a));
        o.add("photoInfos", photos(a, a));
        o.addProperty("searchShow", 1);
        o.addProperty("touristStatus", 0);
        o.addProperty("hidePop", 0);
        o.addProperty("oneselfSwitch", a.user.get("privacyStatus").getAsInt() == 1 ? 1 : 0);
        return o;
    }

    JsonObject userOf(Account a) {
        JsonObject u = a.user.deepCopy();
        u.addProperty("favorNum", favouredBy(a.uid));
        int n = 0;
        for (Post p : posts) {
            if (p.uid == a.uid && !p.closed) {
                n++;
            }
        }
        u.addProperty("dynamicNum", n);
        u.addProperty("isSetPasswd", a.password == null || a.password.isEmpty() ? 0 : 1);
        u.addProperty("isVerifyCode", a.usedInviteCode == null ? 0 : 1);
        u.add("meetCityList", meetCityList(u.get("meetCity").getAsString()));
        u.addProperty("registerLabel", u.get("isNew").getAsInt() == 1 ? "新人" : "");
        u.addProperty("vipExpiredText", u.get("vipExpiredTime").getAsLong() == 0 ? "" // none kept (a seed VIP)
                : day(u.get("vipExpiredTime").getAsLong()) + "到期");
        return u;
    }

    int favouredBy(long uid) {
        int n = 0;
        for (Account x : accounts.values()) {
            if (x.favourites.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    JsonArray photos(Account viewer, Account owner) {
        JsonArray out = new JsonArray();
        for (JsonObject p : owner.photos) {
            JsonObject c = p.deepCopy();
            c.addProperty("mySelf", viewer == owner ? 1 : 0);
            c.addProperty("isLook", viewer.looked.contains(p.get("photoId").getAsLong()) ? 1 : 0);
            out.add(c);
        }
        return out;
    }

    JsonObject photo(String url) {
        return photo(url, url, url);
    }

    /** The photo's, its thumbnail's and its blurred copy's object keys (or addresses), answered as the storage's addresses. */
    JsonObject photo(String url, String narrow, String blur) {
        JsonObject p = new JsonObject();
        p.addProperty("photoId", nextId++);
        p.addProperty("type", 0);
        p.addProperty("fire", 0);
        p.addProperty("fileType", url.toLowerCase().endsWith(".mp4") ? "video" : "image");
        p.addProperty("host", storageEndpoint + "/" + BUCKET + "/");
        p.addProperty("url", fileUrl(url));
        p.addProperty("imgBlurUrl", fileUrl(blur));
        p.addProperty("imgNarrowUrl", fileUrl(narrow));
        p.addProperty("isShow", 1);
        p.addProperty("sort", "0");
        int now = (int) (System.currentTimeMillis() / 1000);
        p.addProperty("createTime", now);
        p.addProperty("updateTime", now);
        p.addProperty("reviewStatus", 1);
        for (String s : new String[]{"isHead", "isAvatar", "isAdd", "compare", "isLook", "mySelf"}) {
            p.addProperty(s, 0);
        }
        return p;
    }

    /** A notice's sender as SystemMessageAttachment reads it. */
    JsonObject noticeUser(long uid) {
        JsonObject u = account(uid).user;
        JsonObject user = new JsonObject();
        user.addProperty("userID", Long.toString(uid));
        user.add("nickName", u.get("nickname"));
        user.add("avatar", u.get("avatar"));
        user.add("gender", u.get("gender"));
        return user;
    }

    /** The storage's address of an object key (an address stays as it is). */
    String fileUrl(String key) {
        return key.contains("://") ? key : storageEndpoint + "/" + BUCKET + "/" + key;
    }

    JsonObject homeInfo(Account viewer, Account other) {
        JsonObject h = new JsonObject();
        h.addProperty("appraiseStatus", appraised(viewer, other) ? 1 : unlocked(viewer, other, "contact") ? 0 : 2);
        h.addProperty("distance", distance(viewer, other));
        h.addProperty("onlineStatus", other.online ? 1 : 0);
        h.addProperty("favoriteStatus", viewer.favourites.contains(other.uid) ? 1 : 0);
        h.addProperty("blackStatus", viewer.blacklist.contains(other.uid) ? 1 : other.blacklist.contains(viewer.uid) ? 2 : 0);
        h.addProperty("showDetailStatus", showDetailStatus(viewer, other));
        h.addProperty("photoNum", Integer.toString(other.photos.size()));
        return h;
    }

    /**
     * A profile shown on consent (privacyStatus 3) as the viewer's detail reads it, by the viewer's last application
     * (updateImg, kept as a message): 1 may apply (none yet, or refused), 0 waiting for the owner, 2 allowed.
     */
    int showDetailStatus(Account viewer, Account owner) {
        int status = 1;
        for (JsonObject m : messages) {
            if (m.get("path").getAsString().equals("/n3/uklc/wczvbj-vyyjq") && m.get("from").getAsLong() == viewer.uid && m.get("to").getAsLong() == owner.uid) {
                int action = m.get("actionType").getAsInt();
                status = action == 10201 ? 0 : action == 10202 ? 2 : 1;
            }
        }
        return status;
    }

    /** Whether the viewer has appraised the owner (an appraisal kept as a message, appealed or not). */
    boolean appraised(Account viewer, Account owner) {
        for (JsonObject m : messages) {
            if (m.get("path").getAsString().equals("/n3/edcr/edcr-vyyrvbdc") && m.get("from").getAsLong() == viewer.uid && m.get("to").getAsLong() == owner.uid) {
                return true;
            }
        }
        return false;
    }

    static String distance(Account a, Account b) {
        if (b.user.get("locationStatus").getAsInt() == 0) {
            return ""; // b hides its distance
        }
        try {
            double km = km(a.user.get("latitude").getAsString(), a.user.get("longitude").getAsString(), b);
            return String.format(java.util.Locale.ROOT, "%.1fkm", km);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Kilometres from a point to an account's stored position; throws when either has no numbers. */
    static double km(String lat, String lng, Account b) {
        double la1 = Double.parseDouble(lat);
        double lo1 = Double.parseDouble(lng);
        double la2 = Double.parseDouble(b.user.get("latitude").getAsString());
        double lo2 = Double.parseDouble(b.user.get("longitude").getAsString());
        double r = Math.toRadians(1);
        double h = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
                + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    JsonObject listItem(Account viewer, Account other) {
        JsonObject o = new JsonObject();
        o.addProperty("id", (int) other.uid);
        o.add("userInfo", userOf(other));
        o.add("homeInfo", homeInfo(viewer, other));
        return o;
    }

    JsonObject plazaInfo(Account viewer, Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("ptype", 1);
        o.addProperty("typeName", "");
        o.addProperty("plazaId", p.id);
        o.addProperty("content", p.content);
        JsonArray imgs = new JsonArray();
        p.imgs.forEach(imgs::add);
        o.add("imgList", imgs);
        o.addProperty("createTime", p.createTime);
        o.addProperty("meetCityName", accounts.get(p.uid).user.get("loginCityName").getAsString());
        o.addProperty("meetDate", p.createTime);
        o.addProperty("meetTimeName", "");
        o.addProperty("likeStatus", viewer != null && p.likes.contains(viewer.uid) ? 1 : 0);
        o.addProperty("likeNum", p.likes.size());
        JsonArray likes = new JsonArray();
        for (long uid : p.likes) {
            JsonObject u = accounts.get(uid).user;
            JsonObject l = new JsonObject();
            l.addProperty("uid", uid);
            l.add("avatar", u.get("avatar"));
            l.add("nickname", u.get("nickname"));
            l.add("gender", u.get("gender"));
            likes.add(l);
        }
        o.add("likeList", likes);
        o.addProperty("commentStatus", p.commentStatus);
        o.addProperty("commentNum", p.comments.size());
        o.addProperty("isComment", viewer != null && p.comments.stream().anyMatch(c -> c.uid == viewer.uid) ? 1 : 0);
        JsonArray comments = new JsonArray();
        for (Comment c : p.comments) {
            JsonObject j = new JsonObject();
            j.addProperty("commentId", c.id);
            j.addProperty("content", c.content);
            j.add("userInfo", brief(c.uid));
            j.add("bUserInfo", c.toUid != 0 ? brief(c.toUid) : new JsonObject()); // no nickname: not a reply
            comments.add(j);
        }
        o.add("commentList", comments);
        o.addProperty("applyNum", p.applies.size());
        o.addProperty("isApply", viewer != null && p.applies.containsKey(viewer.uid) ? 1 : 0);
        o.addProperty("applyStatus", p.closed ? 0 : 1); // 0: ended
        return o;
    }

    JsonObject brief(long uid) {
        JsonObject u = accounts.get(uid).user;
        JsonObject b = new JsonObject();
        b.addProperty("uid", uid);
        b.add("avatar", u.get("avatar"));
        b.add("nickname", u.get("nickname"));
        b.add("gender", u.get("gender"));
        return b;
    }

    JsonObject appointmentInfo(Account viewer, Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("type", viewer != null && viewer.uid == p.uid ? 1 : 2); // 1: the author's own view
        o.add("plazaInfo", plazaInfo(viewer, p));
        o.add("userInfo", userOf(accounts.get(p.uid)));
        // the invite-to-play button: for a man (gender 0) on a post by someone who is not
        boolean play = viewer != null && viewer.uid != p.uid && viewer.user.get("gender").getAsInt() == 0
                && accounts.get(p.uid).user.get("gender").getAsInt() != 0;
        o.addProperty("taskGameSwitch", play ? 1 : 0);
        return o;
    }

    Post post(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        throw new Req.Fail(1, "动态不存在");
    }

    Task task(long id) {
        for (Task t : tasks) {
            if (t.id == id) {
                return t;
            }
        }
        throw new Req.Fail(1, "任务不存在");
    }

    JsonObject taskItem(Account viewer, Task t) {
        JsonObject info = t.info.deepCopy();
        info.addProperty("id", t.id);
        info.addProperty("completedNum", t.works.size());
        // an approved task ends once it has expired or has its players' works
        if (info.has("publishStatus") && info.get("publishStatus").getAsInt() == 2
                && (info.get("expireTime").getAsLong() < now() || t.works.size() >= info.get("playerNum").getAsInt())) {
            info.addProperty("publishStatus", 4);
        }
        JsonObject mine = viewer == null ? null : t.works.get(viewer.uid);
        info.addProperty("works", mine == null ? "" : mine.get("works").getAsString());
        info.addProperty("duration", mine == null ? 0 : mine.get("duration").getAsInt());
        info.addProperty("lookStatus", mine != null ? 3 : viewer != null && viewer.uid == t.uid ? 1 : 0);
        info.addProperty("lookTag", mine != null ? "已完成" : "");
        info.addProperty("parentId", t.id);
        info.addProperty("isGrant", mine != null && mine.has("isGrant") ? 1 : 0);
        info.addProperty("isThanks", mine != null && mine.has("isThanks") ? 1 : 0);
        JsonObject o = new JsonObject();
        o.add("taskInfo", info);
        o.add("userInfo", userBrief(t.uid));
        return o;
    }

    JsonObject userBrief(long uid) {
        JsonObject u = accounts.get(uid).user;
        JsonObject user = new JsonObject();
        user.add("avatar", u.get("avatar"));
        user.add("nickname", u.get("nickname"));
        user.addProperty("uid", uid);
        return user;
    }

    /** A work submitted to one of the publisher's tasks, by the work's id, or null. */
    JsonObject receivedWork(Account publisher, int workId) {
        for (Task t : tasks) {
            for (JsonObject w : t.works.values()) {
                if (t.uid == publisher.uid && w.get("id").getAsInt() == workId) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The appraisal tags the server offers for a user of this gender (0 a man). */
    static String[] appraisalTags(int gender) {
        return gender == 0
                ? new String[]{"大方", "幽默", "绅士", "守时", "靠谱", "有礼貌"}
                : new String[]{"漂亮", "温柔", "身材好", "守时", "靠谱", "有礼貌"};
    }

    /**
     * The user's appraisal tags (tab, num) counted over the appraisals others sent (each a JSON list of tags):
     * every tag offered for the user's gender, or only the tags received.
     */
    JsonArray commentTab(Account a, boolean offered) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (offered) {
            for (String tag : appraisalTags(a.user.get("gender").getAsInt())) {
                counts.put(tag, 0);
            }
        }
        for (JsonObject m : messages) {
            String content = m.get("content").getAsString();
            if (m.get("path").getAsString().equals("/n3/edcr/edcr-vyyrvbdc") && m.get("to").getAsLong() == a.uid && content.startsWith("[")) {
                for (JsonElement tag : JsonParser.parseString(content).getAsJsonArray()) {
                    counts.merge(tag.getAsString(), 1, Integer::sum);
                }
            }
        }
        JsonArray out = new JsonArray();
        counts.forEach((tab, num) -> {
            JsonObject o = new JsonObject();
            o.addProperty("tab", tab);
            o.addProperty("num", num);
            out.add(o);
        });
        return out;
    }

    // ---- seed ----

    void loadSeed(File file) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Account> byKey = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            Account a = createAccount(s.get("phone").getAsString());
            a.password = s.has("password") ? s.get("password").getAsString() : null;
            for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("profile").entrySet()) {
                a.user.add(f.getKey(), f.getValue());
            }
            a.user.addProperty("isComplete", 1);
            a.user.addProperty("isNew", 0);
            if (s.has("photos")) {
                for (JsonElement p : s.getAsJsonArray("photos")) {
                    a.photos.add(photo(p.getAsString()));
                }
            }
            a.online = s.has("online") && s.get("online").getAsBoolean();
            notices.user(a);
            byKey.put(s.get("phone").getAsString(), a);
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject s = e.getAsJsonObject();
            Post p = new Post();
            p.id = nextId++;
            p.uid = byKey.get(s.get("phone").getAsString()).uid;
            p.content = s.get("content").getAsString();
            p.createTime = now - s.get("minutesAgo").getAsLong() * 60;
            p.commentStatus = 1;
            posts.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject s = e.getAsJsonObject();
            Task t = new Task();
            t.id = nextId++;
            t.uid = byKey.get(s.get("phone").getAsString()).uid;
            for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("info").entrySet()) {
                t.info.add(f.getKey(), f.getValue());
            }
            t.info.addProperty("expireTime", now + 7 * 24 * 3600);
            tasks.add(0, t);
        }
    }

    /** Free profile views a non-VIP man has a day; free unlocks a VIP or a verified woman has a day. */
    int freeViews = 10;
    int freeUses = 3;

    /** What an order or unlock type opens of the other user: 3 the album, 5 the chat and contact, 6 the verification video. */
    static String unlockKind(int type) {
        return type == 3 ? "album" : type == 5 ? "contact" : type == 6 ? "video" : null;
    }

    void unlock(Account viewer, long owner, String kind) {
        viewer.unlocks.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(kind);
    }

    boolean unlocked(Account viewer, Account owner, String kind) {
        return viewer == owner || viewer.unlocks.containsKey(owner.uid) && viewer.unlocks.get(owner.uid).contains(kind);
    }

    /** Days the stand-in's clock runs ahead of the host's (a test's nextDay). */
    int daysOn;

    /** The stand-in's own time, epoch seconds. */
    long now() {
        return System.currentTimeMillis() / 1000 + daysOn * 86400L;
    }

    /** The day (yyyy-MM-dd) of a time in epoch seconds. */
    static String day(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(seconds * 1000));
    }

    /** Starts the day's counts afresh on a new day of the stand-in's clock. */
    void today(Account a) {
        String day = day(now());
        if (!day.equals(a.lookDay)) {
            a.lookDay = day;
            a.viewedToday.clear();
            a.usesToday = 0;
            a.favouredToday.clear();
            a.claimedToday.clear();
        }
    }

    int usesLeft(Account a) {
        today(a);
        boolean free = a.user.get("isVip").getAsInt() == 1
                || a.user.get("gender").getAsInt() == 1 && a.user.get("verifyStatus").getAsInt() > 0;
        return free ? Math.max(0, freeUses - a.usesToday) : 0;
    }
}
