/*
 * Holds the texts for one coupon detail together with a list of usage-guide lines. The only
 * constructor takes all six values at once, so each instance starts with exactly what the caller
 * passed, and setters can replace any value later.
 */
package com.lorlenor.o2o.android.entity;

import java.util.ArrayList;

public class CouponDetailEntity {
	/**
	 * 名称
	 **/
	private String name;
	/**
	 * 描述
	 **/
	private String description;
	/**
	 * 生效开始时间说明
	 **/
	private String validsince;
	/**
	 * 生效结束时间说明
	 **/
	private String validthrough;
	/**
	 * 副标题，
	 **/
	private String subname;
	/**
	 * 使用引导，列表类型，要大于0
	 **/
	private ArrayList<String> useguide = null;

	/**
	 * Stores each argument as given, including nulls. The useguide list is kept by reference, so
	 * later edits the caller makes to it appear here too.
	 */
	public CouponDetailEntity(String name, String description, String validsince, String validthrough,
			String subname, ArrayList<String> useguide) {
		this.name = name;
		this.description = description;
		this.validsince = validsince;
		this.validthrough = validthrough;
		this.subname = subname;
		this.useguide = useguide;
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

	public String getValidsince() {
		return validsince;
	}

	public void setValidsince(String validsince) {
		this.validsince = validsince;
	}

	public String getValidthrough() {
		return validthrough;
	}

	public void setValidthrough(String validthrough) {
		this.validthrough = validthrough;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	/**
	 * useguide starts as null, so this returns null unless the constructor or setUseguide gave a list.
	 * Callers must check before iterating, even though the field note expects a non-empty list.
	 */
	public ArrayList<String> getUseguide() {
		return useguide;
	}

	/**
	 * Replaces the list reference; passing null brings back the case that callers of getUseguide
	 * must handle.
	 */
	public void setUseguide(ArrayList<String> useguide) {
		this.useguide = useguide;
	}

    /**
     * useguide prints in ArrayList form, such as [a, b], or as null when unset.
     */
    @Override
    public String toString() {
        return "CouponDetailEntity{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", validsince='" + validsince + '\'' +
                ", validthrough='" + validthrough + '\'' +
                ", subname='" + subname + '\'' +
                ", useguide=" + useguide +
                '}';
    }
}
