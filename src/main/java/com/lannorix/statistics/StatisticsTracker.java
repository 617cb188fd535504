/*
 * Collects statistics events as JSON objects in one in-memory queue shared by every caller and
 * ships them in batches. add builds an event and appends it under the queue lock, then calls flush
 * once 20 are waiting. flush moves the whole queue into a request body with the channel, user id
 * and user key, and hands the bytes to a single daemon sender thread. That thread posts batches in
 * the order they were handed over, and a batch whose post throws is dropped, not requeued.
 */
package com.lannorix.statistics;

import android.content.Context;
import android.util.Log;

import com.lannorix.statistics.util.ChannelHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Queues events in memory and posts them as a JSON batch to &lt;api host&gt;/api/statistics (https for the fixed host)
 * on a background thread, once BATCH_SIZE events are waiting or when flush is called. A failed
 * upload drops its batch.
 */
public final class StatisticsTracker {
    private static final String TAG = "StatisticsTracker";
    private static final int BATCH_SIZE = 20;
    /**
     * Bounds the queue: when 500 events are waiting, add drops the oldest one before appending the
     * new one.
     */
    private static final int MAX_QUEUED = 500;
    private static StatisticsTracker instance;

    private final Context context;
    private final ArrayList<JSONObject> queue = new ArrayList<JSONObject>();
    /**
     * A single thread sends batches one after another, so uploads keep their order; as a daemon it
     * does not hold up JVM exit.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "statistics");
            thread.setDaemon(true);
            return thread;
        }
    });
    private volatile String userKey = "";
    volatile int userId;

    private StatisticsTracker(Context context) {
        this.context = context;
    }

    public static synchronized StatisticsTracker getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the singleton lives as long as the process;
            // the context passed in is used only when it has no application context.
            Context app = context.getApplicationContext();
            instance = new StatisticsTracker(app != null ? app : context);
        }
        return instance;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey == null ? "" : userKey;
    }

    void add(String page, String event, List<String> values) {
        try {
            JSONObject item = new JSONObject();
            item.put("page", page);
            item.put("event", event);
            item.put("time", System.currentTimeMillis());
            if (values != null) {
                item.put("values", new JSONArray(values));
            }
            if (StatisticsConfig.debug) {
                Log.d(TAG, item.toString());
            }
            synchronized (queue) {
                if (queue.size() >= MAX_QUEUED) {
                    queue.remove(0);
                }
                queue.add(item);
                // Below BATCH_SIZE the event just waits; at 20, flush runs after the synchronized
                // block is left and takes the lock again itself.
                if (queue.size() < BATCH_SIZE) {
                    return;
                }
            }
            flush();
        } catch (Exception e) {
            debugLog(e);
        }
    }

    void flush() {
        try {
            JSONObject body = new JSONObject();
            synchronized (queue) {
                if (queue.isEmpty()) {
                    return;
                }
                // The events are copied and the queue cleared under one lock, so an event added
                // meanwhile goes into the next batch and no event is sent twice.
                body.put("events", new JSONArray(queue));
                queue.clear();
            }
            // Channel, user id and user key are read when the batch is flushed, not when each
            // event was added.
            body.put("channel", ChannelHelper.getChannel(context));
            body.put("user_id", userId);
            body.put("user_key", userKey);
            final byte[] data = body.toString().getBytes("UTF-8");
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    post(data);
                }
            });
        } catch (Exception e) {
            debugLog(e);
        }
    }

    private static void post(byte[] data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(host() + "/api/statistics").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            // Reading the response code waits for the server's answer; the status is not checked,
            // so only an exception counts as a failed upload.
            connection.getResponseCode();
        } catch (Exception e) {
            debugLog(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The API client's host with its scheme: the system property "lannorix.api.host" when set, over
     * plain http as the server on this machine serves it; else the fixed host, over https.
     */
    static String host() {
        String host = System.getProperty("lannorix.api.host");
        return host == null || host.length() == 0 ? "https://api.lannorix.com" : "http://" + host;
    }

    private static void debugLog(Exception e) {
        if (StatisticsConfig.debug) {
            Log.w(TAG, "statistics dropped: " + e);
        }
    }
}
