package com.lorlenor.o2o.android.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers. "D8" is an 8-digit date yyyyMMdd (e.g. 20150131); "yymmddhhmmss" is a digit string
 * yyyyMMddHHmmss. Unix timestamps are epoch milliseconds, as elsewhere in the app.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    // ---- dates ----

    public static int D8ToYear(String d8, int def) {
        return d8 == null || d8.length() < 8 ? def : Integer.parseInt(d8.substring(0, 4));
    }

    public static int D8ToMonth(String d8, int def) {
        return d8 == null || d8.length() < 8 ? def : Integer.parseInt(d8.substring(4, 6));
    }

    public static int D8ToDay(String d8, int def) {
        return d8 == null || d8.length() < 8 ? def : Integer.parseInt(d8.substring(6, 8));
    }

    /**
     * 2015, 1, 31 gives "20150131".
     */
    public static String YMToD8(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /**
     * "20150131" gives "2015年1月31日", the form the date pickers show.
     */
    public static String D8ToYMD(String d8) {
        if (d8 == null || d8.length() < 8) {
            return "";
        }
        return D8ToYear(d8, 0) + "年" + D8ToMonth(d8, 0) + "月" + D8ToDay(d8, 0) + "日";
    }

    /**
     * "20150131" gives "2015年1月".
     */
    public static String D8ToYM(String d8) {
        if (d8 == null || d8.length() < 8) {
            return "";
        }
        return D8ToYear(d8, 0) + "年" + D8ToMonth(d8, 0) + "月";
    }

    /**
     * "20150301" gives {2015, 3}; a date that is not set gives the forms' default month, 2014-01.
     */
    public static int[] D8_ToYearMonth(String d8) {
        return new int[] { D8ToYear(d8, 2014), D8ToMonth(d8, 1) };
    }

    /**
     * "20150131" gives "2015-01-31".
     */
    public static String D8ToY_M_D(String d8) {
        if (d8 == null || d8.length() < 8) {
            return "";
        }
        return d8.substring(0, 4) + "-" + d8.substring(4, 6) + "-" + d8.substring(6, 8);
    }

    /**
     * "20150131..." gives "2015年01月31日"; only the first 8 digits are read.
     */
    public static String yymmddhhmmssTonyr(String time) {
        if (time == null || time.length() < 8) {
            return "";
        }
        return time.substring(0, 4) + "年" + time.substring(4, 6) + "月" + time.substring(6, 8) + "日";
    }

    /**
     * "20150131083005" gives "2015.01.31 08:30".
     */
    public static String yymmddhhmmssToyypmmpddhhqmm(String time) {
        if (time == null || time.length() < 12) {
            return "";
        }
        return time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8) + " "
                + time.substring(8, 10) + ":" + time.substring(10, 12);
    }

    public static String unixTimestampToNowTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String unixTimestampToOriTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }

    public static String unixTimestampToYYYYMMDDHHMM(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(time)));
    }

    /**
     * time is read with pattern. A time of today shows as "今天 HH:mm", one of yesterday as
     * "昨天 HH:mm", any other as "yyyy-MM-dd". Text that does not match the pattern is returned as
     * it is.
     */
    public static String formatDisplayTime(String time, String pattern) {
        Date date;
        try {
            date = new SimpleDateFormat(pattern, Locale.US).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        String hhmm = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        if (date.getTime() >= dayStart && date.getTime() < dayStart + 24 * 3600 * 1000L) {
            return "今天 " + hhmm;
        } else if (date.getTime() >= dayStart - 24 * 3600 * 1000L && date.getTime() < dayStart) {
            return "昨天 " + hhmm;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * True when now lies between start and end, both included.
     */
    public static boolean checkDateRange(Date start, Date end, Date now) {
        return !now.before(start) && !now.after(end);
    }

    /**
     * Open and close hours are "HH:mm". A close hour before the open hour means the shop closes
     * after midnight.
     */
    public static boolean isOpen(String openhour, String closehour) {
        try {
            int open = minutesOfDay(openhour);
            int close = minutesOfDay(closehour);
            Calendar c = Calendar.getInstance();
            int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            if (open <= close) {
                return now >= open && now < close;
            }
            return now >= open || now < close;
        } catch (Exception e) {
            return false;
        }
    }

    private static int minutesOfDay(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // ---- numbers ----

    /**
     * Two decimals, rounded half up: 12.345 gives "12.35", 12 gives "12.00".
     */
    public static String mn4_doubleTwoStr(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Two decimals: 12.5 gives "12.50".
     */
    public static String doubleTwoStr(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * A whole amount without decimals ("12"), any other with two ("12.50").
     */
    public static String intdoubleTwoStr(double value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return mn4_doubleTwoStr(value);
    }

    /**
     * The rate rounded half up to one decimal: 4.25 gives 4.3.
     */
    public static float getRoundRatePoint(float rate) {
        return new BigDecimal(Float.toString(rate)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * A coordinate kept to six decimals, as the shop search takes it.
     */
    public static double retSexPoint(float value) {
        return new BigDecimal(Float.toString(value)).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Great-circle distance in metres between two latitude/longitude points.
     */
    public static double GPS_M(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    /**
     * The distance as text in kilometres, e.g. "1.25km".
     */
    public static String GPS_KM(double lat1, double lng1, double lat2, double lng2) {
        return mn4_doubleTwoStr(GPS_M(lat1, lng1, lat2, lng2) / 1000) + "km";
    }

    // ---- checks and text ----

    public static boolean mn4_isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[0-9]{10}");
    }

    /**
     * The plate after the province character: a letter, then five letters or digits.
     */
    public static boolean isLicencenumber2(String number) {
        return number != null && number.matches("[A-Za-z][A-Za-z0-9]{5}");
    }

    /**
     * A whole plate: the province character, then what isLicencenumber2 checks ("浙A12345").
     */
    public static boolean isLicencenumber(String number) {
        return number != null && number.matches("[\\u4e00-\\u9fa5].{6}") && isLicencenumber2(number.substring(1));
    }

    /**
     * An 18-character resident ID number: 17 digits and a check character (digit or X) that
     * matches them.
     */
    public static boolean isCID(String id) {
        if (id == null || !id.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks[sum % 11];
    }

    /**
     * "13812345678" gives "138****5678".
     */
    public static String hidePhoneMidForNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Groups of four separated by a space: "6222021234567" gives "6222 0212 3456 7".
     */
    public static String separateBankCardNumber(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Half-width characters become full-width ones, so mixed Chinese text wraps evenly.
     */
    public static String ToFullWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Sets the value of the query parameter key in url ("...?phone=&token=" gets "phone=138...");
     * a url without that parameter is returned unchanged.
     */
    public static String replaceByKey(String key, String value, String url) {
        Matcher m = Pattern.compile("([?&]" + Pattern.quote(key) + "=)[^&#]*").matcher(url);
        return m.replaceAll("$1" + Matcher.quoteReplacement(value == null ? "" : value));
    }
}
