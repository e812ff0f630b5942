package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A car-wash shop. pics and services are taken out of their JSON arrays here, so the entity holds
 * plain lists (screens pass it on as Gson text). A null array leaves its list null.
 */
public class ShopEntity implements Parcelable {
    public static final String TAG = ShopEntity.class.getSimpleName();

    private String shopid;
    private String name;
    private float rate;
    private String address;
    private double longitude;
    private double latitude;
    private String phone;
    private String openhour;
    private String closehour;
    private long txnumber;
    private int abcbanksupport;
    private ArrayList<String> pics;
    private ArrayList<ServiceEntity> services;
    /**
     * Fields of the newer shop replies (read by Gson): 1 while the shop is suspended, the number of
     * reviews, the beauty and maintenance services with their rates, and the notes of the wash,
     * beauty and maintenance tabs.
     */
    private int isvacation;
    private int ratenumber;
    private ArrayList<ServiceEntity> mrservices;
    private ArrayList<ServiceEntity> byservices;
    private float mrrate;
    private float byrate;
    private String xcnote;
    private String mrnote;
    private String bynote;
    /**
     * UI selection state (edit mode of the favourites); always starts false.
     */
    private boolean mIsSelected = false;

    /**
     * Each element of services is an object with serviceid, name, description, category,
     * contractprice, origprice and rates (channel, amount).
     */
    public ShopEntity(String shopid, String name, float rate, String address, double longitude, double latitude,
                      String phone, String openhour, String closehour, long txnumber, int abcbanksupport,
                      JSONArray pics, JSONArray services) {
        this.shopid = shopid;
        this.name = name;
        this.rate = rate;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.phone = phone;
        this.openhour = openhour;
        this.closehour = closehour;
        this.txnumber = txnumber;
        this.abcbanksupport = abcbanksupport;
        if (pics != null) {
            this.pics = new ArrayList<String>();
            for (int i = 0; i < pics.length(); i++) {
                this.pics.add(pics.optString(i));
            }
        }
        if (services != null) {
            this.services = new ArrayList<ServiceEntity>();
            for (int i = 0; i < services.length(); i++) {
                JSONObject item = services.optJSONObject(i);
                this.services.add(new ServiceEntity(item.optLong("serviceid"), item.optString("name"),
                        item.optString("description"), item.optInt("category"), item.optDouble("contractprice"),
                        item.optDouble("origprice"), item.optJSONArray("rates")));
            }
        }
    }

    public String getShopid() {
        return shopid;
    }

    public String getName() {
        return name;
    }

    public float getRate() {
        return rate;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenhour() {
        return openhour;
    }

    public String getClosehour() {
        return closehour;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    /**
     * The first picture, or null when the shop has none.
     */
    public String getPicsFirst() {
        return pics == null || pics.isEmpty() ? null : pics.get(0);
    }

    public ArrayList<ServiceEntity> getServices() {
        return services;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        this.mIsSelected = selected;
    }

    public int getIsvacation() {
        return isvacation;
    }

    public int getRatenumber() {
        return ratenumber;
    }

    public ArrayList<ServiceEntity> getMrservices() {
        return mrservices;
    }

    public ArrayList<ServiceEntity> getByservices() {
        return byservices;
    }

    public float getMrrate() {
        return mrrate;
    }

    public float getByrate() {
        return byrate;
    }

    public String getXcnote() {
        return xcnote;
    }

    public String getMrnote() {
        return mrnote;
    }

    public String getBynote() {
        return bynote;
    }

    /**
     * Parcelled as its Gson text, the form the other screens pass it in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShopEntity> CREATOR = new JsonCreator<>(ShopEntity.class);
}
