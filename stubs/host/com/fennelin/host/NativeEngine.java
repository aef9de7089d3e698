package com.fennelin.host;

import com.fennelin.mcaxl.utils.JniUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native engine (the C++ side, not rebuilt here). Robolectric routes
 * JniUtil's native methods here (robolectric.properties); it keeps what each was handed and makes
 * the engine's calls into JniUtil.
 */
@Implements(JniUtil.class)
public class NativeEngine {
    public static int versionCode;
    public static String versionName;
    public static String channel;
    public static final List<String> resourcePaths = new ArrayList<String>();
    public static final List<String> bought = new ArrayList<String>();

    @Implementation
    protected static void SendVersion(int vercode, String versionname) {
        versionCode = vercode;
        versionName = versionname;
    }

    @Implementation
    protected static void SendVersionResource(String respath) {
        resourcePaths.add(respath);
    }

    @Implementation
    protected static void initUmengChannel(String channelId) {
        channel = channelId;
    }

    @Implementation
    protected static synchronized void buySuccess(String code) {
        bought.add(code);
    }

    /** The engine's start-up calls. */
    public static void start() {
        JniUtil.getAppVersion();
        JniUtil.CreateFile();
    }

    public static void askSDPath() {
        JniUtil.getSDPath();
    }

    /** A purchase: JniUtil.buy is private and reached as JNI reaches it. */
    public static void purchase(String name) throws Exception {
        java.lang.reflect.Method buy = JniUtil.class.getDeclaredMethod("buy", String.class);
        buy.setAccessible(true);
        buy.invoke(null, name);
    }

    @Resetter
    public static synchronized void reset() {
        versionCode = 0;
        versionName = null;
        channel = null;
        resourcePaths.clear();
        bought.clear();
    }
}
