/*
 * Carries the list of car model entities from a model lookup reply. The field starts as null and
 * stays null until a setter supplies a list.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.ModelEntity;

import java.util.ArrayList;

/**
 * 获取车模型信息Rsp
 * 
 */
public class SystemModelGetRsp extends BaseSignRsp {
	/**
	 * 车型信息
	 */
	private ArrayList<ModelEntity> models = null;

	public ArrayList<ModelEntity> getModels() {
		return models;
	}

	public void setModels(ArrayList<ModelEntity> models) {
		this.models = models;
	}

	@Override
	public String toString() {
		return "SystemModelGetRsp{models=" + models + "}";
	}

}
