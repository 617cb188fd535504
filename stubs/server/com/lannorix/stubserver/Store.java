// Stand-in for the maker's content and account server (not reachable here): the catalogue read from
// catalogue.json, the accounts and per-user state kept while it runs, and the wire shapes of the models.
package com.lannorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    /** An error answer: the envelope carries this code and message. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static final int BAD_PARAM = 10001, EXISTS = 10002, BAD_LOGIN = 10003, BAD_CODE = 10004, NO_SESSION = 10008,
            NOT_FOUND = 20001, REFUSED = 20002, WRONG_OLD_PASSWORD = 30005, UNKNOWN = 40400, SERVER_ERROR = 50000;

    static final class User {
        int id; String phone, password, nickname, token, avatar;
        final Set<Integer> subs = new LinkedHashSet<>(), likes = new LinkedHashSet<>(), follows = new LinkedHashSet<>(),
                categories = new LinkedHashSet<>();
        final LinkedHashMap<Integer, Long> history = new LinkedHashMap<>();
        final List<JsonObject> system = new ArrayList<>();
        final Set<String> devices = new LinkedHashSet<>();
        final Map<Integer, Set<Integer>> downloads = new LinkedHashMap<>();
        long readReply, readSystem, seenSubs, seenFollows;
    }

    final JsonObject cat;
    final Map<Integer, JsonObject> albums = new LinkedHashMap<>(), tracks = new LinkedHashMap<>(), pods = new LinkedHashMap<>(),
            cats = new LinkedHashMap<>(), subs = new LinkedHashMap<>(), tags = new LinkedHashMap<>(),
            topics = new LinkedHashMap<>(), lives = new LinkedHashMap<>(), ads = new LinkedHashMap<>();
    final Map<Integer, Integer> trackAlbum = new HashMap<>(), subCat = new HashMap<>(), online = new HashMap<>();
    final Map<Integer, Integer> plays = new HashMap<>(), followers = new HashMap<>(), subscribers = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>(), byToken = new HashMap<>();
    final Map<Integer, User> byId = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Map<String, Integer> rotation = new HashMap<>();
    final List<JsonObject> comments = new ArrayList<>(), records = new ArrayList<>();
    private final SecureRandom rnd = new SecureRandom();
    String base = "http://127.0.0.1";

    Store(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(r).getAsJsonObject();
        }
        index("tags", tags); index("podcasters", pods); index("topics", topics); index("live", lives); index("ads", ads);
        for (JsonElement e : cat.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            cats.put(id(c), c);
            for (JsonElement s : c.getAsJsonArray("subs")) { subs.put(id(s), s.getAsJsonObject()); subCat.put(id(s), id(c)); }
        }
        for (JsonElement e : cat.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            albums.put(id(a), a);
            series(a);
            for (JsonElement t : a.getAsJsonArray("tracks")) { tracks.put(id(t), t.getAsJsonObject()); trackAlbum.put(id(t), id(a)); }
        }
    }

    /** An album with "series": n gets episodes up to n made from its first track, ids following on. */
    private static void series(JsonObject a) {
        JsonArray ts = a.getAsJsonArray("tracks");
        for (int i = ts.size() + 1; i <= num(a, "series"); i++) {
            JsonObject t = ts.get(0).getAsJsonObject().deepCopy();
            t.addProperty("id", id(t) + i - 1);
            t.addProperty("title", str(a, "title") + " 第" + i + "期");
            ts.add(t);
        }
    }

    private void index(String key, Map<Integer, JsonObject> m) {
        for (JsonElement e : cat.getAsJsonArray(key)) m.put(id(e), e.getAsJsonObject());
    }

    static int id(JsonElement e) { return e.getAsJsonObject().get("id").getAsInt(); }
    static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }
    static int num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }
    static String now() { return fmt(System.currentTimeMillis()); }
    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    static long parse(String s) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime(); } catch (Exception e) { return 0; }
    }

    /** Builds a JsonObject from key/value pairs (String, Number, Boolean, JsonElement, Collection, null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

    static <T> JsonArray arr(Collection<T> xs, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T x : xs) a.add(f.apply(x));
        return a;
    }

    /** One page of a list: {list, currentPage, totalCount, totalPage, hasNext}; pages are 1-based, 0 counts as 1. */
    static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        page = Math.max(1, page);
        size = size <= 0 ? 20 : size;
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonElement e : all.subList(from, to)) list.add(e);
        return o("list", list, "currentPage", page, "totalCount", all.size(),
                "totalPage", (all.size() + size - 1) / size, "hasNext", to < all.size());
    }

    // ---------------------------------------------------------------- lookups

    JsonObject album(int id) { return need(albums.get(id), "album " + id); }
    JsonObject track(int id) { return need(tracks.get(id), "track " + id); }
    JsonObject pod(int id) { return need(pods.get(id), "podcaster " + id); }
    JsonObject albumOf(JsonObject track) { return albums.get(trackAlbum.get(id(track))); }

    static JsonObject need(JsonObject o, String what) {
        if (o == null) throw new Fail(NOT_FOUND, "not found: " + what);
        return o;
    }

    List<JsonObject> tracksOf(JsonObject a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement t : a.getAsJsonArray("tracks")) l.add(t.getAsJsonObject());
        return l;
    }

    int trackPlays(JsonObject t) { return num(t, "playCount") + plays.getOrDefault(id(t), 0); }
    int albumPlays(JsonObject a) { return num(a, "playTimes") + tracksOf(a).stream().mapToInt(t -> plays.getOrDefault(id(t), 0)).sum(); }
    int subscribeCount(JsonObject a) { return num(a, "subscribeCount") + subscribers.getOrDefault(id(a), 0); }
    int followCount(JsonObject p) { return num(p, "followedTimes") + followers.getOrDefault(id(p), 0); }
    int likeCount(JsonObject t) {
        int n = num(t, "likeCount");
        for (User u : byId.values()) if (u.likes.contains(id(t))) n++;
        return n;
    }
    long commentCount(int trackId) { return comments.stream().filter(c -> num(c, "trackId") == trackId).count(); }

    /** Period index into the "plays" arrays: day 0, week 1, month 2 (anything else: month). */
    static int period(String p) {
        p = p == null ? "" : p.toLowerCase(Locale.ROOT);
        return p.startsWith("d") ? 0 : p.startsWith("w") ? 1 : 2;
    }

    static int periodPlays(JsonObject o, int period) { return o.getAsJsonArray("plays").get(period).getAsInt(); }

    /** Albums sorted "hot" (plays, then subscribers) or "new" (latest update first). */
    List<JsonObject> sortAlbums(Collection<JsonObject> in, String sort) {
        List<JsonObject> l = new ArrayList<>(in);
        if ("new".equals(sort)) l.sort(Comparator.comparing((JsonObject a) -> str(a, "updated")).reversed().thenComparing(Store::id));
        else l.sort(Comparator.comparingInt((JsonObject a) -> -albumPlays(a)).thenComparing(a -> -subscribeCount(a)));
        return l;
    }

    List<JsonObject> albumsWhere(Predicate<JsonObject> p) {
        return albums.values().stream().filter(p).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- accounts

    String issueCode(String phone) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        sms.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    void checkCode(String phone, String code) {
        if (code == null || !code.equals(sms.get(phone))) throw new Fail(BAD_CODE, "验证码错误");
    }

    static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(BAD_PARAM, "手机号格式不正确");
    }

    static void checkPassword(String pw) {
        if (pw == null || !pw.matches("[A-Za-z0-9]{6,16}")) throw new Fail(BAD_PARAM, "密码为6-16位字母或数字");
    }

    User register(String phone, String code, String password, String nickname) {
        checkPhone(phone);
        if (byPhone.containsKey(phone)) throw new Fail(EXISTS, "手机号已注册");
        if (code != null) checkCode(phone, code);
        checkPassword(password);
        if (nickname == null || nickname.trim().length() < 2 || nickname.length() > 10) throw new Fail(BAD_PARAM, "昵称为2-10个字符");
        User u = new User();
        u.id = 500 + byId.size() + 1;
        u.phone = phone; u.password = password; u.nickname = nickname.trim();
        byPhone.put(phone, u); byId.put(u.id, u);
        sms.remove(phone);
        for (JsonElement m : cat.getAsJsonArray("systemMessages")) systemMessage(u, m.getAsJsonObject());
        return session(u);
    }

    void systemMessage(User u, JsonObject m) {
        u.system.add(o("id", 1000 + u.system.size() + 1, "type", num(m, "type"), "content", str(m, "content"),
                "data", m.get("data"), "created", System.currentTimeMillis()));
    }

    String mobileKey() { return "mk-" + hex(8); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    User session(User u) {
        if (u.token != null) byToken.remove(u.token);
        u.token = hex(16);
        byToken.put(u.token, u);
        return u;
    }

    /** Logs in by phone, or by nickname as the account name. */
    User login(String phone, String password) {
        User u = byPhone.containsKey(phone) ? byPhone.get(phone)
                : byId.values().stream().filter(x -> x.nickname.equals(phone)).findFirst().orElse(null);
        if (u == null || !u.password.equals(password)) throw new Fail(BAD_LOGIN, "手机号或密码错误");
        return session(u);
    }

    void logout(User u) {
        if (u != null && u.token != null) { byToken.remove(u.token); u.token = null; }
    }

    User user(String token) { return token == null || token.isEmpty() ? null : byToken.get(token); }

    // ---------------------------------------------------------------- wire shapes

    String image(String key) { return base + "/media/image/" + key + ".png"; }
    String audio(int trackId) { return base + "/media/audio/" + trackId + ".mp3"; }

    static String duration(int s) { return String.format("%02d:%02d", s / 60, s % 60); }

    static String highlight(String text, String kw) {
        if (kw == null || kw.isEmpty()) return text;
        int i = text.toLowerCase(Locale.ROOT).indexOf(kw.toLowerCase(Locale.ROOT));
        return i < 0 ? text : text.substring(0, i) + "<font color='#ff6600'>" + text.substring(i, i + kw.length())
                + "</font>" + text.substring(i + kw.length());
    }

    JsonObject tag(int id) { JsonObject t = tags.get(id); return o("id", id, "name", str(t, "name")); }

    JsonObject podcaster(JsonObject p, User u) {
        int id = id(p);
        List<JsonObject> own = albumsWhere(a -> num(a, "podcaster") == id);
        List<JsonObject> newest = sortAlbums(own, "new");
        JsonObject lastAlbum = newest.isEmpty() ? null : newest.get(0);
        JsonObject lastTrack = lastAlbum == null ? null : latestTrack(lastAlbum);
        int content = own.stream().mapToInt(a -> a.getAsJsonArray("tracks").size()).sum();
        return o("id", id, "realName", str(p, "realName"), "highRealName", str(p, "realName"),
                "imageUrl", image("p" + id), "description", str(p, "description"), "wechatId", str(p, "wechatId"),
                "albumTitle", lastAlbum == null ? "" : str(lastAlbum, "title"),
                "last_album", lastAlbum == null ? "" : str(lastAlbum, "title"),
                "last_content", lastTrack == null ? "" : str(lastTrack, "title"),
                "latestContent", lastTrack == null ? "" : str(lastTrack, "title"),
                "contentNum", content, "newContentNum", 0, "followedTimes", followCount(p),
                "playTimes", own.stream().mapToInt(this::albumPlays).sum(),
                "tags", arr(ints(p.getAsJsonArray("tags")), this::tag),
                "followed", u != null && u.follows.contains(id), "vip", p.get("isVip").getAsBoolean());
    }

    static List<Integer> ints(JsonArray a) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsInt());
        return l;
    }

    JsonObject latestTrack(JsonObject a) {
        return tracksOf(a).stream().max(Comparator.comparing((JsonObject t) -> str(t, "updateTime"))).orElse(null);
    }

    /** An album without its tracks (lists, ranks, search). */
    JsonObject albumBrief(JsonObject a, User u) {
        int id = id(a);
        JsonObject last = latestTrack(a);
        List<Integer> tagIds = ints(a.getAsJsonArray("tags"));
        JsonObject sub = subs.get(num(a, "sub"));
        int n = a.getAsJsonArray("tracks").size();
        return o("id", id, "title", str(a, "title"), "highTitle", str(a, "title"), "description", str(a, "description"),
                "imageUrl", image("a" + id), "shareImageUrl", image("a" + id), "tagImageUrl", image("t" + id),
                "albumType", 1, "sortType", 0, "count", n, "trackCount", n, "trackListTotoalNumber", n,
                "playTimes", albumPlays(a), "subscribeCount", subscribeCount(a),
                "subscribed", u != null && u.subs.contains(id),
                "lastContent", last == null ? "" : str(last, "title"), "updated", str(a, "updated"),
                "lastUpdatedTime", str(a, "updated"), "lastDownloadAt", "", "updatedStatus", 0, "newContentNum", 0,
                "subCategoryTitle", sub == null ? "" : str(sub, "title"), "subCategoryId", num(a, "sub"),
                "podcaster", podcaster(pod(num(a, "podcaster")), u),
                "podcastTags", arr(tagIds, this::tag),
                "tagList", tagIds.stream().map(t -> str(tags.get(t), "name")).collect(Collectors.toList()));
    }

    /** An album with one page of its tracks; sortType 1 (or reverse) lists the newest first. */
    JsonObject albumPage(JsonObject a, int page, int size, boolean reverse, User u) {
        List<JsonObject> ts = tracksOf(a);
        if (reverse) Collections.reverse(ts);
        List<JsonElement> all = ts.stream().map(t -> (JsonElement) trackJson(t, u)).collect(Collectors.toList());
        JsonObject p = page(all, page, size);
        JsonObject o = albumBrief(a, u);
        o.add("trackList", p.get("list"));
        o.addProperty("currentPage", p.get("currentPage").getAsInt());
        o.addProperty("totalPage", p.get("totalPage").getAsInt());
        o.addProperty("sortType", reverse ? 1 : 0);
        return o;
    }

    /** The page of an album that holds the given track. */
    int pageOf(JsonObject a, int trackId, int size, boolean reverse) {
        List<JsonObject> ts = tracksOf(a);
        if (reverse) Collections.reverse(ts);
        for (int i = 0; i < ts.size(); i++) if (id(ts.get(i)) == trackId) return i / size + 1;
        return 1;
    }

    JsonObject trackJson(JsonObject t, User u) {
        int id = id(t);
        JsonObject a = albumOf(t), p = pod(num(a, "podcaster"));
        int size = Media.mp3(id).length;
        return o("id", id, "title", str(t, "title"), "highTitle", str(t, "title"), "description", str(t, "description"),
                "descriptionTime", str(t, "updateTime"), "albumId", id(a), "albumTitle", str(a, "title"),
                "albumImageUrl", image("a" + id(a)), "albumType", 1, "imageUrl", image("a" + id(a)),
                "duration", duration(Media.seconds(id)), "trackUrl32kbits", audio(id), "trackUrl16kbits", audio(id),
                "fileSize32kbits", size, "fileSize16kbits", size, "playCount", trackPlays(t), "likeCount", likeCount(t),
                "commentCount", num(t, "commentCount") + commentCount(id), "like", u != null && u.likes.contains(id),
                "historySeconds", u == null ? 0 : u.history.getOrDefault(id, 0L), "updateTime", str(t, "updateTime"),
                "userId", id(p), "username", str(p, "realName"), "is_v", p.get("isVip").getAsBoolean() ? 1 : 0,
                "downloadable", true, "lyrics", "", "wonderfulPartList", new JsonArray(), "dataOrder", tracksOf(a).indexOf(t) + 1,
                // 1: a track ready to download; the app marks queued (2), done (3) and paused (4) itself
                "state", 1);
    }

    JsonObject trackInfo(JsonObject t, User u) {
        JsonObject a = albumOf(t);
        List<JsonElement> cs = commentsOf(id(t), u);
        return o("track", trackJson(t, u), "album", albumBrief(a, u), "podcaster", podcaster(pod(num(a, "podcaster")), u),
                "commentList", page(cs, 1, 10));
    }

    JsonObject userInfo(User u) {
        return o("user_key", u.token, "real_name", u.nickname, "image_url", u.avatar != null ? u.avatar : image("u" + u.id),
                "open_platform", "phone");
    }

    JsonObject commentJson(JsonObject c, User viewer) {
        return o("id", c.get("id"), "content", c.get("content"), "createdTime", c.get("createdTime"),
                "owner", viewer != null && num(c, "userId") == viewer.id);
    }

    /** A UserComment: the comment, the one it answers (if any), its track and album, and its author. */
    JsonObject userComment(JsonObject c, User viewer) {
        JsonObject t = track(num(c, "trackId"));
        JsonObject from = comments.stream().filter(x -> num(x, "id") == num(c, "replyTo")).findFirst().orElse(null);
        User author = byId.get(num(c, "userId"));
        return o("comment", commentJson(c, viewer), "fromComment", from == null ? null : commentJson(from, viewer),
                "track", trackJson(t, viewer), "album", albumBrief(albumOf(t), viewer),
                "userInfo", author == null ? null : o("real_name", author.nickname, "image_url",
                        author.avatar != null ? author.avatar : image("u" + author.id), "user_key", "", "open_platform", "phone"));
    }

    List<JsonElement> commentsOf(int trackId, User viewer) {
        List<JsonElement> l = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--)
            if (num(comments.get(i), "trackId") == trackId) l.add(userComment(comments.get(i), viewer));
        return l;
    }

    JsonObject comment(User u, int trackId, String text, long replyTo) {
        track(trackId);
        if (text == null || text.trim().isEmpty()) throw new Fail(BAD_PARAM, "评论内容不能为空");
        if (replyTo != 0 && comments.stream().noneMatch(c -> num(c, "id") == replyTo)) throw new Fail(NOT_FOUND, "comment " + replyTo);
        int id = comments.stream().mapToInt(c -> num(c, "id")).max().orElse(0) + 1;
        JsonObject c = o("id", id, "trackId", trackId, "userId", u.id, "content", text.trim(), "replyTo", replyTo,
                "createdTime", now(), "at", System.currentTimeMillis());
        comments.add(c);
        return c;
    }

    void deleteComment(User u, long id) {
        JsonObject c = comments.stream().filter(x -> num(x, "id") == id).findFirst()
                .orElseThrow(() -> new Fail(NOT_FOUND, "comment " + id));
        if (num(c, "userId") != u.id) throw new Fail(REFUSED, "只能删除自己的评论");
        comments.remove(c);
    }

    /** Comments by others that answer one of u's comments, newest first. */
    List<JsonObject> repliesTo(User u) {
        Set<Integer> mine = comments.stream().filter(c -> num(c, "userId") == u.id).map(c -> num(c, "id")).collect(Collectors.toSet());
        List<JsonObject> l = comments.stream().filter(c -> mine.contains(num(c, "replyTo")) && num(c, "userId") != u.id)
                .collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    List<JsonObject> commentsBy(User u) {
        List<JsonObject> l = comments.stream().filter(c -> num(c, "userId") == u.id).collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    /** A SystemMessage; data holds the object its type names (2 track, 3 album, 4 topic, 5 podcaster, else a link). */
    JsonObject systemJson(JsonObject m, User u) {
        int type = num(m, "type");
        JsonElement d = m.get("data");
        JsonElement data = d == null || d.isJsonNull() ? JsonNull.INSTANCE
                : type == 2 ? trackJson(track(d.getAsInt()), u) : type == 3 ? albumBrief(album(d.getAsInt()), u)
                : type == 4 ? topicJson(need(topics.get(d.getAsInt()), "topic")) : type == 5 ? podcaster(pod(d.getAsInt()), u)
                : new JsonPrimitive(d.getAsString().replace("http://127.0.0.1", base));
        long at = m.get("created").getAsLong();
        return o("systemMessage", o("id", m.get("id"), "type", type, "content", m.get("content"), "created", fmt(at),
                "created_at", fmt(at), "data", data), "systemUser", o("real_name", "系统消息", "image_url", image("system")));
    }

    JsonObject topicJson(JsonObject t) {
        JsonArray as = t.getAsJsonArray("albums");
        return o("id", id(t), "title", str(t, "title"), "albumCount", as.size(), "albumId", as.get(0).getAsInt());
    }

    JsonObject category(JsonObject c) {
        return o("id", id(c), "title", str(c, "title"), "imageUrl", image("c" + id(c)),
                "href", "lannorix://forward/hotChannel/" + id(c), "subcategoryId", 0, "sysCategory", true);
    }

    JsonObject subCategory(JsonObject s) {
        int cid = subCat.get(id(s));
        return o("id", id(s), "title", str(s, "title"), "type", str(s, "type"),
                "value", s.has("value") ? str(s, "value") : String.valueOf(id(s)),
                "categoryGroup", o("category", category(cats.get(cid))));
    }

    JsonObject adJson(JsonObject a) {
        int id = id(a);
        String ev = base + "/stat/ad?id=" + id + "&event=";
        return o("id", id, "type", num(a, "type"), "title", str(a, "title"), "info", str(a, "info"), "href", str(a, "href"),
                "firstImageUrl", image("ad" + id), "image_paths", Collections.singletonList(image("ad" + id)),
                "image_width", 64, "image_height", 64, "interval", num(a, "interval"), "showDuration", num(a, "showDuration"),
                "is360", 0, "started_at", str(a, "started_at"), "ended_at", str(a, "ended_at"),
                "click_url", ev + "click", "exposure_url", ev + "exposure",
                "second_click_url", ev + "click2", "second_exposure_url", ev + "exposure2");
    }

    /** Ads at a position whose validity window holds now. */
    List<JsonObject> validAds(int position) {
        long now = System.currentTimeMillis();
        return ads.values().stream().filter(a -> num(a, "position") == position
                && parse(str(a, "started_at")) <= now && now <= parse(str(a, "ended_at"))).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- live

    /** The programme on air now (by local time of day), or null. */
    JsonObject onAir(JsonObject live) {
        String hm = new SimpleDateFormat("HH:mm").format(new Date());
        for (JsonElement e : live.getAsJsonArray("programmes")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "start").compareTo(hm) <= 0 && hm.compareTo(str(p, "end")) < 0) return p;
        }
        return null;
    }

    /** The next programme to start today, or null. */
    JsonObject next(JsonObject live) {
        String hm = new SimpleDateFormat("HH:mm").format(new Date());
        for (JsonElement e : live.getAsJsonArray("programmes"))
            if (str(e.getAsJsonObject(), "start").compareTo(hm) > 0) return e.getAsJsonObject();
        return null;
    }

    /** Today's date with a programme's "HH:mm" ("24:00" is the day's last second). */
    static String today(String hm) {
        return new SimpleDateFormat("yyyy-MM-dd ").format(new Date()) + (hm.equals("24:00") ? "23:59:59" : hm + ":00");
    }

    String liveUrl(int liveId) { return base + "/media/audio/" + (900000 + liveId) + ".mp3"; }

    JsonObject liveProgram(JsonObject live, JsonObject p) {
        return o("id", id(p), "title", str(p, "title"), "describe", str(p, "describe"), "href", liveUrl(id(live)),
                "start_time", today(str(p, "start")), "end_time", today(str(p, "end")), "background_image", image("lp" + id(p)),
                "mini_player_image", image("lp" + id(p)));
    }

    JsonObject realLiveDetail(JsonObject live) {
        JsonObject cur = onAir(live), nxt = cur == null ? next(live) : null, shown = cur != null ? cur : nxt;
        String title = shown == null ? str(live, "title") : str(shown, "title");
        JsonArray list = new JsonArray();
        for (JsonElement e : live.getAsJsonArray("programmes")) list.add(o("title", str(e.getAsJsonObject(), "title"),
                "describe", str(e.getAsJsonObject(), "describe"), "background_image", image("lp" + id(e))));
        return o("cur_data", o("title", title, "href", liveUrl(id(live)), "state", cur != null ? "1" : nxt != null ? "0" : "2",
                "cur_time", now(), "start_time", shown == null ? "" : today(str(shown, "start")),
                "image_url", image("live" + id(live)), "background_image", image("live" + id(live)),
                "mini_player_image", image("live" + id(live)), "share_url", base + "/page/live/" + id(live),
                "third_title", str(live, "title"), "third_url", base + "/page/live/" + id(live)), "data_list", list);
    }

    JsonObject liveChannel(JsonObject live) {
        int pos = 0, i = 0;
        JsonObject cur = onAir(live);
        JsonArray list = new JsonArray();
        for (JsonElement e : live.getAsJsonArray("programmes")) {
            if (cur != null && id(e) == id(cur)) pos = i;
            i++;
            list.add(liveProgram(live, e.getAsJsonObject()));
        }
        return o("id", id(live), "title", str(live, "title"), "type", str(live, "type"), "image_url", image("live" + id(live)),
                "liveDetail", o("current_position", pos, "data_list", list), "realLiveDetail", realLiveDetail(live));
    }
}
