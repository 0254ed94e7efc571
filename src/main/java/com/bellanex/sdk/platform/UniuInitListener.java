package com.bellanex.sdk.platform;

import com.bellanex.sdk.verify.LoginResult;

/**
 * The game's answers from the SDK: init 1 success, 2 failure; login 4 success, 5 failure; pay 10
 * paid, 11 not paid.
 */
public interface UniuInitListener {

    void onInitResult(int code, String result);

    void onSwitchAccount(LoginResult loginResult);

    void onShareResult(int code, String result);

    void onPayResult(int code, String result);

    void onLogout();

    void onLoginResult(int code, LoginResult loginResult);
}
