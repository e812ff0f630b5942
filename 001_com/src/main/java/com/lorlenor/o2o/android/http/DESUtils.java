/*
 * A key shorter than 8 UTF-8 bytes makes DESKeySpec throw. Output grows to the next multiple of 8
 * bytes, so 5 bytes of data give 8 cipher bytes and 12 Base64 characters.
 */
package com.lorlenor.o2o.android.http;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（ECB，PKCS5 填充），密钥取 key 的前 8 个 UTF-8 字节，结果为 Base64 串
 */
public class DESUtils {

	public static String encrypt(String data, String key) throws Exception {
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
