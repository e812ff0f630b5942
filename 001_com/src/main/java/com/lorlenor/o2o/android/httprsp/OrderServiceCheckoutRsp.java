/*
 * Reads a checkout reply from a JSON object into an order number, a trade identifier and a total,
 * after passing the same object to the BaseSignRsp constructor. The total is rounded once, while
 * parsing, so later reads see the rounded value. The getters and setters only read and replace
 * these three fields.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.math.BigDecimal;

import org.json.JSONObject;

public class OrderServiceCheckoutRsp extends BaseSignRsp
{
    /**
     * Stays 0, and tradeid stays null, when the constructor gets no JSON object.
     */
    private int orderid = 0;
    private String tradeid = null;
    private double total;

    public OrderServiceCheckoutRsp(JSONObject array)
    {
        super(array);
        if (array != null)
        {
            orderid = JsonUtils.jsonInt(array, "orderid");
            total = JsonUtils.jsonDouble(array, "total");
            tradeid = JsonUtils.jsonString(array, "tradeid");
            // Keeps two decimal places, with an exact tie rounding toward zero. new
            // BigDecimal(double) takes the exact binary value, so only a representable double can
            // be a tie: 7.125 becomes 7.12, while 7.126 becomes 7.13.
            total = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        }
    }

    public int getOrderid()
    {
        return orderid;
    }

    public void setOrderid(int orderid)
    {
        this.orderid = orderid;
    }

    public double getTotal()
    {
        return total;
    }

    public void setTotal(double total)
    {
        this.total = total;
    }

    public String getTradeid()
    {
        return tradeid;
    }

    public void setTradeid(String tradeid)
    {
        this.tradeid = tradeid;
    }

    @Override
    public String toString()
    {
        return "OrderServiceCheckoutRsp [orderid=" + orderid + ", tradeid=" + tradeid + ", total=" + total + "]";
    };

}
