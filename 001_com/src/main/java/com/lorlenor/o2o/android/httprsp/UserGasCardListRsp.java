/*
 * Wraps the list of the user's gas cards from a card list reply. The list is null until set, and
 * toString labels it UserGascardListRsp.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.GasCardListEntity;

import java.util.ArrayList;

/**
 * 获取用户加油卡Rsp
 * 
 */
public class UserGasCardListRsp extends BaseSignRsp {
	
	/**
	 * <p>
	 * 加油卡列表
	 * </p>
	 */
	private ArrayList<GasCardListEntity> gascards;

	public ArrayList<GasCardListEntity> getGascards() {
		return gascards;
	}

	public void setGascards(ArrayList<GasCardListEntity> gascards) {
		this.gascards = gascards;
	}

	@Override
	public String toString() {
		return "UserGascardListRsp{" + "gascards=" + gascards + '}';
	}
}
