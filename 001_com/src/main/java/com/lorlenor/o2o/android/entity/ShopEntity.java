package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A car-wash shop. pics and services are taken out of their JSON arrays here, so the entity holds
 * plain lists (screens pass it on as Gson text). A null array leaves its list null.
 */
public class ShopEntity {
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
}
