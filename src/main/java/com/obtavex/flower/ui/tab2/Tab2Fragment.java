/*
 * Fragment for the second tab that shows the "pda-in" page of the app's web front end in a
 * WebView. Its root view is cached on MainActivity.rootView2, so one WebView and its page live
 * across fragment recreations. Later visits detach that view from its old parent and reload the
 * page with a timestamped URL and no-cache headers. A WebViewClient keeps links to the app's own
 * host inside the WebView and sends every other link to the system. A JavaScript bridge named
 * "JavaScriptFunction" lets the page open native views, read scan, scale and printer state, print,
 * read and write tokens, and log out. Logging out clears all four cached tab views so each tab is
 * built again.
 */
package com.obtavex.flower.ui.tab2;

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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.JavaScriptFunction;
import com.obtavex.flower.data.module.WebViewChromeClient;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.databinding.FragmentTab2Binding;

import java.util.HashMap;
import java.util.Map;

public class Tab2Fragment extends Fragment {

    private FragmentTab2Binding binding;
    private WebViewNavigationBarActivity webViewNavigationBarActivity;
    /**
     * Static, so the WebView created by initView is also reached on later visits and by the
     * right-hand navigation button.
     */
    public static WebView webView;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        Log.d("tab", "点击tab2");

        final MainActivity main = (MainActivity) MainActivity.clipBoard.getActivity();

        // Without a login the fragment returns no view and hands control to MainActivity.logout.
        if (!Session.isLogin) {
            main.logout();
            return null;
        }

        main.checkToken();

        // The view is built only on the first visit; later visits reuse the cached root and just
        // reload the page.
        if (main.rootView2 == null) {
            Log.d("tab", "初始化tab2");
            Tab2ViewModel tab2ViewModel =
                    new ViewModelProvider(this).get(Tab2ViewModel.class);

            binding = FragmentTab2Binding.inflate(inflater, container, false);
            main.rootView2 = binding.getRoot();

            initView(binding);
        } else {
            // Reloads only if a WebView has been created.
            if(webView != null){
                Log.d("tab", "重新打开app，强制刷新tab2");
                // 如果存在webview直接刷新，避免重复访问接口
                webView.clearCache(true);
                // 方法二
                Map<String, String> noCacheHeaders = new HashMap<String, String>();
                noCacheHeaders.put("Cache-Control", "no-cache, no-store, must-revalidate");
                noCacheHeaders.put("Pragma", "no-cache");
                noCacheHeaders.put("Expires", "0");
                // The timestamp query makes each loaded URL string differ from the last one,
                // alongside the no-cache headers.
                webView.loadUrl(AppConfig.DOMAIN + "/app/www/#/pda-in/?v=" + System.currentTimeMillis(), noCacheHeaders);
            }
        }

        // A View can have only one parent, and adding a view that still has one throws
        // IllegalStateException, so the cached root is detached from its previous container before
        // the framework attaches it again.
        ViewGroup parent = (ViewGroup) main.rootView2.getParent();
        if (parent != null) {
            Log.d("tab", "销毁tab2");
            parent.removeView(main.rootView2);
        }

        //修改头部标题
        main.setTitle(getString(R.string.tab_2));

        // 隐藏原有导航栏
        final ImageView imageBack = main.rootView2.findViewById(R.id.nav_back);
        // Clears the background of the back and right-hand icons in the cached layout; the
        // activity's own action bar is hidden next, leaving only this navigation bar.
        imageBack.setBackgroundResource(0);
        final ImageView imageView = main.rootView2.findViewById(R.id.nav_right);
        imageView.setBackgroundResource(0);
        // 隐藏标题栏
        main.getSupportActionBar().hide();

        // 实例化动态渲染导航条
        webViewNavigationBarActivity = main.rootView2.findViewById(R.id.navi_main);
        webViewNavigationBarActivity.setTitle(getString(R.string.tab_2));

        // 导航点击事件回调
        webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {

            @Override
            public void onBackClick() {

            }
            
            @Override
            public void onRightClick() {
                // Reloads with a fresh timestamp but without the no-cache headers used on other
                // reloads.
                webView.loadUrl(AppConfig.DOMAIN + "/app/www/#/pda-in/?v=" + System.currentTimeMillis());
            }
        });

        return main.rootView2;
    }

    /**
     * Runs once per cached root. It clears the cache and history, starts the first load with
     * no-cache headers, and then sets up the settings, the navigation rules and the JavaScript
     * bridge on the same WebView.
     */
    private void initView(FragmentTab2Binding binding) {

        final MainActivity main = (MainActivity) MainActivity.clipBoard.getActivity();

        webView = binding.webView;
        final WebSettings webSettings = webView.getSettings();

        // 除错模式
        webView.setWebContentsDebuggingEnabled(AppConfig.IS_DEBUG);


        // 方法一
        webView.clearCache(true);
        webView.clearHistory();

        // 方法二
        Map<String, String> noCacheHeaders = new HashMap<String, String>();
        noCacheHeaders.put("Cache-Control", "no-cache, no-store, must-revalidate");
        noCacheHeaders.put("Pragma", "no-cache");
        noCacheHeaders.put("Expires", "0");
        webView.loadUrl(AppConfig.DOMAIN + "/app/www/#/pda-in/?v=" + System.currentTimeMillis(), noCacheHeaders);

        // 打开js支持
        webSettings.setJavaScriptEnabled(true);
        // File access stays on, but pages loaded from file URLs may not read other files or other
        // origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // 方法三
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 本地存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(main.getCacheDir().getAbsolutePath());

        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//https页面中的http图片等仍可显示，http脚本不加载

        // 防止页面跳转
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // The prefixes are compared in lower case, so "TEL:" also matches. These links are
                // handed to the system as ACTION_VIEW; if no app can handle one, it is only
                // logged.
                if (url.toLowerCase().startsWith("tel:")
                        || url.toLowerCase().startsWith("mailto:")
                        || url.toLowerCase().startsWith("whatsapp:")) {

                    //调用系统Call实现拨号功能
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("tab", "no activity for " + url);
                    }

                } else if (isAppUrl(url)) {
                    // 此处要执行默认动作，是常理哦 。
                    return false;
                } else {
                    // Any other URL, such as another host or a scheme with no handler here, is
                    // offered to the system, and the WebView does not load it.
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("tab", "no activity for " + url);
                    }
                }
                // Returning true tells the WebView that this code has handled the URL.
                return true;
            }

            @Override
            public void onReceivedError(
                    WebView webView,
                    WebResourceRequest request,
                    WebResourceError error) {

                super.onReceivedError(webView, request, error);
            }

            // Both buttons and the back key call handler.cancel, so the page with the certificate
            // error is not loaded from this dialog.
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {

                AlertDialog.Builder builder = new AlertDialog.Builder(main);
                builder.setMessage("SSL certificate authentication failure");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });

                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Reacts only to the back key's release, so the one press does not cancel
                        // the handler twice.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }

        });

        // Android与js交互
        webView.setWebChromeClient(new WebViewChromeClient());
        // The page reaches these methods as window.JavaScriptFunction. WebView calls them on a
        // background thread, not the UI thread, which is why logout posts its activity start to
        // the UI thread.
        webView.addJavascriptInterface(new JavaScriptFunction() {

            @JavascriptInterface
            @Override
            public void notificationBrowser(String url) {
                main.openNotificationView(url);
            }

            @JavascriptInterface
            @Override
            public void webBrowser(String url) {
                // A URL containing SUBDOMAIN is treated as absolute; any other URL is treated as a
                // path and prefixed with DOMAIN, so "/a/b" becomes DOMAIN + "/a/b".
                if(url.contains(AppConfig.SUBDOMAIN)){
                    main.openWebView(url);
                }else{
                    main.openWebView(AppConfig.DOMAIN + url);
                }
            }

            @JavascriptInterface
            @Override
            public void pdfBrowser(String url) {
                if(url.contains(AppConfig.SUBDOMAIN)){
                    main.openPdfView(url);
                }else{
                    main.openPdfView(AppConfig.DOMAIN + url);
                }
            }

            @JavascriptInterface
            @Override
            public void Toast(String message) {
                android.widget.Toast.makeText(main.getApplicationContext(), message, android.widget.Toast.LENGTH_SHORT).show();
            }

            @JavascriptInterface
            @Override
            public String getDomain(){
                return AppConfig.DOMAIN;
            }


            @JavascriptInterface
            @Override
            public String getPDAScanText() {
                // Read-and-clear: a second call returns "" until MainActivity stores a new scan
                // result.
                String result = MainActivity.pdaScanResult;
                MainActivity.pdaScanResult = "";
                return result;
            }

            @JavascriptInterface
            @Override
            public String getBluetoothScaleStatus() {
                // The bridge methods for the scale and printer return MainActivity's current field
                // values as they are, without checking them.
                return main.scaleStatus;
            }

            @JavascriptInterface
            @Override
            public String getBluetoothScaleWeight() {
                return main.scaleWeight;
            }

            @JavascriptInterface
            @Override
            public void connectBluetoothScale() {
            }

            @JavascriptInterface
            @Override
            public void connectBluetoothPrint() {
                main.connectBluetoothPrint();
            }

            @JavascriptInterface
            @Override
            public String getBluetoothPrintStatus() {
                return main.printStatus;
            }


            @JavascriptInterface
            @Override
            public String getBluetoothPrintName() {
                return main.printName;
            }


            @JavascriptInterface
            @Override
            public void print2BluetoothPrint(String text) {
                main.print2bluetooth(text);
            }


            @JavascriptInterface
            @Override
            public String getAccessToken() {
                // Each token call creates a new Session and reads or writes through it, so the
                // page and the native code use the same stored tokens.
                return new Session().getAccessToken();
            }


            @JavascriptInterface
            @Override
            public void updateAccessToken(String accessToken) {
                new Session().setAccessToken(accessToken);
            }


            @JavascriptInterface
            @Override
            public String getRefreshToken() {
                return new Session().getToken();
            }


            @JavascriptInterface
            @Override
            public void updateRefreshToken(String refreshToken) {
                new Session().setToken(refreshToken);
            }

            @JavascriptInterface
            @Override
            public int getRole() {
                // The page receives the role as Session's mode value.
                return new Session().getMode();
            }

            @JavascriptInterface
            @Override
            public void logout() {

                // The session is logged out first. Clearing every cached root then makes each tab
                // build a fresh view on its next visit.
                MainActivity.session.logout();

                //跳转到登陆页
                main.rootView1 = null;
                main.rootView2 = null;
                main.rootView3 = null;
                main.rootView4 = null;


                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Restarts MainActivity with result "goLogout" so it can move to the login
                        // screen.
                        final Intent intent = new Intent(getActivity(), MainActivity.class);
                        //将信息传递给MainActivity
                        intent.putExtra("result","goLogout");
                        startActivity(intent);
                    }
                });
            }
        }, "JavaScriptFunction");

    }

    /**
     * Returns true only for an http or https URL whose host equals the host of AppConfig.DOMAIN,
     * compared case-insensitively. A relative path such as "/x" has no scheme and gives false, and
     * a null scheme or host on either side also gives false.
     */
    public static boolean isAppUrl(String url) {
        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        final String host = uri.getHost();
        final String appHost = Uri.parse(AppConfig.DOMAIN).getHost();
        return scheme != null
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && host != null && appHost != null && host.equalsIgnoreCase(appHost);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the binding reference is dropped; the root view it created stays cached in
        // MainActivity.rootView2.
        if(binding != null){
            binding = null;
        }
    }


}
