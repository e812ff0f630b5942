package com.lorlenor.o2o.android.http;

import java.io.IOException;

/**
 * The object thrown to indicate incorrect base64 data.
 */
public class Base64DataException extends IOException {

	/**
	 * The message is passed unchanged to IOException, so callers catching IOException also catch
	 * this.
	 */
	public Base64DataException(String string) {
		super(string);
	}
}
