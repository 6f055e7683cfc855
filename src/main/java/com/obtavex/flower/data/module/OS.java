package com.obtavex.flower.data.module;

import android.content.Context;

import com.obtavex.flower.MainActivity;

public class OS {

    /**
     * Deletes the WebView's cache and database files in the app's own storage. Only files are
     * touched, so it may run off the UI thread.
     */
    public static void clearWebViewCache() {
        Context context = MainActivity.clipBoard.getActivity();
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        FileUtils.deleteFile(context.getDataDir() + "/app_webview");
        FileUtils.deleteFile(context.getCacheDir() + "/WebView");
        FileUtils.deleteFile(context.getCacheDir() + "/org.chromium.android_webview");
    }
}
