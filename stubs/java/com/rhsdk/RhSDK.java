package com.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the RhSDK channel SDK, a sign-in and billing service that is not rebuilt here.
 * Login signs in a player it makes up and reports a real-name state; pay answers not paid unless
 * a test's own call to setPayAnswer(true) says otherwise. Results go to the Callback given to init.
 */
public class RhSDK {

    /** Real-name (ID card) state that login reports: verified as an adult. */
    public static final int REAL_NAME_ADULT = 2;

    public interface Callback {
        void onInit(boolean success, String msg);

        void onLogin(boolean success, String uid, String token, int realNameState);

        void onLogout();

        void onPay(boolean paid, String orderId);
    }

    private static final String TAG = "RhSDK";
    private static final RhSDK instance = new RhSDK();
    private Callback callback;
    private boolean payAnswer = false;

    public static RhSDK getInstance() {
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        Log.d(TAG, "onAppAttachBaseContext");
    }

    public void onAppCreate(Application application) {
        Log.d(TAG, "onAppCreate");
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        Log.d(TAG, "onAppConfigurationChanged");
    }

    public void onTerminate() {
        Log.d(TAG, "onTerminate");
    }

    public void init(Activity activity, Callback callback) {
        this.callback = callback;
        callback.onInit(true, "init success");
    }

    public void login(Activity activity) {
        String uid = "rh" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        callback.onLogin(true, uid, UUID.randomUUID().toString(), REAL_NAME_ADULT);
    }

    public void logout() {
        callback.onLogout();
    }

    public void pay(Activity activity, String orderId, String payInfo, String notifyUrl) {
        Log.d(TAG, "pay " + payInfo + " " + notifyUrl);
        callback.onPay(payAnswer, orderId);
    }

    /** Only a test calls this: the answer that later payments get. */
    public void setPayAnswer(boolean paid) {
        payAnswer = paid;
    }

    public void submitRoleInfo(int type, String roleInfo) {
        Log.d(TAG, "submitRoleInfo " + type + " " + roleInfo);
    }

    public void onActivityEvent(Activity activity, String event) {
        Log.d(TAG, event);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
