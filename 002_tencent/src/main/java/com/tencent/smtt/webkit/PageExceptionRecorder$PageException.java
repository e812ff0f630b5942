/*
 * Per-frame record of one page load, holding the URL, APN type, proxy flag, blank-screen status
 * and capped lists of resource errors and JS messages. It also holds the two flags
 * PageExceptionRecorder checks before queueing the page. The recorder creates it at page start,
 * sets errorHappened whenever it records something, and serializes it through pageInfoToString and
 * the two list getters.
 */
package com.tencent.smtt.webkit;

import java.util.ArrayList;

public class PageExceptionRecorder$PageException {
	String mPageUrl;
	int mBlankScreenStatus ;
	/**
	 * Both lists stay null until the first add, so either getter can return null and callers must
	 * check.
	 */
	ArrayList mResourceErrorList = null;
	ArrayList mJsExecuteExceptionList = null;
	int mApn;
	boolean mHasSystemProxy;
	boolean mErrorHappened;
	boolean mReachLoadFinish;
	final PageExceptionRecorder recorder;

	PageExceptionRecorder$PageException( final PageExceptionRecorder owner, String pageUrl, int apn) {
		recorder=owner;
		mBlankScreenStatus = 0;
		mResourceErrorList = null;
		mJsExecuteExceptionList = null;
		mErrorHappened = false;
		mReachLoadFinish = false;
		mPageUrl = pageUrl;
		mApn = apn;
	}
	
	void addResourceError( PageExceptionRecorder$ResourceError r) {
		if( mResourceErrorList == null)
			mResourceErrorList = new ArrayList();
		// Entries past RESOURCE_EXCEPTION_MAXCOUNT (20) are dropped silently, but the caller has
		// already marked the page as failed.
		if(mResourceErrorList.size() < PageExceptionRecorder.RESOURCE_EXCEPTION_MAXCOUNT){
			mResourceErrorList.add(r);
		}
	}
	
	public void setErrorHappened( boolean b) {
		mErrorHappened = b;
	}
	
	public boolean errorHappened() {
		return mErrorHappened;
	}
	
	public void setReachLoadFinish( boolean b) {
		mReachLoadFinish = b;
	}
	
	public void setBlankScreenStatus( int status) {
		mBlankScreenStatus = status;
	}
	
	public void setHasSystemProxy( boolean b) {
		mHasSystemProxy = b;
	}
	
	public ArrayList getResourceErrorList() {
		return mResourceErrorList;
	}
	
	public String pageInfoToString() {
		// The format is pageUrl=<url>|<apn>|<proxy>|<blank status>, for example
		// pageUrl=u|2|false|0.
		return "pageUrl="+mPageUrl+"|"+mApn+"|"+mHasSystemProxy+"|"+ mBlankScreenStatus;
	}
	
	public ArrayList getJsExecuteExceptionList() {
		return mJsExecuteExceptionList;
	}
	
	public void addJSExceptionMessage( String message) {
		if(mJsExecuteExceptionList == null)
			mJsExecuteExceptionList = new ArrayList();
		if(mJsExecuteExceptionList.size() < PageExceptionRecorder.JS_EXCEPTION_MAXCOUNT) {
			mJsExecuteExceptionList.add(message);
		}
	}
}
