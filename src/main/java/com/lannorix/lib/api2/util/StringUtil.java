package com.lannorix.lib.api2.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: emptiness, lenient number parsing, durations ("mm:ss" or "H:mm:ss"), dates and counts.
 */
public final class StringUtil {
    /** Values from here on are epoch milliseconds, below it seconds. */
    private static final long EPOCH_MILLIS_FROM = 100000000000L;
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String asString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** Integer value of the text; a duration such as "03:20" gives its seconds; 0 when unreadable. */
    public static int parseInt(String s) {
        return s != null && s.indexOf(':') >= 0 ? toSeconds(s) : (int) parseLong(s);
    }

    /** Integer value of a number or of a text; 0 when unreadable. */
    public static int toInt(Object o) {
        return (int) toLong(o);
    }

    public static long parseLong(String s) {
        if (s == null) return 0;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** A number's value, or the value of its text; 0 when unreadable. */
    public static long toLong(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : parseLong(o == null ? null : o.toString());
    }

    /** "true" (any case) or a non-zero number. */
    public static boolean toBoolean(String s) {
        return s != null && ("true".equalsIgnoreCase(s.trim()) || parseLong(s) != 0);
    }

    /** Seconds of a duration "ss", "mm:ss" or "H:mm:ss"; 0 when unreadable. */
    public static int toSeconds(String duration) {
        if (isBlank(duration)) return 0;
        int seconds = 0;
        for (String part : duration.trim().split(":")) {
            seconds = seconds * 60 + (int) parseLong(part);
        }
        return seconds;
    }

    /** A date "yyyy-MM-dd[ HH:mm[:ss]]" as epoch milliseconds, or a duration as seconds. */
    public static long parseTime(String s) {
        if (isBlank(s)) return 0;
        if (s.indexOf('-') > 0) {
            for (String format : DATE_FORMATS) {
                try {
                    return new SimpleDateFormat(format, Locale.CHINA).parse(s.trim()).getTime();
                } catch (ParseException e) {
                    // try the next format
                }
            }
            return 0;
        }
        return toSeconds(s);
    }

    /**
     * A duration in seconds as "mm:ss" (or "H:mm:ss" from an hour on); epoch milliseconds as a time of
     * day for today, "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String formatTime(long value) {
        if (value >= EPOCH_MILLIS_FROM) return formatMoment(value);
        long s = Math.max(0, value);
        long h = s / 3600;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** A date text (or epoch seconds/milliseconds as text) formatted as by {@link #formatTime(long)}. */
    public static String formatTime(String date) {
        if (isBlank(date)) return "";
        long t = date.indexOf('-') > 0 ? parseTime(date) : parseLong(date);
        if (t <= 0) return date;
        return formatMoment(t < EPOCH_MILLIS_FROM ? t * 1000 : t);
    }

    private static String formatMoment(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern = then.get(Calendar.YEAR) != now.get(Calendar.YEAR) ? "yyyy-MM-dd"
                : then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) ? "MM-dd HH:mm" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Spoken length of a span, for example "1小时5分钟" or "3分钟". */
    public static String describeTime(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600 + 59) / 60;
        if (m == 60) {
            h++;
            m = 0;
        }
        return h > 0 ? h + "小时" + (m > 0 ? m + "分钟" : "") : m + "分钟";
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** A count as shown to users: 9999, 1.2万, 3.4亿. */
    public static String formatCount(long count) {
        if (count < 10000) return String.valueOf(count);
        if (count < 100000000L) return trim(count / 10000.0) + "万";
        return trim(count / 100000000.0) + "亿";
    }

    private static String trim(double value) {
        String s = String.format(Locale.US, "%.1f", value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isValidEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }
}
