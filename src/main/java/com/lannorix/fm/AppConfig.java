package com.lannorix.fm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lannorix.fm.business.cache.AppSettings;

/** Key-value settings of the older screens ("config" preferences) and where downloads are stored. */
public class AppConfig {
	private static AppConfig instance;
	private final SharedPreferences preferences;
	private final Context context;

	private AppConfig(Context context) {
		this.context = context.getApplicationContext();
		preferences = this.context.getSharedPreferences(AppSettings.getConfigName(), Context.MODE_PRIVATE);
	}

	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	/** Downloads go to the memory card when the app's storage setting points there. */
	public boolean isStoreOnExternalCard() {
		return AppSettings.getInstance().getDefaultStorageDir().startsWith(getDefaultExternalCardRootPath());
	}

	public static boolean hasExternalCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getDefaultExternalCardRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getInternalRootPath() {
		return LannoRixApplication.getInstance().getFilesDir().getAbsolutePath();
	}
}
