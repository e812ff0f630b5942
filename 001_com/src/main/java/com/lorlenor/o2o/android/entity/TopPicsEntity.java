package com.lorlenor.o2o.android.entity;

/**
 * One of the home's top pictures in SystemIndexPicGetRsp; no caller reads a field of it yet.
 */
public class TopPicsEntity {
}
