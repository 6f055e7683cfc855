/*
 * Declares the calls that page scripts can make into the app. Each method is marked
 * @JavascriptInterface, the mark WebView requires before a method can be called from script.
 */
package com.obtavex.flower.data.module;

import android.webkit.JavascriptInterface;

/**
 * The bridge the tabs' WebViews expose to their pages as "JavaScriptFunction".
 */
public interface JavaScriptFunction {
    /**
     * WebView invokes these methods on its own background thread, not the UI thread.
     * Implementations that touch views must switch to the UI thread first.
     */
    @JavascriptInterface
    void webBrowser(String url);

    @JavascriptInterface
    void pdfBrowser(String url);

    @JavascriptInterface
    void notificationBrowser(String url);

    @JavascriptInterface
    void Toast(String message);

    @JavascriptInterface
    String getDomain();

    @JavascriptInterface
    String getPDAScanText();

    @JavascriptInterface
    String getBluetoothScaleStatus();

    @JavascriptInterface
    String getBluetoothScaleWeight();

    @JavascriptInterface
    void connectBluetoothScale();

    @JavascriptInterface
    void connectBluetoothPrint();

    @JavascriptInterface
    String getBluetoothPrintStatus();

    @JavascriptInterface
    String getBluetoothPrintName();

    @JavascriptInterface
    void print2BluetoothPrint(String text);

    @JavascriptInterface
    String getAccessToken();

    @JavascriptInterface
    void updateAccessToken(String accessToken);

    @JavascriptInterface
    String getRefreshToken();

    @JavascriptInterface
    void updateRefreshToken(String refreshToken);

    @JavascriptInterface
    int getRole();

    @JavascriptInterface
    void logout();
}
