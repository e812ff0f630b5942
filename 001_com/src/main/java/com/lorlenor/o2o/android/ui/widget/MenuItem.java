package com.lorlenor.o2o.android.ui.widget;

/**
 * An entry of a popup menu: its id, title and type (which icon it shows).
 */
public class MenuItem {
    public int id;
    public String title;
    public int type;

    public MenuItem(int id, String title, int type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }
}
