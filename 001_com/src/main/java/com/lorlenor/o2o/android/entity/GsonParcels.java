package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Entities that travel in a Parcel as their Gson JSON.
 */
final class GsonParcels {

    private GsonParcels() {
    }

    static void write(Object entity, Parcel dest) {
        dest.writeString(new Gson().toJson(entity));
    }

    static <T> T read(Parcel source, Class<T> type) {
        return new Gson().fromJson(source.readString(), type);
    }

    static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return read(source, type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) java.lang.reflect.Array.newInstance(type, size);
            }
        };
    }
}
