package com.obtavex.flower.data.module;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public class WebViewChromeClient extends WebChromeClient {

    // 允许网页定位
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
