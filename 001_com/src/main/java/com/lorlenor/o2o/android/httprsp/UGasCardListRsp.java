/*
 * Holds the user's fuel cards, filled by Gson into the public plist field.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.GasCardListEntity;

import java.util.ArrayList;

/**
 * 我的油卡列表
 */
public class UGasCardListRsp extends BaseSignRsp {
    public ArrayList<GasCardListEntity> plist;
}
