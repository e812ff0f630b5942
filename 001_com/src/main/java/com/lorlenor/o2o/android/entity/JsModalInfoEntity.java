package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

/**
 * A dialog a web page asks for: type 0 tips, 1 success, 2 failure, 3 plain; each button answers the
 * page with its value.
 */
public class JsModalInfoEntity {

    private String modalId;
    private String type;
    private String title;
    private String text;
    public ArrayList<Buttons> buttons = new ArrayList<>();

    public String getModalId() {
        return modalId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public static class Buttons {
        private String text;
        private int value;

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }
}
