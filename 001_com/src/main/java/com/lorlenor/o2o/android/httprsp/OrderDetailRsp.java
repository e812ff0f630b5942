/*
 * Holds the product details, two int prices, a float fee, a list of Integer pay channels and a
 * list of BindCardEntity for an order-detail response, on top of BaseSignRsp. Each field is read
 * and written through a plain getter and setter, with no checks or conversion.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.BindCardEntity;

import java.util.ArrayList;

public class OrderDetailRsp extends BaseSignRsp {
	private String prodlogo;
	private String prodname;
	private String proddesc;
	private int originprice;
	private int couponprice;
	/**
	 * Unlike the two int prices above it, fee is a float, so it can hold fractional values.
	 */
	private float fee;
	private ArrayList<Integer> paychannels;
	private ArrayList<BindCardEntity> czbcards;


	public String getProdlogo() {
		return prodlogo;
	}

	public void setProdlogo(String prodlogo) {
		this.prodlogo = prodlogo;
	}

	public String getProdname() {
		return prodname;
	}

	public void setProdname(String prodname) {
		this.prodname = prodname;
	}

	public String getProddesc() {
		return proddesc;
	}

	public void setProddesc(String proddesc) {
		this.proddesc = proddesc;
	}

	public int getOriginprice() {
		return originprice;
	}

	public void setOriginprice(int originprice) {
		this.originprice = originprice;
	}

	public int getCouponprice() {
		return couponprice;
	}

	public void setCouponprice(int couponprice) {
		this.couponprice = couponprice;
	}

	public float getFee() {
		return fee;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that changes it changes this
	 * response too; it is null until set.
	 */
	public ArrayList<Integer> getPaychannels() {
		return paychannels;
	}

	public void setPaychannels(ArrayList<Integer> paychannels) {
		this.paychannels = paychannels;
	}

	public ArrayList<BindCardEntity> getCzbcards() {
		return czbcards;
	}

	/**
	 * Stores the given list reference as is; null is accepted.
	 */
	public void setCzbcards(ArrayList<BindCardEntity> czbcards) {
		this.czbcards = czbcards;
	}

	@Override
	public String toString() {
		// Strings are printed in single quotes; each list prints through ArrayList.toString, so
		// cards show via BindCardEntity.toString, and an unset field prints as null.
		return "OrderDetailRsp{" +
				"prodlogo='" + prodlogo + '\'' +
				", prodname='" + prodname + '\'' +
				", proddesc='" + proddesc + '\'' +
				", originprice=" + originprice +
				", couponprice=" + couponprice +
				", fee=" + fee +
				", paychannels=" + paychannels +
				", czbcards=" + czbcards +
				'}';
	}
}
