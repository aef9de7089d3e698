package com.fennelin.stat.common;

public class UmsConstants {
    /**
     * When true the agent logs each record that it sends or keeps.
     */
    public static boolean DebugMode = false;
    /**
     * Base URL of the stats server, set through UmsAgent.setBaseURL.
     */
    public static String preUrl = "";
}
