package com.fennelin.stat.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonUtil {
    /**
     * 应用Id, the manifest's meta-data APP_ID.
     */
    public static String getAppId(Context context) {
        return getMetaData(context, "APP_ID");
    }

    /**
     * 渠道Id, the manifest's meta-data CID.
     */
    public static String getCid(Context context) {
        return getMetaData(context, "CID");
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric value is kept as an Integer by the manifest parser.
            return String.valueOf(info.metaData.get(name));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
