/*
 * Bridges a Unity game to the Uniu platform SDK and Umeng analytics through static calls. The host
 * activity is stored in mContext first, by setmContext and then init, and each reply to Unity is
 * posted on that activity's UI thread. After platform init succeeds, a remote update config is
 * fetched. That config sets isupdata, which stops login from starting, and fills assetspackages,
 * which login and logout read to block a channel under maintenance. A login asked for before init
 * finishes is remembered and replayed when init reports success.
 */
package com.rentetor.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.bellanex.sdk.PayParams;
import com.bellanex.sdk.RoleInfoBean;
import com.bellanex.sdk.SDKTools;
import com.bellanex.sdk.UniuSDK;
import com.bellanex.sdk.platform.UniuInitListener;
import com.bellanex.sdk.platform.UniuPlatform;
import com.bellanex.sdk.verify.LoginResult;
import com.bellanex.util.http.OkHttpUtil;
import com.bellanex.util.listener.HandleResultListener;
import com.bellanex.util.utils.UniuSDkLoger;
import com.rentetor.bridge.photo.PrivacyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
    public static String TAG = "SDKManager";

    /**
     * True from the moment the update check sees issdkcheckupdate until it finds the installed
     * version listed; while true, login returns without calling the platform login.
     */
    public static boolean isupdata = false;

    /**
     * Set by the init callback: true on code 1, false on code 2.
     */
    public static boolean isinit = false;

    /**
     * Host activity used for every SDK call, toast and Unity message; it must be set before any
     * other method here runs.
     */
    public static Activity mContext;

    private static SDKManager sdkManager = null;

    /**
     * Records that login was requested before init finished, so the init success callback calls
     * login again.
     */
    private static boolean loginBeforeInit = false;

    /**
     * Result of the latest maintenance check in login or logout; reset to true at the start of
     * each.
     */
    private static boolean loginAllowed = true;

    /**
     * Normalized remote update config. It stays empty until the update request succeeds, and while
     * it is empty the maintenance check is skipped.
     */
    public static String assetspackages = "";

    /**
     * Cached by getChannelName on its first non-empty read.
     */
    static String channelName = "";

    /**
     * Cached by getUmSecret on its first non-empty read.
     */
    static String umSecret = "";

    /**
     * Evaluated once when the class loads, so UniuSDK params must be readable before any
     * SDKManager member is touched; it is matched against the channel entries of the remote
     * config.
     */
    public static String allPackageName = UniuSDK.getInstance().getSDKParams().getString("channelName");

    /**
     * 需要在活动的oncreate中设置，并预初始化友盟
     * @param activity
     */
    public static void setmContext(Activity activity) {
        mContext = activity;
        // Pre-initialization only; the full Umeng init runs later in UniuInit.
        UMConfigure.preInit(mContext, getUmSecret(), getChannelName());
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    }

    private SDKManager() {

    }

    /**
     * Lazily creates the single instance on the first call and returns the same one afterwards.
     */
    public static SDKManager getSDKInterface() {
        if (sdkManager == null) {
            synchronized (SDKManager.class) {
                sdkManager = new SDKManager();
            }
        }
        return sdkManager;
    }

    /**
     * 游戏初始化
     */
    public void init(Activity activity) {
        // Replaces any activity stored earlier by setmContext.
        mContext = activity;
        UniuInit();
    }

    /**
     * 游戏SDK的初始化
     */
    private void UniuInit() {
        // Completes the Umeng setup begun by preInit in setmContext, using the same secret and
        // channel, then starts the platform init whose listener drives all later callbacks.
        UMConfigure.init(mContext, getUmSecret(), getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.submitPolicyGrantResult(mContext, true);
        UniuPlatform.getInstance().init(mContext, new UniuInitListener() {
            @Override
            public void onInitResult(int code, String result) {
                UniuSDkLoger.e(TAG, "code:" + code + "---msg:" + result);
                // Code 1 marks success: Unity is told, the update check starts, and a login
                // deferred by login() is replayed.
                switch (code) {
                    case 1:
                        isinit = true;
                        javaSendMessageToUnity("InitCallback", "initSucc");
                        getUpdataConfig();
                        if (loginBeforeInit) {
                            // The argument is only logged, so any value works here.
                            SDKManager.login("0");
                        }

                        break;

                    // Code 2 leaves isinit false, so later login calls keep deferring instead of
                    // calling the platform.
                    case 2:
                        isinit = false;
                        break;

                    default:
                        break;
                }


            }

            @Override
            public void onSwitchAccount(LoginResult loginResult) {

            }

            @Override
            public void onShareResult(int code, String result) {

            }

            @Override
            public void onPayResult(int code, String result) {
                UniuSDkLoger.e(TAG, "code:" + code + "---pay:" + result);
                // Code 10 forwards the platform result string to Unity, code 11 is only logged,
                // and any other code is dropped.
                switch (code) {
                    case 10:
                        javaSendMessageToUnity("PayCallback", result);
                        break;

                    case 11:
                        Log.e(TAG, "-----" + result);
                        break;
                }
            }

            @Override
            public void onLogout() {
                // Ends the Umeng profile that setUserInfo starts for funcType 0, before Unity
                // hears of the logout.
                MobclickAgent.onProfileSignOff();
                javaSendMessageToUnity("LogoutCallback", "logoutSucc");
            }

            @Override
            public void onLoginResult(int code, LoginResult loginResult) {
                // Code 4 passes the result's string form to Unity and code 5 sends the fixed text
                // loginFailed; other codes send nothing.
                switch (code) {
                    case 4:
                        javaSendMessageToUnity("LoginCallback", loginResult.toString());
                        UniuSDkLoger.e(TAG, "code:" + code + "---login:" + loginResult.toString());
                        break;

                    case 5:
                        javaSendMessageToUnity("LoginCallback", "loginFailed");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public static void init() {

    }

    /**
     * 登录
     */
    public static void login(String s) {
        // The argument is only logged; it does not affect the flow.
        UniuSDkLoger.e("unitylogin", "--" + s);
        loginAllowed = true;
        // Maintenance check: in the Collection_channels array, an entry whose channel equals
        // allPackageName and whose islogin is true shows a maintenance toast and blocks login.
        // Example: [{"channel":"A","islogin":true}] blocks when allPackageName is A, and changes
        // nothing when it is B. Parse errors are swallowed and login goes on.
        if (assetspackages != null && !assetspackages.isEmpty() && !allPackageName.isEmpty()) {
            try {
                if (assetspackages.contains("Collection_channels")) {
                    JSONObject jsonObject = new JSONObject(assetspackages);
                    JSONArray jsonArray = jsonObject.getJSONArray("Collection_channels");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        String channel = itemObject.getString("channel");
                        if (channel.equals(allPackageName)) {
                            if (itemObject.getBoolean("islogin")) {
                                Toast.makeText(mContext, "游戏正在维护中，请稍后再试", Toast.LENGTH_SHORT).show();
                                loginAllowed = false;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (loginAllowed) {
            // Before init only the flag is set, and the init callback calls login again. After
            // init, a pending update (isupdata true) skips the platform login and sends no reply
            // to Unity.
            if (isinit) {
                loginBeforeInit = false;
                if (!isupdata) {
                    UniuPlatform.getInstance().login(mContext);
                }
            } else {
                loginBeforeInit = true;
            }
        }
    }


    /**
     * 支付
     */
    public static void pay(String payJson) {
        UniuSDkLoger.e(TAG, "--pay");
        PayParams params = new PayParams();
        try {
            // Every key is required. The first missing or mistyped one throws and leaves the later
            // fields unset, yet the pay call below still runs with what was filled. GemsCount and
            // vipLevel must be integers.
            JSONObject jsonObject = new JSONObject(payJson);
            params.setOpenGooglePay(
                    jsonObject.getString("openGooglePay"));
            params.setOpenMolPay(jsonObject.getString("openMolPay"));
            params.setMoney(jsonObject.getString("money"));
            params.setProductId(jsonObject.getString("productId"));
            params.setProductName(jsonObject.getString("productName"));
            params.setOrderId(jsonObject.getString("orderId"));

            params.setAccountId(jsonObject.getString("accountId"));
            params.setRoleId(jsonObject.getString("roleId"));
            params.setRoleName(jsonObject.getString("roleName"));
            params.setRoleLevel(jsonObject.getString("roleLevel"));
            params.setServerId(jsonObject.getString("serverId"));
            params.setServerName(jsonObject.getString("serverName"));
            params.setDanceClubName(jsonObject.getString("danceClubName"));
            params.setGemsCount(jsonObject.getInt("GemsCount"));
            params.setVipLevel(jsonObject.getInt("vipLevel"));

            params.setDeviceId(jsonObject.getString("deviceId"));
            params.setExtString(jsonObject.getString("extString"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UniuPlatform.getInstance().pay(mContext, params);
    }

    public static void share() {

    }

    /**
     * 退出
     */
    public static void logout() {
        // Same maintenance check as login; while the current channel is marked islogin, logout is
        // not forwarded to the platform either.
        loginAllowed = true;
        if (assetspackages != null && !assetspackages.isEmpty() && !allPackageName.isEmpty()) {
            try {
                if (assetspackages.contains("Collection_channels")) {
                    JSONObject jsonObject = new JSONObject(assetspackages);
                    JSONArray jsonArray = jsonObject.getJSONArray("Collection_channels");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObject = jsonArray.getJSONObject(i);
                        String channel = itemObject.getString("channel");
                        if (channel.equals(allPackageName)) {
                            if (itemObject.getBoolean("islogin")) {
                                Toast.makeText(mContext, "游戏正在维护中，请稍后再试", Toast.LENGTH_SHORT).show();
                                loginAllowed = false;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (loginAllowed) {
            UniuPlatform.getInstance().logout();
        }
    }

    /**
     * 更新用户信息
     */
    public static void setUserInfo(int funcType, String json) {

        Log.e("BridgeLayer", "==用户信息==" + json + "---" + funcType );
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setEvent(funcType);
        // funcType 4 sends the raw json string as the extra string without parsing; every other
        // type parses the role fields below.
        if (funcType == 4) {
            roleInfoBean.setExcString(json);
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                roleInfoBean.setServerId(jsonObject.getInt("serverId"));
                roleInfoBean.setServerName(jsonObject.getString("serverName"));
                roleInfoBean.setRoleId(jsonObject.getInt("roleId"));
                roleInfoBean.setRoleName(jsonObject.getString("roleName"));
                roleInfoBean.setRoleLevel(jsonObject.getInt("roleLevel"));
                roleInfoBean.setCreateRoleTime(jsonObject.getString("createTime"));
                // Profession and balance type are fixed values, not read from json.
                roleInfoBean.setProfessionId("0");
                roleInfoBean.setPorfessionName("无");
                roleInfoBean.setGender(jsonObject.getString("roleSex"));
                roleInfoBean.setPower(jsonObject.getInt("rolePower"));
                roleInfoBean.setVipLevel(jsonObject.getInt("vipLevel"));
                roleInfoBean.setBalanceId(1);
                roleInfoBean.setBalanceName("钻石");
                // Some keys differ from the field names: mGems fills the balance, dgId and dgName
                // fill the party fields, and devideId fills the device id.
                roleInfoBean.setBalanceNum(jsonObject.getInt("mGems"));
                roleInfoBean.setPartyId(jsonObject.getInt("dgId"));
                roleInfoBean.setPartyName(jsonObject.getString("dgName"));
                roleInfoBean.setPartyRoleId(jsonObject.getInt("partyRoleId"));
                roleInfoBean.setPartyRoleName(jsonObject.getString("partyRoleName"));
                roleInfoBean.setAccountId(jsonObject.getString("accountId"));
                roleInfoBean.setDevideId(jsonObject.getString("devideId"));
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure returns before submitting, so nothing is sent for that event.
                return;
            }
        }

        UniuPlatform.getInstance().submitExtraData(roleInfoBean);
        // funcType 0 also starts the Umeng profile, keyed by the role id parsed as an int.
        if(funcType==0){
            MobclickAgent.onProfileSignIn(roleInfoBean.getRoleId()+"");
        }
    }

    /**
     * 扩展方法，空实现
     */
    public static void extFunction(String json) {

    }

    /**
     * 申请权限：the game's code maps to a permission, whose result comes back to BridgeActivity
     * under U3DGPREQUESTCODE.
     */
    public static void getPermission(short code) {
        // Only codes 1 to 5 have an entry in permissionMap, and one permission is requested per
        // call.
        ActivityCompat.requestPermissions(mContext, new String[]{U3DPermissionEnum.permissionMap.get(code)}, U3DPermissionEnum.U3DGPREQUESTCODE);
    }

    public static void checkPermission(short code) {
        // The code is only logged; Unity receives true whatever code is passed.
        Log.e("Unity", "checkPermission-->" + code);
        javaSendMessageToUnity("checkPermissionCallBack", "true");
    }

    public static void ShowPricyWnd() {
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PrivacyDialog.Builder privacyDg = new PrivacyDialog.Builder(mContext, true);
                privacyDg.create().show();
            }
        });
    }

    /**
     * Same dialog as the no-argument form, with gameUrl given to the builder before create.
     */
    public static void ShowPricyWnd(final String gameUrl) {
        UniuSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PrivacyDialog.Builder privacyDg = new PrivacyDialog.Builder(mContext, true);
                privacyDg.setGameurl(gameUrl);
                privacyDg.create().show();
            }
        });
    }

    public static void copyToClipboard(String text) {
        Log.e("Unity", "copyToClipboard-->" + text);
        final String originalText = text;

        // 确保在UI线程中执行剪贴板操作
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's label; the copied text is originalText.
                ClipData clip = ClipData.newPlainText("心舞", originalText);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    /**
     * 在UI线程中发送消息给Unity
     */
    public static void javaSendMessageToUnity(final String callbackName, final String messageContent) {
        // Posting through runOnUiThread lets SDK callbacks from any thread reach Unity. It needs
        // mContext set, and the target GameObject is fixed as UniuSDK.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "##########callbackName = " + callbackName + "#########messageContent= " + messageContent);
                UnityPlayer.UnitySendMessage("UniuSDK", callbackName, messageContent);
                Log.e(TAG, "SendOver");
            }
        });
    }

    /**
     * 在UI线程中发送消息给Unity，完整参数
     * ObjectName 物体名称
     */
    public static void javaSendMessageToUnity(final String ObjectName, final String callbackName, final String messageContent) {
        // Same as the two-argument form, but the caller chooses the target GameObject.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "##ObjectName-->" + ObjectName + "##callbackName-->" + callbackName + "##messageContent-->" + messageContent);
                UnityPlayer.UnitySendMessage(ObjectName, callbackName, messageContent);
                Log.e(TAG, "SendOver-->FullParam");
            }
        });
    }

    /**
     * 获取更新配置并检测当前渠道版本
     */
    private static void getUpdataConfig() {
        try {
            // The config is read through SDKTools.getAssetConfigs. Missing or empty content shows
            // a toast and leaves isupdata false, so login is not blocked.
            String assetConfigs = SDKTools.getAssetConfigs(mContext, "cnftpversion.json");
            if ("".equals(assetConfigs) || assetConfigs == null) {
                Log.e(TAG, "没有获取到cnftpversion文件！！！！！");
                Toast.makeText(mContext, "cnftpversion.json文件未配置", Toast.LENGTH_SHORT).show();
                isupdata = false;
                return;
            }
            Log.e(TAG, "cnftpversion" + assetConfigs);
            JSONObject jsonObject = new JSONObject(assetConfigs);
            String ftpServer = jsonObject.getString("urlftp");
            String path = jsonObject.getString("urlpath");
            //更新文件地址
            String ftpServerUrl = ftpServer + path;
            if ("".equals(ftpServerUrl) || ftpServerUrl == null) {
                Log.e(TAG, "读取更新文件失败");
                isupdata = false;
                return;
            }
            Log.e(TAG, "ftpServer-->" + ftpServerUrl);
            OkHttpUtil.getInstance().doGet(mContext, ftpServerUrl, null, new HandleResultListener() {
                @Override
                public void onSuccess(String responseData) {
                    if (responseData != null && !"".equals(responseData)) {
                        UniuSDkLoger.e(TAG, "OkHttpUtil:" + responseData);
                        String standardJson = convertStandardJSONString(responseData);
                        Log.e(TAG, "OkHttpUtil-respon:" + standardJson);
                        // Stored before parsing, so login and logout can run their maintenance
                        // check even if the rest of this handler throws.
                        assetspackages = standardJson;
                        String channel = "";
                        try {
                            JSONObject object = new JSONObject(standardJson);
                            String folder = object.getString("folder");
                            // The QA and audit folders turn on SDK debug logging; any other folder
                            // turns it off.
                            if (folder.equals("asset_qa") || folder.equals("asset_audit")) {
                                UniuSDkLoger.setDebug(true);
                            } else {
                                UniuSDkLoger.setDebug(false);
                            }
                            boolean isupgrade = object.getBoolean("issdkcheckupdate");
                            if (isupgrade) {
                                // Set before the channel search, so login stays blocked until a
                                // version match clears it.
                                isupdata = true;
                                JSONArray androidupdate = object.getJSONArray("androidupdate");
                                ChannelVersion channelBean = null;
                                for (int i = 0; i < androidupdate.length(); i++) {
                                    JSONObject updateObject = androidupdate.getJSONObject(i);
                                    channel = updateObject.getString("channel");
                                    // Only the first entry whose channel equals allPackageName is
                                    // used.
                                    if (channel.equals(allPackageName)) {
                                        channelBean = new ChannelVersion();
                                        channelBean.setChannelName(allPackageName);
                                        channelBean.setUpdataUrl(updateObject.getString("url"));
                                        JSONArray jsonArray = updateObject.getJSONArray("version");
                                        ArrayList<String> list = new ArrayList<>();
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            // Each version entry must be a string. A number here
                                            // throws ClassCastException, which the catch below
                                            // handles by resetting isupdata to false.
                                            list.add((String) jsonArray.get(j));
                                        }
                                        channelBean.setChannelVersion(list);
                                        break;
                                    }
                                }
                                //这里进行版本检测
                                PackageManager manager = mContext.getPackageManager();
                                PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
                                String currentVersionName = info.versionName;
                                int versionCode = info.versionCode;
                                Log.e(TAG, "当前版本号为-->" + versionCode + "当前版本---currentVersionCode>" + currentVersionName);
                                if (channelBean != null) {
                                    Log.e(TAG, "channelBean-->" + channelBean);
                                    // Trace with versions [1.0, 1.1]: installed 1.1 matches at i=1
                                    // and clears isupdata. Installed 1.2 misses both and, on the
                                    // last index, opens UpGradeActivity with the list, URL and
                                    // channel. An empty list runs neither branch, and isupdata
                                    // stays true.
                                    for (int i = 0; i < channelBean.getChannelVersion().size(); i++) {
                                        if (currentVersionName.equals(channelBean.getChannelVersion().get(i))) {
                                            isupdata = false;
                                            return;
                                        } else {
                                            if (i == channelBean.getChannelVersion().size() - 1) {
                                                isupdata = true;
                                                Intent intent = new Intent(mContext, UpGradeActivity.class);
                                                intent.putExtra("ChannelVersion", channelBean.getChannelVersion());
                                                intent.putExtra("UpdataUrl", channelBean.getUpdataUrl());
                                                intent.putExtra("ChannelName", channelBean.getChannelName());
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }
                                } else {
                                    // With no entry for this channel, isupdata is cleared and
                                    // login is allowed.
                                    UniuSDkLoger.e(TAG, "未获取到当前渠道的配置!!!!!    " + allPackageName);
                                    isupdata = false;
                                    return;
                                }
                            } else {
                                isupdata = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isupdata = false;
                        }
                    } else {
                        UniuSDkLoger.e(TAG, "responce is null");
                        isupdata = false;
                        return;
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int statusCode, Object errorMsg) {
                    // A failed request leaves login unblocked; errorMsg must be non-null for the
                    // log line.
                    isupdata = false;
                    UniuSDkLoger.e(TAG, "ftp get config err" + statusCode + "--" + errorMsg.toString());
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isupdata = false;
        }
    }

    /**
     * Flattens config text whose nested objects arrive as quoted strings. Escaped line-break
     * pairs, newlines, tabs and every space, including spaces inside values, are removed, then the
     * quotes around braces are dropped. Example: {"cfg":"{"v":1}"} becomes {"cfg":{"v":1}}.
     */
    public static String convertStandardJSONString(String data_json) {
        // This regex matches the four characters backslash, r, backslash, n, not a real line
        // break.
        data_json = data_json.replaceAll("\\\\r\\\\n", "");
        data_json = data_json.replaceAll("\\n", "");
        data_json = data_json.replaceAll(" ", "");
        data_json = data_json.replaceAll("\\t", "");
        data_json = data_json.replace("\"{", "{");
        data_json = data_json.replace("}\",", "},");
        data_json = data_json.replace("}\"", "}");

        return data_json;
    }

    public static void SetBillServer(String billServer) {
        UniuPlatform.getInstance().SetBillServer(billServer);
    }

    public static int GetIDCardState() {
        return UniuPlatform.getInstance().GetIDCardState();
    }

    /**
     * Returns only urlpath. urlftp is read so that a missing key throws, and the method then
     * returns an empty string.
     */
    public static String GetBillServer() {
        try {
            String assetConfigs = SDKTools.getAssetConfigs(mContext, "cnftpversion.json");
            if ("".equals(assetConfigs) || assetConfigs == null) {
                Log.e(TAG, "没有获取到cnftpversion文件！！！！！");
                Toast.makeText(mContext, "cnftpversion.json文件未配置", Toast.LENGTH_SHORT).show();
                return "";
            }
            Log.e(TAG, "cnftpversion" + assetConfigs);
            JSONObject jsonObject = new JSONObject(assetConfigs);
            jsonObject.getString("urlftp");
            return jsonObject.getString("urlpath");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the main looper. Empty content sends the event with no attributes. Otherwise each
     * top-level key of the JSON object becomes one attribute, and nested values are passed as
     * their org.json objects. Content that cannot be parsed sends no event.
     */
    public static void sendMobEvent(final String eventname, final String eventcontent) {
        // 创建一个Handler并传递主线程的Looper对象
        Handler handler = new Handler(Looper.getMainLooper());
        // 使用Handler在主线程中执行
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                if (eventcontent.isEmpty()) {
                    MobclickAgent.onEventObject(mContext, eventname, null);
                } else {
                    // eventcontent应为一个JSON字符串
                    Map<String, Object> params = new HashMap<>();

                    try {
                        // 将eventcontent字符串转换为JSONObject
                        JSONObject jsonObject = new JSONObject(eventcontent);

                        // 遍历JSONObject中的所有键值对
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            Object value = jsonObject.get(key);

                            // 将键值对添加到Map中
                            params.put(key, value);
                            // 使用UniuSDkLoger打印键值对
                            UniuSDkLoger.e("MobEvent", "Key: " + key + ", Value: " + value.toString());
                        }
                        MobclickAgent.onEventObject(mContext, eventname, params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 处理解析eventcontent字符串时发生的异常
                        UniuSDkLoger.e("MobEvent", "Failed to parse eventcontent string to JSON: " + eventcontent);
                    }
                }
            }
        });
    }

    public static String getChannelName() {
        // The value is cached only once it is non-empty, so an empty param is looked up again on
        // each call.
        if (channelName.isEmpty()) {
            channelName = UniuSDK.getInstance().getSDKParams().getString("channelName");
            Log.e("getChannelName", "channelName:" + channelName);
        }
        return channelName;
    }

    public static String getUmSecret() {
        if (umSecret.isEmpty()) {
            // Same caching rule as getChannelName; only a fixed notice is logged, not the secret
            // itself.
            umSecret = UniuSDK.getInstance().getSDKParams().getString("umsecret");
            Log.e("getUmSecret", "umSecret loaded");
        }
        return umSecret;
    }
}
