/*
 * Holds the province list, which is null until set. toString prints it through each province
 * entity's toString, so the output grows with the list.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsuranceProvinceInfoEntity;

import java.util.ArrayList;

public class InsuranceCitySelectRsp extends BaseSignRsp {
	private ArrayList<InsuranceProvinceInfoEntity> provinces = null;

	public ArrayList<InsuranceProvinceInfoEntity> getProvinces() {
		return provinces;
	}

	public void setProvinces(ArrayList<InsuranceProvinceInfoEntity> provinces) {
		this.provinces = provinces;
	}

	@Override
	public String toString() {
		return "InsuranceCitySelectRsp{" +
				"provinces=" + provinces +
				'}';
	}
}
