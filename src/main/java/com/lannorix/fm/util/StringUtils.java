package com.lannorix.fm.util;

import com.lannorix.lib.api2.util.StringUtil;

/** String checks of the older screens, on top of {@link StringUtil}. */
public final class StringUtils {
	private StringUtils() {
	}

	public static boolean isEmpty(String s) {
		return StringUtil.isEmpty(s);
	}

	public static int toInt(Object o) {
		return StringUtil.toInt(o);
	}

	public static boolean toBoolean(String s) {
		return StringUtil.toBoolean(s);
	}

	/** "true" in any case, or "1". */
	public static boolean isTrue(String s) {
		return "1".equals(s) || Boolean.parseBoolean(s);
	}

	/** An account is a mobile number or an e-mail address. */
	public static boolean isValidAccount(String s) {
		return StringUtil.isMobileNumber(s) || StringUtil.isValidEmail(s);
	}
}
