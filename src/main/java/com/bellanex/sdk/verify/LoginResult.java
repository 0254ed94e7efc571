/*
 * Pair of user id and token from the channel's login, fixed at construction and passed to the
 * game's listener.
 */
package com.bellanex.sdk.verify;

import com.bellanex.util.utils.JsonUtil;

/**
 * What the channel's login gave.
 */
public class LoginResult {

    private String userId;
    private String token;

    public LoginResult(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The text form comes from JsonUtil.getJsonBean, so logging this prints the JSON it
        // builds.
        return JsonUtil.getJsonBean(this);
    }
}
