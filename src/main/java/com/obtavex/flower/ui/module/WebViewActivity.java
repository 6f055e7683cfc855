/*
 * Shows the page named in the "url" extra in a WebView with JavaScript and DOM storage enabled. A
 * progress bar follows the page's load progress. In the navigation bar, back steps back through
 * history before closing, and the right button reloads.
 */
package com.obtavex.flower.ui.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtavex.flower.databinding.ActivityWebviewBinding;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

// Web View Activity
public class WebViewActivity extends Activity {

    private ActivityWebviewBinding binding;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String url = getIntent().getStringExtra("url");

        // WebView 在代码中创建，放入 mWebViewLayout
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        binding.mWebViewLayout.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 链接在当前 WebView 中打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.progressBarLevel.setProgress(newProgress);
                // The bar is hidden only at 100. For example, 40 shows the bar at 40 and a later
                // 100 hides it; a new navigation shows it again on its first progress call.
                binding.progressBarLevel.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });

        binding.naviMain.setTitle(url);
        binding.naviMain.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {
                // canGoBack is false on the first page, so back then closes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightClick() {
                webView.reload();
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from the layout before destroy, so the destroyed view is no
        // longer in the view tree.
        binding.mWebViewLayout.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
