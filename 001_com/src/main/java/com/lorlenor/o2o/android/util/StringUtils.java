package com.lorlenor.o2o.android.util;

/**
 * The newer screens' text helpers; the shared ones (isEmpty ...) come from utils.StringUtils.
 */
public class StringUtils extends com.lorlenor.o2o.android.utils.StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when any character is not a Chinese character.
     */
    public static boolean isNotChinese(String str) {
        return !str.matches("[\\u4e00-\\u9fa5]*");
    }

    /**
     * The plate after the province character, as isLicencenumber2 checks it.
     */
    public static boolean isValidPlate(String plate) {
        return isLicencenumber2(plate);
    }

    /**
     * Price text: a whole amount without decimals ("12"), any other with two ("12.50").
     */
    public static String formatPrice(double price) {
        return intdoubleTwoStr(price);
    }

    /**
     * Amount text as formatPrice writes it: 12 gives "12", 12.5 gives "12.50".
     */
    public static String formatFloat(float value) {
        return formatPrice(value);
    }

    public static String formatMoney(float value) {
        return formatPrice(value);
    }

    public static String formatAmount(float value) {
        return formatPrice(value);
    }

    /**
     * yyyyMMdd as yyyy.MM.dd; other text is returned as it is.
     */
    public static String formatDate(String d8) {
        return d8 != null && d8.length() == 8 ? d8.substring(0, 4) + "." + d8.substring(4, 6) + "." + d8.substring(6) : d8;
    }

    public static String formatTime(long millis, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    /**
     * A frame number (VIN): 17 letters and digits, without I, O and Q.
     */
    public static boolean isChassisNumberValid(String number) {
        return number != null && number.matches("[A-HJ-NPR-Z0-9]{17}");
    }

    /**
     * Text to show: null shows as empty.
     */
    public static String format(String value) {
        return value == null ? "" : value;
    }
}
