/*
 * Exercises SDKManager as the game calls it, with the game started through GameTestBase, and
 * judges each call by what Unity received and by the TestLog records the channel adapter writes.
 * The tests cover login held until init, maintenance blocking, payment, role data, activity hooks,
 * events, the clipboard and the JSON helper.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.bellanex.sdk.verify.LoginResult;
import com.bellanex.util.utils.JsonUtil;
import com.bellanex.util.utils.UniuSDkLoger;
import com.rhsdk.RhSDK;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkTest extends GameTestBase {

    /**
     * A pay request as the game sends it; productName gems and orderId order-1 are the fields
     * checked below.
     */
    private static final String PAY = "{\"openGooglePay\":\"0\",\"openMolPay\":\"0\",\"money\":\"6\",\"productId\":\"p1\","
            + "\"productName\":\"gems\",\"orderId\":\"order-1\",\"accountId\":\"a\",\"roleId\":\"7\",\"roleName\":\"r\","
            + "\"roleLevel\":\"3\",\"serverId\":\"1\",\"serverName\":\"s\",\"danceClubName\":\"d\",\"GemsCount\":5,"
            + "\"vipLevel\":1,\"deviceId\":\"dev\",\"extString\":\"x\"}";

    @Test
    public void loginBeforeInitIsReplayed() throws Exception {
        // With init not yet done the login call is held, and starting the game must replay it
        // after the init callback.
        SDKManager.isinit = false;
        SDKManager.login("0");
        assertTrue(records("RhSDK_login").isEmpty());
        startAgreed();
        String unity = unity();
        assertTrue(unity.contains("UnitySendMessage UniuSDK InitCallback initSucc"));
        // 14 is the length of "LoginCallback " so the rest of the output is the login JSON.
        String json = unity.substring(unity.indexOf("LoginCallback ") + 14).trim();
        assertTrue(new JSONObject(json).getString("userId").startsWith("rh"));
        // GetIDCardState gives back the real-name state the channel reported at login.
        assertEquals(RhSDK.REAL_NAME_ADULT, SDKManager.GetIDCardState());
    }

    @Test
    public void maintenanceBlocksLoginAndLogout() {
        startAgreed();
        // With this game's channel marked islogin true, both login and logout stay away from the
        // channel and the maintenance message is shown as a toast.
        SDKManager.assetspackages = "{\"Collection_channels\":[{\"channel\":\"other\",\"islogin\":true},"
                + "{\"channel\":\"yueyou\",\"islogin\":true}]}";
        SDKManager.login("0");
        SDKManager.logout();
        assertEquals("游戏正在维护中，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(records("RhSDK_login").isEmpty());
        assertTrue(records("RhSDK_logout").isEmpty());

        // Once islogin is false, logout goes through and Unity hears of it.
        SDKManager.assetspackages = "{\"Collection_channels\":[{\"channel\":\"yueyou\",\"islogin\":false}]}";
        SDKManager.logout();
        assertTrue(unity().contains("LogoutCallback logoutSucc"));
    }

    @Test
    public void payReachesUnityOnlyWhenPaid() throws Exception {
        startAgreed();
        SDKManager.SetBillServer("http://127.0.0.1/bill");
        SDKManager.pay(PAY);
        String pay = records("RhSDK_pay").get(0);
        // The detail is the pay JSON, a space and the bill server, so the JSON is cut at the first
        // space.
        assertTrue(pay.endsWith(" http://127.0.0.1/bill"));
        assertEquals("gems", new JSONObject(pay.substring(0, pay.indexOf(' '))).getString("productName"));
        // The channel answers unpaid by default, so Unity hears nothing of the first order.
        assertFalse(unity().contains("PayCallback"));
        RhSDK.getInstance().setPayAnswer(true);
        try {
            SDKManager.pay(PAY);
        } finally {
            // The paid answer is put back in finally, as the shared channel object outlives this
            // test.
            RhSDK.getInstance().setPayAnswer(false);
        }
        assertTrue(unity().contains("UnitySendMessage UniuSDK PayCallback order-1"));
        assertEquals("uniu/cnftpversion_config.json", SDKManager.GetBillServer());
    }

    @Test
    public void roleInfoReachesTheChannel() throws Exception {
        startAgreed();
        SDKManager.setUserInfo(0, "{\"serverId\":1,\"serverName\":\"s1\",\"roleId\":42,\"roleName\":\"r\",\"roleLevel\":3,"
                + "\"createTime\":\"1\",\"roleSex\":\"f\",\"rolePower\":9,\"vipLevel\":0,\"mGems\":5,\"dgId\":2,"
                + "\"dgName\":\"g\",\"partyRoleId\":1,\"partyRoleName\":\"p\",\"accountId\":\"a\",\"devideId\":\"d\"}");
        SDKManager.setUserInfo(4, "plain text, not JSON");
        String role = records("RhSDK_submitRoleInfo").get(0);
        // substring(2) drops the event number 0 and its space.
        JSONObject sent = new JSONObject(role.substring(2));
        assertEquals(42, sent.getInt("roleId"));
        assertEquals("p", sent.getString("partyRoleName"));
        // Event 4 text goes through unparsed.
        assertEquals("4 plain text, not JSON", records("RhSDK_submitRoleInfo").get(1));
    }

    @Test
    public void activityCallbacksReachTheChannel() {
        ActivityController<BridgeActivity> game = startAgreed();
        // setup already resumed once, so this resume makes two.
        game.pause().resume();
        game.get().onActivityResult(5, 1, new Intent());
        assertEquals(1, records("RhActivity_onPause").size());
        assertEquals(2, records("RhActivity_onResume").size());
        assertEquals("5 1", records("RhActivity_onActivityResult").get(0));
        AudioManager audio = (AudioManager) game.get().getSystemService(Context.AUDIO_SERVICE);
        // The game's last audio focus request is transient.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);
    }

    @Test
    public void eventsAndClipboard() {
        BridgeActivity game = startAgreed().get();
        // Debug output on, so the MobEvent log lines exist to be checked.
        UniuSDkLoger.setDebug(true);
        SDKManager.sendMobEvent("buy", "{\"item\":\"gem\"}");
        // One valid and one invalid body: the first logs each key and value, the second a parse
        // failure, once the main looper is drained.
        SDKManager.sendMobEvent("buy", "not json");
        idle();
        assertEquals("Key: item, Value: gem", ShadowLog.getLogsForTag("MobEvent").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("MobEvent").get(1).msg.startsWith("Failed to parse"));

        SDKManager.copyToClipboard("invite-code");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void jsonHelper() throws Exception {
        JSONObject bean = new JSONObject(JsonUtil.getJsonBean(new LoginResult("u1", "t1")));
        assertEquals("u1", bean.optString("userId"));
        assertEquals("t1", bean.optString("token"));
        Map<String, String> map = JsonUtil.getMapForJson("{\"a\":1,\"b\":\"x\"}");
        assertEquals("1", map.get("a"));
        assertEquals("x", map.get("b"));
        // Only a JSON object gives a map, with every value as a string; an array gives null.
        assertNull(JsonUtil.getMapForJson("[1,2]"));
    }
}
