/*
 * Sends named API requests and reports each outcome to a callback. request() snapshots the form
 * fields on the caller's thread and queues execute() on a four-thread pool. execute() may post a
 * stored reply first, then ensures a mobile key, sends through send()/post(), parses with parse(),
 * stores successful bodies, and posts onResponse or onError followed by onFinish to the main
 * thread. The static config, the first application context and the one-time mobile-key flag are
 * shared by all requests. The adapt overloads translate the hook chain into the app's other
 * callback families.
 */
package com.lannorix.lib.api2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.CustomRank;
import com.lannorix.lib.api2.model.HelpWords;
import com.lannorix.lib.api2.model.HomePageRegion;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.HotWord;
import com.lannorix.lib.api2.model.MessageHome;
import com.lannorix.lib.api2.model.PageResult;
import com.lannorix.lib.api2.model.PodcastRecomment;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.PodcasterCenter;
import com.lannorix.lib.api2.model.RankItem;
import com.lannorix.lib.api2.model.RealLiveDetail;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SearchAlbum;
import com.lannorix.lib.api2.model.SearchAll;
import com.lannorix.lib.api2.model.SearchContent;
import com.lannorix.lib.api2.model.SearchList;
import com.lannorix.lib.api2.model.SearchSuggest;
import com.lannorix.lib.api2.model.SettingItem;
import com.lannorix.lib.api2.model.ShareContent;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.lib.api2.model.SystemMessage;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Topic;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.TrackInfo;
import com.lannorix.lib.api2.model.Update;
import com.lannorix.lib.api2.model.UserCenter;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.model2.FavoriteRecommendData;
import com.lannorix.lib.api2.model2.FocusedRecommendData;
import com.lannorix.lib.api2.model2.LiveChannel;
import com.lannorix.lib.api2.model2.LiveDetail;
import com.lannorix.lib.api2.model2.ServerRunConfig;
import com.lannorix.lib.api2.model2.TeamData;
import com.lannorix.lib.api2.reconstruct.ListCallback;
import com.lannorix.lib.api2.reconstruct.ReconstructCallback;
import com.lannorix.lib.api2.reconstruct.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Client of the server API. Every call is "POST https://{host}/api/{name}" (a host that names its own
 * scheme keeps it) with form fields, sent on a
 * background thread; the JSON reply {"code", "message", "data"} comes back to the callback on the
 * main thread, with data converted to the call's model type. Code 0 is success. A successful reply
 * with data is stored for the user who asked, and a callback that overrides a cache hook gets that
 * user's stored reply first.
 * Callbacks may be null.
 */
public class ApiClient {
    /**
     * Used for both the connect timeout and each read, so one attempt can last longer than 15 s in
     * total, and a failed primary host may be followed by a second attempt on the backup.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Created lazily by getInstance and then shared.
     */
    private static ApiClient instance;
    /**
     * Static, so replacing it through getInstance(ApiConfig) affects every later send and cache
     * key of the shared client.
     */
    private static ApiConfig config;

    /** Set by the app to show or hide the degraded (reduced) content. */
    public boolean showFlag;

    /**
     * The factory returns null for every other type, which lets Gson choose its usual adapter.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        private final TypeAdapterFactory pages = new ResultList.GsonFactory();

        @Override
        public <X> TypeAdapter<X> create(Gson g, TypeToken<X> type) {
            // ResultList's own adapter: Gson would take it for a plain collection before its @JsonAdapter
            return ResultList.class.isAssignableFrom(type.getRawType()) ? pages.create(g, type) : null;
        }
    }).create();
    /**
     * All callback hooks run through this handler, so they arrive on the main thread in the order
     * they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most four requests are sent at once; later ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "api-client");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Serialises the one-time config request across the pool threads.
     */
    private final Object mobileKeyLock = new Object();
    /**
     * Set from the first non-null context. While it is null, stored replies are neither read nor
     * written and storeConfig does nothing.
     */
    private volatile Context appContext;
    /**
     * Becomes true after the first config attempt whether or not it succeeded, so a failed attempt
     * is not repeated in this process.
     */
    private volatile boolean mobileKeyTried;

    /**
     * Replaces the config on every call, even when the instance already exists.
     */
    public static synchronized ApiClient getInstance(ApiConfig apiConfig) {
        config = apiConfig;
        return getInstance();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    /**
     * Prepares the shared client. While the config has no mobile key, the first request of the process
     * asks the server for one (the "config" request, see {@link #syncConfig}) before it is sent.
     */
    public static void initialize() {
        // Only creates the instance; the mobile-key request waits for the first send.
        getInstance();
    }

    // ---- generic request ----

    /**
     * Sends request {@code name} with the given field/value pairs (null values are left out) and
     * hands the reply, with data read as {@code type} (null: no data), to {@code callback}.
     */
    public void request(Context context, final String name, final Type type, final ApiCallback callback,
                        Object... fields) {
        // Keeps the application context rather than the caller's, and only the first one seen.
        if (context != null && appContext == null) appContext = context.getApplicationContext();
        // Built now, so the values are turned into strings before the background task runs.
        final Map<String, String> form = form(fields);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(name, type, callback, form);
            }
        });
    }

    /**
     * Sends request {@code name} on the calling thread (never the main thread) and returns the reply,
     * with data read as {@code type}; an unreadable or missing reply throws.
     */
    public ApiResponse execute(String name, Type type, Object... fields) throws IOException {
        // May block this thread while another thread runs the config request.
        ensureMobileKey();
        try {
            // Unlike the asynchronous path, stored replies are neither read nor written here.
            return parse(send(name, form(fields)), type);
        } catch (RuntimeException e) {
            // Malformed JSON, a missing code or a failed conversion of a code-0 reply all surface
            // as IOException.
            throw new IOException(e);
        }
    }

    /**
     * Reads fields as key/value pairs. A trailing key without a value is dropped, e.g. ("a", 1,
     * "b") gives {a=1}.
     */
    private static Map<String, String> form(Object... fields) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            // A null value leaves the key out. A repeated key keeps its first position but takes
            // the later value.
            if (fields[i + 1] != null) form.put(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
        }
        return form;
    }

    private void execute(String name, Type type, final ApiCallback callback, Map<String, String> form) {
        // The key covers only the request's own fields; the device parameters added later in send
        // are not part of it.
        String key = cacheKey(name, form);
        // wantsCache checks by reflection, so only callbacks overriding a cache hook pay for the
        // file read.
        if (callback != null && callback.wantsCache()) {
            final ApiResponse cached = readCache(key, type);
            if (cached != null) {
                // Posted before the network send starts, so through the same handler the stored
                // reply always reaches the callback before the live one.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheLoaded(cached);
                    }
                });
            }
        }
        ApiResponse response;
        boolean replied;
        // A reply that parses counts as replied even with a non-zero code. Only transport or parse
        // failures take the catch.
        try {
            ensureMobileKey();
            String body = send(name, form);
            response = parse(body, type);
            replied = true;
            // The raw body is stored, not the parsed object, so a later read converts it again
            // with the caller's type.
            if (response.getCode() == 0 && response.getData() != null) writeCache(key, body);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null".
            response = new ApiResponse(ApiResponse.CODE_NETWORK, String.valueOf(e.getMessage()), null);
            replied = false;
        }
        // Checked after sending, so callback-less requests are still sent and may still store
        // their reply.
        if (callback == null) return;
        final ApiResponse result = response;
        final boolean ok = replied;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A read reply starts at onResponse and a missing reply at onError. onFinish
                // follows in the same task, so it always runs last.
                if (ok) {
                    callback.onResponse(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish(result);
            }
        });
    }

    /**
     * Runs the config request once per process while no mobile key is stored; requests sent meanwhile
     * wait for it.
     */
    private void ensureMobileKey() {
        // Fast path without the lock: nothing to do once tried, without a config, or when the
        // config already has a key.
        if (mobileKeyTried || config == null || !isEmpty(config.getMobileKey())) return;
        synchronized (mobileKeyLock) {
            // Re-checked under the lock so that threads which waited do not send the config
            // request again.
            if (mobileKeyTried) return;
            try {
                // Goes through send directly rather than execute, so it neither recurses into this
                // method nor touches the reply store.
                storeConfig(parse(send("config", new LinkedHashMap<String, String>()), MAP_TYPE));
            } catch (Exception e) {
                // the requests go out without a key
            } finally {
                // Set in finally, so a failed config request still releases the waiting requests,
                // which then go out without a key.
                mobileKeyTried = true;
            }
        }
    }

    /**
     * The config reply's data is read as string keys and string values.
     */
    private static final Type MAP_TYPE = TypeToken.getParameterized(Map.class, String.class, String.class).getType();

    /** Keeps the mobile key of a config reply where the app reads it ("Default"/"config_mobile_key"). */
    private void storeConfig(ApiResponse response) {
        // Only a code-0 reply whose data parsed as a map is used, and only once a context is
        // known.
        if (response == null || response.getCode() != 0 || !(response.getData() instanceof Map) || appContext == null) return;
        Object key = ((Map<?, ?>) response.getData()).get("mobile_key");
        if (key != null) {
            // apply() writes the preference asynchronously.
            appContext.getSharedPreferences("Default", Context.MODE_PRIVATE).edit().putString("config_mobile_key", key.toString()).apply();
        }
    }

    private String send(String name, Map<String, String> fields) throws IOException {
        // Read once, so a config replaced mid-call does not mix two configs in one request.
        ApiConfig c = config;
        if (c == null) throw new IOException("ApiClient has no ApiConfig");
        Map<String, String> form = new LinkedHashMap<String, String>();
        Map<String, String> device = c.getDeviceParams();
        if (device != null) {
            for (Map.Entry<String, String> e : device.entrySet()) {
                // Device parameters go first and null values are skipped.
                if (e.getValue() != null) form.put(e.getKey(), e.getValue());
            }
        }
        // A request field with the same name as a device parameter overrides its value.
        form.putAll(fields);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            // Keys and values are URL-encoded as UTF-8, e.g. word "a b&c" becomes word=a+b%26c.
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        String host = c.getHost();
        String backup = c.getBackupHost();
        try {
            // The same encoded body is reused if the primary host fails.
            return post(host, name, bytes, c);
        } catch (IOException e) {
            // The backup is tried only after an IOException, which includes a non-200 status, and
            // only when it is set and differs from the primary host. Runtime exceptions are not
            // retried.
            if (isEmpty(backup) || backup.equals(host)) throw e;
            return post(backup, name, bytes, c);
        }
    }

    private static String post(String host, String name, byte[] body, ApiConfig c) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL((host.contains("://") ? "" : "https://") + host + "/api/" + name).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Each header is sent only when the config gives a value.
            header(conn, "User-Agent", c.getUserAgent());
            header(conn, "X-Mobile-Key", c.getMobileKey());
            header(conn, "X-User-Token", c.getUserToken());
            header(conn, "X-App-Id", c.getAppId());
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            // Any status other than 200, even another 2xx, counts as a failure.
            if (status != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + status + " for " + name);
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } finally {
            // Runs on success and failure, after the body has been read.
            conn.disconnect();
        }
    }

    /**
     * Skips null values, since a missing header is preferred to the literal text "null".
     */
    private static void header(HttpURLConnection conn, String name, String value) {
        if (value != null) conn.setRequestProperty(name, value);
    }

    /**
     * Reads until end of stream and closes the stream afterwards, even on failure.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Reads the envelope; data is converted only when a type is given. */
    private ApiResponse parse(String body, Type type) {
        // A body that is not a JSON object, or that lacks a numeric code, throws a runtime
        // exception here.
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        int code = o.get("code").getAsInt();
        JsonElement m = o.get("message");
        // An absent or JSON-null message becomes null.
        String message = m == null || m.isJsonNull() ? null : m.getAsString();
        JsonElement d = o.get("data");
        Object data = null;
        // Data is converted only when a type is given and the reply has non-null data; otherwise
        // it stays null.
        if (type != null && d != null && !d.isJsonNull()) {
            try {
                data = gson.fromJson(d, type);
            } catch (RuntimeException e) {
                // A conversion failure fails a code-0 reply but is ignored for other codes,
                // leaving their data null.
                if (code == 0) throw e;
            }
        }
        return new ApiResponse(code, message, data);
    }

    // ---- stored replies ----

    /** Replies are stored per user: another login (or none) never gets them replayed. */
    private static String cacheKey(String name, Map<String, String> form) {
        // A missing token turns into the text "null", so all signed-out requests share one key
        // space.
        String user = config == null ? null : config.getUserToken();
        // The TreeMap sorts the fields, so their order does not change the key. For example,
        // topics with page 2 and no token hashes the string null{page=2} and appends the hex value
        // to topics_.
        return name + "_" + Integer.toHexString((user + new TreeMap<String, String>(form).toString()).hashCode());
    }

    private File cacheFile(String key) {
        // Stored replies live under the app cache directory in api/<key>.json. The result is null
        // until a context is known.
        return appContext == null ? null : new File(new File(appContext.getCacheDir(), "api"), key + ".json");
    }

    /**
     * Returns null when no file exists or when reading or parsing fails, so a bad stored file only
     * skips the cache event.
     */
    private ApiResponse readCache(String key, Type type) {
        File f = cacheFile(key);
        if (f == null || !f.isFile()) return null;
        try {
            // Uses the current call's type, so a stored body is converted exactly as a live reply
            // would be.
            return parse(new String(readAll(new FileInputStream(f)), "UTF-8"), type);
        } catch (Exception e) {
            return null;
        }
    }

    private void writeCache(String key, String body) {
        File f = cacheFile(key);
        if (f == null) return;
        try {
            // Creates the api directory on first use. An existing file for the key is overwritten.
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // the reply is simply not stored
        }
    }

    // ---- callback adapters of the other families ----

    private static int code(ApiResponse r) {
        // A missing reply maps to the network code.
        return r == null ? ApiResponse.CODE_NETWORK : r.getCode();
    }

    private static String message(ApiResponse r) {
        return r == null ? null : r.getMessage();
    }

    /**
     * For callbacks of the reconstruct ApiCallback family: the success data goes either whole to a
     * RequestCallback or as a list split into empty and loaded cases.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ApiCallback adapt(final com.lannorix.lib.api2.reconstruct.ApiCallback cb) {
        return cb == null ? null : new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse r) {
                Object data = r.getData();
                // The data reaches a RequestCallback as it is, whatever its type.
                if (cb instanceof RequestCallback) {
                    ((RequestCallback) cb).onSuccess(data);
                } else if (data == null || ((List) data).isEmpty()) {
                    // Other callbacks expect list data. Null or an empty list counts as empty and
                    // carries the reply's code and message.
                    cb.onEmpty(new com.lannorix.lib.api2.reconstruct.ApiResponse(r.getCode(), r.getMessage(), data));
                } else {
                    cb.onLoaded((List) data);
                }
            }

            @Override
            public void onFailure(ApiResponse r) {
                // Overriding onFailure catches both server errors and missing replies, since
                // onError's default runs onFailure.
                cb.onFailed(code(r), message(r));
            }

            @Override
            public void onFinish(ApiResponse r) {
                // Called after every outcome with the code, message and data. For a missing reply
                // the data is null.
                cb.onFinish(new com.lannorix.lib.api2.reconstruct.ApiResult(code(r), message(r), r == null ? null : r.getData()));
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ApiCallback adapt(final ListCallback cb) {
        return cb == null ? null : new ApiCallback() {
            @Override
            public void onCacheLoaded(ApiResponse r) {
                // Overriding a cache hook makes this callback ask for stored replies, and the
                // stored list is delivered before the live one.
                cb.onCached((List) r.getData());
            }

            @Override
            public void onSuccess(ApiResponse r) {
                cb.onSuccess((List) r.getData());
            }

            @Override
            public void onFailure(ApiResponse r) {
                // Receives both non-zero codes and missing replies, like the adapter above.
                cb.onError(code(r), message(r));
            }

            @Override
            public void onFinish(ApiResponse r) {
                // The final event for ListCallback, sent after success or error.
                cb.onResult(new com.lannorix.lib.api2.reconstruct.ApiResult(code(r), message(r), r == null ? null : r.getData()));
            }
        };
    }

    /**
     * This adapter has no cache or finish hook, so ReconstructCallback hears only success data or
     * a code and message.
     */
    private static ApiCallback adapt(final ReconstructCallback cb) {
        return cb == null ? null : new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse r) {
                cb.onSuccess(r.getData());
            }

            @Override
            public void onFailure(ApiResponse r) {
                cb.onFailure(code(r), message(r));
            }
        };
    }

    private static Type list(Class<?> item) {
        // Data of these requests is read as an ArrayList of the item type.
        return TypeToken.getParameterized(ArrayList.class, item).getType();
    }

    private static Type page(Class<?> item) {
        // Read through ResultList's own adapter from the Gson factory.
        return TypeToken.getParameterized(ResultList.class, item).getType();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // ---- app, config, push, ads ----

    public void init(Context context, ApiCallback callback) {
        // Loads the share contents as a list.
        request(context, "share_contents", list(ShareContent.class), callback);
    }

    public void loadHomePageRegion(Context context, ApiCallback callback) {
        request(context, "home_regions", list(HomePageRegion.class), callback);
    }

    public void checkUpdate(Context context, String channel, ApiCallback callback) {
        request(context, "check_update", Update.class, callback, "channel", channel);
    }

    public void getSettingList(Context context, ApiCallback callback) {
        request(context, "settings", list(SettingItem.class), callback);
    }

    public void getServerTime(Context context, ReconstructCallback callback) {
        // Delivered through the ReconstructCallback adapter as a ServerRunConfig.
        request(context, "server_time", ServerRunConfig.class, adapt(callback));
    }

    /** Asks the server for its config again and stores the mobile key it hands out. */
    public void syncConfig(Context context) {
        // Unlike the one-time request, this runs every call. Since it goes through execute, the
        // first call in a process may also trigger ensureMobileKey's config request.
        request(context, "config", MAP_TYPE, new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                // Any reply arrives here. storeConfig ignores non-zero codes, and a missing reply
                // goes to onError's default chain, which does nothing.
                storeConfig(response);
            }
        });
    }

    public void registerPushToken(Context context, String userKey, String deviceToken, ApiCallback callback) {
        // A null type means the reply's data is never converted; the callback learns only the code
        // and message.
        request(context, "push_register", null, callback, "user_key", userKey, "device_token", deviceToken);
    }

    public void unregisterPush(Context context, String userKey, String deviceToken) {
        // No callback: the request is sent and its outcome is dropped.
        request(context, "push_unregister", null, null, "user_key", userKey, "device_token", deviceToken);
    }

    public void logout(Context context, String userKey, String deviceToken, ApiCallback callback) {
        request(context, "logout", null, callback, "user_key", userKey, "device_token", deviceToken);
    }

    public void sendFeedback(Context context, String contact, String content) {
        request(context, "feedback", null, null, "contact", contact, "content", content);
    }

    public void getAdInfo(Context context, int position, String channel, ApiCallback callback) {
        // Same ad request as loadAd but keyed by channel, so the two keep separate stored replies.
        request(context, "ad", AdInfo.class, callback, "position", position, "channel", channel);
    }

    /** The ad of a position for this device (the audio ad). */
    public void loadAd(Context context, int position, String deviceId, ApiCallback callback) {
        // Sends device_id instead of channel.
        request(context, "ad", AdInfo.class, callback, "position", position, "device_id", deviceId);
    }

    public void loadAds(Context context, ApiCallback callback) {
        request(context, "ads", list(AdInfo.class), callback);
    }

    public void reportAdStat(Context context, long adId, int eventType) {
        // Fire and forget, like the other requests without a callback.
        request(context, "ad_stat", null, null, "ad_id", adId, "event_type", eventType);
    }

    // ---- account ----

    public void login(Context context, String account, String mobile, String password, ApiCallback callback) {
        // Whichever of account and mobile is null is left out of the form.
        request(context, "login", UserInfo.class, callback, "account", account, "mobile", mobile, "password", password);
    }

    public void thirdPartyLogin(Context context, String platform, String nickname, String gender, String uid,
                                String avatarUrl, ApiCallback callback) {
        // Null profile fields are left out of the request.
        request(context, "third_login", UserInfo.class, callback, "platform", platform, "nickname", nickname,
                "gender", gender, "uid", uid, "avatar_url", avatarUrl);
    }

    public void register(Context context, String userName, String userId, String avatar, String nickname,
                         ApiCallback callback) {
        // Registers with the given user name and profile fields; data is read as UserInfo.
        request(context, "register", UserInfo.class, callback, "user_name", userName, "user_id", userId,
                "avatar", avatar, "nickname", nickname);
    }

    /** Data is 1 when the number belongs to an account. */
    public void checkMobile(Context context, String mobile, ApiCallback callback) {
        // The data is read as an Integer.
        request(context, "check_mobile", Integer.class, callback, "mobile", mobile);
    }

    public void sendVerificationCode(Context context, String mobile, ApiCallback callback) {
        // The reply carries no data; success is shown by code 0.
        request(context, "send_code", null, callback, "mobile", mobile);
    }

    public void verifyCode(Context context, String code, String mobile, ApiCallback callback) {
        request(context, "verify_code", null, callback, "code", code, "mobile", mobile);
    }

    public void resetPassword(Context context, String password, String passwordAgain, String mobile, String code,
                              ApiCallback callback) {
        // A successful reset returns the user as UserInfo.
        request(context, "reset_password", UserInfo.class, callback, "password", password,
                "password_again", passwordAgain, "mobile", mobile, "code", code);
    }

    /** Mails a password reset link to the account that has this address. */
    public void sendPasswordEmail(Context context, String email, ApiCallback callback) {
        request(context, "password_email", null, callback, "email", email);
    }

    /** Code 30005: the old password is wrong. */
    public void changePassword(Context context, String oldPassword, String newPassword, ApiCallback callback) {
        // No data is read; callers tell a wrong old password by the code.
        request(context, "change_password", null, callback, "old_password", oldPassword, "new_password", newPassword);
    }

    public void updateUserInfo(Context context, UserInfo userInfo, ApiCallback callback) {
        // Only the name and image URL are sent; a null one is left out.
        request(context, "update_user", UserInfo.class, callback, "real_name", userInfo.getReal_name(),
                "image_url", userInfo.getImage_url());
    }

    /** Sends a new avatar (PNG or JPEG bytes); the reply's image_url is where it is served. */
    public void uploadAvatar(Context context, byte[] image, ApiCallback callback) {
        // NO_WRAP keeps the Base64 text on one line. send then URL-encodes its +, / and =
        // characters.
        request(context, "upload_avatar", UserInfo.class, callback, "avatar",
                android.util.Base64.encodeToString(image, android.util.Base64.NO_WRAP));
    }

    /** Code 10008: the login has expired. */
    public void getUserInfo(Context context, ApiCallback callback) {
        // The reply is stored per user token, so a cache hook receives only this user's earlier
        // info.
        request(context, "user_info", UserInfo.class, callback);
    }

    public void getUserCenter(Context context, ApiCallback callback) {
        // The data is read as UserCenter.
        request(context, "user_center", UserCenter.class, callback);
    }

    // ---- discovery, channels, columns ----

    public void getColumns(Context context, String pageKey, ApiCallback callback) {
        // The same page key always yields the same stored reply.
        request(context, "columns", list(Column.class), callback, "page_key", pageKey);
    }

    public void getGuessLike(Context context, String pageKey, ApiCallback callback) {
        // The data is read as a list of HomeRecommend.
        request(context, "guess_like", list(HomeRecommend.class), callback, "page_key", pageKey);
    }

    public void loadTeams(Context context, ApiCallback callback) {
        // The data is read as TeamData.
        request(context, "teams", TeamData.class, callback);
    }

    public void loadCategoryColumns(Context context, ApiCallback callback, int categoryId, int page) {
        // The callback comes before the ids here, unlike most methods. The data is a single
        // Column.
        request(context, "category_columns", Column.class, callback, "category_id", categoryId, "page", page);
    }

    public void loadCategoryDetail(Context context, long categoryId, ApiCallback callback) {
        // Lists the sub-categories of a category.
        request(context, "sub_categories", list(SubCategory.class), callback, "category_id", categoryId);
    }

    /** sort: 1 lists the newest albums first, 3 the hottest. */
    public void getCategoryAlbums(Context context, long categoryId, long subCategoryId, int page, int sort,
                                  ApiCallback callback) {
        // All four values are sent, even 0 ones, since they are never null.
        request(context, "category_albums", Category.class, callback, "category_id", categoryId,
                "sub_category_id", subCategoryId, "page", page, "sort", sort);
    }

    public void updateSubscribedCategories(Context context, List<Category> categories, ApiCallback callback) {
        // Joins the ids with commas, e.g. ids 3, 7 and 12 give "3,7,12". An empty list sends the
        // field with an empty value.
        StringBuilder ids = new StringBuilder();
        for (Category c : categories) {
            if (ids.length() > 0) ids.append(',');
            ids.append(c.getId());
        }
        request(context, "save_categories", null, callback, "category_ids", ids);
    }

    public void requestHelpWords(Context context, ApiCallback callback) {
        // The same request ApiService.requestHelpWords reports through its listener.
        request(context, "help_words", HelpWords.class, callback);
    }

    public void getTopics(Context context, int page, ApiCallback callback) {
        // Paged lists from here on use page(), read through ResultList's adapter.
        request(context, "topics", page(Topic.class), callback, "page", page);
    }

    public void getTopicAlbums(Context context, int page, long topicId, ApiCallback callback) {
        // Sends the page and the topic id.
        request(context, "topic_albums", page(Album.class), callback, "page", page, "topic_id", topicId);
    }

    public void getLikeMoreAlbums(Context context, int page, String categoryId, ApiCallback callback) {
        // The category id travels as text and is left out when null.
        request(context, "like_more_albums", page(Album.class), callback, "page", page, "category_id", categoryId);
    }

    // ---- albums and tracks ----

    /** One page of an album's tracks, inside the album. */
    public void loadAlbumTracks(Context context, long albumId, int page, int sort, String lastDownloadAt,
                                ApiCallback callback) {
        // A null lastDownloadAt is left out of the form.
        request(context, "album", Album.class, callback, "album_id", albumId, "page", page, "sort", sort,
                "last_download_at", lastDownloadAt);
    }

    /** The album with the page of tracks that holds the given track. */
    public void loadAlbumByTrack(Context context, long albumId, long trackId, int sort, ApiCallback callback) {
        // Reads the album that holds the given track, in the given sort.
        request(context, "album_by_track", Album.class, callback, "album_id", albumId, "track_id", trackId,
                "sort", sort);
    }

    /** One page of an album's tracks, as a list. */
    public void requestAlbumTracks(Context context, long albumId, int page, int sort, ApiCallback callback) {
        // Unlike loadAlbumTracks, the data is a ResultList of tracks rather than an Album.
        request(context, "album_tracks", page(Track.class), callback, "album_id", albumId, "page", page, "sort", sort);
    }

    /** Refreshes the stored album details. */
    public void loadAlbumInfo(Context context, long albumId) {
        // There is no callback, but a code-0 reply is still stored. A later album_info request for
        // the same album and user can then replay it to a cache hook.
        request(context, "album_info", Album.class, null, "album_id", albumId);
    }

    public void getTrackInfo(Context context, long trackId, ApiCallback callback) {
        // The ApiCallback version of this request.
        request(context, "track_info", TrackInfo.class, callback, "track_id", trackId);
    }

    public void getTrackInfo(Context context, long trackId, ReconstructCallback callback) {
        // Same request as the overload above, reported through the ReconstructCallback adapter.
        request(context, "track_info", TrackInfo.class, adapt(callback), "track_id", trackId);
    }

    public void getRelatedAlbums(Context context, long albumId, ApiCallback callback) {
        // The data is read as a list of albums.
        request(context, "related_albums", list(Album.class), callback, "album_id", albumId);
    }

    public void subscribeAlbum(Context context, long albumId, ApiCallback callback) {
        // No data is read; success is code 0.
        request(context, "subscribe", null, callback, "album_id", albumId);
    }

    public void unsubscribeAlbum(Context context, long albumId, ApiCallback callback) {
        // Mirrors subscribeAlbum with the unsubscribe request.
        request(context, "unsubscribe", null, callback, "album_id", albumId);
    }

    public void likeTrack(Context context, long albumId, long trackId, long historySeconds, ApiCallback callback) {
        // historySeconds is sent as history_seconds.
        request(context, "like", null, callback, "album_id", albumId, "track_id", trackId,
                "history_seconds", historySeconds);
    }

    public void unlikeTrack(Context context, long albumId, long trackId, ApiCallback callback) {
        // Sends the album and track ids.
        request(context, "unlike", null, callback, "album_id", albumId, "track_id", trackId);
    }

    public void getFavoriteTracks(Context context, int page, ApiCallback callback) {
        // Pages of the user's liked tracks.
        request(context, "liked_tracks", page(Track.class), callback, "page", page);
    }

    public void getRecommendAlbums(Context context, ApiCallback callback) {
        // The data is read as FavoriteRecommendData.
        request(context, "recommend_albums", FavoriteRecommendData.class, callback);
    }

    public void getRecommendPodcasters(Context context, ApiCallback callback) {
        // The data is read as FocusedRecommendData.
        request(context, "recommend_podcasters", FocusedRecommendData.class, callback);
    }

    public void getRecommendApps(Context context, ApiCallback callback) {
        // The data is read as a list of App.
        request(context, "recommend_apps", list(com.lannorix.lib.api2.model.App.class), callback);
    }

    public void recordTrackPlay(Context context, long trackId, ApiCallback callback) {
        // Records one play of a track.
        request(context, "play_record", null, callback, "track_id", trackId);
    }

    /** Uploads listened tracks (field "tracks": JSON array of tracks). */
    public void reportPlayHistory(Context context, List<Track> tracks, ApiCallback callback) {
        // The client's own Gson serialises the list, so Track is written with the same field names
        // used to read it.
        request(context, "play_history", null, callback, "tracks", gson.toJson(tracks));
    }

    public void reportDownload(Context context, long trackId, long albumId) {
        // Fire and forget.
        request(context, "download_report", null, null, "track_id", trackId, "album_id", albumId);
    }

    // ---- subscriptions, follows, downloads ----

    public void getSubscribedAlbums(Context context, int page, int pageSize, ApiCallback callback) {
        // The page size is chosen by the caller here, unlike the other paged requests.
        request(context, "subscribed_albums", page(Album.class), callback, "page", page, "page_size", pageSize);
    }

    public void followPodcaster(Context context, long podcasterId, ApiCallback callback) {
        // Sends only the podcaster id.
        request(context, "follow", null, callback, "podcaster_id", podcasterId);
    }

    public void unfollowPodcaster(Context context, long podcasterId, ApiCallback callback) {
        // Mirrors followPodcaster.
        request(context, "unfollow", null, callback, "podcaster_id", podcasterId);
    }

    public void getFollowedPodcasters(Context context, int page, ApiCallback callback) {
        // Pages of followed podcasters.
        request(context, "followed_podcasters", page(Podcaster.class), callback, "page", page);
    }

    /** Clears the unread mark of a list: "reply", "system", "concern" or "subscribe". */
    public void markAsRead(Context context, String type) {
        // Fire and forget; the type is sent as given.
        request(context, "mark_read", null, null, "type", type);
    }

    /** The user's downloaded albums as the server knows them, with their new-content counts. */
    public void checkAlbumUpdates(Context context, ApiCallback callback) {
        // The data is read as a list of albums.
        request(context, "download_albums", list(Album.class), callback);
    }

    /**
     * Brings the server's download record in line with the device for an album the device no longer
     * holds (a delete that failed offline, or one the server lists but the device lacks): the server
     * forgets it, as with {@link #deleteAlbum}.
     */
    public void syncAlbum(Context context, long albumId, ApiCallback callback) {
        // Sends exactly the same request as deleteAlbum.
        request(context, "delete_album", null, callback, "album_id", albumId);
    }

    /** Forgets a downloaded album. */
    public void deleteAlbum(Context context, long albumId, ApiCallback callback) {
        // No data is read; success is code 0.
        request(context, "delete_album", null, callback, "album_id", albumId);
    }

    // ---- podcasters ----

    public void getPodcasterCenter(Context context, long podcasterId, ApiCallback callback) {
        // The data is read as PodcasterCenter.
        request(context, "podcaster", PodcasterCenter.class, callback, "podcaster_id", podcasterId);
    }

    public void loadPodcastHome(Context context, ApiCallback callback) {
        // The data is read as PodcastRecomment.
        request(context, "podcast_home", PodcastRecomment.class, callback);
    }

    /** Albums of a podcast tag; tag 0 means all. */
    public void loadPodcastByTag(Context context, ApiCallback callback, int page, int tagId) {
        // Tag 0 is still sent as a field rather than omitted.
        request(context, "podcast_albums", page(Album.class), callback, "page", page, "tag_id", tagId);
    }

    public void getPodcastTags(Context context, ApiCallback callback) {
        // The data is read as a list of tags.
        request(context, "podcast_tags", list(Tag.class), callback);
    }

    public void getTagPodcasters(Context context, int tagId, int page, ApiCallback callback) {
        // Pages of podcasters for a tag.
        request(context, "tag_podcasters", page(Podcaster.class), callback, "tag_id", tagId, "page", page);
    }

    public void getNewAlbums(Context context, ApiCallback callback, int page) {
        // The page comes last in this signature.
        request(context, "new_albums", page(Album.class), callback, "page", page);
    }

    public void loadPopularListeners(Context context, int page, ApiCallback callback) {
        // The data is read as a ResultList of Popular.
        request(context, "popular_listeners", page(com.lannorix.lib.api2.model.Popular.class), callback, "page", page);
    }

    // ---- ranks ----

    public void getAlbumRank(Context context, String source, String period,
                             com.lannorix.lib.api2.reconstruct.ApiCallback<RankItem> callback) {
        // All three rank methods share the rank request and differ only in kind, which also
        // separates their stored replies.
        request(context, "rank", list(RankItem.class), adapt(callback), "kind", "album", "source", source, "period", period);
    }

    public void getTrackRank(Context context, String source, String period,
                             com.lannorix.lib.api2.reconstruct.ApiCallback<RankItem> callback) {
        // The track kind of the shared rank request.
        request(context, "rank", list(RankItem.class), adapt(callback), "kind", "track", "source", source, "period", period);
    }

    public void getPodcastRank(Context context, String source, String period,
                               com.lannorix.lib.api2.reconstruct.ApiCallback<RankItem> callback) {
        // The podcast kind of the shared rank request.
        request(context, "rank", list(RankItem.class), adapt(callback), "kind", "podcast", "source", source, "period", period);
    }

    public void getListenRank(Context context, String period, int page, ApiCallback callback) {
        // Pages of tracks for a period.
        request(context, "listen_rank", page(Track.class), callback, "period", period, "page", page);
    }

    public void loadCommentRank(Context context, String period, int page, ApiCallback callback) {
        // Pages of tracks for a period.
        request(context, "comment_rank", page(Track.class), callback, "period", period, "page", page);
    }

    public void getSubscribeRank(Context context, String rankType, int page, ApiCallback callback) {
        // rankType is sent under the field name period.
        request(context, "subscribe_rank", page(Album.class), callback, "period", rankType, "page", page);
    }

    public void loadCustomRank(Context context, int rankId, ApiCallback callback) {
        // The data is read as CustomRank.
        request(context, "custom_rank", CustomRank.class, callback, "rank_id", rankId);
    }

    // ---- search ----

    public void search(Context context, String word, int page, ApiCallback callback) {
        // The same request ApiService.search reports through its listener.
        request(context, "search", SearchList.class, callback, "word", word, "page", page);
    }

    public void searchAll(Context context, String word, RequestCallback callback) {
        // The reply's data is read as SearchAll before the adapter hands it on.
        request(context, "search_all", SearchAll.class, adapt(callback), "word", word);
    }

    public void searchTracksByPage(Context context, String word, int page,
                                   com.lannorix.lib.api2.reconstruct.ApiCallback<PageResult> callback) {
        // The three paged searches share one request and differ in kind and item type.
        searchPage(context, word, page, "track", SearchContent.class, callback);
    }

    public void searchAlbumsByPage(Context context, String word, int page,
                                   com.lannorix.lib.api2.reconstruct.ApiCallback<PageResult> callback) {
        // Album kind of the paged search.
        searchPage(context, word, page, "album", SearchAlbum.class, callback);
    }

    public void searchPodcastersByPage(Context context, String word, int page,
                                       com.lannorix.lib.api2.reconstruct.ApiCallback<PageResult> callback) {
        // Podcaster kind of the paged search.
        searchPage(context, word, page, "podcaster", Podcaster.class, callback);
    }

    private void searchPage(Context context, String word, int page, String kind, Class<?> item,
                            com.lannorix.lib.api2.reconstruct.ApiCallback<PageResult> callback) {
        // The data is read as a PageResult of the given item type.
        request(context, "search_page", TypeToken.getParameterized(PageResult.class, item).getType(), adapt(callback),
                "word", word, "page", page, "kind", kind);
    }

    public void requestSuggestions(Context context, String word, ApiCallback callback) {
        // The data is read as a ResultList of SearchSuggest.
        request(context, "suggest", page(SearchSuggest.class), callback, "word", word);
    }

    public void requestHotWords(Context context, com.lannorix.lib.api2.reconstruct.ApiCallback<HotWord> callback) {
        // Same request as the ListCallback overload. Only that overload receives stored replies,
        // since only its adapter overrides a cache hook.
        request(context, "hot_words", list(HotWord.class), adapt(callback));
    }

    public void requestHotWords(Context context, ListCallback<HotWord> callback) {
        // Stored hot words reach onCached before the live list.
        request(context, "hot_words", list(HotWord.class), adapt(callback));
    }

    // ---- live ----

    public void getLiveChannels(Context context, com.lannorix.lib.api2.reconstruct.ApiCallback<LiveChannel> callback) {
        // Same pairing as the hot-word overloads: only the ListCallback version receives stored
        // replies.
        request(context, "live_channels", list(LiveChannel.class), adapt(callback));
    }

    public void getLiveChannels(Context context, ListCallback<LiveChannel> callback) {
        // The ListCallback version of the live channel request.
        request(context, "live_channels", list(LiveChannel.class), adapt(callback));
    }

    public void getRealLiveDetail(Context context, long channelId, ApiCallback callback) {
        // The data is read as RealLiveDetail.
        request(context, "live_detail", RealLiveDetail.class, callback, "channel_id", channelId);
    }

    /** The program list of a live channel. */
    public void getLiveDetail(Context context, long liveId, RequestCallback<LiveDetail> callback) {
        // The data is read as LiveDetail.
        request(context, "live_programs", LiveDetail.class, adapt(callback), "live_id", liveId);
    }

    public void enterLive(Context context, long liveId) {
        // Fire and forget.
        request(context, "live_enter", null, null, "live_id", liveId);
    }

    public void leaveLive(Context context, long liveId) {
        // Fire and forget.
        request(context, "live_leave", null, null, "live_id", liveId);
    }

    /** The listener count of a live channel. */
    public void getLiveOnlineCount(Context context, long liveId, ApiCallback callback) {
        // The data is read as LivePeople.
        request(context, "live_online", com.lannorix.lib.api2.model.LivePeople.class, callback, "live_id", liveId);
    }

    // ---- comments and messages ----

    public void getTrackComments(Context context, long trackId, int index, int size, ApiCallback callback) {
        // Sends index and size rather than a page number.
        request(context, "track_comments", page(UserComment.class), callback, "track_id", trackId, "index", index,
                "size", size);
    }

    /** Posts a comment on a track, as a reply when commentId is not 0. */
    public void replyComment(Context context, long trackId, String content, long commentId, ApiCallback callback) {
        // A commentId of 0 is still sent, because only null values are omitted.
        request(context, "comment", UserComment.class, callback, "track_id", trackId, "content", content,
                "comment_id", commentId);
    }

    public void deleteComment(Context context, long commentId, ApiCallback callback) {
        // No data is read; success is code 0.
        request(context, "delete_comment", null, callback, "comment_id", commentId);
    }

    public void fetchUserComments(Context context, int page, DataCallback callback) {
        // The callback must be an ApiCallback; any other DataCallback makes the cast throw
        // ClassCastException before anything is sent.
        request(context, "my_comments", page(UserComment.class), (ApiCallback) callback, "page", page);
    }

    public void fetchReplies(Context context, int page, DataCallback callback) {
        // Same cast rule as fetchUserComments.
        request(context, "replies", page(UserComment.class), (ApiCallback) callback, "page", page);
    }

    public void fetchSystemMessages(Context context, int page, DataCallback callback) {
        // Same cast rule as fetchUserComments.
        request(context, "system_messages", page(SystemMessage.class), (ApiCallback) callback, "page", page);
    }

    public void requestMessages(Context context, ApiCallback callback) {
        // The data is read as MessageHome.
        request(context, "messages", MessageHome.class, callback);
    }
}
