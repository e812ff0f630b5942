package com.lorlenor.o2o.android.entity;

/**
 * A ready-made rating comment for a number of stars; mIsChecked is the user's choice on screen.
 */
public class FastRateComment {
    private String comment;
    private int star;
    private int id;
    private boolean mIsChecked = false;

    public FastRateComment(String comment, int star, int id) {
        this.comment = comment;
        this.star = star;
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

    public boolean ismIsChecked() {
        return mIsChecked;
    }

    public void setmIsChecked(boolean mIsChecked) {
        this.mIsChecked = mIsChecked;
    }
}
