/*
 * Reads and writes values in one private SharedPreferences file named "config". Each setter
 * commits immediately, so the write is synchronous and blocks the calling thread, and commit's
 * boolean result is discarded.
 */
package com.lannorix.fm.common.util;

import android.content.Context;

public final class PreferenceUtil {
	
	public static void setBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static void setString(Context context, String key, String value) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
	
	/**
	 * Returns def when the key is absent; a value stored under that key with another type makes
	 * getString throw ClassCastException.
	 */
	public static String getString(Context context, String key, String def) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, def);
	}
	
	public static void setInt(Context context, String key, int value) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
