package com.lannorix.fm;

import android.content.Context;
import android.os.Environment;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.PreferenceStore;

/** Key-value settings of the older screens ("config" preferences) and where downloads are stored. */
public class AppConfig {
	private static AppConfig instance;
	private final PreferenceStore preferences = AppSettings.getPreferences(AppSettings.getConfigName());

	public static synchronized AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		preferences.putString(key, value).applyChanges();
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
