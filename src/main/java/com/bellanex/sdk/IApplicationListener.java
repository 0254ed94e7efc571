package com.bellanex.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's application hooks, which UniuApplication forwards its own lifecycle to.
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyAttachBaseContext(Context base);

    void onProxyTerminate();
}
