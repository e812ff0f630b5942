/*
 * Turns a message reply into a list of MessageEntity objects. It also sets a flag telling whether
 * more messages may exist, and a msgTime taken from the last message in the list. The constructor
 * builds each entity from msgid, message, msgtime, msgtype and url. It then derives the flag and
 * msgTime from the finished list, so both depend on its size and order.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.MessageEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMessageGetRsp extends BaseSignRsp
{
    private ArrayList<MessageEntity> messages = null;
    /**
     * Starts false and is only raised by a full page, so a null input leaves it false.
     */
    private boolean hasMoreData = false;
    /**
     * Stays 0 when there is no input or the list is empty.
     */
    private long msgTime = 0;

    public UserMessageGetRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            JSONArray datas = JsonUtils.jsonArray(array, "messages");
            messages = new ArrayList<MessageEntity>();
            for (int i = 0; i < datas.length(); i++)
            {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                messages.add(new MessageEntity(JsonUtils.jsonInt(item, "msgid"), JsonUtils.jsonString(item, "message"),
                        JsonUtils.jsonLong(item, "msgtime"), JsonUtils.jsonInt(item, "msgtype"), JsonUtils.jsonString(
                                item, "url")));
            }

            messages.trimToSize();

            // Only a page of exactly 10 messages sets the flag. For example, 9 messages and 11
            // messages both leave it false.
            if (messages.size() == 10)
            {
                hasMoreData = true;
            }

            if (messages.size() > 0)
            {
                // Takes the msgtime of the last element in reply order, not the largest. For times
                // 500, 300, 400 it is 400.
                msgTime = messages.get(messages.size() - 1).getMsgTime();
            }
        }
    }

    public ArrayList<MessageEntity> getMessages()
    {
        return messages;
    }

    public void setMessages(ArrayList<MessageEntity> messages)
    {
        this.messages = messages;
    }

    public boolean isHasMoreData()
    {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData)
    {
        this.hasMoreData = hasMoreData;
    }

    public long getMsgTime()
    {
        return msgTime;
    }

    public void setMsgTime(long msgTime)
    {
        this.msgTime = msgTime;
    }

    @Override
    public String toString()
    {
        return "UserMessageGetRsp [messages=" + messages + ", hasMoreData=" + hasMoreData + "]";
    }
}
