/*
 * Parses the user's resource summary from a signed reply: two counts, a list of coupons and a list
 * of bound cards. The constructor reads "bankcredits" and "freewashes" from the top level. It then
 * fills the coupon list from "coupons" and the card list from "bindcards", each in array order. A
 * null reply leaves both lists null and both counts 0; an array lookup that yields null gives an
 * empty list.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.entity.ResourcesBindCardEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserResourcesGetRsp extends BaseSignRsp {

    /**
     * Coupon entries are built field by field exactly as in UserResourcesCouponGetRsp, so a change
     * to CouponEntity's constructor has to be made in both places.
     */
    private ArrayList<CouponEntity> coupons = null;

    private ArrayList<ResourcesBindCardEntity> bindcards = null;

    /**
     * Both counts stay 0 when the reply is null.
     */
    private int bankcredits;

    private int freewashes;

    public UserResourcesGetRsp(JSONObject result) {
        super(result);

        if (result != null) {
            bankcredits = JsonUtils.jsonInt(result, "bankcredits");
            freewashes = JsonUtils.jsonInt(result, "freewashes");
            coupons = new ArrayList<CouponEntity>();

            JSONArray datas = JsonUtils.jsonArray(result, "coupons");
            for (int i = 0; (datas != null) && (i < datas.length()); i++) {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);

                coupons.add(new CouponEntity(
                        JsonUtils.jsonInt(item, "cid"),
                        JsonUtils.jsonString(item, "name"),
                        JsonUtils.jsonDouble(item, "amount"),
                        JsonUtils.jsonString(item, "description"),
                        JsonUtils.jsonInt(item, "used"),
                        JsonUtils.jsonInt(item, "valid"),
                        JsonUtils.jsonString(item, "validsince"),
                        JsonUtils.jsonString(item, "validthrough"),
                        JsonUtils.jsonInt(item, "type"),
                        JsonUtils.jsonInt(item, "isshareble"),
                        JsonUtils.jsonString(item, "subname"),
                        JsonUtils.jsonString(item, "rgb"),
                        JsonUtils.jsonString(item, "logo")
                        ));
            }
            coupons.trimToSize();

            // The card list is built like the coupon list, so a null "bindcards" lookup still
            // leaves an empty, non-null list.
            bindcards = new ArrayList<ResourcesBindCardEntity>();

            JSONArray cards = JsonUtils.jsonArray(result, "bindcards");
            for (int i = 0; (cards != null) && (i < cards.length()); i++) {
                JSONObject item = JsonUtils.jsonArrayGet(cards, i);

                // Each card keeps cids as a single string, passed through without splitting,
                // together with the card number and the integer card id.
                bindcards.add(new ResourcesBindCardEntity(
                        JsonUtils.jsonString(item, "cids"),
                        JsonUtils.jsonString(item, "cardno"),
                        JsonUtils.jsonInt(item, "cardid")
                        ));
            }
            // Trimmed like the coupon list, since neither list is appended to after the
            // constructor here.
            bindcards.trimToSize();
        }
    }

    public ArrayList<ResourcesBindCardEntity> getBindcards() {
        return bindcards;
    }

    public void setBindcards(ArrayList<ResourcesBindCardEntity> bindcards) {
        this.bindcards = bindcards;
    }

    public ArrayList<CouponEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<CouponEntity> coupons) {
        this.coupons = coupons;
    }

    public int getBankcredits() {
        return bankcredits;
    }

    public void setBankcredits(int bankcredits) {
        this.bankcredits = bankcredits;
    }

    public int getFreewashes() {
        return freewashes;
    }

    public void setFreewashes(int freewashes) {
        this.freewashes = freewashes;
    }

    @Override
    public String toString() {
        return "UserResourcesGetRsp [coupons=" + coupons + ", bankcredits=" + bankcredits + ", freewashes=" + freewashes + "]";
    }

}
