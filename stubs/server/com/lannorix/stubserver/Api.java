// Stand-in for the maker's content and account server (not reachable here): the endpoint table.
// Each entry answers one POST /api/<name> from the catalogue and the state kept in Store.
package com.lannorix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;
import java.util.stream.Collectors;

import static com.lannorix.stubserver.Store.*;

final class Api {
    private final StubServer srv;
    private final Store st;

    private Api(StubServer srv) { this.srv = srv; this.st = srv.store; }

    static void register(StubServer srv) { new Api(srv).routes(srv.routes); }

    private void routes(Map<String, StubServer.Handler> m) {
        // ---- app, config, push, update
        m.put("config", r -> Collections.singletonMap("mobile_key", st.mobileKey()));
        m.put("share_contents", r -> arr(list(st.cat, "share"), s -> o("type", num(s, "type"), "content", str(s, "content"))));
        m.put("home_regions", r -> st.cat.get("regions"));
        m.put("settings", r -> arr(list(st.cat, "settings"), s -> o("title", str(s, "title"), "url", st.base + str(s, "url"))));
        m.put("recommend_apps", r -> arr(list(st.cat, "apps"), a -> o("id", id(a), "title", str(a, "title"), "appType", num(a, "appType"),
                "installAddress", st.base + "/media/app/" + str(a, "package") + ".apk")));
        m.put("server_time", r -> o("timestamp", System.currentTimeMillis()));
        m.put("check_update", r -> update(r));
        m.put("push_register", r -> { String t = r.must("device_token"); User u = owner(r);
            if (u != null) u.devices.add(t); srv.record("push_register", "device_token", t, "user", u == null ? 0 : u.id); return null; });
        m.put("push_unregister", r -> { User u = owner(r); if (u != null) u.devices.remove(r.s("device_token"));
            srv.record("push_unregister", "device_token", r.s("device_token")); return null; });
        m.put("logout", r -> { User u = owner(r); if (u != null) { u.devices.remove(r.s("device_token")); st.logout(u); } return null; });
        m.put("feedback", r -> { srv.record("feedback", "contact", r.s("contact"), "content", r.must("content")); return null; });

        // ---- ads and statistics
        m.put("ad", r -> { List<JsonObject> l = st.validAds(r.i("position", 1)); return l.isEmpty() ? null : st.adJson(l.get(0)); });
        m.put("ads", r -> arr(st.validAds(2), st::adJson));
        m.put("ad_stat", r -> { srv.record("ad_stat", "ad_id", r.l("ad_id", 0), "event_type", r.i("event_type", 0)); return null; });
        m.put("play_record", r -> { JsonObject t = st.track(r.i("track_id", 0));
            st.plays.merge(id(t), 1, Integer::sum); if (r.user != null) r.user.history.putIfAbsent(id(t), 0L);
            srv.record("play_record", "track_id", id(t)); return null; });
        m.put("download_report", r -> { int t = id(st.track(r.i("track_id", 0))), a = st.trackAlbum.get(t);
            if (r.user != null) r.user.downloads.computeIfAbsent(a, k -> new HashSet<>()).add(t);
            srv.record("download_report", "track_id", t, "album_id", a); return null; });
        m.put("play_history", r -> playLog(r));
        m.put("statistics", r -> { JsonObject b = JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            srv.record("statistics", "batch", b); return null; });

        // ---- accounts
        m.put("check_mobile", r -> { checkPhone(r.must("mobile")); return st.byPhone.containsKey(r.s("mobile")) ? 1 : 0; });
        m.put("send_code", r -> { checkPhone(r.must("mobile")); st.issueCode(r.s("mobile")); return null; });
        m.put("verify_code", r -> { st.checkCode(r.must("mobile"), r.must("code")); return null; });
        // the app sends the phone as user_name, the SMS code as user_id and the chosen password as avatar;
        // the older register form sends no SMS code
        m.put("register", r -> st.userInfo(st.register(r.must("user_name"), r.has("user_id") ? r.s("user_id") : null,
                r.has("password") ? r.s("password") : r.must("avatar"), r.must("nickname"))));
        m.put("login", r -> st.userInfo(st.login(r.has("mobile") ? r.s("mobile") : r.must("account"), r.must("password"))));
        m.put("third_login", r -> { throw new Fail(REFUSED, "第三方登录在本地服务器不可用"); });
        m.put("reset_password", r -> resetPassword(r));
        // accounts here are phone numbers only, so no address has an account to mail a reset link to
        m.put("password_email", r -> { throw new Fail(NOT_FOUND, "该邮箱未绑定账号"); });
        m.put("change_password", r -> { User u = r.need();
            if (!u.password.equals(r.s("old_password"))) throw new Fail(WRONG_OLD_PASSWORD, "原密码错误");
            checkPassword(r.must("new_password")); u.password = r.s("new_password"); return null; });
        m.put("update_user", r -> { User u = r.need(); String n = r.s("real_name").trim();
            if (!n.isEmpty()) { if (n.length() < 2 || n.length() > 10) throw new Fail(BAD_PARAM, "昵称为2-10个字符"); u.nickname = n; }
            if (r.has("image_url")) u.avatar = r.s("image_url");
            return st.userInfo(u); });
        m.put("upload_avatar", r -> uploadAvatar(r));
        m.put("user_info", r -> st.userInfo(r.need()));
        m.put("user_center", r -> userCenter(r.need()));

        // ---- home, columns, categories
        m.put("columns", r -> r.s("page_key").matches("\\d+") ? subColumns(r.s("page_key"), r.user) : columns(pageKey(r.s("page_key")), r.user));
        m.put("guess_like", r -> { String k = (r.user == null ? "-" : r.user.token) + "|" + r.s("page_key");
            // the app takes a new batch only when it has exactly three (RecommendLoadCallback)
            return guessLike(r.user, st.rotation.merge(k, 1, Integer::sum), 3); });
        m.put("teams", r -> o("team", teams()));
        m.put("category_columns", r -> moreColumn(r.i("category_id", 0), r.i("page", 1), r.i("size", 20), r.user));
        m.put("sub_categories", r -> arr(st.subs.values().stream().filter(s -> st.subCat.get(id(s)) == r.i("category_id", 0))
                .collect(Collectors.toList()), st::subCategory));
        m.put("category_albums", r -> categoryAlbums(r));
        m.put("save_categories", r -> { User u = r.need(); List<Integer> ids = ids(r.s("category_ids"));
            ids.forEach(c -> need(st.cats.get(c), "category " + c)); u.categories.clear(); u.categories.addAll(ids); return null; });
        m.put("help_words", r -> { JsonObject h = st.cat.getAsJsonObject("helpWords");
            return o("words", str(h, "words"), "imageUrl", st.image("help"), "tagsList", h.get("tags")); });
        m.put("topics", r -> page(st.topics.values().stream().map(st::topicJson).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20)));
        m.put("topic_albums", r -> page(briefs(ints(need(st.topics.get(r.i("topic_id", 0)), "topic").getAsJsonArray("albums"))
                .stream().map(st::album).collect(Collectors.toList()), r.user), r.i("page", 1), r.i("size", 20)));
        m.put("like_more_albums", r -> page(briefs(likeMore(r), r.user), r.i("page", 1), r.i("size", 20)));
        m.put("category_list", r -> categoryList(r.user));
        m.put("podcast_radio", r -> o("podCastRadioList", arr(list(st.cat, "radios"), x -> o("id", num(x, "tag"), "title", str(x, "title"),
                "imageUrl", st.image("radio" + num(x, "tag")), "href", "lannorix://forward/radio/tag/" + num(x, "tag")))));
        m.put("search_hint", r -> st.cat.get("searchHint"));

        // ---- albums and tracks
        // album pages hold 100 tracks, as the app's page ranges count them (TrackRangeHelper); the album
        // screen's details tab shows the related albums that come with the album
        m.put("album", r -> { JsonObject a = st.album(r.i("album_id", 0)), p = st.albumPage(a, r.i("page", 1), r.i("size", 100), reverse(r), r.user);
            p.add("relatedList", related(a, r.user)); return p; });
        m.put("album_by_track", r -> { JsonObject a = r.i("album_id", 0) != 0 ? st.album(r.i("album_id", 0)) : st.albumOf(st.track(r.i("track_id", 0))); boolean rev = reverse(r);
            return st.albumPage(a, st.pageOf(a, r.i("track_id", 0), r.i("size", 100), rev), r.i("size", 100), rev, r.user); });
        m.put("album_tracks", r -> { List<JsonObject> ts = st.tracksOf(st.album(r.i("album_id", 0)));
            if (reverse(r)) Collections.reverse(ts);
            return page(ts.stream().map(t -> (JsonElement) st.trackJson(t, r.user)).collect(Collectors.toList()), r.i("page", 1), r.i("size", 100)); });
        m.put("album_info", r -> st.albumBrief(st.album(r.i("album_id", 0)), r.user));
        m.put("related_albums", r -> related(st.album(r.i("album_id", 0)), r.user));
        m.put("track_info", r -> st.trackInfo(st.track(r.i("track_id", 0)), r.user));
        m.put("subscribe", r -> { int id = id(st.album(r.i("album_id", 0)));
            if (r.need().subs.add(id)) st.subscribers.merge(id, 1, Integer::sum); return null; });
        m.put("unsubscribe", r -> { int id = id(st.album(r.i("album_id", 0)));
            if (r.need().subs.remove(id)) st.subscribers.merge(id, -1, Integer::sum); return null; });
        m.put("like", r -> { User u = r.need(); int id = id(st.track(r.i("track_id", 0))); u.likes.add(id);
            if (r.has("history_seconds")) u.history.put(id, r.l("history_seconds", 0)); return null; });
        m.put("unlike", r -> { r.need().likes.remove(id(st.track(r.i("track_id", 0)))); return null; });
        m.put("liked_tracks", r -> { User u = r.need(); List<Integer> ids = new ArrayList<>(u.likes); Collections.reverse(ids);
            return page(ids.stream().map(t -> (JsonElement) st.trackJson(st.track(t), u)).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20)); });
        m.put("recommend_albums", r -> favoriteRecommend(r.user));
        m.put("recommend_podcasters", r -> focusedRecommend(r.user));
        m.put("subscribed_albums", r -> { User u = r.need(); List<Integer> ids = new ArrayList<>(u.subs); Collections.reverse(ids);
            return page(briefs(ids.stream().map(st::album).collect(Collectors.toList()), u), r.i("page", 1), r.i("page_size", 20)); });
        m.put("mark_read", r -> { User u = r.need(); long now = System.currentTimeMillis();
            switch (r.s("type")) { case "system": u.readSystem = now; break; case "concern": u.seenFollows = now; break;
                case "subscribe": u.seenSubs = now; break; default: u.readReply = now; } return null; });
        m.put("download_albums", r -> { User u = r.need(); return arr(u.downloads.keySet(), a -> { JsonObject b = st.albumBrief(st.album(a), u);
            int left = st.album(a).getAsJsonArray("tracks").size() - u.downloads.get(a).size();
            b.addProperty("newContentNum", left); b.addProperty("undownloadCount", left); return b; }); });
        m.put("delete_album", r -> { r.need().downloads.remove(r.i("album_id", 0)); return null; });

        // ---- podcasters
        m.put("follow", r -> { int id = id(st.pod(r.i("podcaster_id", 0)));
            if (r.need().follows.add(id)) st.followers.merge(id, 1, Integer::sum); return null; });
        m.put("unfollow", r -> { int id = id(st.pod(r.i("podcaster_id", 0)));
            if (r.need().follows.remove(id)) st.followers.merge(id, -1, Integer::sum); return null; });
        m.put("followed_podcasters", r -> { User u = r.need(); List<Integer> ids = new ArrayList<>(u.follows); Collections.reverse(ids);
            return page(ids.stream().map(p -> (JsonElement) st.podcaster(st.pod(p), u)).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20)); });
        m.put("podcaster", r -> { JsonObject p = st.pod(r.i("podcaster_id", 0));
            // each album with its three newest tracks, which the page lists under it
            return o("user", st.podcaster(p, r.user), "albumList", arr(st.sortAlbums(st.albumsWhere(a -> num(a, "podcaster") == id(p)), "new"), a -> {
                JsonObject b = st.albumBrief(a, r.user); List<JsonObject> ts = st.tracksOf(a); Collections.reverse(ts);
                b.add("trackList", arr(ts.subList(0, Math.min(3, ts.size())), t -> st.trackJson(t, r.user))); return b; })); });
        m.put("podcast_home", r -> podcastHome(r.user));
        m.put("podcast_albums", r -> page(briefs(st.sortAlbums(st.albumsWhere(a -> r.i("tag_id", 0) == 0
                || ints(a.getAsJsonArray("tags")).contains(r.i("tag_id", 0))), r.has("sort") ? r.s("sort") : "hot"), r.user), r.i("page", 1), r.i("size", 20)));
        // tag 0 "推荐" leads the list: the podcast screen shows its recommended tab for it (PodcastFragmentAdapter)
        m.put("podcast_tags", r -> { JsonArray l = arr(st.tags.keySet(), st::tag); JsonArray all = new JsonArray();
            all.add(o("id", 0, "name", "推荐")); all.addAll(l); return all; });
        m.put("tag_podcasters", r -> page(podcasters(r.i("tag_id", 0), "hot", r.user), r.i("page", 1), r.i("size", 20)));
        m.put("new_albums", r -> page(briefs(st.sortAlbums(st.albums.values(), "new"), r.user), r.i("page", 1), r.i("size", 20)));
        // people listening now: each podcaster with the newest track of its newest album (model.Popular)
        m.put("popular_listeners", r -> page(st.pods.values().stream().sorted(Comparator.comparingLong(p -> -st.podcaster(p, null).get("playTimes").getAsLong()))
                .map(p -> st.sortAlbums(st.albumsWhere(a -> num(a, "podcaster") == id(p)), "new")).filter(l -> !l.isEmpty()).map(l -> {
                    JsonObject a = l.get(0), p = st.pod(num(a, "podcaster"));
                    return (JsonElement) o("album", st.albumBrief(a, r.user), "track", st.trackJson(st.latestTrack(a), r.user),
                            "user", o("image_url", st.image("p" + id(p)), "real_name", str(p, "realName")));
                }).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20)));

        // ---- ranks
        m.put("rank", r -> rank(r));
        m.put("listen_rank", r -> { int p = period(r.s("period")); return page(st.tracks.values().stream()
                .sorted(Comparator.comparingInt(t -> -periodPlays(t, p))).map(t -> (JsonElement) st.trackJson(t, r.user)).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20)); });
        m.put("comment_rank", r -> commentRank(r));
        m.put("subscribe_rank", r -> page(briefs(st.albums.values().stream().sorted(Comparator.comparingInt(a -> -st.subscribeCount(a)))
                .collect(Collectors.toList()), r.user), r.i("page", 1), r.i("size", 20)));
        m.put("custom_rank", r -> customRank(r.i("rank_id", 0), r.user));

        // ---- search
        m.put("search", r -> searchList(r.must("word"), r.i("page", 1), r.i("size", 20), r.user));
        m.put("search_all", r -> searchAll(r.must("word"), r.user));
        m.put("search_page", r -> { String kw = r.must("word"), kind = r.s("kind");
            List<JsonElement> l = kind.equals("album") ? searchAlbums(kw, r.user).stream().map(a -> (JsonElement) searchAlbum(a, kw, r.user)).collect(Collectors.toList())
                    : kind.equals("podcaster") ? searchPodcasters(kw, r.user)
                    : searchTracks(kw, r.user).stream().map(t -> (JsonElement) searchContent(t, kw)).collect(Collectors.toList());
            // like most search services, only the first 100 hits of a kind can be paged through
            return o("dataList", page(l.subList(0, Math.min(100, l.size())), r.i("page", 1), r.i("size", 20)).get("list")); });
        m.put("suggest", r -> page(suggest(r.s("word")), 1, 10));
        m.put("hot_words", r -> st.cat.get("hotWords"));
        m.put("hot_word_tags", r -> o("tagsList", arr(list(st.cat, "hotWords"), w -> w.get("title"))));

        // ---- live
        m.put("live_channels", r -> arr(st.lives.values(), st::liveChannel));
        m.put("live_detail", r -> st.realLiveDetail(live(r.i("channel_id", r.i("live_id", 0)))));
        m.put("live_programs", r -> st.liveChannel(live(r.i("live_id", 0))).get("liveDetail"));
        m.put("live_enter", r -> { int id = id(live(r.i("live_id", 0))); st.online.merge(id, 1, Integer::sum); return online(id); });
        m.put("live_leave", r -> { int id = id(live(r.i("live_id", 0))); st.online.merge(id, -1, (a, b) -> Math.max(0, a + b)); return online(id); });
        m.put("live_online", r -> online(id(live(r.i("live_id", 0)))));

        // ---- comments and messages
        // index is the 1-based page the app asks for (TrackCommentActivity.loadComments)
        m.put("track_comments", r -> page(st.commentsOf(id(st.track(r.i("track_id", 0))), r.user), r.i("index", 1), r.i("size", 20)));
        // a reply without track_id (CommentReplyActivity) goes to the track of the comment it answers
        m.put("comment", r -> st.userComment(st.comment(r.need(), r.has("track_id") ? r.i("track_id", 0) : st.comments.stream()
                .filter(c -> num(c, "id") == r.l("comment_id", 0)).mapToInt(c -> num(c, "trackId")).findFirst().orElse(0),
                r.s("content"), r.l("comment_id", 0)), r.user));
        m.put("delete_comment", r -> { st.deleteComment(r.need(), r.l("comment_id", 0)); return null; });
        m.put("my_comments", r -> page(st.commentsBy(r.need()).stream()
                .filter(c -> !r.has("before_id") || num(c, "id") < r.l("before_id", 0)).map(c -> (JsonElement) st.userComment(c, r.user)).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20)));
        m.put("replies", r -> page(st.repliesTo(r.need()).stream().map(c -> (JsonElement) st.userComment(c, r.user)).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20)));
        m.put("system_messages", r -> { User u = r.need(); List<JsonObject> l = new ArrayList<>(u.system); Collections.reverse(l);
            return page(l.stream().map(x -> (JsonElement) st.systemJson(x, u)).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20)); });
        m.put("messages", r -> messageHome(r.need()));
    }

    // ------------------------------------------------------------------ helpers

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<Integer> ids(String csv) {
        List<Integer> l = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) l.add(Integer.parseInt(s.trim()));
        return l;
    }

    /** Track order: sort 1 (or "desc") lists the newest first. */
    static boolean reverse(StubServer.Req r) { return r.s("sort").equals("1") || r.s("sort").equals("desc"); }

    /** The user a call names by user_key, else the session's. */
    User owner(StubServer.Req r) { return r.has("user_key") ? st.user(r.s("user_key")) : r.user; }

    JsonObject live(int id) { return need(st.lives.get(id), "live channel " + id); }

    /** A page key: a catalogue page, or a region (by name or code); "" is the first active region's page. */
    String pageKey(String key) {
        if (st.cat.getAsJsonObject("pages").has(key)) return key;
        for (JsonObject g : list(st.cat, "regions"))
            if (key.isEmpty() ? g.get("active").getAsBoolean() : key.equals(str(g, "regionName")) || key.equals(str(g, "code")))
                return str(g, "homePageType");
        throw new Fail(NOT_FOUND, "page " + key);
    }

    List<JsonElement> briefs(List<JsonObject> albums, User u) {
        return albums.stream().map(a -> (JsonElement) st.albumBrief(a, u)).collect(Collectors.toList());
    }

    /** Tracks of the album the user has not listened to. */
    int unheard(User u, JsonObject a) {
        return (int) st.tracksOf(a).stream().filter(t -> !u.history.containsKey(id(t))).count();
    }

    Object update(StubServer.Req r) {
        JsonObject u = st.cat.getAsJsonObject("update");
        String[] ua = String.valueOf(r.headers.get("user-agent")).split("/"); // App/lannorix/fm/<version>/...
        String mine = ua.length > 3 ? ua[3] : "0";
        if (compare(mine, str(u, "version")) >= 0) return null;
        return o("version", str(u, "version"), "content", str(u, "content"), "noticeType", str(u, "noticeType"),
                "installURL", st.base + "/media/app/" + str(u, "version") + ".apk");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** Play logs: tracks=[{id, historySeconds}] (JSON) update the listening history and play counts. */
    Object playLog(StubServer.Req r) {
        JsonArray a = JsonParser.parseString(r.must("tracks")).getAsJsonArray();
        for (JsonElement e : a) {
            JsonObject t = e.getAsJsonObject();
            int id = id(st.track(t.get("id").getAsInt()));
            long secs = t.has("historySeconds") ? t.get("historySeconds").getAsLong() : 0;
            st.plays.merge(id, 1, Integer::sum);
            if (r.user != null) { r.user.history.remove(id); r.user.history.put(id, secs); }
        }
        srv.record("playLog", "tracks", a);
        return a.size();
    }

    Object resetPassword(StubServer.Req r) {
        String phone = r.must("mobile");
        User u = st.byPhone.get(phone);
        if (u == null) throw new Fail(NOT_FOUND, "手机号未注册");
        st.checkCode(phone, r.must("code"));
        if (!r.must("password").equals(r.must("password_again"))) throw new Fail(BAD_PARAM, "两次密码不一致");
        checkPassword(r.s("password"));
        u.password = r.s("password");
        st.sms.remove(phone);
        return st.userInfo(st.session(u));
    }

    Object uploadAvatar(StubServer.Req r) {
        User u = r.need();
        byte[] img = r.body;
        if (r.p.containsKey("avatar")) img = Base64.getDecoder().decode(r.s("avatar"));
        if (img == null || img.length < 8 || (img[0] & 0xFF) != 0x89 && (img[0] & 0xFF) != 0xFF) throw new Fail(BAD_PARAM, "不是图片");
        String key = "avatar/u" + u.id + "-" + System.currentTimeMillis() + ".png";
        srv.media.uploads.put(key, img);
        u.avatar = st.base + "/media/" + key;
        return st.userInfo(u);
    }

    JsonObject userCenter(User u) {
        int replies = (int) st.repliesTo(u).stream().filter(c -> c.get("at").getAsLong() > u.readReply).count();
        int system = (int) u.system.stream().filter(x -> x.get("created").getAsLong() > u.readSystem).count();
        int subs = u.subs.stream().mapToInt(a -> unheard(u, st.album(a)) > 0 ? 1 : 0).sum();
        int follows = u.follows.stream().mapToInt(p -> (int) st.albumsWhere(a -> num(a, "podcaster") == p)
                .stream().filter(a -> unheard(u, a) > 0).count() > 0 ? 1 : 0).sum();
        return o("notify", o("updateNum", replies + system, "red_mark", replies + system > 0),
                "subscribe", o("updateNum", subs, "red_mark", subs > 0 && u.seenSubs == 0),
                "concern", o("updateNum", follows, "red_mark", follows > 0 && u.seenFollows == 0),
                "like", o("updateNum", u.likes.size(), "red_mark", false), "download", o("updateNum", 0, "red_mark", false));
    }

    JsonObject messageHome(User u) {
        List<JsonObject> replies = st.repliesTo(u);
        return o("replyUnRead", (int) replies.stream().filter(c -> c.get("at").getAsLong() > u.readReply).count(),
                "systemUnRead", (int) u.system.stream().filter(x -> x.get("created").getAsLong() > u.readSystem).count(),
                "replyList", arr(replies.subList(0, Math.min(3, replies.size())), c -> st.userComment(c, u)),
                "myCommentList", arr(st.commentsBy(u).stream().limit(3).collect(Collectors.toList()), c -> st.userComment(c, u)),
                "systemMessageList", arr(u.system.subList(Math.max(0, u.system.size() - 3), u.system.size()), x -> st.systemJson(x, u)));
    }

    JsonObject online(int liveId) {
        return o("online_number", st.online.getOrDefault(liveId, 0));
    }

    // ---- columns

    /** A page of columns; guess-like columns are filled for the user, others from their items. */
    JsonArray columns(String pageKey, User u) {
        JsonArray cols = st.cat.getAsJsonObject("pages").getAsJsonArray(pageKey);
        if (cols == null) throw new Fail(NOT_FOUND, "page " + pageKey);
        JsonArray out = new JsonArray();
        for (JsonElement e : cols) out.add(column(e.getAsJsonObject(), u, 1));
        return out;
    }

    JsonObject column(JsonObject c, User u, int page) {
        JsonArray data = c.has("guessLike") ? guessLike(u, page, num(c, "guessLike")) : new JsonArray();
        if (c.has("items")) for (JsonElement e : c.getAsJsonArray("items")) data.add(recommend(e.getAsJsonObject(), u));
        return o("id", id(c), "type", str(c, "type"), "itemType", str(c, "itemType"), "title", str(c, "title"),
                "nav", str(c, "title"), "href", c.has("href") ? str(c, "href") : "lannorix://forward/more/" + id(c),
                "imageUrl", st.image("col" + id(c)), "imageWidth", 64, "imageHeight", 64, "column", num(c, "column"),
                "redirectWords", c.has("redirectWords") ? str(c, "redirectWords") : "更多", "dataList", data);
    }

    /** A HomeRecommend for one catalogue reference ({album:id}, {track:id}, {podcaster:id}, ...). */
    JsonObject recommend(JsonObject ref, User u) {
        String kind = ref.keySet().iterator().next();
        JsonElement v = ref.get(kind);
        String title = str(ref, "title"), sub = "", href, img;
        int id = v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsInt() : 0, type;
        JsonArray ranks = new JsonArray();
        switch (kind) {
            case "album": { JsonObject a = st.album(id); title = str(a, "title"); sub = str(a, "description");
                href = "lannorix://forward/album/" + id; img = st.image("a" + id); type = 1; break; }
            case "track": { JsonObject t = st.track(id); title = str(t, "title"); sub = str(st.albumOf(t), "title");
                href = "lannorix://forward/content/" + id; img = st.image("a" + id(st.albumOf(t))); type = 2; break; }
            case "topic": { JsonObject t = need(st.topics.get(id), "topic"); title = str(t, "title"); sub = t.getAsJsonArray("albums").size() + "张专辑";
                href = "lannorix://forward/topic/" + id; img = st.image("topic" + id); type = 3; break; }
            case "podcaster": { JsonObject p = st.pod(id); title = str(p, "realName"); sub = str(p, "description");
                href = "lannorix://forward/podcast/" + id; img = st.image("p" + id); type = 5; break; }
            case "live": { JsonObject l = need(st.lives.get(id), "live"); JsonObject cur = st.onAir(l);
                title = title.isEmpty() ? str(l, "title") : title; sub = cur == null ? "" : str(cur, "title");
                href = "lannorix://forward/live/" + id; img = st.image("live" + id); type = 18; break; }
            case "category": { JsonObject c = need(st.cats.get(id), "category"); title = str(c, "title");
                href = "lannorix://forward/hotChannel/" + id; img = st.image("c" + id); type = 10; break; }
            case "rank": { String[] k = v.getAsString().split("/");
                href = rankHref(v.getAsString()); img = st.image("rank" + k[0]); type = 7;
                List<String> names = k[0].equals("album") ? st.albums.values().stream().sorted(Comparator.comparingInt(a -> -periodPlays(a, period(k[1]))))
                        .limit(3).map(a -> str(a, "title")).collect(Collectors.toList())
                        : k[0].equals("track") ? st.tracks.values().stream().sorted(Comparator.comparingInt(t -> -periodPlays(t, period(k[1]))))
                        .limit(3).map(t -> str(t, "title")).collect(Collectors.toList())
                        : podcastersRaw(0, "hot").stream().limit(3).map(p -> str(p, "realName")).collect(Collectors.toList());
                for (String n : names) ranks.add(o("name", n)); break; }
            case "ad": { JsonObject a = st.adJson(need(st.ads.get(id), "ad"));
                JsonObject r = o("id", id, "type", 4, "title", a.get("title"), "subTitle", a.get("info"), "imageUrl", a.get("firstImageUrl"),
                        "href", a.get("href"), "cornerMark", "广告", "isAdvertisement", 1, "is_adInfo", true, "is_v", 0,
                        "image_width", 64, "image_height", 64, "homepage_ranks", ranks);
                for (String k : new String[]{"click_url", "exposure_url", "second_click_url", "second_exposure_url"}) r.add(k, a.get(k));
                return r; }
            case "url": href = v.getAsString().replace("http://127.0.0.1", st.base); img = st.image("url" + Math.abs(href.hashCode())); type = 4; break;
            default: href = "lannorix://forward/" + kind; img = st.image(kind); type = 0; break;
        }
        return o("id", id, "type", type, "title", title, "subTitle", sub, "imageUrl", img, "href", href, "cornerMark", "",
                "isAdvertisement", 0, "is_adInfo", false, "is_v", 0, "image_width", 64, "image_height", 64, "homepage_ranks", ranks);
    }

    /**
     * Guess-you-like: albums sharing a tag with what the user subscribed to or listened to, not yet
     * subscribed, then the hottest others; page rotates through them ("换一批").
     */
    JsonArray guessLike(User u, int page, int size) {
        Set<Integer> liked = new HashSet<>(), seen = new HashSet<>();
        if (u != null) {
            u.subs.forEach(a -> { liked.addAll(ints(st.album(a).getAsJsonArray("tags"))); seen.add(a); });
            u.history.keySet().forEach(t -> liked.addAll(ints(st.albumOf(st.track(t)).getAsJsonArray("tags"))));
        }
        List<JsonObject> pool = st.sortAlbums(st.albumsWhere(a -> !seen.contains(id(a))), "hot");
        pool.sort(Comparator.comparingInt(a -> ints(a.getAsJsonArray("tags")).stream().anyMatch(liked::contains) ? 0 : 1));
        JsonArray out = new JsonArray();
        size = size <= 0 ? 6 : size;
        for (int i = 0; i < Math.min(size, pool.size()); i++) {
            int k = ((Math.max(1, page) - 1) * size + i) % pool.size();
            out.add(recommend(o("album", id(pool.get(k))), u));
        }
        return out;
    }

    /** The "more" page of a column: its own items first, then the other albums by popularity. */
    JsonObject moreColumn(int columnId, int page, int size, User u) {
        JsonObject c = null;
        for (Map.Entry<String, JsonElement> p : st.cat.getAsJsonObject("pages").entrySet())
            for (JsonElement e : p.getValue().getAsJsonArray()) if (id(e) == columnId) c = e.getAsJsonObject();
        need(c, "column " + columnId);
        JsonObject col = column(c, u, 1);
        List<JsonElement> items = new ArrayList<>();
        col.getAsJsonArray("dataList").forEach(items::add);
        Set<String> have = items.stream().map(e -> str(e.getAsJsonObject(), "href")).collect(Collectors.toSet());
        boolean albumsOnly = items.stream().allMatch(e -> num(e.getAsJsonObject(), "type") == 1);
        for (JsonObject a : st.sortAlbums(st.albums.values(), "hot"))
            if (albumsOnly && !have.contains("lannorix://forward/album/" + id(a))) items.add(recommend(o("album", id(a)), u));
        JsonObject p = page(items, page, size);
        col.add("dataList", p.get("list"));
        col.add("resultList", p);
        return col;
    }

    /** The columns of an album sub-category (its value is its id): its albums, hottest first. */
    JsonArray subColumns(String value, User u) {
        int sub = Integer.parseInt(value);
        need(st.subs.get(sub), "sub-category " + value);
        JsonObject c = o("id", 1000 + sub, "type", "fm_common_column", "itemType", "fm_two_col", "title", str(st.subs.get(sub), "title"),
                "items", arr(st.sortAlbums(st.albumsWhere(a -> num(a, "sub") == sub), "hot"), a -> o("album", id(a))));
        JsonArray out = new JsonArray();
        out.add(column(c, u, 1));
        return out;
    }

    /** A category with one page of its albums (as programs), filtered by sub-category and sorted hot/new. */
    Object categoryAlbums(StubServer.Req r) {
        JsonObject c = need(st.cats.get(r.i("category_id", 0)), "category " + r.i("category_id", 0));
        int sub = r.i("sub_category_id", 0);
        List<JsonObject> l = st.sortAlbums(st.albumsWhere(a -> num(a, "category") == id(c) && (sub == 0 || num(a, "sub") == sub)),
                r.s("sort").equals("1") || r.s("sort").equals("new") ? "new" : "hot");
        JsonObject p = page(l.stream().map(a -> (JsonElement) st.albumBrief(a, r.user))
                .collect(Collectors.toList()), r.i("page", 1), r.i("page_size", 20));
        JsonObject out = st.category(c);
        out.addProperty("subcategoryId", sub);
        out.add("programList", p);
        return out;
    }

    List<JsonObject> likeMore(StubServer.Req r) {
        String cid = r.s("category_id");
        List<JsonObject> l = st.sortAlbums(st.albumsWhere(a -> cid.isEmpty() || String.valueOf(num(a, "category")).equals(cid)), "hot");
        if (r.user != null) l.removeIf(a -> r.user.subs.contains(id(a)));
        return l;
    }

    JsonObject categoryList(User u) {
        List<JsonObject> all = new ArrayList<>(st.cats.values());
        Set<Integer> mine = u == null || u.categories.isEmpty() ? new LinkedHashSet<>(st.cats.keySet()) : u.categories;
        return o("subcribeCategoryList", arr(mine, c -> st.category(st.cats.get(c))),
                "unSubcribeCategoryList", arr(all.stream().filter(c -> !mine.contains(id(c))).collect(Collectors.toList()), st::category),
                "hotCategoryList", arr(all.stream().sorted(Comparator.comparingInt(c -> -st.albumsWhere(a -> num(a, "category") == id(c))
                        .stream().mapToInt(st::albumPlays).sum())).collect(Collectors.toList()), st::category),
                "recommendTeam", teams());
    }

    JsonArray teams() {
        return arr(list(st.cat, "teams"), t -> o("data_list", arr(ints(t.getAsJsonArray("categories")), c -> st.category(st.cats.get(c)))));
    }

    JsonArray related(JsonObject a, User u) {
        Set<Integer> t = new HashSet<>(ints(a.getAsJsonArray("tags")));
        return arr(st.sortAlbums(st.albumsWhere(x -> id(x) != id(a) && (num(x, "category") == num(a, "category")
                || ints(x.getAsJsonArray("tags")).stream().anyMatch(t::contains))), "hot").stream().limit(6).collect(Collectors.toList()),
                x -> st.albumBrief(x, u));
    }

    /** Recommended albums with their latest track and podcaster (m2.FavoriteRecommendData). */
    JsonObject favoriteRecommend(User u) {
        JsonArray l = new JsonArray();
        for (JsonElement e : guessLike(u, 1, 6)) {
            JsonObject a = st.album(Integer.parseInt(str(e.getAsJsonObject(), "href").replaceAll("\\D+", ""))), t = st.latestTrack(a),
                    p = st.pod(num(a, "podcaster"));
            l.add(o("album", o("id", id(a), "title", str(a, "title"), "image_url", st.image("a" + id(a)),
                    "content_num", a.getAsJsonArray("tracks").size(), "play_num", st.albumPlays(a), "subscribe_num", st.subscribeCount(a)),
                    "content", o("id", id(t), "title", str(t, "title")),
                    "user", o("username", str(p, "realName"), "is_v", p.get("isVip").getAsBoolean() ? 1 : 0)));
        }
        return o("rank_id", 2, "albumContentRankEntityList", l);
    }

    JsonObject focusedRecommend(User u) {
        JsonArray l = new JsonArray();
        for (JsonObject p : podcastersRaw(0, "hot")) {
            if (u != null && u.follows.contains(id(p))) continue;
            JsonObject last = st.podcaster(p, u);
            l.add(o("podCast", o("id", id(p), "real_name", str(p, "realName"), "image_url", st.image("p" + id(p)),
                    "followed_num", st.followCount(p), "is_v", p.get("isVip").getAsBoolean() ? 1 : 0),
                    "content", o("title", last.get("latestContent"))));
        }
        return o("rank_id", 1, "podCastHotEntityList", l);
    }

    List<JsonObject> podcastersRaw(int tagId, String sort) {
        List<JsonObject> l = st.pods.values().stream().filter(p -> tagId == 0 || ints(p.getAsJsonArray("tags")).contains(tagId))
                .collect(Collectors.toList());
        if ("new".equals(sort)) l.sort(Comparator.comparing((JsonObject p) -> st.sortAlbums(st.albumsWhere(a -> num(a, "podcaster") == id(p)), "new")
                .stream().findFirst().map(a -> str(a, "updated")).orElse("")).reversed());
        else l.sort(Comparator.comparingInt(p -> -st.followCount(p)));
        return l;
    }

    List<JsonElement> podcasters(int tagId, String sort, User u) {
        return podcastersRaw(tagId, sort).stream().map(p -> (JsonElement) st.podcaster(p, u)).collect(Collectors.toList());
    }

    /** Banners, four hot albums, the three newest (the page has three slots) and the rank entries. */
    JsonObject podcastHome(User u) {
        List<JsonObject> hot = st.sortAlbums(st.albums.values(), "hot");
        return o("podcastBanner", arr(hot.subList(0, 3), a -> o("type", 1, "imageUrl", st.image("banner" + id(a)), "content", st.albumBrief(a, u))),
                "podcastHot", briefs(hot.subList(3, 7), u), "podcastNew", briefs(st.sortAlbums(st.albums.values(), "new").subList(0, 3), u),
                "hotRanks", arr(Arrays.asList("album/week", "track/week", "podcast/follow"), k -> o("title", k.startsWith("album") ? "专辑榜"
                        : k.startsWith("track") ? "节目榜" : "主播榜", "imageUrl", st.image("rank" + k.split("/")[0]), "href", rankHref(k))));
    }

    /** The app's rank link names tracks "content" and the podcaster ranks "podcasterHot" (RankPageAdapter.openRankList). */
    static String rankHref(String k) {
        return "lannorix://forward/rank/" + k.replaceFirst("^track/", "content/").replaceFirst("^podcast/", "podcasterHot/");
    }

    /**
     * Rank lists: kind album/track/podcast; period day/week/month (else the month numbers); a numeric source keeps one category.
     * A custom list (customRanks) is named by its id: in source for podcasters, in period for albums.
     */
    JsonArray rank(StubServer.Req r) {
        String kind = r.s("kind"), custom = kind.startsWith("podcast") ? r.s("source") : r.s("period");
        for (JsonObject c : list(st.cat, "customRanks"))
            if (custom.equals(String.valueOf(id(c))) && kind.startsWith(str(c, "kind").substring(0, 5)))
                return arr(ints(c.getAsJsonArray("items")), id -> kind.startsWith("podcast") ? o("podcaster", st.podcaster(st.pod(id), r.user))
                        : o("album", st.albumBrief(st.album(id), r.user)));
        int p = period(r.s("period")), cat = r.s("source").matches("\\d+") ? Integer.parseInt(r.s("source")) : 0;
        if (kind.startsWith("podcast")) return arr(podcastersRaw(0, "hot"), x -> o("podcaster", st.podcaster(x, r.user)));
        if (kind.equals("track")) return arr(st.tracks.values().stream().filter(t -> cat == 0 || num(st.albumOf(t), "category") == cat)
                .sorted(Comparator.comparingInt(t -> -periodPlays(t, p))).limit(50).collect(Collectors.toList()), t -> o("content", st.trackJson(t, r.user),
                "album", st.albumBrief(st.albumOf(t), r.user), "podcaster", st.podcaster(st.pod(num(st.albumOf(t), "podcaster")), r.user)));
        return arr(st.albumsWhere(a -> cat == 0 || num(a, "category") == cat).stream().sorted(Comparator.comparingInt(a -> -periodPlays(a, p)))
                .collect(Collectors.toList()), a -> o("album", st.albumBrief(a, r.user)));
    }

    Object commentRank(StubServer.Req r) {
        long window = new long[]{86_400_000L, 7 * 86_400_000L, 30 * 86_400_000L}[period(r.s("period"))], since = System.currentTimeMillis() - window;
        Map<Integer, Long> recent = st.comments.stream().filter(c -> c.get("at").getAsLong() >= since)
                .collect(Collectors.groupingBy(c -> num(c, "trackId"), Collectors.counting()));
        List<JsonObject> l = new ArrayList<>(st.tracks.values());
        l.sort(Comparator.comparingLong((JsonObject t) -> -(recent.getOrDefault(id(t), 0L) * 1000 + num(t, "commentCount")))
                .thenComparingInt(t -> -st.trackPlays(t)));
        return page(l.stream().map(t -> (JsonElement) st.trackJson(t, r.user)).collect(Collectors.toList()), r.i("page", 1), r.i("size", 20));
    }

    JsonObject customRank(int rankId, User u) {
        JsonObject rank = null;
        for (JsonObject x : list(st.cat, "customRanks")) if (id(x) == rankId) rank = x;
        need(rank, "rank " + rankId);
        JsonArray contents = new JsonArray();
        for (int id : ints(rank.getAsJsonArray("items"))) {
            if (str(rank, "kind").equals("podcaster")) {
                JsonObject p = st.pod(id);
                contents.add(o("id", id, "title", str(p, "realName"), "describe", str(p, "description"), "imageUrl", st.image("p" + id),
                        "followNum", st.followCount(p), "subscribeNumber", 0, "follow", u != null && u.follows.contains(id),
                        "subscribe", false, "v", p.get("isVip").getAsBoolean()));
            } else {
                JsonObject a = st.album(id);
                contents.add(o("id", id, "title", str(a, "title"), "describe", str(a, "description"), "imageUrl", st.image("a" + id),
                        "followNum", 0, "subscribeNumber", st.subscribeCount(a), "follow", false,
                        "subscribe", u != null && u.subs.contains(id), "v", false));
            }
        }
        return o("contents", contents);
    }

    // ---- search

    static boolean hit(String text, String kw) {
        return !kw.isEmpty() && text.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT));
    }

    List<JsonElement> searchAlbums(String kw, User u) {
        return st.sortAlbums(st.albumsWhere(a -> hit(str(a, "title"), kw) || hit(str(a, "description"), kw)
                || hit(str(st.pod(num(a, "podcaster")), "realName"), kw)), "hot").stream().map(a -> {
            JsonObject b = st.albumBrief(a, u);
            b.addProperty("highTitle", highlight(str(a, "title"), kw));
            return (JsonElement) b;
        }).collect(Collectors.toList());
    }

    List<JsonElement> searchTracks(String kw, User u) {
        return st.tracks.values().stream().filter(t -> hit(str(t, "title"), kw)).sorted(Comparator.comparingInt(t -> -st.trackPlays(t)))
                .map(t -> { JsonObject j = st.trackJson(t, u); j.addProperty("highTitle", highlight(str(t, "title"), kw)); return (JsonElement) j; })
                .collect(Collectors.toList());
    }

    List<JsonElement> searchPodcasters(String kw, User u) {
        return st.pods.values().stream().filter(p -> hit(str(p, "realName"), kw) || hit(str(p, "description"), kw))
                .map(p -> { JsonObject j = st.podcaster(p, u); j.addProperty("highRealName", highlight(str(p, "realName"), kw)); return (JsonElement) j; })
                .collect(Collectors.toList());
    }

    /** An album hit with its tracks newest first (the app shows the first as the album's latest update). */
    JsonObject searchAlbum(JsonElement a, String kw, User u) {
        return o("album", a, "contentList", arr(st.tracksOf(st.album(num(a.getAsJsonObject(), "id"))).stream()
                .sorted(Comparator.comparing((JsonObject t) -> str(t, "updateTime")).reversed()).collect(Collectors.toList()),
                t -> { JsonObject j = st.trackJson(t, u); j.addProperty("highTitle", highlight(str(t, "title"), kw)); return j; }));
    }

    JsonObject searchContent(JsonElement t, String kw) {
        JsonObject a = st.album(num(t.getAsJsonObject(), "albumId"));
        return o("content", t, "album", o("id", id(a), "title", str(a, "title"), "highTitle", highlight(str(a, "title"), kw)));
    }

    JsonObject searchAll(String kw, User u) {
        List<JsonElement> as = searchAlbums(kw, u), ts = searchTracks(kw, u), ps = searchPodcasters(kw, u);
        // the first page of each kind, as big as the pages of search_page that follow it
        return o("albumList", arr(as.subList(0, Math.min(20, as.size())), a -> searchAlbum(a, kw, u)),
                "trackList", arr(ts.subList(0, Math.min(20, ts.size())), t -> searchContent(t, kw)),
                "podcasterList", ps.subList(0, Math.min(20, ps.size())),
                "totalAlbumCount", as.size(), "totalTrackCount", ts.size(), "totalPodcasterCount", ps.size());
    }

    JsonObject searchList(String kw, int page, int size, User u) {
        JsonObject a = page(searchAlbums(kw, u), page, size), t = page(searchTracks(kw, u), page, size), p = page(searchPodcasters(kw, u), page, size);
        return o("albumList", a, "trackList", t, "podcasterList", p, "albumCount", a.get("totalCount"), "trackCount", t.get("totalCount"),
                "interventionCount", 0);
    }

    /** Titles and names from the catalogue starting with (first) or containing the word. */
    List<JsonElement> suggest(String kw) {
        List<String> names = new ArrayList<>();
        st.albums.values().forEach(a -> names.add(str(a, "title")));
        st.pods.values().forEach(p -> names.add(str(p, "realName")));
        st.tracks.values().forEach(t -> names.add(str(t, "title")));
        String k = kw.toLowerCase(Locale.ROOT);
        return names.stream().distinct().filter(n -> hit(n, kw))
                .sorted(Comparator.comparingInt((String n) -> n.toLowerCase(Locale.ROOT).startsWith(k) ? 0 : 1))
                .map(n -> (JsonElement) o("title", n)).collect(Collectors.toList());
    }
}
