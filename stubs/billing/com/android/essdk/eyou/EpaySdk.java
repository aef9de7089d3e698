package com.android.essdk.eyou;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the billing SDK (the SDK itself is not rebuilt here). It never charges: init answers
 * 100 (ready) and every pay is reported unpaid, as 110 (the SMS was not sent).
 */
public class EpaySdk {
    private static EpaySdk instance;

    protected EpaySdk() {
    }

    public static synchronized EpaySdk getInstance() {
        if (instance == null) {
            instance = new EpaySdk();
        }
        return instance;
    }

    public int init(Activity activity, String partnerId) {
        return 100;
    }

    public void pay(Activity activity, Map<String, String> request, EpayCallback callback, boolean showDialog) {
        callback.onEpayBuyProductFaild(request.get("appFeeId"), "110");
    }
}
