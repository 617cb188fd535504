/*
 * Holds one ad's server fields and decides whether the ad applies now, plus process-wide counters
 * that pace audio and cover ads. isValid matches the ad's type against the slot asked for and
 * checks the start and end window through parseTime, which accepts epoch seconds, epoch
 * milliseconds or a formatted local time. The static counters are shared by every instance and
 * guarded by the class lock. Callers advance them with addPlayerConverTimes or setAdAudioPlayTimes
 * and then ask isNeedAdImage or isNeedAudioAd whether an ad is due.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class AdInfo implements Serializable {
    private long id;
    private int type;
    private String title;
    private String info;
    private String href;
    private String firstImageUrl;
    private List<String> image_paths;
    private int image_width;
    private int image_height;
    private int interval;
    private int showDuration;
    private int is360;
    private String started_at;
    private String ended_at;
    private String click_url;
    private String exposure_url;
    private String second_click_url;
    private String second_exposure_url;

    /**
     * Id of the track the cover ad was last shown for; it is -1 until set, so any other track id
     * counts as new. Callers write it directly, outside the class lock.
     */
    public static long lastShowAdTrackId = -1;
    private static int adAudioPlayTimes;
    /**
     * MAX_VALUE until set: count 0 is due because 0 % MAX_VALUE is 0, and no later count below
     * MAX_VALUE is due.
     */
    private static int audioAdPlayInterval = Integer.MAX_VALUE;
    private static int adImageInterval = 1;
    private static int playerConverTimes;

    /** An ad is valid for a position when it has that type and its time window (if given) holds now. */
    public boolean isValid(int position) {
        if (type != position) return false;
        long now = System.currentTimeMillis();
        long start = parseTime(started_at), end = parseTime(ended_at);
        // A zero bound from parseTime leaves that side open; both bounds are inclusive, so a now
        // equal to start or end still passes.
        return (start <= 0 || now >= start) && (end <= 0 || now <= end);
    }

    /**
     * Returns milliseconds, or 0 for null, empty or unreadable text, which isValid treats as no
     * bound.
     */
    private static long parseTime(String s) {
        if (s == null || s.isEmpty()) return 0;
        try {
            long v = Long.parseLong(s.trim());
            // Values below 100000000000 are read as seconds, so "1500000000" becomes 1500000000000
            // ms; larger values pass unchanged as milliseconds.
            return v < 100000000000L ? v * 1000 : v;
        } catch (NumberFormatException e) {
            try {
                // Text in yyyy-MM-dd HH:mm:ss form is read in the device's default time zone.
                return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(s).getTime();
            } catch (java.text.ParseException e2) {
                return 0;
            }
        }
    }

    public static synchronized void addPlayerConverTimes() { playerConverTimes++; }
    public static synchronized int getAdAudioPlayTimes() { return adAudioPlayTimes; }
    public static synchronized void setAdAudioPlayTimes(int n) { adAudioPlayTimes = n; }
    public static synchronized int getAudioAdPlayInterval() { return audioAdPlayInterval; }
    /**
     * Zero or negative maps to MAX_VALUE, which leaves only count 0 due; a positive 3 makes counts
     * 0, 3 and 6 due.
     */
    public static synchronized void setAudioAdPlayInterval(int n) { audioAdPlayInterval = n > 0 ? n : Integer.MAX_VALUE; }
    /**
     * Zero or negative falls back to 1, which makes every play due and keeps the modulo in
     * isNeedAdImage from dividing by zero.
     */
    public static synchronized void setAdImageInterval(int n) { adImageInterval = n > 0 ? n : 1; }
    /** The player cover ad is due every adImageInterval plays. */
    public static synchronized boolean isNeedAdImage() { return playerConverTimes % adImageInterval == 0; }
    /** The audio ad is due every audioAdPlayInterval track changes, counting from 0. */
    public static synchronized boolean isNeedAudioAd() { return adAudioPlayTimes % audioAdPlayInterval == 0; }
    /** A cover ad is not shown twice for the same track. */
    public static boolean isNeedPlayerConver(long trackId) { return trackId != lastShowAdTrackId; }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getInfo() { return info; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getFirstImageUrl() { return firstImageUrl; }
    public void setFirstImageUrl(String firstImageUrl) { this.firstImageUrl = firstImageUrl; }
    public List<String> getImage_paths() { return image_paths; }
    public int getImage_width() { return image_width; }
    public void setImage_width(int image_width) { this.image_width = image_width; }
    public int getImage_height() { return image_height; }
    public void setImage_height(int image_height) { this.image_height = image_height; }
    public int getInterval() { return interval; }
    public int getShowDuration() { return showDuration; }
    public int getIs360() { return is360; }
    public String getStarted_at() { return started_at; }
    public String getEnded_at() { return ended_at; }
    public String getClick_url() { return click_url; }
    public void setClick_url(String click_url) { this.click_url = click_url; }
    public String getExposure_url() { return exposure_url; }
    public void setExposure_url(String exposure_url) { this.exposure_url = exposure_url; }
    public String getSecond_click_url() { return second_click_url; }
    public void setSecond_click_url(String second_click_url) { this.second_click_url = second_click_url; }
    public String getSecond_exposure_url() { return second_exposure_url; }
    public void setSecond_exposure_url(String second_exposure_url) { this.second_exposure_url = second_exposure_url; }
}
