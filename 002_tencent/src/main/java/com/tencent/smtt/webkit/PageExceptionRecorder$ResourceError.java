/*
 * One failed resource load, holding the URL, resource type, error id, failure phase and connection
 * details, and formatting them as the pipe-separated field that follows each re: tag in the
 * recorder's output line.
 */
package com.tencent.smtt.webkit;

public class PageExceptionRecorder$ResourceError {
	String url;
	int resourceType;
	int errorId;
	String exceptionDetail;
	boolean isFromCache;
	boolean isProxy;
	String serverIp;
	int exceptionPhase;
	long contentLength;
	final PageExceptionRecorder recorder;

	PageExceptionRecorder$ResourceError(final PageExceptionRecorder owner, String url,
			int resourceType, int IDForPageExceptionRecord,
			String exceptionDetail, boolean isFromCache, boolean isProxy, String serverIp, int exceptionPhase, long contentLength) {
		this.recorder = owner;
		this.url = url;
		this.resourceType = resourceType;
		this.errorId = IDForPageExceptionRecord;
		this.exceptionDetail = exceptionDetail;
		this.isFromCache = isFromCache;
		this.isProxy = isProxy;
		this.serverIp = serverIp;
		this.exceptionPhase = exceptionPhase;
		this.contentLength = contentLength;
	}

	/**
	 * The field order differs from the constructor's:
	 * url|type|proxy|serverIp|fromCache|length|detail|errorId|phase. A null server IP prints as
	 * null, so a CORS entry for native code 3 ends |8|false|null|false|-1|<detail>|33|5.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();

		s.append(url);
		s.append("|");

		s.append(resourceType);
		s.append("|");
		
		s.append(isProxy);
		s.append("|");
		
		s.append(serverIp);
		s.append("|");
		
		s.append(isFromCache);
		s.append("|");
		
		s.append(contentLength);
		s.append("|");
		
		s.append(exceptionDetail);
		s.append("|");

		s.append(errorId);
		s.append("|");

		s.append(exceptionPhase);

		return s.toString();
	}

	public boolean isProxy() {
		return isProxy;
	}

	public void setProxy(boolean ip) {
		isProxy = ip;
	}
}
