package com.obtavex.flower.data;

import android.content.Context;

import com.obtavex.flower.data.module.VersionInfoUtils;
import com.obtavex.flower.data.module.VersionUpdater;

/**
 * Endpoints are fixed when the class loads. DOMAIN and API_URL are built from SUBDOMAIN at that
 * point, so reassigning SUBDOMAIN later does not change them. The system properties
 * flower.subdomain and flower.scheme, set before then, point them at another server.
 */
public class AppConfig {
    // 开关 是否为调试环境
    public final static Boolean IS_DEBUG = false;

    public static String SUBDOMAIN = System.getProperty("flower.subdomain", IS_DEBUG ? "debug-api.example" : "api.example");

    private final static String MAIN_DOMAIN = "";

    public final static String DOMAIN = System.getProperty("flower.scheme", "https") + "://" + SUBDOMAIN;

    public final static String API_URL = DOMAIN + "/api";

    /**
     * These stay empty until setAppVariables runs. Each value ends in "/" so callers can append
     * file names directly.
     */
    public static String APP_DATA_DIR = "";
    public static String APP_CACHE_DIR = "";
    public static String WGT_WWW_DIR = "";


    // 前端WGT包文件名
    public final static String WGT_NAME = "www.zip";
    // 当前使用的默认WGT版本
    public final static String WGT_VERSION = "1.1.3";

    public static void setAppVariables(Context context) {
        APP_DATA_DIR = context.getDataDir() + "/";
        APP_CACHE_DIR = context.getCacheDir().getAbsolutePath() + "/";
        WGT_WWW_DIR = APP_DATA_DIR + "www/";
    }

    /**
     * For example, name "1.0", code 3 and www version "1.1.3" give "ver 1.0_3_1.1.3".
     */
    public static String getVersionString (Context context) {
        String versionName = VersionInfoUtils.getVersionName(context);
        int versionCode = VersionInfoUtils.getVersionCode(context);
        String verFormWWW = VersionUpdater.getVerFormWWW(context);
        return "ver " + versionName + "_" + versionCode + "_" + verFormWWW;
    }

}
