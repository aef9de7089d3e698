package com.android.essdk.eyou;

/**
 * Stand-in for the billing SDK's purchase callback (the SDK itself is not rebuilt here).
 */
public interface EpayCallback {
    void onEpayBuyProductOK(String appfeeId, String okCode);

    void onEpayBuyProductFaild(String appfeeId, String errorCode);
}
