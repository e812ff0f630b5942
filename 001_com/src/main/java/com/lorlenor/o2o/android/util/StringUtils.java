package com.lorlenor.o2o.android.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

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
}
