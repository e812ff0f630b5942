/*
 * Describes one service: id, name, description, category, contract price, original price and an
 * optional list of per-channel rates. The longer constructor parses rates from a JSON array of
 * objects with channel and amount. The shorter one leaves rates null, so callers must allow for a
 * null list. Prices are held as doubles exactly as given.
 */
package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceEntity {

	private long serviceid;
	private String name;
	private String description;
	private int category;
	/**
	 * Null unless the longer constructor received a non-null array and parsed every entry.
	 */
	private ArrayList<ServiceRate> rates;
	private double contractprice;
	private double origprice;
	/** the price before the shop's own discount (newer shop replies, read by Gson) */
	private double oldoriginprice;

	public ServiceEntity(long serid, String sername, String serdest, int sercgy,
			double serprice, double origprice) {
		this.serviceid = serid;
		this.name = sername;
		this.description = serdest;
		this.category = sercgy;
		this.contractprice = serprice;
		this.origprice = origprice;
	}

	public ServiceEntity(long serid, String sername, String serdest, int sercgy,
			double serprice, double origprice, JSONArray jsonrates) {
		this.serviceid = serid;
		this.name = sername;
		this.description = serdest;
		this.category = sercgy;
		this.contractprice = serprice;
		this.origprice = origprice;
		// A null array leaves rates null rather than empty.
		if (jsonrates != null) {
			this.rates = new ArrayList<ServiceRate>();
			try {
				for (int i = 0; i < jsonrates.length(); i++) {
					JSONObject jsonrate = jsonrates.getJSONObject(i);
					this.rates.add(new ServiceRate(jsonrate.getInt("channel"),
							jsonrate.getDouble("amount")));
				}
				this.rates.trimToSize();
			} catch (Exception e) {
				this.rates = null;
			}
		}
	}

	public long getServiceid() {
		return serviceid;
	}

	public void setServiceid(long serviceid) {
		this.serviceid = serviceid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
	
	public ArrayList<ServiceRate> getRates() {
		return rates;
	}

	public void setRates(ArrayList<ServiceRate> rates) {
		this.rates = rates;
	}

	public double getContractprice() {
		return contractprice;
	}

	public void setContractprice(double contractprice) {
		this.contractprice = contractprice;
	}

	public double getOrigprice() {
		return origprice;
	}

	public void setOrigprice(double origprice) {
		this.origprice = origprice;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ServiceEntity [serviceid=" + serviceid + ", name=" + name
				+ ", description=" + description + ", category=" + category
				+ ", rates=" + rates + ", contractprice=" + contractprice
				+ ", origprice=" + origprice + "]";
	}
	
	/**
	 * Neither constructor nor any setter assigns this field, so objects built through the
	 * constructors report 0.0.
	 */
	public double getOldoriginprice() {
		return oldoriginprice;
	}
}
