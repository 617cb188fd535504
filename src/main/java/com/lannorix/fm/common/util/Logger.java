/*
 * Static logging helpers gated by the public enabled flag. logWarning writes to Android's warning
 * log, getTimestamp formats the current local time, and logJoined concatenates its arguments.
 * logJoined does not check enabled.
 */
package com.lannorix.fm.common.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger {
	
	public static boolean enabled = true;
	/**
	 * A single instance is shared by every getTimestamp call; HH gives 24-hour hours.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	static {
		com.f.a.e.a("multiString").b().a();
	}
	
	public static void logDebug(String info) {
		if (enabled == false) {
			return;
		}
		// Only the message is built; nothing is printed.
		new StringBuilder().append(info);
	}
	
	public static void logWarning(String tag, String msg) {
		if (enabled == false) {
			return;
		}
		Log.w(tag, msg);
	}
	
	public static String getTimestamp() {
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Each argument is followed by '#', including the last one: ("a", "b") gives "a#b#", and a
	 * null argument appends "null#".
	 */
	public static void logJoined(String... msgs) {
		StringBuffer sb = new StringBuffer();
		for (String s : msgs) {
			sb.append(s + "#");
		}
		com.f.a.e.a((Object) sb.toString());
	}
}
