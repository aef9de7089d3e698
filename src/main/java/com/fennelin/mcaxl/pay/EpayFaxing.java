/*
 * Sells in-game items through the EpaySdk payment library, mapping item names to fee ids and
 * prices, then reporting results back to native code and the user. A single shared instance is
 * created with an Activity; its constructor starts SDK initialization on a background thread and
 * builds a main-thread Handler. buy(name) resolves the fee id and amount, then a worker thread
 * initializes the SDK again if needed, builds the payment parameter map and calls pay. SDK
 * callbacks turn their result code into a Handler message, which dismisses any progress dialog and
 * shows a toast for known failure codes.
 */
package com.fennelin.mcaxl.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.essdk.eyou.EpayCallback;
import com.android.essdk.eyou.EpaySdk;
import com.fennelin.mcaxl.pay.imp.Ipay;
import com.fennelin.mcaxl.utils.JniUtil;
import com.fennelin.stat.common.CommonUtil;
import com.fennelin.stat.util.SysInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class EpayFaxing implements Ipay {
    /**
     * Last SDK init result, shared by every instance and written from background threads; 100 is
     * the only value buy treats as ready.
     */
    private static int initResult;
    private static EpayFaxing instance = null;
    /**
     * Rebuilt on every purchase in buy, so it holds only the parameters of the latest pay call.
     */
    private Map<String, String> map;
    /**
     * Sent to the SDK as the "key" entry of each payment map.
     */
    private String key = "YOUR_EPAY_KEY";
    public String partnerId = "YOUR_PARTNER_ID";// 合作伙伴Id
    private String appId = "YOUR_APP_ID";// 应用Id
    public ProgressDialog dialog = null;
    /**
     * Built after init is started in the constructor; init never touches it, so that order is
     * harmless.
     */
    private Handler handler = null;
    public Activity context;

    /**
     * Lazily creates the singleton with the first Activity passed; later calls return that
     * instance and ignore their argument.
     */
    public static Ipay getInstance(Activity context) {
        if (instance == null) {
            instance = new EpayFaxing(context);
        }
        return instance;
    }

    public EpayFaxing(Activity context) {
        this.context = context;
        init(context);
        // Bound to the main looper so SDK callbacks, which arrive off the UI thread, can dismiss
        // dialogs and show toasts here.
        handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // msg.what is the SDK result code or a local UI command; any code not listed below
                // is ignored and leaves a showing dialog up.
                switch (msg.what) {
                case 100:
                    if (dialog != null)
                        dialog.dismiss();
                    break;
                case 101:
                    if (dialog != null)
                        dialog.dismiss();
                    break;
                case 102:
                    if (dialog != null)
                        dialog.dismiss();
                    break;
                case 104:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "调用间隔太短（调用间隔为10秒）", Toast.LENGTH_SHORT).show();

                    break;
                case 105:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "超过一天付费的值", Toast.LENGTH_SHORT).show();

                    break;
                case 106:
                    // Unlike the other cases, this one also checks isShowing before dismissing.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(context, "没有sim卡，请检查", Toast.LENGTH_SHORT).show();

                    break;
                case 107:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "网络连接失败，请检查", Toast.LENGTH_SHORT).show();

                    break;
                case 108:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "下载付费协议失败，网络连接失败或参数不正确", Toast.LENGTH_SHORT).show();

                    break;
                case 109:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "解析数据失败", Toast.LENGTH_SHORT).show();

                    break;
                case 110:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "短信没有发出，用户拒绝或是安全软件拦截，下次请润许", Toast.LENGTH_SHORT).show();

                    break;
                case 111:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "没有获得结果，可能是阻止了短信发送", Toast.LENGTH_SHORT).show();

                    break;
                case 1091:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "没有成功解析数据计费失败，该计费点没有匹配相应的扣费通道", Toast.LENGTH_SHORT).show();

                    break;
                case 1092:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "没有成功解析数据计费失败，该手机号码被列入黑名单", Toast.LENGTH_SHORT).show();

                    break;
                case 1093:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "没有成功解析数据计费失败， 没有相应的计费点", Toast.LENGTH_SHORT).show();

                    break;
                case 1094:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "没有成功解析数据计费失败，验签错误", Toast.LENGTH_SHORT).show();

                    break;
                case 1095:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "没有成功解析数据计费失败，key秘钥异常", Toast.LENGTH_SHORT).show();

                    break;
                case 1096:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "没有成功解析数据计费失败，系统资费异常", Toast.LENGTH_SHORT).show();

                    break;
                case 1097:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(context, "没有成功解析数据计费失败，未知错误", Toast.LENGTH_SHORT).show();

                    break;
                // Shows a progress dialog, creating it only once and reusing it afterwards.
                case 1: {
                    if (dialog == null) {
                        dialog = ProgressDialog.show(context, null, "购买中，请等待...", false);
                    }
                    dialog.show();
                    break;
                }
                case 2: {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                }
                // Shows msg.obj as a toast; a non-String obj throws ClassCastException, which is
                // caught and printed.
                case 3:
                    try {
                        String str = (String) msg.obj;
                        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

            }

        };
    }

    @Override
    public void buy(String name) {
        // An unknown name yields "", which matches no branch below, so the purchase still goes
        // ahead with fee id "" and money 0.
        String feeId = getCode(name);
        // For example, "buyDiamond50" maps to "2277" and therefore money 400.
        int money = 0;
        if ("2275".equals(feeId))
            money = 1000;
        else if ("2276".equals(feeId))
            money = 600;
        else if ("2277".equals(feeId))
            money = 400;
        else if ("2278".equals(feeId))
            money = 200;
        else if ("2282".equals(feeId)) {// 新手礼包
            money = 600;
        }
        else if ("2279".equals(feeId)) {// 超值大礼包
            money = 1000;
        }
        else if ("2280".equals(feeId)) {// 优惠大礼包
            money = 600;
        }
        else if ("2424".equals(feeId)) {// 幸运礼包
            money = 200;
        }
        else if ("2423".equals(feeId)) {// 前三名礼包
            money = 1500;
        }
        else if ("2422".equals(feeId)) {// 限时特价礼包
            money = 2000;
        }
        // Uses the Activity stored at construction, not one supplied by the caller.
        buy(context, feeId, money);
    }

    public void buy(final Activity context, final String appFeeId, final int money) {

        // Runs on a worker thread because init and pay are called synchronously here.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Retries initialization if the constructor's init has not finished or did not
                // return 100.
                if (initResult != 100) {
                    initResult = EpaySdk.getInstance().init(context, partnerId);
                }
                System.out.println("epay initResult:" + initResult);
                // Any other init result is forwarded to the Handler as its message code.
                if (initResult == 100) {
                    System.out.println("开始购买");
                    String qn = CommonUtil.getCid(context);
                    // The trade id joins app id, user id and channel id with "@@", for example
                    // "a@@u@@c".
                    String tradeId = CommonUtil.getAppId(context) + "@@" + SysInfoUtil.getUserUniqStr(context) + "@@" + qn;
                    map = new HashMap<String, String>();
                    map.put("partnerId", partnerId);
                    map.put("key", key);
                    map.put("appFeeId", appFeeId);
                    map.put("money", String.valueOf(money));
                    map.put("tradeId", tradeId);
                    map.put("appId", appId);
                    map.put("qn", qn);
                    map.put("tradeName", "萌宠爱消除道具");
                    // The final true is passed straight to the SDK; this code does not use it.
                    EpaySdk.getInstance().pay(context, map, new EpayCallback() {
                        @Override
                        public void onEpayBuyProductOK(String appfeeId, String okCode) {
                            System.out.println("支付成功" + okCode + ",appfeeId=" + appfeeId);
                            // A non-numeric appfeeId throws NumberFormatException here, so neither
                            // native code nor the Handler is told of the result.
                            int feeId = Integer.parseInt(appfeeId);
                            // Only ok code "101" credits the item; for example, appfeeId "2277"
                            // becomes getName("2277") = "buyDiamond50", which goes to
                            // JniUtil.buySuccess.
                            if (okCode.equals("101")) {
                                if (feeId > 0) {
                                    JniUtil.buySuccess(getName(String.valueOf(feeId)));
                                }
                            }
                            Message msg = new Message();
                            // The ok code, for example 101, becomes the message code, which
                            // dismisses the dialog.
                            msg.what = Integer.parseInt(okCode);
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onEpayBuyProductFaild(String appfeeId, String errorCode) {
                            Message msg = new Message();
                            // Failure codes such as 104 or 1093 each pick a toast in the Handler.
                            msg.what = Integer.parseInt(errorCode);
                            handler.sendMessage(msg);

                        }

                    }, true);
                }
                else {
                    Message msg = new Message();
                    msg.what = initResult;
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    @Override
    public void init(final Activity context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("初始化开始：" + initResult);
                initResult = EpaySdk.getInstance().init(context, partnerId);
                System.out.println("初始化结果：" + initResult);
            }
        }).start();
    }

    @Override
    public String getName(String code) {
        // Inverse of getCode for the same ten ids; any other code, null included, returns "".
        String name = "";
        if ("2280".equals(code)) {
            name = "preferentialPackage";
        }
        else if ("2279".equals(code)) {
            name = "valuePackage";
        }
        else if ("2282".equals(code)) {
            name = "novicePackage";
        }
        else if ("2278".equals(code)) {
            name = "buyDiamond20";
        }
        else if ("2277".equals(code)) {
            name = "buyDiamond50";
        }
        else if ("2276".equals(code)) {
            name = "buyDiamond80";
        }
        else if ("2275".equals(code))
            name = "buyDiamond150";
        else if ("2424".equals(code))
            name = "LuckyPackage";
        else if ("2423".equals(code))
            name = "firstThreePackage";
        else if ("2422".equals(code))
            name = "timelimitPackage";
        // Callers must treat "" as no match; buy's success path only calls this for positive fee
        // ids.
        return name;
    }

    @Override
    public String getCode(String name) {
        // Exact, case-sensitive matches only; a null or unknown name falls through to "".
        String feeId = "";
        if ("preferentialPackage".equals(name)) {
            feeId = "2280";
        }
        else if ("valuePackage".equals(name)) {
            feeId = "2279";
        }
        else if ("novicePackage".equals(name)) {
            feeId = "2282";
        }
        else if ("buyDiamond20".equals(name)) {
            feeId = "2278";
        }
        else if ("buyDiamond50".equals(name)) {
            feeId = "2277";
        }
        else if ("buyDiamond80".equals(name)) {
            feeId = "2276";
        }
        else if ("buyDiamond150".equals(name)) {
            feeId = "2275";
        }
        else if ("LuckyPackage".equals(name))
            feeId = "2424";
        else if ("firstThreePackage".equals(name))
            feeId = "2423";
        else if ("timelimitPackage".equals(name))
            feeId = "2422";
        return feeId;
    }

}
