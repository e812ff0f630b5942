package com.lorlenor.o2o.android.ui.widget;

/**
 * A row of a title-bar menu: its id, its title and its type (which icon it shows).
 */
public class MenuItem {
    public final int id;
    public final String title;
    public final int type;

    public MenuItem(int id, String title, int type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }
}
