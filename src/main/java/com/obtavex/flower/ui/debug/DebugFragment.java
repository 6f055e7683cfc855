/*
 * Builds a debug tab whose root view is cached on the main activity and reused each time the tab
 * is shown. The tab hosts a WebView that loads the bill report page with a token header and gives
 * the page a JavaScript bridge to the activity's web, PDF and notification views and its Bluetooth
 * printer and scale state. Buttons open the locally unpacked web bundle or ask to download a zip
 * of it. The download task unpacks the zip and calls back through mZipOverListener, which reloads
 * the local index page on the UI thread. Static fields share the WebView and URL, so initView must
 * run before any button, menu or callback uses webView.
 */
package com.obtavex.flower.ui.debug;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.DownLoaderTask;
import com.obtavex.flower.data.module.WebViewChromeClient;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.data.module.ZipExtractorTask;
import com.obtavex.flower.databinding.FragmentDebugBinding;
import com.obtavex.flower.ui.tab2.Tab2Fragment;
import com.sha.sheet.ActionItem;
import com.sha.sheet.ActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class DebugFragment extends Fragment {

    public static ClipBoardService clipBoard;
    public static MainActivity main;
    /**
     * Static so that button handlers, the refresh menu and the zip callback all reach the one
     * WebView bound in initView; it stays null until the first onCreateView builds the view.
     */
    public static WebView webView;//声明控件对象
    /**
     * The query parameter is the current time in milliseconds, so each URL differs and the page is
     * fetched again; the refresh menu item rebuilds it the same way.
     */
    public static String tabUrl = AppConfig.DOMAIN + "/app/bill_report.php?v=" + System.currentTimeMillis();  //声明即将显示的地址
    public static Integer showViewCount = 0;
    private FragmentDebugBinding binding;//声明当前页面的Binding
    private WebViewNavigationBarActivity webViewNavigationBarActivity;//声明导航栏
    private boolean isFirstIn;
    /**
     * Cache directory path with a trailing slash, set on every onCreateView; doDownLoadWork
     * derives the unpack target from it, so a download needs onCreateView to have run first.
     */
    private String PATH = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        Log.d("tab", "点击tab4-debug" );
        // Resolves the host through MainActivity.clipBoard; the cast assumes that reference is a
        // MainActivity.
        main = (MainActivity) MainActivity.clipBoard.getActivity();
        // The inflated root is kept on the activity in rootView3, so inflation and WebView setup
        // happen only on the first call; later calls reuse the same view and the page it already
        // shows.
        if(main.rootView3 == null){
            Log.d("tab", "初始化tab3" );
            DebugViewModel debugViewModel =
                    new ViewModelProvider(this).get(DebugViewModel.class);

            binding = FragmentDebugBinding.inflate(inflater, container, false);
            main.rootView3 = binding.getRoot();
            initView(binding);
        }
        // A reused root can still be attached to the container of the previous view, and adding a
        // view that already has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) main.rootView3.getParent();
        if (parent != null)
        {
            Log.d("tab", "销毁tab3" );
            parent.removeView(main.rootView3);
        }
        PATH = main.getCacheDir().getAbsolutePath()+"/";
        Log.d("更新资源", "Environment.getExternalStorageDirectory()=" + Environment.getExternalStorageDirectory());
        Log.d("更新资源", "PATH=" + PATH);
        Log.d("更新资源", "getCacheDir().getAbsolutePath()=" + main.getCacheDir().getAbsolutePath());

        // Listeners and header setup run on every call, including when the root is reused, so each
        // one is simply attached again to the same buttons.
        Button button = main.rootView3.findViewById(R.id.btnOpenWWW);//OPEN
        button.setOnClickListener(new View.OnClickListener(){
            // Loads index.html from the local bundle directory with the fragment #/invalid
            // appended.
            @Override
            public void onClick(View view){
                //Open WWW
                webView.loadUrl("file:///"+ AppConfig.WGT_WWW_DIR+"index.html#/invalid");
            }
        });
        Button btnUpdateWWW = main.rootView3.findViewById(R.id.btnUpdateWWW);
        // Asks before downloading; answering no loads whatever bundle is already unpacked.
        btnUpdateWWW.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //Update WWW
                showDownLoadDialog();
            }
        });
        Button btnExtraWWW = main.rootView3.findViewById(R.id.btnExtraWWW);
        btnExtraWWW.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //Extra WWW
            }
        });

//////////////// BEGIN Header ///////////////////
        main.setTitle(getString(R.string.tab_debug));//设定标题
        //============================ BEGIN NAVI CUSTOM BUTTON ============================= //
        //NAVI CUSTOM BUTTON
        ImageView ivBack = main.rootView3.findViewById(R.id.nav_back);//获取返回按钮
        // Background resource 0 clears the image; the right icon is cleared and then given the
        // more button that opens the action sheet.
        ivBack.setBackgroundResource(0);//删除返回按钮
        ImageView ivRight = main.rootView3.findViewById(R.id.nav_right);//获取右操作按钮
        ivRight.setBackgroundResource(0);//删除右操作按钮
        ivRight.setBackgroundResource(R.drawable.btn_more_white_128pt);//添加右操作按钮
        //============================ END NAVI CUSTOM BUTTON ============================= //

        main.getSupportActionBar().hide();

        // The custom navigation bar in the layout takes the place of the action bar hidden just
        // above.
        webViewNavigationBarActivity = main.rootView3.findViewById(R.id.navi_main);
        webViewNavigationBarActivity.setTitle(getString(R.string.tab_debug));//设定标题
        webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {//设置右菜单
            //左侧按钮点击事件
            @Override
            public void onBackClick() {
              }
            //右侧操作按钮点击事件
            @Override
            public void onRightClick() {
                //创建菜单项
                ActionItem refreshItem = new ActionItem("刷新", () -> {
                    //重新加载网页
                    tabUrl = AppConfig.DOMAIN + "/app/bill_report.php?v=" + System.currentTimeMillis();
                    // Refresh builds a new timestamped URL and always sends the session token as a
                    // header, while initView adds the header only for subdomain URLs.
                    webView.loadUrl(tabUrl, Collections.singletonMap("token", MainActivity.session.getToken()));
                    return Unit.INSTANCE;
                });
                // Cancel has no action of its own; the sheet is set to close when any action is
                // chosen.
                ActionItem cancelItem = new ActionItem("取消", () -> {
                    return Unit.INSTANCE;
                });
                //创建操作表
                List<ActionItem> items=new ArrayList<>();
                items.add(refreshItem);
                items.add(cancelItem);
                //创建一个菜单对象
                ActionSheet.Builder actionSheetBuilder = new ActionSheet.Builder();
                actionSheetBuilder.actions(items);
                actionSheetBuilder.isCancelable(false);//设置是否可点击取消
                actionSheetBuilder.isCancelableOnActionClick(true);//操作是否可点击取消

                actionSheetBuilder.show(main.getSupportFragmentManager());

            }
        });
//////////////// END Header ///////////////////
     return main.rootView3;
    }

    public interface JavaScriptFunction {
        @JavascriptInterface
        void webBrowser(String url);

        @JavascriptInterface
        void pdfBrowser(String url);

        @JavascriptInterface
        void notificationBrowser(String Msg);

        @JavascriptInterface
        String getAccess();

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
        void print2BluetoothPrint(String command);

        @JavascriptInterface
        void Toast(String Msg);
    }

    /**
     * Runs once per cached root: binds the shared webView, starts the first load, then sets
     * WebView settings, the navigation client, the chrome client and the bridge.
     */
    private void initView(FragmentDebugBinding binding) {
        MainActivity main = (MainActivity) MainActivity.clipBoard.getActivity();
        webView=binding.webView;//对应onCreateView中定义的webView变量控件对象
        WebSettings webSettings = webView.getSettings();

        // 允许WEB测试
        WebView.setWebContentsDebuggingEnabled(AppConfig.IS_DEBUG);

        /****加载网页URL****/
        if(tabUrl.contains(AppConfig.SUBDOMAIN)) {
            //带Header的内部网页
            Map<String, String> extraHeaders = new HashMap<>();
            // Only URLs containing the app's subdomain get the session token header, so the token
            // is not sent along with other addresses.
            extraHeaders.put("token", MainActivity.session.getToken());
            webView.loadUrl(tabUrl, extraHeaders);
        }else{
            //不带Header的外部网页
            webView.loadUrl(tabUrl);
        }
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 支持本地文件系统访问
        webSettings.setAllowFileAccess(true);
        // 不允许file scheme页面读取其他文件或跨域访问
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 设置WebView不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // DOM storage stays on so the page can keep local storage while HTTP caching is off.
        webSettings.setDomStorageEnabled(true);
        // 设置数据库
        webSettings.setDatabaseEnabled(true);
        String dir = main.getCacheDir().getAbsolutePath();
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        // 设置模式来控制缓存的使用
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

       // Compatibility mode lets a secure page load some insecure subresources, as a typical
       // browser would.
       webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // WebViewClient的shouldOverrideUrlLoading()，它的作用就是拦截WebView的url加载，以从这方面入手
        webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the URL. tel, mailto and whatsapp
            // links, checked case-insensitively, and any URL that is neither an app URL per
            // Tab2Fragment.isAppUrl nor a file: URL go to an ACTION_VIEW intent. For example, a
            // page on another host opens in the system handler, while a file: URL to the bundle's
            // index.html stays here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截: 电话、邮件链接和站外页面交给系统打开，本站和本地资源包页面留在WebView
                if (url.toLowerCase().startsWith("tel:") ||
                        url.toLowerCase().startsWith("mailto:") ||
                        url.toLowerCase().startsWith("whatsapp:") ||
                        !(Tab2Fragment.isAppUrl(url) || url.startsWith("file:"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("tab", "no activity for " + url);
                    }
                    return true;
                }
                return false;
            }

            // 加载失败拦截
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }


            // 加载Ssl错误代码处理
            // 取消该请求，并向用户显示一个对话框说明原因

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler mHandler, SslError error) {
                // Each way out of the dialog, whether OK, Cancel or Back, calls cancel on the
                // handler, so the page with the certificate error never loads; the choice only
                // closes the prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(main);
                builder.setMessage("SSL certificate authentication failure");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back is handled on key-up only, so one press cancels once; the dialog is
                        // dismissed by hand and returning true marks the key as consumed.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            mHandler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.show();
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 页面载入完成时
            }


        });
        //设置WebChromeClient
        webView.setWebChromeClient(new WebViewChromeClient());
        // The anonymous bridge captures the local main from initView; the page reaches it as
        // window.JavaScriptFunction.
        webView.addJavascriptInterface(new JavaScriptFunction(){
          @JavascriptInterface
          public void webBrowser(String url){
              // A URL already naming the subdomain is used as is; any other value is treated as a
              // path, e.g. "/app/x.php" becomes DOMAIN + "/app/x.php".
              if(url.contains(AppConfig.SUBDOMAIN)) {
                  main.openWebView(url);
              }else{
                  main.openWebView(AppConfig.DOMAIN+url);
              }
          }
          @JavascriptInterface
          public void pdfBrowser(String url){
              // Same prefixing rule as webBrowser, but the result goes to the activity's PDF view.
              if(url.contains(AppConfig.SUBDOMAIN)) {
                  main.openPdfView(url);
              }else{
                  main.openPdfView(AppConfig.DOMAIN+url);
              }
          }
          @JavascriptInterface
          public void notificationBrowser(String Msg){
              main.openNotificationView(Msg);
          }
          @JavascriptInterface
          public String getAccess(){
              // Reads the token from a new Session instance, not from MainActivity.session, which
              // supplies the header token.
              Session session = new Session();
              String token = session.getToken();
              return token;
          }
          @JavascriptInterface
          public String getBluetoothScaleStatus() {
              // These getters only read the activity's current fields; the page has to call again
              // to see newer values.
              return main.scaleStatus;
          }
          @JavascriptInterface
          public String getBluetoothScaleWeight(){
              return main.scaleWeight;
          }
          @JavascriptInterface
            public void connectBluetoothScale(){

          }
          @JavascriptInterface
          public void connectBluetoothPrint(){
              // Connecting and printing are passed straight to the activity; the outcome shows up
              // in printStatus.
              main.connectBluetoothPrint();
          }
          @JavascriptInterface
            public String getBluetoothPrintStatus() {
              return main.printStatus;
          }
          @JavascriptInterface
            public void print2BluetoothPrint(String command) {
              main.print2bluetooth(command);
          }
          @JavascriptInterface
            public void Toast(String message) {
              // Uses the application context, so the toast does not depend on this fragment's
              // view.
              Toast.makeText(main.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
          }



      }, "JavaScriptFunction");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding reference is dropped; the root view lives on in main.rootView3 and is
        // reused next time.
        binding = null;
    }

    /**
     * Passed to DownLoaderTask in doDownLoadWork; because zipOver may be called off the main
     * thread, the reload is posted to the UI thread, as WebView calls need.
     */
    public ZipExtractorTask.ZipOverListener mZipOverListener = new ZipExtractorTask.ZipOverListener() {
        public void zipOver() {
            main.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadView();
                }
            });
        }
    };

    /**
     * Loads the unpacked bundle's index.html when it exists; otherwise it asks whether to go to a
     * remote page instead, and answering no only logs.
     */
    private void loadView(){

        Log.i("更新资源包", "file:/" + AppConfig.WGT_WWW_DIR + "index.html");
        File file = new File(AppConfig.WGT_WWW_DIR+"index.html");
        if (!file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(main);
            builder.setTitle("确认")
                    .setMessage("文件不存在访问网络？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Log.d("更新资源包", "onClick 1 = " + i);
                            webView.loadUrl("https://baidu.com/");
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Log.d("更新资源包", "onClick 2 = " + i);
                        }
                    }).show();
        } else {
        webView.loadUrl("file:///"+AppConfig.WGT_WWW_DIR+"index.html");
        }
    }

    /**
     * Deletes depth-first: each child of a directory is removed through the same method before the
     * directory itself, since a directory that is not empty cannot be deleted. A path that does
     * not exist is only logged.
     */
    public void deleteFile(File file) {
        Log.i("更新资源包", "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e("更新资源包", "delete file no exists " + file.getAbsolutePath());
        }
    }

    private void showDownLoadDialog() {
        // Reached from the update button; yes starts the download, and no goes straight to
        // loadView with the current bundle.
        AlertDialog.Builder builder = new AlertDialog.Builder(main);
        builder.setTitle("确认")
                .setMessage("资源文件存在更新，是否下载？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.d("更新资源包", "onClick 1 = " + i);
                        doDownLoadWork();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.d("更新资源包", "onClick 2 = " + i);
                        loadView();
                    }
                }).show();
    }

    /**
     * Downloads the bundle zip from DOMAIN, keeps it in APP_CACHE_DIR, and unpacks it into the
     * directory above the cache directory by appending "../" to PATH; loadView runs after
     * unpacking through mZipOverListener.
     */
    private void doDownLoadWork() {
        String srcPath = AppConfig.DOMAIN + "/app/www.zip";
        String cachePath = AppConfig.APP_CACHE_DIR;
        String destPath = PATH + "../" ;
        new DownLoaderTask(srcPath, cachePath, destPath, getContext(), mZipOverListener).execute();
    }

}
