/*
 * Pads a number to two digits by adding a leading "0" and keeping the last two characters, so 7
 * gives "07", 42 gives "42" and 123 gives "23".
 */
package com.lannorix.fm.common.util;

public final class TimeFormatter {
	
	public static String formatTwoDigits(int number) {
		String n = String.valueOf(number);
		int length = n.length();
		return ("0" + n).substring(length - 1, length + 1);
	}

}
