/*
 * Parses the status fields shared by signed JSON responses: the return code, a new-message flag
 * and an error text. Subclasses call this constructor first and then read their own fields from
 * the same object.
 */
package com.lorlenor.o2o.android.http;

import android.text.TextUtils;

import com.lorlenor.o2o.android.httprsp.JsonUtils;

import org.json.JSONObject;

public class BaseSignRsp {
	/**
	 * Stays -1000 only when the constructor got a null object, and isSuccess counts that as
	 * success.
	 */
	protected int mRC = -1000;// 返回码
	protected int newmsg = -1;// 增加是否有新消息的提取字段
	protected String error = null;
	
	public BaseSignRsp (JSONObject result){
		
		if(result != null ){
			
			mRC = JsonUtils.jsonInt(result, "rc");
			newmsg = JsonUtils.jsonInt2(result, "newmsg");
			// A response without "rc" also parses as 0 here, so it counts as success and no error
			// text is read.
			if (mRC != 0) {
				error = JsonUtils.jsonString(result, "error");
				
				// compatible for interface "exterror"
				String exterror = JsonUtils.jsonString(result, "exterror");
				if(!TextUtils.isEmpty(exterror)){
					error = exterror;
				}
			}
		}
	}
	
	public boolean isSuccess()
	{
		return mRC == 0 || mRC == -1000;
	}
	
	public int getmRC() {
		return mRC;
	}
	public void setmRC(int mRC) {
		this.mRC = mRC;
	}
	public int getNewmsg() {
		return newmsg;
	}
	public void setNewmsg(int newmsg) {
		this.newmsg = newmsg;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}

	@Override
	public String toString() {
		return "BaseSignRsp [mRC=" + mRC + ", newmsg=" + newmsg + ", error="
				+ error + "]";
	}
	
}
