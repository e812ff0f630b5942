/*
 * Keeps the quote's JSON text in data beside the parsed policy, so parcelling needs only three
 * strings: writeToParcel writes name, totalfee and data, and the Parcel constructor rebuilds the
 * policy from data.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenor.o2o.android.httprsp.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One insurer's quote: its name, the total fee as text and the policy from the quote's "policy"
 * object. In a Parcel the quote travels as its JSON text and is parsed again.
 */
public class InsureQuotesEntity implements Parcelable {
    private String name;
    private String totalfee;
    private InsPolicyEntity policy;
    private String data;

    public InsureQuotesEntity(String name, String totalfee, JSONObject data) {
        this.name = name;
        this.totalfee = totalfee;
        this.data = data.toString();
        // Unlike the policy-only constructor, this one builds an InsPolicyEntity without a null
        // check on the policy object.
        this.policy = new InsPolicyEntity(JsonUtils.jsonObject(data, "policy"));
    }

    /**
     * A policy alone (null: none), without insurer name and total.
     */
    public InsureQuotesEntity(JSONObject policy) {
        // The policy is wrapped as {"policy": ...} so data has the same shape as a full quote, and
        // name and totalfee stay null. With a null policy, org.json's put removes the key, data
        // becomes {}, and the Parcel constructor later yields a null policy.
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put("policy", policy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.data = wrapper.toString();
        this.policy = policy == null ? null : new InsPolicyEntity(policy);
    }

    protected InsureQuotesEntity(Parcel in) {
        this.name = in.readString();
        this.totalfee = in.readString();
        this.data = in.readString();
        try {
            JSONObject json = new JSONObject(data);
            // isNull is true both for a missing key and for a JSON null, so a quote without a
            // policy comes back with a null policy; if data fails to parse, the error is printed
            // and policy stays null.
            this.policy = json.isNull("policy") ? null : new InsPolicyEntity(JsonUtils.jsonObject(json, "policy"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public String getTotalfee() {
        return totalfee;
    }

    public InsPolicyEntity getPolicy() {
        return policy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(totalfee);
        dest.writeString(data);
    }

    public static final Creator<InsureQuotesEntity> CREATOR = new Creator<InsureQuotesEntity>() {
        @Override
        public InsureQuotesEntity createFromParcel(Parcel source) {
            return new InsureQuotesEntity(source);
        }

        @Override
        public InsureQuotesEntity[] newArray(int size) {
            return new InsureQuotesEntity[size];
        }
    };
}
