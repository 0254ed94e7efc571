/*
 * Keeps process-wide SDK state in one lazily made instance: the Application and its manifest
 * meta-data, loaded by onAppAttachBaseContext, and the game's listener, set at init. newPlugin
 * turns a meta-data value into an object by reflection, so plug-ins can be named in the manifest.
 * Results from the channel go straight to the listener, and activity callbacks go on to the
 * channel; runOnMainThread lets callers on other threads reach the main looper.
 */
package com.bellanex.sdk;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bellanex.sdk.platform.UniuInitListener;
import com.bellanex.sdk.verify.LoginResult;
import com.bellanex.util.utils.UniuSDkLoger;
import com.solnelor.sdk.YueyouSDK;

/**
 * The game's SDK core: holds the application, its SDK params (the manifest's meta-data) and the
 * game's listener; hands the activity callbacks on to the channel and the channel's
 * results back to the listener.
 */
public class UniuSDK {

    private static final String TAG = "UniuSDK";
    private static UniuSDK instance;

    private Application application;
    /**
     * Starts empty so newPlugin and getSDKParams work before attach or when the manifest has no
     * meta-data.
     */
    private Bundle sdkParams = new Bundle();
    private UniuInitListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily under the class lock, so threads racing on first use get one instance.
     */
    public static synchronized UniuSDK getInstance() {
        if (instance == null) {
            instance = new UniuSDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application) {
        this.application = application;
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // The bundle is replaced only when meta-data exists; otherwise the empty default
                // stays.
                sdkParams = metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            UniuSDkLoger.e(TAG, "no SDK params: " + e);
        }
    }

    /**
     * Creates the class that the SDK param key names; null when there is none.
     */
    public Object newPlugin(String key) {
        // An absent key gives null here; Class.forName then throws, and the catch turns that into
        // a null return.
        String className = sdkParams.getString(key);
        try {
            // The class needs an accessible no-argument constructor; if it is missing or throws,
            // the result is also null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            UniuSDkLoger.e(TAG, "can not create " + key + " " + className + ": " + e);
            return null;
        }
    }

    public Application getApplication() {
        return application;
    }

    public Bundle getSDKParams() {
        return sdkParams;
    }

    public void setSDKListener(UniuInitListener listener) {
        this.listener = listener;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; on any other thread
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * These forward as is and need setSDKListener to have run first, which UniuPlatform.init does.
     */
    public void onInitResult(int code, String msg) {
        listener.onInitResult(code, msg);
    }

    public void onLoginResult(int code, LoginResult result) {
        listener.onLoginResult(code, result);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onPayResult(int code, String msg) {
        listener.onPayResult(code, msg);
    }

    public void onStart() {
        YueyouSDK.getInstance().onActivityEvent("onStart");
    }

    public void onPause() {
        YueyouSDK.getInstance().onActivityEvent("onPause");
    }

    public void onResume() {
        YueyouSDK.getInstance().onActivityEvent("onResume");
    }

    public void onStop() {
        YueyouSDK.getInstance().onActivityEvent("onStop");
    }

    public void onRestart() {
        YueyouSDK.getInstance().onActivityEvent("onRestart");
    }

    public void onDestroy() {
        YueyouSDK.getInstance().onActivityEvent("onDestroy");
    }

    /**
     * Only the event's name reaches the channel; the intent here, and the new configuration below,
     * are not passed on.
     */
    public void onNewIntent(Intent intent) {
        YueyouSDK.getInstance().onActivityEvent("onNewIntent");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        YueyouSDK.getInstance().onActivityEvent("onConfigurationChanged");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YueyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        YueyouSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
