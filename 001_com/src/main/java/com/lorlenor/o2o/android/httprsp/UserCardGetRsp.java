/*
 * Turns a card reply into a list of BankCardEntity objects, one per element of "cards", in reply
 * order. Each entity gets cardid, points, freewashes, issuebank and lastdigits, all read through
 * JsonUtils. The list is then trimmed to its size.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.BankCardEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCardGetRsp extends BaseSignRsp
{

    /**
     * Stays null when the constructor gets no JSON object.
     */
    private ArrayList<BankCardEntity> cards = null;

    public UserCardGetRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            JSONArray datas = JsonUtils.jsonArray(array, "cards");
            cards = new ArrayList<BankCardEntity>();
            for (int i = 0; i < datas.length(); i++)
            {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                // The three int values come first and the two strings last, matching the
                // BankCardEntity constructor order.
                cards.add(new BankCardEntity(JsonUtils.jsonInt(item, "cardid"), JsonUtils.jsonInt(item, "points"),
                        JsonUtils.jsonInt(item, "freewashes"), JsonUtils.jsonString(item, "issuebank"), JsonUtils
                                .jsonString(item, "lastdigits")));
            }

            cards.trimToSize();
        }
    }

    public ArrayList<BankCardEntity> getCards()
    {
        return cards;
    }

    public void setCards(ArrayList<BankCardEntity> cards)
    {
        this.cards = cards;
    }

    @Override
    public String toString()
    {
        return "UserCardGetRsp [cards=" + cards + "]";
    }
}
