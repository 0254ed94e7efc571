/*
 * Routes payment requests to the YueyouSDK singleton and reports every method name as supported.
 */
package com.solnelor.sdk;

import com.bellanex.sdk.IPay;
import com.bellanex.sdk.PayParams;

public class YueyouPay implements IPay {

    @Override
    public void pay(PayParams params) {
        YueyouSDK.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
