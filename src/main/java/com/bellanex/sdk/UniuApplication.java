/*
 * Lets the channel hook the app's lifecycle: on attach it loads the SDK params into UniuSDK and
 * creates the listener those params name, then forwards each later callback only when a listener
 * was created.
 */
package com.bellanex.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Hands itself to UniuSDK, then forwards its lifecycle to the channel's IApplicationListener,
 * created from the "applicationProxy" SDK param.
 */
public class UniuApplication extends Application {

    private IApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is set before UniuSDK reads the package manager
        // through it.
        super.attachBaseContext(base);
        UniuSDK.getInstance().onAppAttachBaseContext(this);
        // Must follow onAppAttachBaseContext, since newPlugin reads the params that call loads; a
        // missing class leaves listener null and every hook is skipped.
        listener = (IApplicationListener) UniuSDK.getInstance().newPlugin("applicationProxy");
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener != null) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (listener != null) {
            listener.onProxyTerminate();
        }
    }
}
