/*
 * Adds nothing to WebChromeClient, so every callback keeps its default behaviour.
 */
package com.obtavex.flower.data.module;

import android.webkit.WebChromeClient;

public class WebViewChromeClient extends WebChromeClient {
}
