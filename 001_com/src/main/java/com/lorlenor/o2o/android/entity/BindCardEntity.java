package com.lorlenor.o2o.android.entity;

/**
 * A bank card bound for paying a trade, as the trade detail lists it (czbcards); no screen reads
 * its fields.
 */
public class BindCardEntity {
}
