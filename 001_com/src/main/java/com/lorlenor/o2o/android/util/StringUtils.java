package com.lorlenor.o2o.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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
     * Two digits: 3 gives "03", 12 gives "12".
     */
    public static String padZero(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * "yyyy.MM.dd HH:mm:ss" text as a date; text of another form gives null.
     */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True when the day of date (read with pattern) is at most days days after today; a day
     * before today is within too. Text that does not match the pattern is not within.
     */
    public static boolean isWithinDays(String date, String pattern, int days) {
        Date day;
        try {
            day = new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException e) {
            return false;
        }
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, days + 1);
        last.set(Calendar.HOUR_OF_DAY, 0);
        last.set(Calendar.MINUTE, 0);
        last.set(Calendar.SECOND, 0);
        last.set(Calendar.MILLISECOND, 0);
        return day.getTime() < last.getTimeInMillis();
    }

    /**
     * A time packed as the digits yyyyMMddHHmmss (20160305000000) in the pattern given; 0 or
     * other digits give "".
     */
    public static String format(long digits, String pattern) {
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(String.valueOf(digits));
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * A date "yyyyMMdd" as "yyyy-MM-dd".
     */
    public static String formatDate(String d8) {
        return D8ToY_M_D(d8);
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long time) {
        return unixTimestampToOriTime(time);
    }

    /**
     * A time in milliseconds, as text, as "yyyy-MM-dd HH:mm"; text that is no number stays as it is.
     */
    public static String formatDateTime(String time) {
        return isNumeric(time) ? unixTimestampToOriTime(Long.parseLong(time)) : time;
    }

    public static String formatTime(String time) {
        return formatDateTime(time);
    }

    /**
     * A card number in groups of four.
     */
    public static String formatCardNumber(String number) {
        return separateBankCardNumber(number);
    }

    /**
     * The card number typed shows in groups of four as it is typed.
     */
    public static void formatBankCardNumber(final android.widget.EditText editText) {
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                String grouped = separateBankCardNumber(s.toString().replaceAll(" ", ""));
                if (!grouped.equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                }
            }
        });
    }
}
