package com.lorlenor.o2o.android.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in token between shares, in the app's own preferences.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).apply();
	}

	/** The token last written, or null when none was. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		String token = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, null);
		if (token == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString(KEY_ACCESS_TOKEN, token);
		return Oauth2AccessToken.parseAccessToken(bundle);
	}
}
