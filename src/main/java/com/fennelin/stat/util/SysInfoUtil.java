package com.fennelin.stat.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class SysInfoUtil {

    /**
     * @Description: 获取用户唯一标识
     * @param context
     * @return String 返回类型
     */
    public static String getUserUniqStr(Context context) {
        // An empty string default means no identifier has been stored yet.
        String uniqstr = SharedPrefUtil.getStr(SharedPrefUtil.deviceId,"", context);
        if (uniqstr==null||uniqstr.equals("")) {
            try {
                // 创建电话管理器
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                uniqstr = tm.getDeviceId(); // 获取智能设备唯一编号
                // getDeviceId can give null or empty, for example without telephony, or throw, for
                // example without the permission. A random UUID is then stored instead, so later
                // calls return the same value.
                if (uniqstr == null || "".equals(uniqstr)) {
                    uniqstr = UUID.randomUUID().toString(); // 如果以上步骤都不成功，则通过UUID生成
                }
                SharedPrefUtil.putStr(SharedPrefUtil.deviceId,uniqstr,context);
            } catch (Exception e) {
                e.printStackTrace();
                uniqstr = UUID.randomUUID().toString();
                SharedPrefUtil.putStr(SharedPrefUtil.deviceId,uniqstr,context);
            }
        }
        return uniqstr;
    }

    //获取运营商

    public static int getProviders(Context context) {
        // 0 means no IMSI or an operator not listed below. The codes 1, 2 and 3 follow the prefix
        // groups checked below.
        int providers = 0;
        try {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String imsi = telManager.getSubscriberId();//Subscriber Identification Number获 订用户识别号，通常是IMSI 移动设备识别码

            // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01 是中国联通，03是中国电信。
            if (imsi == null || "".equals(imsi)) {
                providers = 0;
            } else {
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    providers = 1;
                } else if (imsi.startsWith("46001")) {
                    providers = 2;
                } else if (imsi.startsWith("46003")) {
                    providers = 3;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return providers;

    }

    @SuppressLint("SimpleDateFormat")
    public static String getOrderId(){  
        Date date = new Date();  
        // The result is 17 digits: 8 for the date, 6 for the time (24-hour) and 3 for milliseconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");  
        return df.format(date);  
    }  

}
