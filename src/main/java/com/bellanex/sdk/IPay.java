package com.bellanex.sdk;

/**
 * The channel's payment plug-in, created from the "pay" SDK param.
 */
public interface IPay {

    void pay(PayParams params);

    boolean isSupportMethod(String method);
}
