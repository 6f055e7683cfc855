/*
 * Settings screen that shows the size of the app's cache directory and clears it. The button calls
 * clearAllCaches, which shows a non-cancellable spinner and starts a worker thread. That thread
 * deletes the cache files, clears WebView data and drops the stored root views and WebViews of
 * MainActivity and the three tab fragments. It then returns to the UI thread to refresh the size,
 * dismiss the spinner and finish with a result for MainActivity. MainActivity.clipBoard must
 * already be set and hold a MainActivity before this screen is created.
 */
package com.obtavex.flower.ui.settings.module.data_storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.module.FileSizeUtil;
import com.obtavex.flower.data.module.FileUtils;
import com.obtavex.flower.data.module.OS;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.ui.home.HomeFragment;
import com.obtavex.flower.ui.tab2.Tab2Fragment;
import com.obtavex.flower.ui.tab3.Tab3Fragment;

import io.github.rupinderjeet.kprogresshud.KProgressHUD;

public class DataStorageViewActivity extends Activity {
    private WebViewNavigationBarActivity webViewNavigationBarActivity;
    private ClipBoardService clipBoardService;
    private MainActivity main;
    private LinearLayout btnClearCache;
    private TextView textCacheSize;

    /**
     * Static so the worker threads and getCacheSize read the same path; it is set in onCreate
     * before any click can happen.
     */
    private static String cachePath;
    View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // btnClearCache is the only view given this listener, so every click here leads to
            // clearAllCaches.
            if (view.getId() == btnClearCache.getId()) {
                clearAllCaches();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_data_storage);//设置当前Activity界面布局
        clipBoardService = MainActivity.clipBoard;
        // Throws if clipBoard is null or its activity is not a MainActivity; main is needed later
        // to clear the root views.
        main = (MainActivity) clipBoardService.getActivity();

        ImageView rightImageView = findViewById(R.id.nav_right);
        rightImageView.setBackgroundResource(0);

        initView();
        // The trailing slash makes the value a directory prefix for the file helpers.
        cachePath = this.getCacheDir().getAbsolutePath() + "/";

        btnClearCache = this.findViewById(R.id.btnClearCache);
        textCacheSize = this.findViewById(R.id.textCacheSize);
        btnClearCache.setOnClickListener(onItemClick);
        // Fills the size label once on open; it is refreshed again only after a clear.
        getCacheSize();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        this.webViewNavigationBarActivity = DataStorageViewActivity.super.findViewById(R.id.navi_main);
        this.webViewNavigationBarActivity.setTitle("存储");
        this.webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Runs on the UI thread, both from onCreate and from the runOnUiThread blocks, because it
     * writes to a view.
     */
    public void getCacheSize() {
        textCacheSize.setText(FileSizeUtil.getAutoFileOrFilesSize(cachePath));
    }

    /**
     * Clears only the cache files and stays on this screen, unlike the two methods below, which
     * also finish.
     */
    public void clearCache() {
        KProgressHUD kProgressHUD = KProgressHUD.create(DataStorageViewActivity.this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.clearDirFiles(cachePath);

                // Keeps the spinner visible for at least one second even when the deletion is
                // instant.
                SystemClock.sleep(1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        getCacheSize();
                        kProgressHUD.dismiss();


                    }
                });
            }
        }).start();

    }

    public void clearWebViewCache() {
        KProgressHUD kProgressHUD = KProgressHUD.create(DataStorageViewActivity.this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        Context context = this;
        new Thread(new Runnable() {
            @Override
            public void run() {


                // Dropping these references after clearing WebView data means the old views are
                // not kept in MainActivity or in the fragments' static fields.
                OS.clearWebViewCache();
                main.rootView1 = null;
                main.rootView2 = null;
                main.rootView3 = null;
                HomeFragment.webView = null;
                Tab2Fragment.webView = null;
                Tab3Fragment.webView = null;
                // Same one-second minimum display as in clearCache before the UI thread takes
                // over.
                SystemClock.sleep(1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        kProgressHUD.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(context,MainActivity.class);
                        intent.putExtra("result", "goHome");
                        // The caller gets result code DATA_STORAGE_CODE with extra "result" =
                        // "goHome"; both must match what the starting activity checks.
                        setResult(MainActivity.DATA_STORAGE_CODE, intent);
                        finish();
                    }

                });
            }
        }).start();

    }
    /**
     * Does the work of clearCache and clearWebViewCache in one thread, then refreshes the label
     * and finishes with the same result code and "goHome" extra.
     */
    public void clearAllCaches() {
        KProgressHUD kProgressHUD = KProgressHUD.create(DataStorageViewActivity.this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        Context context = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // File deletion runs before the WebView clearing, so the size shown at the end
                // reflects the emptied directory.
                FileUtils.clearDirFiles(cachePath);

                OS.clearWebViewCache();
                main.rootView1 = null;
                main.rootView2 = null;
                main.rootView3 = null;
                HomeFragment.webView = null;
                Tab2Fragment.webView = null;
                Tab3Fragment.webView = null;

                SystemClock.sleep(1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Refreshes the label just before finish, so it only shows while the
                        // activity is closing.
                        getCacheSize();
                        kProgressHUD.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(context,MainActivity.class);
                        intent.putExtra("result", "goHome");
                        setResult(MainActivity.DATA_STORAGE_CODE, intent);
                        finish();

                    }
                });
            }
        }).start();

    }
}
