/*
 * Forwards the host application's lifecycle events to RhSDK, passing the application held by
 * UniuSDK. It records create, configuration-change and attach events through TestLog first. On
 * attach, the crash handler is set up with the base context before RhSDK is called; termination is
 * forwarded without a log record.
 */
package com.solnelor.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.rhsdk.RhSDK;
import com.rhsdk.channel.sample.TestLog;
import com.rhsdk.utils.CrashUtils;
import com.bellanex.sdk.IApplicationListener;
import com.bellanex.sdk.UniuSDK;

public class YueyouProxyApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        TestLog.put(new TestLog.TestRecord("RhApplication_onCreate", ""));
        RhSDK.getInstance().onAppCreate(UniuSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        TestLog.put(new TestLog.TestRecord("RhApplication_onConfigurationChanged", ""));
        RhSDK.getInstance().onAppConfigurationChanged(UniuSDK.getInstance().getApplication(), newConfig);
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        TestLog.put(new TestLog.TestRecord("RhApplication_attachBaseContext", ""));
        //初始化崩溃捕获工具类
        CrashUtils.getInstance().initCrashHandler(base);
        // RhSDK receives both the application from UniuSDK and the base context, after the crash
        // handler is set up.
        RhSDK.getInstance().onAppAttachBaseContext(UniuSDK.getInstance().getApplication(), base);
    }

    @Override
    public void onProxyTerminate() {
        RhSDK.getInstance().onTerminate();
    }
}
