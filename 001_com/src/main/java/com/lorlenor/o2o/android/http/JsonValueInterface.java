/*
 * Contract for values that supply their own escaped bytes for a JSON request.
 */
package com.lorlenor.o2o.android.http;

public interface JsonValueInterface {
	/*
	*描述：获取Json要发送的值（经过转义）
	*出参：转义后的json值
	*/
	byte[] getEscapedJsonValue();
}
