/*
 * Read-only: the class has no setter or constructor for title or note.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 互助合同的一条须知：标题与内容
 */
public class InsNoteEntity {
    private String title;
    private String note;

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }
}
