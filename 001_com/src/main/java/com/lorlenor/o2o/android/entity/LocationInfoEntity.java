/*
 * Read-only holder of a region's id and name; toString prints both, for example
 * LocationInfoEntity{id=1, name=X}.
 */
package com.lorlenor.o2o.android.entity;

/**
 * 地区（省、市或区县）：id 与名称
 */
public class LocationInfoEntity {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "LocationInfoEntity{id=" + id + ", name=" + name + "}";
	}
}
