/*
 * Wraps the list of the user's bank card entities from a card lookup reply. The list is null until
 * a setter supplies one.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.BankCardEntity;

import java.util.ArrayList;

/**
 * 用户银行卡列表信息Rsp
 * 
 */
public class UserBankcardV2GetRsp extends BaseSignRsp {

	/**
	 * 银行卡列表
	 */
	private ArrayList<BankCardEntity> cards;

	public ArrayList<BankCardEntity> getCards() {
		return cards;
	}

	public void setCards(ArrayList<BankCardEntity> cards) {
		this.cards = cards;
	}

	@Override
	public String toString() {
		return "UserBankcardV2GetRsp{cards=" + cards + "}";
	}

}
