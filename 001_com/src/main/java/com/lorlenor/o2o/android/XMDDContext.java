/*
 * Keeps one process-wide holder for the current user's profile, a list of fast-rate entries, a
 * chosen coupon ID and an order-list refresh flag. The first call to getInstance builds it, and
 * the constructor reads the profile and the fast-rate list as JSON from shared preferences through
 * Gson. Only setmFastRateListsSaveData writes anything back to storage. Every other setter changes
 * memory only, so those values are gone when the process restarts.
 */
package com.lorlenor.o2o.android;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlenor.o2o.android.entity.FastRateEntity;

import java.util.ArrayList;

import melteNo.CyroroSharedPreHelper;

public class XMDDContext
{

    /**
     * volatile lets other threads see the fully built instance that getInstance publishes with
     * double-checked locking.
     */
    private static volatile XMDDContext mInstance = null;

    private XMDDUserInfo mUserInfo = null;

    /**
     * 快速评价列表
     */
    private ArrayList<FastRateEntity> mFastRateLists = null;

    /**
     * 用于保存指定的优惠券ID
     */
    private int mUserEntryCouponID = -1;

    /**
     * 是否需要刷新订单列表
     */
    private boolean mNeedRereshOderlist = false;

    /**
     * If the stored profile JSON parses to null, for example when nothing was saved, a default
     * profile with birthday 1990, 1, 1 is used, so getmUserInfo never returns null right after
     * construction. The fast-rate list gets no such default and may stay null.
     */
    public XMDDContext()
    {
        Gson gson = new Gson();
        String json = CyroroSharedPreHelper.getInstance().getStringValue("user_info_context");
        mUserInfo = gson.fromJson(json, XMDDUserInfo.class);
        if (mUserInfo == null)
        {
            mUserInfo = new XMDDUserInfo();
            mUserInfo.setBirthday(1990, 1, 1);
        }
        String fastStr = CyroroSharedPreHelper.getInstance().getStringValue("user_info_fast_rate");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FastRateEntity objects rather than untyped maps.
        mFastRateLists = (ArrayList<FastRateEntity>) gson.fromJson(fastStr,
            new TypeToken<ArrayList<FastRateEntity>>()
            {
            }.getType());
    }

    /**
     * The first null check avoids locking once the instance exists. The second check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static XMDDContext getInstance()
    {
        if (mInstance == null)
        {
            synchronized (XMDDContext.class)
            {
                if (mInstance == null)
                {
                    mInstance = new XMDDContext();
                }
            }
        }

        return mInstance;
    }

    public XMDDUserInfo getmUserInfo()
    {
        return mUserInfo;
    }

    public void setmUserInfo(XMDDUserInfo mUserInfo)
    {
        this.mUserInfo = mUserInfo;
    }

    public ArrayList<FastRateEntity> getmFastRateLists()
    {
        return mFastRateLists;
    }

    /**
     * Replaces the list in memory only. Use setmFastRateListsSaveData to also persist it.
     */
    public void setmFastRateLists(ArrayList<FastRateEntity> mFastRateLists)
    {
        this.mFastRateLists = mFastRateLists;
    }

    public void setmFastRateListsSaveData(ArrayList<FastRateEntity> mFastRateLists)
    {
        this.mFastRateLists = mFastRateLists;
        Gson gson = new Gson();
        // apply writes asynchronously. A null list is serialized as JSON null, which the
        // constructor reads back as a null list.
        CyroroSharedPreHelper.getInstance().setValue_apply("user_info_fast_rate",
            gson.toJson(this.mFastRateLists));
    }

    public int getmUserEntryCouponID()
    {
        return mUserEntryCouponID;
    }

    public void setmUserEntryCouponID(int mUserEntryCouponID)
    {
        this.mUserEntryCouponID = mUserEntryCouponID;
    }

    public boolean ismNeedRereshOderlist()
    {
        return mNeedRereshOderlist;
    }

    public void setmNeedRereshOderlist(boolean mNeedRereshOderlist)
    {
        this.mNeedRereshOderlist = mNeedRereshOderlist;
    }

    /**
     * Returns the same object as getmUserInfo.
     */
    public XMDDUserInfo getUserInfo()
    {
        return mUserInfo;
    }

    /**
     * A description text the server gives under key (e.g. "bydesc"); null while none is kept.
     */
    public String getDescByKey(String key)
    {
        return mDescs.get(key);
    }

    private final java.util.HashMap<String, String> mDescs = new java.util.HashMap<>();
}
