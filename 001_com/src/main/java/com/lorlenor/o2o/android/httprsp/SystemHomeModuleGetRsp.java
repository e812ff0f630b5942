/*
 * Carries two separate lists of HomeModuleEntity, modules and moremodules, on top of BaseSignRsp;
 * each is stored and returned by reference and is null until set.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.HomeModuleEntity;

import java.util.ArrayList;

public class SystemHomeModuleGetRsp extends BaseSignRsp {
	private ArrayList<HomeModuleEntity> modules;
	private ArrayList<HomeModuleEntity> moremodules;

	public ArrayList<HomeModuleEntity> getModules() {
		return modules;
	}


	public void setModules(ArrayList<HomeModuleEntity> modules) {
		this.modules = modules;
	}

	public ArrayList<HomeModuleEntity> getMoremodules() {
		return moremodules;
	}

	public void setMoremodules(ArrayList<HomeModuleEntity> moremodules) {
		this.moremodules = moremodules;
	}

	@Override
	public String toString() {
		// Both lists appear; an unset one prints as null.
		return "SystemHomeModuleGetRsp{" +
				"modules=" + modules +
				", moremodules=" + moremodules +
				'}';
	}
}
