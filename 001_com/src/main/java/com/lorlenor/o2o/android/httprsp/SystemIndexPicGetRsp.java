/*
 * Response holder extending BaseSignRsp that carries a list of TopPicsEntity objects and five
 * String fields, each behind a plain getter and setter with no checks or copying.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.TopPicsEntity;

import java.util.ArrayList;

public class SystemIndexPicGetRsp extends BaseSignRsp {
	/**
	 * Stays null until setToppics is called; the setter stores and the getter returns the same
	 * list reference, so changes made through either are shared with the caller.
	 */
	private ArrayList<TopPicsEntity> toppics;
	/**
	 * The five strings below are independent of each other and of toppics; each stays null unless
	 * set and is returned exactly as stored.
	 */
	private String yjxcpic;
	private String mzlqpic;
	private String bxfwpic;
	private String zyjypic;
	private String njxbpic;
	
	
	public ArrayList<TopPicsEntity> getToppics() {
		return toppics;
	}
	public void setToppics(ArrayList<TopPicsEntity> toppics) {
		this.toppics = toppics;
	}
	public String getYjxcpic() {
		return yjxcpic;
	}
	public void setYjxcpic(String yjxcpic) {
		this.yjxcpic = yjxcpic;
	}
	public String getMzlqpic() {
		return mzlqpic;
	}
	public void setMzlqpic(String mzlqpic) {
		this.mzlqpic = mzlqpic;
	}
	public String getBxfwpic() {
		return bxfwpic;
	}
	public void setBxfwpic(String bxfwpic) {
		this.bxfwpic = bxfwpic;
	}
	public String getZyjypic() {
		return zyjypic;
	}
	public void setZyjypic(String zyjypic) {
		this.zyjypic = zyjypic;
	}
	public String getNjxbpic() {
		return njxbpic;
	}
	public void setNjxbpic(String njxbpic) {
		this.njxbpic = njxbpic;
	}
}
