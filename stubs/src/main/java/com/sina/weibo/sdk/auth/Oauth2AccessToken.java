// Stand-in for the Weibo share SDK (not served): a sign-in token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String token;

    /** Reads the token from the sign-in result bundle ("access_token"). */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.token = bundle.getString("access_token");
        return accessToken;
    }

    public String getToken() {
        return token;
    }
}
