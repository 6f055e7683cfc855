/*
 * Shows the third tab as a WebView page loaded from AppConfig.DOMAIN at the pda-out route, and
 * gives that page a JavaScript bridge to the host activity. onCreateView first sends users who are
 * not logged in to activity.logout(). It builds the view only once, through initView, and keeps it
 * in activity.rootView3; later visits reuse that root and only force a fresh reload of the static
 * webView. The bridge reads and writes scan results, scale and printer state and session tokens
 * held by MainActivity and Session. Its logout clears all four cached tab roots so every tab is
 * rebuilt on the next visit.
 */
package com.obtavex.flower.ui.tab3;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.JavaScriptFunction;
import com.obtavex.flower.data.module.WebViewChromeClient;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.databinding.FragmentTab3Binding;
import com.obtavex.flower.ui.tab2.Tab2Fragment;

import java.util.HashMap;
import java.util.Map;

public class Tab3Fragment extends Fragment {

    private FragmentTab3Binding binding;
    /**
     * Static, so later onCreateView calls reach the same WebView after the fragment instance
     * changes; it is assigned only in initView.
     */
    public static WebView webView;

    private WebViewNavigationBarActivity webViewNavigationBarActivity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        Log.d("tab","点击tab3");
        MainActivity activity = (MainActivity) MainActivity.clipBoard.getActivity();
        // Returning null leaves the fragment with no view; the login check runs before checkToken
        // and before any view work.
        if(!Session.isLogin){
            activity.logout();
            return null;
        }

        activity.checkToken();
        Log.d("tab","点击tab3");

        // The root is cached on the activity, so after the first build the same view tree, WebView
        // and loaded page are reused; binding is assigned only on this branch.
        if(activity.rootView3==null){
            Log.d("tab","初始化tab3");
            Tab3ViewModel tab3ViewModel =
                    new ViewModelProvider(this).get(Tab3ViewModel.class);

            binding = FragmentTab3Binding.inflate(inflater, container, false);
            activity.rootView3 = binding.getRoot();

            initView(binding);
        }else{
            // For a reused root, the cache is cleared and the page is reloaded with no-cache
            // headers, so the tab does not keep showing the earlier page.
            if(webView!=null) {
                Log.d("tab","重新打开app，强制刷新tab3");
                webView.clearCache(true);

                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Cache-Control", "no-cache, no-store, must-revalidate");
                extraHeaders.put("Pragma", "no-cache");
                extraHeaders.put("Expires", "0");
                // The v parameter is the current time in milliseconds, so each load has a distinct
                // URL such as .../#/pda-out/?v=123456; it comes after the #, so it is part of the
                // hash route.
                webView.loadUrl(AppConfig.DOMAIN+"/app/www/#/pda-out/?v="+System.currentTimeMillis(),extraHeaders);
            }
        }

        // A reused root may still be attached to an earlier container, and Android throws if a
        // view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) activity.rootView3.getParent();
        if (parent != null) {
            Log.d("tab","销毁tab3");
            parent.removeView(activity.rootView3);
        }

        // set title
        activity.setTitle(this.getString(R.string.tab_3));

        // 去掉图标
        ImageView left = activity.rootView3.findViewById( R.id.nav_back);
        // Resource id 0 removes the background, which clears the icons from the back and right
        // buttons.
        left.setBackgroundResource(0);
        ImageView right = activity.rootView3.findViewById( R.id.nav_right);
        right.setBackgroundResource(0);

        // The activity's action bar is hidden, and the navi_main bar inside this layout serves as
        // the tab's title bar.
        activity.getSupportActionBar().hide();

        // webviewnavigation
        webViewNavigationBarActivity = activity.rootView3.findViewById(R.id.navi_main);
        webViewNavigationBarActivity.setTitle(this.getString(R.string.tab_3));
        // Right click reloads with a fresh v value but without the cache clearing and no-cache
        // headers used on reopen; back click does nothing.
        webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onRightClick() {
                // 刷新
                webView.loadUrl(AppConfig.DOMAIN+"/app/www/#/pda-out/?v="+System.currentTimeMillis());

                // The toast appears as soon as the load is requested, not when the page finishes.
                Toast.makeText(getContext(), "已刷新", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onBackClick() {
            }
        });

        return activity.rootView3;
    }

    private void initView(final FragmentTab3Binding binding){
        final MainActivity activity = (MainActivity) MainActivity.clipBoard.getActivity();

        // Set first, so the static field points at this binding's WebView before anything loads.
        webView = binding.webView;

        WebSettings webSettings = webView.getSettings();

        // set debug mode
        WebView.setWebContentsDebuggingEnabled(AppConfig.IS_DEBUG);

        webView.clearCache(true);
        webView.clearHistory();

        // No cache
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Cache-Control", "no-cache, no-store, must-revalidate");
        extraHeaders.put("Pragma", "no-cache");
        extraHeaders.put("Expires", "0");
        // The load is issued here, before JavaScript, storage and the WebViewClient are set up
        // below; keep this order in mind when moving steps.
        webView.loadUrl(AppConfig.DOMAIN+"/app/www/#/pda-out/?v="+System.currentTimeMillis(),extraHeaders);

        // 支持javaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // File access is on, but pages loaded from file URLs may not read other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 优化
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(activity.getCacheDir().getAbsolutePath());

        //http and https
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 本站页面直接显示在当前WebView，站外页面用系统浏览器打开
        webView.setWebViewClient(new WebViewClient(){
            //在webview中请求的页面跳转是，需要在此方法中拦截并判断，是否需要使用系统浏览器打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns false, which keeps the load in this WebView, only when the URL is not
                // tel:, mailto: or whatsapp: and Tab2Fragment.isAppUrl accepts it; a mailto: link
                // always goes to an external ACTION_VIEW intent, even if isAppUrl would accept it.
                if (!(url.toLowerCase().startsWith("tel:") || url.toLowerCase().startsWith("mailto:") || url.toLowerCase().startsWith("whatsapp:")) && Tab2Fragment.isAppUrl(url)) {return false;}
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the URL, the failure is only logged and true is still
                    // returned, so the WebView does not load it either.
                    Log.d("tab", "no activity for " + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
            {
                // Each button and the back key call handler.cancel(), so none of them lets the
                // load with the failed certificate go on.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("SSL certificate authentication failure");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Checking ACTION_UP makes the cancel run once per back press rather than
                        // on both the down and the up event.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true; // 捕获事件
                        }
                        return false; // 默认返回 false
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // Set WebChromeClient
        webView.setWebChromeClient(new WebViewChromeClient());

        // Add JavaScript interface
        webView.addJavascriptInterface(new JavaScriptFunction() {

            @JavascriptInterface
            public void notificationBrowser(String url) {
                activity.openNotificationView(url);
            }
            @JavascriptInterface
            public void webBrowser(String url) {
                // A URL containing SUBDOMAIN is opened as given; any other is treated as a path
                // and prefixed, e.g. "/docs/a" becomes DOMAIN + "/docs/a".
                if(url.contains(AppConfig.SUBDOMAIN)){
                    activity.openWebView(url);
                }else {
                    activity.openWebView(AppConfig.DOMAIN+url);
                }
            }
            @JavascriptInterface
            public void pdfBrowser(String url) {
                // Uses the same SUBDOMAIN rule as webBrowser.
                if(url.contains(AppConfig.SUBDOMAIN)){
                    activity.openPdfView(url);
                }else {
                    activity.openPdfView(AppConfig.DOMAIN+url);
                }
            }
            @JavascriptInterface
            public String getDomain() {
                return AppConfig.DOMAIN;
            }
            @JavascriptInterface
            public String getPDAScanText(){
                // Read and clear: a scan result is returned once and then reset, so a second call
                // before the next scan gets an empty string.
                String tmp = MainActivity.pdaScanResult;
                MainActivity.pdaScanResult = "";
                return tmp;
            }
            @JavascriptInterface
            public String getBluetoothScaleStatus() {
                // Returns whatever the activity last stored; the page must poll to see changes.
                return activity.scaleStatus;
            }
            @JavascriptInterface
            public String getBluetoothScaleWeight() {
                return activity.scaleWeight;
            }
            @JavascriptInterface
            public void connectBluetoothScale() {
            }

            @JavascriptInterface
            public void connectBluetoothPrint() {
                activity.connectBluetoothPrint();
            }
            @JavascriptInterface
            public String getBluetoothPrintStatus() {
                return activity.printStatus;
            }
            @JavascriptInterface
            public String getBluetoothPrintName() {
                return activity.printName;
            }
            @JavascriptInterface
            public void print2BluetoothPrint(String arrayBuffer) {
                // The string is passed to print2bluetooth unchanged; any conversion of the page's
                // data happens there.
                activity.print2bluetooth(arrayBuffer);
            }


            @JavascriptInterface
            public void Toast(String msg) {
                // Uses the application context, so the toast does not need this fragment to be
                // attached.
                Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            // token
            @JavascriptInterface
            public String getAccessToken() {
                // Each token call makes a new Session and reads or writes through it; the refresh
                // token is the value Session keeps under getToken and setToken.
                return new Session().getAccessToken();
            }
            @JavascriptInterface
            public void updateAccessToken(String s) {
                new Session().setAccessToken(s);
            }
            @JavascriptInterface
            public String getRefreshToken() {
                return new Session().getToken();
            }
            @JavascriptInterface
            public void updateRefreshToken(String s) {
                new Session().setToken(s);
            }
            @JavascriptInterface
            public int getRole() {
                // The role the page sees is Session's mode value.
                return new Session().getMode();
            }

            // logout
            @JavascriptInterface
            public void logout(){
                // Clearing all four cached roots makes each tab rebuild its view, including a new
                // WebView here, on the next visit.
                MainActivity.session.logout();
                activity.rootView1 = null;
                activity.rootView2 = null;
                activity.rootView3 = null;
                activity.rootView4 = null;
                // Bridge methods run on a WebView background thread, so starting the activity is
                // posted to the UI thread; the intent carries result = goLogout to MainActivity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getActivity(),MainActivity.class);
                        i.putExtra("result", "goLogout");
                        startActivity(i);
                    }
                });
            }

        }, "JavaScriptFunction");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is dropped; the root stays in activity.rootView3 and webView keeps its
        // page for the next visit.
        binding = null;
    }

}
