/*
 * Declares a public class in this package with no fields or methods.
 */
package com.lorlenor.o2o.android.http;

public class DesUtil {
	
}
