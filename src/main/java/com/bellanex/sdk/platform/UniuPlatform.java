package com.bellanex.sdk.platform;

import android.app.Activity;

import com.bellanex.sdk.IPay;
import com.bellanex.sdk.PayParams;
import com.bellanex.sdk.RoleInfoBean;
import com.bellanex.sdk.UniuSDK;
import com.solnelor.sdk.YueyouSDK;

/**
 * What the game calls: init, login, logout, pay, role info, exit, bill server and ID-card state,
 * each handed to the channel. Results come back on the UniuInitListener given to init.
 */
public class UniuPlatform {

    private static UniuPlatform instance;
    private final IPay pay = (IPay) UniuSDK.getInstance().newPlugin("pay");

    public static synchronized UniuPlatform getInstance() {
        if (instance == null) {
            instance = new UniuPlatform();
        }
        return instance;
    }

    public void init(Activity activity, UniuInitListener listener) {
        UniuSDK.getInstance().setSDKListener(listener);
        YueyouSDK.getInstance().init(activity);
    }

    public void login(Activity activity) {
        YueyouSDK.getInstance().login(activity);
    }

    public void logout() {
        YueyouSDK.getInstance().logout();
    }

    public void pay(Activity activity, PayParams params) {
        pay.pay(params);
    }

    public void submitExtraData(RoleInfoBean roleInfo) {
        YueyouSDK.getInstance().submitExtraData(roleInfo);
    }

    /**
     * The channel has no exit screen of its own, so the game's own exit flow runs at once.
     */
    public void exitSDK(UniuExitListener listener) {
        listener.onGameExit();
    }

    public void SetBillServer(String billServer) {
        YueyouSDK.getInstance().setBillServer(billServer);
    }

    public int GetIDCardState() {
        return YueyouSDK.getInstance().getIDCardState();
    }
}
