/*
 * Stores the token string from a Weibo authorisation in private shared preferences and later
 * rebuilds an Oauth2AccessToken from it.
 */
package com.lorlenor.o2o.android.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权得到的 token，下次分享时直接使用
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_token";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Only the token string is saved; commit writes it before returning.
		pref.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}

	/**
	 * 没有保存过 token 时返回 null
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Without this check a bundle holding a null token would be handed to the SDK parser.
		if (!pref.contains(KEY_ACCESS_TOKEN)) {
			return null;
		}
		Bundle bundle = new Bundle();
		// The bundle holds just this one entry, because nothing else was stored.
		bundle.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, null));
		return Oauth2AccessToken.parseAccessToken(bundle);
	}
}
