/*
 * Turns a bank card reply into a list of BankCardListEntity objects, one per element of
 * "bankcardlist", in reply order. Each card gets cardno, banktype and cardid. Only the first card
 * goes through the constructor that takes an extra true argument.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.BankCardListEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBankCardGetRsp extends BaseSignRsp
{
    /**
     * Stays null when the constructor gets no JSON object, and is empty when the array has no
     * elements.
     */
    private ArrayList<BankCardListEntity> bankcardlist = null;

    public UserBankCardGetRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            bankcardlist = new ArrayList<BankCardListEntity>();
            JSONArray datas = JsonUtils.jsonArray(array, "bankcardlist");

            for (int i = 0; i < datas.length(); i++)
            {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                // Only index 0 passes true. With three cards, the first is built with the
                // four-argument constructor and the other two with the three-argument one.
                if (i == 0)
                {
                    bankcardlist.add(new BankCardListEntity(JsonUtils.jsonString(item, "cardno"), JsonUtils
                            .jsonString(item, "banktype"), JsonUtils.jsonInt(item, "cardid"), true));
                } else
                {
                    bankcardlist.add(new BankCardListEntity(JsonUtils.jsonString(item, "cardno"), JsonUtils
                            .jsonString(item, "banktype"), JsonUtils.jsonInt(item, "cardid")));
                }
            }

            // Trims spare capacity once the list is complete.
            bankcardlist.trimToSize();
        }
    }

    public ArrayList<BankCardListEntity> getBankcardlist()
    {
        return bankcardlist;
    }

    public void setBankcardlist(ArrayList<BankCardListEntity> bankcardlist)
    {
        this.bankcardlist = bankcardlist;
    }
}
