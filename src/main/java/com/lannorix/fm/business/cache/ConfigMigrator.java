/*
 * Copies settings from a legacy preference source into newer named preference stores, once per
 * install. migrate checks two flags in the Default store and clears each one before doing its
 * step. It then runs convertOnce and, if the older flag is also still set, convertOldVersion.
 * Every legacy read goes through stringValue and small typed helpers that parse its result.
 * convertOldVersion ends by deleting the legacy config file once both flags are cleared, unless it
 * returned early.
 */
package com.lannorix.fm.business.cache;

import android.content.Context;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.util.StringUtil;

import java.io.File;

/**
 * 迁移老版本配置数据
 */
public class ConfigMigrator {
	private static final String TAG = ConfigMigrator.class.getSimpleName();

	//将上一版本的配置文件转移到新版本的配置文件中
	public static void migrate() {
		// Both flags default to true, so an absent key means that step has not run.
		PreferenceStore pref = AppSettings.getPreferences("Default");//配置

		AppSettings.getInstance();
		//获取新版本配置的标记  first_convert/second_convert
		if (pref.getBoolean("second_convert", true)) {   //一次性代码
			// The flag is cleared and applied before converting, so a conversion that throws
			// partway is not run again on a later call.
			pref.putBoolean("second_convert", false).applyChanges();
			convertOnce(pref);
			// Checked only inside the second_convert branch, so convertOldVersion runs only in the
			// same call as convertOnce.
			if (pref.getBoolean("first_convert", true)) {
				pref.putBoolean("first_convert", false).applyChanges();
				convertOldVersion(pref);
			}
		}
	}


	private static void convertOnce(PreferenceStore pref) {
		//新版本的配置数据
		boolean auto_exit = StringUtil.toBoolean(AppSettings.getLegacyPref("pref_setting_auto_exit"));
		if (auto_exit) {
			pref.putBoolean("pref_setting_auto_exit", auto_exit);
		}
		String config_mobile_key = AppSettings.getLegacyPref("config_mobile_key");
		if (!StringUtil.isEmpty(config_mobile_key)) {
			pref.putString("config_mobile_key", config_mobile_key);
		}
		if (boolValue("do_not_save_position")) {
			// This value is applied at once; the rest wait for applyChanges at the end of the
			// method.
			pref.putBoolean("do_not_save_position", true).applyChanges();
		}
		new StringBuilder("after convertOnce notRememberPlayPosition == ").append(pref.getBoolean("do_not_save_position", false));
		pref.putInt("auto_exit_time_minutes", intValue("auto_exit_time_minutes"));

		if (boolValue("has_exited_by_user")) {
			pref.putBoolean("has_exited_by_user", true);
		}
		if (boolValue("do_not_wifi_auto_down")) {
			pref.putBoolean("do_not_wifi_auto_down", true);
		}
		if (boolValue("not_new_version")) {
			pref.putBoolean("not_new_version", true);
		}
		pref.putString("user_select_storage_card_path", stringValue("user_select_storage_card_path"));
		pref.applyChanges();
	}

	private static void convertOldVersion(PreferenceStore pref) {
		// Welcome and splash values go to the welcom store and are applied together below. The
		// splash URL is kept only if non-empty, and saveTime only if positive.
		PreferenceStore p = AppSettings.getPreferences("welcom");
		if (boolValue("2.2_new_version_welcome")) {
			p.putBoolean("2.2_new_version_welcome", true);
		}
		if (boolValue("cfg_splash_has_played")) {
			p.putBoolean("cfg_splash_has_played", true);
		}
		String netAddr = stringValue("mNetSplashImageUrl");
		if (!StringUtil.isEmpty(netAddr)) {//自己如果不为空，那就要存进去
			p.putString("mNetSplashImageUrl", netAddr);
		}
		long saveTime = longValue("saveTime");
		if (saveTime > 0) {
			p.putLong("saveTime", saveTime);
		}
		p.applyChanges();
		String str = stringValue("enable_external_storage_card");
		// A missing legacy value leaves the sdcard setting untouched rather than writing false.
		if (str != null) {
			boolean enable = StringUtil.toBoolean(str);
			AppSettings.getPreferences("user_sdcard_setting").putBoolean("enable_external_storage_card", enable).applyChanges();
		}

		PreferenceStore up = AppSettings.getPreferences("user_setting");
		if (boolValue("do_not_show_float_window")) {
			up.putBoolean("do_not_show_float_window", true).applyChanges();
		}

		// User data moves only when uid parses above 0 and the stored token equals
		// config_user_key. A mismatch returns here, which also skips deleting the legacy config
		// file below.
		int uid = StringUtil.toInt(stringValue("user.uid"));// 用户编号ID
		if (uid > 0) {
			String token = stringValue("user.token");// 用户token
			String config_user_token = stringValue("config_user_key");//token 做数据有效性标志
			if (StringUtil.isEmpty(token) || StringUtil.isEmpty(config_user_token) || !config_user_token.equals(token)) {
				return;
			}
			// 用户名
			String username = stringValue("user.username");
			// 性别
			String sex = stringValue("user.sex");
			// QQ号
			String qq = stringValue("user.qq");
			// 手机号
			String moblie = stringValue("user.moblie");
			// 用户真实姓名
			String realname = stringValue("user.realname");
			//用户头像地址
			String image = stringValue("user.image");
			//用户账号
			String account = stringValue("user.account");

			AppSettings.getPreferences("user_info").putInt("user.uid", uid).putString("user.token", token).putString("user.username", username).putString("user.sex", sex)
					.putString("user.qq", qq).putString("user.moblie", moblie).putString("user.realname", realname)
					.putString("user.image", image).putString("user.account", account).applyChanges();
		}

		// migrate clears both flags before calling this method, so on that path the check holds
		// and the config file in the app's private config directory is removed.
		if (pref.getBoolean("first_convert", true) == false && pref.getBoolean("second_convert", true) == false) {
			// 如果转换完成则删除第一步配置文件
			File filedir = LannoRixApplication.getInstance().getDir("config", Context.MODE_PRIVATE);
			File file = new File(filedir, "config");
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private static String stringValue(String key) {
		return AppSettings.getLegacyPref(key);
	}

	private static boolean boolValue(String str) {
		return StringUtil.toBoolean(stringValue(str));
	}

	private static int intValue(String key) {
		return StringUtil.toInt(stringValue(key));
	}

	private static long longValue(String str) {
		return StringUtil.toLong(stringValue(str));
	}
}
