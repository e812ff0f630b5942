package com.lorlenor.o2o.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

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


    /**
     * Keeps the number typed into the field in groups of four, as separateBankCardNumber shows it.
     */
    public static void formatCardNumberInput(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String grouped = separateBankCardNumber(s.toString().replace(" ", ""));
                if (!grouped.equals(s.toString())) {
                    editText.setText(grouped);
                    editText.setSelection(editText.getText().length());
                }
            }
        });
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
     * Time left of a group's countdown (ms) as "剩余 d天hh:mm:ss", days only when there are any.
     */
    public static String formatLeftTime(long millis) {
        return "剩余 " + formatCountdown(millis);
    }

    /**
     * A countdown in ms as "d天hh:mm:ss" ("hh:mm:ss" under a day); 0 or less is "00:00:00".
     */
    public static String formatCountdown(long millis) {
        long s = Math.max(0, millis / 1000);
        long days = s / 86400;
        String time = String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * A value to show: "" for none.
     */
    public static String formatValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
