/*
 * Shows the app's home page in a WebView that is built once, cached on MainActivity as rootView1,
 * and reattached on later visits instead of being inflated again. onCreateView either inflates the
 * binding and runs initView, or, when the cached view exists and the user is logged in, reloads
 * the page through loadPage; in both cases it detaches the cached root from any old parent before
 * returning it. initView configures the WebView, loads the home URL with a timestamp and no-cache
 * headers when logged in, and sends off-site links to the system. It also exposes a JavaScript
 * bridge named "JavaScriptFunction" that forwards scanner, scale, printer, token and logout calls
 * to the activity. The static webView is shared state that loadPage and the reload branches need
 * initView to have set first.
 */
package com.obtavex.flower.ui.home;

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
import android.webkit.WebResourceResponse;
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
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.JavaScriptFunction;
import com.obtavex.flower.data.module.WebViewChromeClient;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.databinding.FragmentHomeBinding;
import com.obtavex.flower.ui.tab2.Tab2Fragment;

import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends Fragment {
    /**
     * Static, so it outlives fragment instances along with the cached rootView1; it is set only in
     * initView, which is why the reload branches check it for null.
     */
    public static WebView webView;
    public static ClipBoardService clipBoard;
    private FragmentHomeBinding binding;
    private WebViewNavigationBarActivity webViewNavigationBarActivity;
    /**
     * Per instance, so a new fragment instance starts at false even when the cached view already
     * shows the page; it becomes true in initView when logged in, or in the first reattach branch.
     */
    private boolean pageLoaded = false; // 标记页面是否已加载


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.d("tab","点击tab1");
        // The host comes from MainActivity's static clipBoard and is cast, so this throws
        // ClassCastException if that returns any other activity type.
        MainActivity mainActivity =(MainActivity) MainActivity.clipBoard.getActivity();
        // rootView1 is null on the first visit and again after the bridge's logout clears it, so
        // those are the only times the view is inflated and initView runs.
        if (mainActivity.rootView1 == null) {
            Log.d("tab","初始化tab1");
            HomeViewModel homeViewModel =
                    new ViewModelProvider(this).get(HomeViewModel.class);

            // Inflated without attaching, because the fragment manager attaches the view that
            // onCreateView returns.
            binding = FragmentHomeBinding.inflate(inflater, container, false);
            mainActivity.rootView1 = binding.getRoot();
            initView(this.binding);
        } else {
            // 已初始化时：登录后首次加载页面，否则强制刷新
            if (!pageLoaded && Session.isLogin && webView != null) {
                // Covers a view built while logged out, where initView loaded nothing; once logged
                // in, the first visit loads the page, and later visits take the next branch and
                // reload it.
                Log.d("tab", "登录成功后加载tab1页面");
                loadPage();
                pageLoaded = true;
            } else if (Session.isLogin && webView != null) {
                Log.d("tab", "重新打开app，强制刷新tab1");
                webView.clearCache(true);
                loadPage();
            }
        }
        // The cached view may still sit in the container of an earlier fragment instance, and
        // adding a view that already has a parent throws IllegalStateException, so it is detached
        // before being returned.
        ViewGroup parent = (ViewGroup) mainActivity.rootView1.getParent();
        if (parent != null) {
            Log.d("tab","销毁tab1");
            parent.removeView(mainActivity.rootView1);
        }

        // Actionbar
        mainActivity.setTitle(getString(R.string.tab_home));
        ImageView nav_back = mainActivity.rootView1.findViewById(R.id.nav_back);
        // A background resource of 0 removes any background from the two nav icons; the support
        // action bar is then hidden because the page uses the navi_main bar inside rootView1.
        nav_back.setBackgroundResource(0);
        ImageView nav_right = mainActivity.rootView1.findViewById(R.id.nav_right);
        nav_right.setBackgroundResource(0);
        mainActivity.getSupportActionBar().hide();


        // Navigation bar
        webViewNavigationBarActivity = mainActivity.rootView1.findViewById(R.id.navi_main);
        webViewNavigationBarActivity.setTitle(getString(R.string.tab_home));
        // Back does nothing here; the right button reloads through loadPage with a new timestamp,
        // which needs the static webView that initView set.
        webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {

            }
            @Override
            public void onRightClick() {
                loadPage();
                Toast.makeText(getContext(),"已刷新",Toast.LENGTH_SHORT).show();
            }
        });

        return mainActivity.rootView1;
    }

    /**
     * Repeats only the first-build and detach steps of onCreateView, without reload, title or nav
     * bar setup, so the cached view can be built without being shown.
     */
    public void setupView(@NonNull LayoutInflater inflater,
                          ViewGroup container, Bundle savedInstanceState) {
        Log.d("tab","点击tab1");
        MainActivity mainActivity =(MainActivity) MainActivity.clipBoard.getActivity();
        if (mainActivity.rootView1 == null) {
            Log.d("tab","初始化tab1");
            HomeViewModel homeViewModel =
                    new ViewModelProvider(this).get(HomeViewModel.class);

            binding = FragmentHomeBinding.inflate(inflater, container, false);
            mainActivity.rootView1 = binding.getRoot();
            initView(this.binding);
        }

        ViewGroup parent = (ViewGroup) mainActivity.rootView1.getParent();
        if (parent != null) {
            Log.d("tab","销毁tab1");
            parent.removeView(mainActivity.rootView1);
        }
    }

    /**
     * 重新加载页面（添加时间戳参数避免缓存）
     */
    private void loadPage() {
        // 添加时间戳参数，确保每次都加载最新页面
        String url = AppConfig.DOMAIN+"/app/www/#/pda-home/?v=" + System.currentTimeMillis();
        // The timestamp makes every URL different, e.g. a time of 123456 gives DOMAIN +
        // "/app/www/#/pda-home/?v=123456", and the next call a larger number.
        Log.d("HomeFragment", "重新加载URL: " + url);
        Log.d("HomeFragment", "AppConfig.DOMAIN: " + AppConfig.DOMAIN);
        
        // 清除WebView缓存
        webView.clearCache(true);
        
        // 添加HTTP头，禁用缓存
        Map<String, String> headers = new HashMap<>();
        // These headers go with this top-level request only; Expires "0" is not a valid date,
        // which HTTP treats as already expired.
        headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
        headers.put("Pragma", "no-cache");
        headers.put("Expires", "0");
        
        webView.loadUrl(url, headers);
    }

    private void initView(@NonNull FragmentHomeBinding binding) {
        MainActivity mainActivity =(MainActivity) MainActivity.clipBoard.getActivity();
        // Must be assigned before loadPage or either reload branch can run, since they all use
        // this static field.
        webView = binding.webView;
        WebSettings webSettings = webView.getSettings();
        WebView.setWebContentsDebuggingEnabled(AppConfig.IS_DEBUG);

        // 清除WebView缓存和历史记录，确保每次都加载最新页面
        webView.clearCache(true);
        // Clearing history at build time means back navigation in this WebView starts empty.
        webView.clearHistory();

        // When logged out, nothing loads and pageLoaded stays false, leaving the first load to the
        // reattach branch of onCreateView after login.
        if (Session.isLogin) {
            // 添加时间戳参数，确保每次都加载最新页面
            String url = AppConfig.DOMAIN+"/app/www/#/pda-home/?v=" + System.currentTimeMillis();
            Log.d("HomeFragment", "加载URL: " + url);
            Log.d("HomeFragment", "AppConfig.DOMAIN: " + AppConfig.DOMAIN);
            
            // 添加HTTP头，禁用缓存
            Map<String, String> headers = new HashMap<>();
            headers.put("Cache-Control", "no-cache, no-store, must-revalidate");
            headers.put("Pragma", "no-cache");
            headers.put("Expires", "0");
            
            webView.loadUrl(url, headers);
            // Marks the first load as done so a later reattach of this instance forces a refresh
            // instead.
            pageLoaded = true;
        } else {
            // 未登录时，不立即加载，等待登录后再加载
            Log.d("HomeFragment", "未登录，延迟加载页面");
        }

        // JavaScript must be on for both the web page and the bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 禁用WebView缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data goes in the app's cache directory.
        webSettings.setGeolocationDatabasePath(mainActivity.getCacheDir().getAbsolutePath());

        // Compatibility mode lets WebView load some HTTP subresources inside HTTPS pages instead
        // of blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                Log.d("HomeFragment", "shouldOverrideUrlLoading: " + url);
                // 电话、邮件链接和站外页面交给系统打开，只有本站页面留在带接口的WebView中
                if (url.toLowerCase().startsWith("tel:") || url.toLowerCase().startsWith("mailto:") || url.toLowerCase().startsWith("whatsapp:") || !Tab2Fragment.isAppUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("HomeFragment", "no activity for " + url);
                    }
                    return true;
                } else {
                    return false;
                }
            }
            
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning the superclass result, which is null by default, lets the WebView
                // fetch every request itself.
                Map<String, String> requestHeaders = request.getRequestHeaders();
                if (requestHeaders != null) {
                    requestHeaders.containsKey("Cache-Control");
                }
                return super.shouldInterceptRequest(view, request);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page start and finish are only logged; nothing waits on them.
                Log.d("HomeFragment", "onPageStarted: " + url);
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("HomeFragment", "onPageFinished: " + url);
            }
            
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The OK and Cancel buttons and the back key all call handler.cancel, so a page
                // with a certificate error is never loaded.
                AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
                dialog.setMessage("SSL certificate authentication failure");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 证书无效，不继续加载
                        handler.cancel();
                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // handle cancel button thing...
                        handler.cancel(); // Android默认的处理方式
                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acting only on ACTION_UP handles a back press once instead of on both
                        // down and up; returning true consumes it.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel(); // Android默认的处理方式
                            dialog.dismiss();
                            return true;
                        }
                        // 其他按键不处理
                        else
                            return false;
                    }
                });
                dialog.create().show();
            }
        });
        webView.setWebChromeClient(new WebViewChromeClient());

        //加入JavaScripts to Android
        webView.addJavascriptInterface(new JavaScriptFunction() {
            // Only methods marked @JavascriptInterface are callable from page script, and WebView
            // runs them on a background thread, not the UI thread.
            @JavascriptInterface //  关键词，必须支持API版本17或更高
            public void webBrowser(String url) {
                // A URL containing SUBDOMAIN is used as given; anything else counts as a path,
                // e.g. "/docs/a" opens DOMAIN + "/docs/a".
                if (url.contains(AppConfig.SUBDOMAIN)) {
                    mainActivity.openWebView(url);
                }else {
                    mainActivity.openWebView(AppConfig.DOMAIN+url);
                }
            }
            @JavascriptInterface
            public void pdfBrowser(String url) {
                // Same rule as webBrowser, but the result opens in the activity's PDF view.
                if (url.contains(AppConfig.SUBDOMAIN)) {
                    mainActivity.openPdfView(url);
                }else {
                    mainActivity.openPdfView(AppConfig.DOMAIN+url);
                }
            }

            @Override
            @JavascriptInterface
            public void notificationBrowser(String url) {
                // Passed on unchanged, with no domain prefix.
                mainActivity.openNotificationView(url);
            }

            @Override
            @JavascriptInterface
            public String getDomain() {
                return AppConfig.DOMAIN;
            }
            @Override
            @JavascriptInterface
            public void Toast(String msg)
            {
                Toast.makeText(mainActivity.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @JavascriptInterface
            public String getPDAScanText(){
                // Read-and-clear: the page gets the last scan once, and a second call before the
                // next scan returns "".
                String temp = MainActivity.pdaScanResult;
                MainActivity.pdaScanResult="";
                return temp;
            }


            @JavascriptInterface
            public String getBluetoothScaleStatus(){
                // Returns whatever the activity holds now, without waiting for a device.
                return mainActivity.scaleStatus;
            }
            @JavascriptInterface
            public String getBluetoothScaleWeight(){
                return mainActivity.scaleWeight;
            }

            @JavascriptInterface
            public void connectBluetoothScale(){
            }

            @JavascriptInterface
            public void connectBluetoothPrint(){
                // The page starts the connection, then polls getBluetoothPrintStatus and
                // getBluetoothPrintName for the result.
                mainActivity.connectBluetoothPrint();
            }

            @JavascriptInterface
            public String getBluetoothPrintStatus(){
                return mainActivity.printStatus;
            }
            @JavascriptInterface
            public String getBluetoothPrintName(){
                return mainActivity.printName;
            }
            @JavascriptInterface
            public void print2BluetoothPrint(String text){
                mainActivity.print2bluetooth(text);
            }
            @JavascriptInterface
            public String getAccessToken(){
                // Each token getter and setter makes a new Session and reads or writes through it.
                Session session = new Session();
                return session.getAccessToken();
            }
            @JavascriptInterface
            public void updateAccessToken(String token){
                Session session = new Session();
                session.setAccessToken(token);
            }
            @JavascriptInterface
            public String getRefreshToken(){
                Session session = new Session();
                return session.getToken();
            }
            @JavascriptInterface
            public void updateRefreshToken(String token){
                Session session = new Session();
                session.setToken(token);
            }

            @JavascriptInterface
            public int getRole(){
                Session session = new Session();
                // The role is Session's mode value, passed to the page as an int.
                return session.getMode();
            }


            @JavascriptInterface
            public void logout(){
                // Clears the session and all four cached tab roots, so each tab inflates afresh
                // next time.
                MainActivity.session.logout();
                mainActivity.rootView1=null;
                mainActivity.rootView2=null;
                mainActivity.rootView3=null;
                mainActivity.rootView4=null;
                // Switched to the UI thread because bridge calls arrive on a background thread;
                // MainActivity is restarted with result "goLogout".
                HomeFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(HomeFragment.this.getActivity(), MainActivity.class);
                        intent.putExtra("result", "goLogout");
                        HomeFragment.this.startActivity(intent);
                    }
                });
            }

        }, "JavaScriptFunction");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding is dropped; the cached rootView1 and static webView keep the view alive
        // for the next fragment instance.
        binding = null;
    }

}
