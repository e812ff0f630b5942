package com.lorlenor.o2o.android.entity;

/**
 * One car model in SystemModelGetRsp; no caller reads a field of it yet.
 */
public class ModelEntity {
}
