package com.bellanex.util.listener;

/**
 * The answer of one OkHttpUtil request: onStart, then onSuccess or onFailure, then onFinish.
 */
public interface HandleResultListener {

    void onStart();

    void onSuccess(String responseData);

    void onFailure(int statusCode, Object errorMsg);

    void onFinish();
}
