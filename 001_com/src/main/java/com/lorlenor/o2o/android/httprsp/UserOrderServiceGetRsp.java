/*
 * Turns a signed server reply's JSON into one page of service orders, each with its shop, and
 * derives paging state from that page. The constructor passes the reply to BaseSignRsp, then
 * builds one ServiceOrderEntity per element of the "orders" array, in array order. After the loop
 * it records the last order's trade time and decides whether more pages may exist. A caller can
 * then ask for the next page from getLastTradeTime while isHasMoreData is true.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ServiceOrderEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderServiceGetRsp extends BaseSignRsp {

    private ArrayList<ServiceOrderEntity> orders = null;

    /**
     * Starts true and is cleared only when a parsed page holds fewer than 10 orders; a null reply
     * leaves it true.
     */
    private boolean hasMoreData = true;

    /**
     * Trade time of the last order in the page, or 0 when the page is empty or the reply was null.
     */
    private long lastTradeTime = 0;

    public UserOrderServiceGetRsp(JSONObject result) {
        super(result);

        if (result != null) {
            orders = new ArrayList<ServiceOrderEntity>();

            JSONArray datas = JsonUtils.jsonArray(result, "orders");
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                JSONObject shopitem = JsonUtils.jsonObject(item, "shop");
                ShopEntity shop = new ShopEntity(
                        "" + JsonUtils.jsonInt(shopitem, "shopid"),
                        JsonUtils.jsonString(shopitem, "name"),
                        (float) JsonUtils.jsonDouble(shopitem, "rate"),
                        JsonUtils.jsonString(shopitem, "address"),
                        JsonUtils.jsonDouble(shopitem, "longitude"),
                        JsonUtils.jsonDouble(shopitem, "latitude"),
                        JsonUtils.jsonString(shopitem, "phone"),
                        JsonUtils.jsonString(shopitem, "openhour"),
                        JsonUtils.jsonString(shopitem, "closehour"),
                        JsonUtils.jsonInt(shopitem, "txnumber"),
                        JsonUtils.jsonInt(shopitem, "abcbanksupport"),
                        JsonUtils.jsonArray(shopitem, "pics"),
                        JsonUtils.jsonArray(shopitem, "services")
                        );
                // The rating time may come back as either a Long or an Integer, so both are
                // widened to long; any other type, or a null value, leaves it at 0.
                Object time = JsonUtils.jsonJavaObject(item, "ratetime");
                long temp = 0;
                if (time != null && time instanceof Long) {
                    temp = ((Long) time).longValue();
                } else if (time != null && time instanceof Integer) {
                    temp = ((Integer) time).intValue();
                }
                orders.add(new ServiceOrderEntity(
                        JsonUtils.jsonInt(item, "orderid"),
                        JsonUtils.jsonInt(item, "serviceid"),
                        shop,
                        JsonUtils.jsonString(item, "licencenumber"),
                        JsonUtils.jsonInt(item, "paychannel"),
                        JsonUtils.jsonString(item, "txtime"),
                        JsonUtils.jsonInt(item, "rating"),
                        JsonUtils.jsonString(item, "comment"),
                        temp,
                        JsonUtils.jsonInt(item, "status"),
                        JsonUtils.jsonDouble(item, "fee"),
                        JsonUtils.jsonString(item, "payedtime"),
                        JsonUtils.jsonLong(item, "tradetime"),
                        JsonUtils.jsonString(item, "servicename"),
                        JsonUtils.jsonDouble(item, "serviceprice"),
                        JsonUtils.jsonString(item, "paydesc"),
                        JsonUtils.jsonString(item, "nickname"),
                        JsonUtils.jsonString(item, "avatar")
                        ));
            }
            orders.trimToSize();

            if (orders.size() == 0) {
                lastTradeTime = 0;
            } else {
                // Takes the last element as listed, so this is the last order in the server's
                // order; nothing here sorts by time.
                lastTradeTime = orders.get(orders.size() - 1).getTradetime();
            }
            // A page of 10 counts as possibly full: 10 or more orders keep hasMoreData true and 9
            // or fewer clear it, so a final page of exactly 10 needs one more, empty request to
            // end paging.
            if (orders.size() < 10) {
                hasMoreData = false;
            }
        }
    }

    public ArrayList<ServiceOrderEntity> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<ServiceOrderEntity> orders) {
        this.orders = orders;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public long getLastTradeTime() {
        return lastTradeTime;
    }

    public void setLastTradeTime(long lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    @Override
    public String toString() {
        return "UserOrderServiceGetRsp [orders=" + orders + "]";
    }

}
