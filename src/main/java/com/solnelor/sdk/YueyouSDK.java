/*
 * Bridges the game to the RhSDK channel: each call from the game is first written to TestLog and
 * then passed to RhSDK, and the callback registered in init turns RhSDK's results into numeric
 * codes for UniuSDK. init must run first, since it stores the activity that pay and the activity
 * hooks hand on.
 */
package com.solnelor.sdk;

import android.app.Activity;
import android.content.Intent;

import com.rhsdk.RhSDK;
import com.rhsdk.channel.sample.TestLog;
import com.bellanex.sdk.PayParams;
import com.bellanex.sdk.RoleInfoBean;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.verify.LoginResult;
import com.bellanex.util.utils.JsonUtil;

/**
 * The channel adapter: hands the game's calls to RhSDK, records each in TestLog, and hands RhSDK's
 * results back through UniuSDK.
 */
public class YueyouSDK {

    private static YueyouSDK instance;
    private Activity activity;
    private String billServer = "";
    /**
     * Stays 0 until a successful login stores the channel's real-name state; a failed login leaves
     * it as it was.
     */
    private int idCardState = 0;

    public static synchronized YueyouSDK getInstance() {
        if (instance == null) {
            instance = new YueyouSDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        TestLog.put(new TestLog.TestRecord("RhSDK_init", ""));
        RhSDK.getInstance().init(activity, new RhSDK.Callback() {
            @Override
            public void onInit(boolean success, String msg) {
                // UniuSDK gets 1 for a successful init and 2 otherwise.
                UniuSDK.getInstance().onInitResult(success ? 1 : 2, msg);
            }

            @Override
            public void onLogin(boolean success, String uid, String token, int realNameState) {
                if (success) {
                    idCardState = realNameState;
                    // Login success reaches UniuSDK as 4 with the uid and token, failure as 5 with
                    // no result.
                    UniuSDK.getInstance().onLoginResult(4, new LoginResult(uid, token));
                } else {
                    UniuSDK.getInstance().onLoginResult(5, null);
                }
            }

            @Override
            public void onLogout() {
                UniuSDK.getInstance().onLogout();
            }

            @Override
            public void onPay(boolean paid, String orderId) {
                // 10 for a paid order and 11 otherwise, with the order id either way.
                UniuSDK.getInstance().onPayResult(paid ? 10 : 11, orderId);
            }
        });
    }

    public void login(Activity activity) {
        TestLog.put(new TestLog.TestRecord("RhSDK_login", ""));
        RhSDK.getInstance().login(activity);
    }

    public void logout() {
        TestLog.put(new TestLog.TestRecord("RhSDK_logout", ""));
        RhSDK.getInstance().logout();
    }

    public void pay(PayParams params) {
        String payInfo = JsonUtil.getJsonBean(params);
        // The record's detail is the pay JSON, a space, then the bill server, which is empty until
        // setBillServer is called.
        TestLog.put(new TestLog.TestRecord("RhSDK_pay", payInfo + " " + billServer));
        RhSDK.getInstance().pay(activity, params.getOrderId(), payInfo, billServer);
    }

    /**
     * Event 4 carries the game's text as it is; every other event the role's data as JSON.
     */
    public void submitExtraData(RoleInfoBean roleInfo) {
        // For event 4 the text passes unparsed, recorded as "4 plain text"; any other event sends
        // the whole bean as JSON.
        String detail = roleInfo.getEvent() == 4 ? roleInfo.getExcString() : JsonUtil.getJsonBean(roleInfo);
        TestLog.put(new TestLog.TestRecord("RhSDK_submitRoleInfo", roleInfo.getEvent() + " " + detail));
        RhSDK.getInstance().submitRoleInfo(roleInfo.getEvent(), detail);
    }

    public void setBillServer(String billServer) {
        this.billServer = billServer;
    }

    public int getIDCardState() {
        return idCardState;
    }

    public void onActivityEvent(String event) {
        // The record name joins the prefix and the event, so onPause is logged as
        // RhActivity_onPause.
        TestLog.put(new TestLog.TestRecord("RhActivity_" + event, ""));
        RhSDK.getInstance().onActivityEvent(activity, event);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TestLog.put(new TestLog.TestRecord("RhActivity_onActivityResult", requestCode + " " + resultCode));
        RhSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        TestLog.put(new TestLog.TestRecord("RhActivity_onRequestPermissionsResult", "" + requestCode));
        RhSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
