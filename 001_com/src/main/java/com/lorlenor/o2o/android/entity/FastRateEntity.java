package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

/**
 * The ready-made comments of one star level, and the ones the user checked as copied by
 * copySelectComments.
 */
public class FastRateEntity {
    private ArrayList<FastRateComment> comments;
    private ArrayList<FastRateComment> mSelectComments = new ArrayList<FastRateComment>();

    public FastRateEntity(ArrayList<FastRateComment> comments) {
        this.comments = comments;
    }

    public ArrayList<FastRateComment> getComments() {
        return comments;
    }

    public int size() {
        return comments.size();
    }

    /**
     * Replaces the selection with the comments checked now, in list order.
     */
    public void copySelectComments() {
        mSelectComments = new ArrayList<FastRateComment>();
        for (FastRateComment comment : comments) {
            if (comment.ismIsChecked()) {
                mSelectComments.add(comment);
            }
        }
    }

    public ArrayList<FastRateComment> getmSelectComments() {
        return mSelectComments;
    }

    public int selectSize() {
        return mSelectComments.size();
    }
}
