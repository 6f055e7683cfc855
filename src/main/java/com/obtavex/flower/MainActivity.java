/*
 * Hosts the app's main screen: a bottom navigation bar over four destinations, and it launches the
 * login screen on every start. It routes results from child screens back into navigation and
 * reloads pages. It also forwards barcodes from the built-in PDA scanner into the WebView of the
 * selected tab, and queues label print jobs to a Bluetooth printer on one background thread. Other
 * classes reach the static session, clipBoard, navView and pdaScanResult, so onCreate must run
 * before they are used. Printer callbacks update the status strings and post work to a main-looper
 * handler. The scanner is set up on create and resume and released on pause.
 */
package com.obtavex.flower;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.io.PortManager;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.LogUtils;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.BluetoothPrinter;
import com.obtavex.flower.data.module.BuletoothPrintContent;
import com.obtavex.flower.data.module.NetworkUtil;
import com.obtavex.flower.data.module.OS;
import com.obtavex.flower.data.module.VibratorUtils;
import com.obtavex.flower.databinding.ActivityMainBinding;
import com.obtavex.flower.ui.home.HomeFragment;
import com.obtavex.flower.ui.login.LoginViewActivity;
import com.obtavex.flower.ui.module.PdfViewActivity;
import com.obtavex.flower.ui.module.TextViewActivity;
import com.obtavex.flower.ui.module.WebViewActivity;
import com.obtavex.flower.ui.settings.module.SettingsDetailViewActivity;
import com.obtavex.flower.ui.settings.module.about.AboutActivity;
import com.obtavex.flower.ui.settings.module.data_storage.DataStorageViewActivity;
import com.obtavex.flower.ui.settings.module.notifications.NotificationsViewActivity;
import com.obtavex.flower.ui.settings.module.personal.PersonalViewActivity;
import com.obtavex.flower.ui.tab2.Tab2Fragment;
import com.obtavex.flower.ui.tab3.Tab3Fragment;
import com.obnovia.scanner.ScannerSymResult;
import com.obnovia.scanner.XcBarcodeScanner;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallbackListener so that printer connection events (success, failure, disconnect,
 * received bytes) are delivered to the methods below.
 */
public class MainActivity extends AppCompatActivity implements CallbackListener {
    private ActivityMainBinding binding;

    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; onKeyDown compares
     * against it using a 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * Written by the network callback and read again by the delayed check in showNetworkStatus.
     */
    private String currentNetworkStatus = "";// 当前网络状态

    /**
     * Equals 49374 in decimal; onActivityResult treats results under this request code as barcode
     * scans parsed by IntentIntegrator.
     */
    public final static int SCAN_CODE = 0xC0DE;

    /**
     * Request codes that tell onActivityResult which child screen returned, so each result string
     * is read for the right screen.
     */
    public final static int DATA_STORAGE_CODE = 51001;
    public final static int SETTINGS_DETAIL_CODE = 51002;
    public final static int LOGIN_CODE = 51003;
    public final static int SETTINGS_AVATAR_CODE = 51004;
    public final static int WALLET_CODE = 51005;

    Context context;

    Handler mHandler;

    /**
     * Cached root views of the tabs; a successful login sets all four to null.
     */
    public View rootView1;
    public View rootView2;
    public View rootView3;
    public View rootView4;

    /**
     * Request code used only when opening the notification web view.
     */
    public final static int VIEW_NOTIFICATION_CLOSE = 52000;

    /**
     * Static so that scan routing and result handling can read and change the selected tab; it is
     * assigned in onCreate and stays null before that.
     */
    public static BottomNavigationView navView;
    private Context mContext;

    /**
     * Holds only the most recent barcode and is overwritten by each scan; this class never clears
     * it.
     */
    public static volatile String pdaScanResult = ""; // PDA扫码结果（使用volatile确保多线程可见性）

    /**
     * Created fresh in each onCreate; it carries the token for QR login, token checks and logout.
     */
    public static Session session;
    public static ClipBoardService clipBoard;

    private BluetoothAdapter bluetoothAdapter;
    private boolean bluetoothInitialized = false;

    /**
     * Status strings start as not connected, and the printer callbacks and the connect methods
     * replace them.
     */
    public String scaleStatus = "未连接";
    public String printStatus = "未连接";
    public String printName = "";
    public String scaleWeight = "";

    final Boolean sendMoudle = true;

    Boolean bisClosed = false;

    public BluetoothPrinter bluetoothPrinter = null;

    /**
     * A single thread, so print jobs run one at a time in the order they were submitted. After
     * shutdown in onDestroy, execute throws RejectedExecutionException, which the outer catch in
     * print2bluetooth logs.
     */
    private final ExecutorService printExecutor = Executors.newSingleThreadExecutor();
    /**
     * Held around the whole body of each print job, including the status polling, and released in
     * finally even when the job returns early.
     */
    private final ReentrantLock printLock = new ReentrantLock();

    @Override
    public void onSuccess(PrinterDevices printerDevices) {
        // Records the connected state and the device name from the printer library.
        Log.e("蓝牙打印机", "已连接");
        this.printStatus = "已连接";
        this.printName = printerDevices.getBlueName().toString();
    }

    BadgeDrawable inboxBadge;
    String bluetoothAddress;
    private BluetoothDevice bluetoothDevice;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Results for request code 1 are consumed here without any action; every other code goes
        // to super, which also forwards results to fragments.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    Boolean bluetoothScaleIsConnect = false;

    /**
     * Runs on the main looper, so worker threads use it to reach the UI. what=0 shows the String
     * in obj as a toast. what=1 maps the printer status in arg1 to a message: -1 opens a dialog,
     * while 1, 0, -2, -3 and -4 show toasts. Any other status shows nothing. what=2 closes the
     * printer connection.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        String toastText = (String) msg.obj;
                        Toast.makeText(MainActivity.this, toastText, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        int status = msg.arg1;
                        if (status == -1) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(getString(R.string.tip))
                                    .setMessage(getString(R.string.status_fail))
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).create().show();
                        } else if (status == 1) {
                            Toast.makeText(MainActivity.this, getString(R.string.status_feed), Toast.LENGTH_SHORT).show();
                        } else if (status == 0) {
                            Toast.makeText(MainActivity.this, getString(R.string.status_normal), Toast.LENGTH_SHORT).show();
                        } else if (status == -2) {
                            Toast.makeText(MainActivity.this, getString(R.string.status_out_of_paper), Toast.LENGTH_SHORT).show();
                        } else if (status == -3) {
                            Toast.makeText(MainActivity.this, getString(R.string.status_open), Toast.LENGTH_SHORT).show();
                        } else if (status == -4) {
                            Toast.makeText(MainActivity.this, getString(R.string.status_overheated), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        // The port is closed on a new thread so that a slow close does not block
                        // the main thread; a failure is only logged.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PortManager pm = BluetoothPrinter.getPortManager();
                                    if (pm != null) {
                                        BluetoothPrinter.close();
                                    }
                                } catch (Throwable e) {
                                    Log.e("蓝牙", "关闭连接异常", e);
                                }
                            }
                        }).start();
                        break;
                    case 3:
                        String dialogText = (String) msg.obj;
                        break;
                }
            } catch (Throwable e) {
                Log.e("蓝牙", "Handler处理消息异常", e);
            }
        }
    };

    /**
     * API 31 (Android 12) is where BLUETOOTH_CONNECT became a runtime permission; older versions
     * need no check and return true.
     */
    private boolean hasBluetoothConnectPermission() {
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only informs the user with a toast and returns false; it does not request the permission.
     */
    private boolean ensureBluetoothConnectPermission() {
        if (hasBluetoothConnectPermission()) {
            return true;
        }
        Toast.makeText(this, "请先授权蓝牙权限", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Returns an empty string when the permission is missing or the call throws SecurityException;
     * otherwise it returns whatever getName gives, which may be null.
     */
    private String getBluetoothDeviceName(BluetoothDevice device) {
        try {
            if (!hasBluetoothConnectPermission()) {
                return "";
            }
            return device.getName();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Same guard as the name lookup: an empty string is returned when there is no permission or a
     * SecurityException is thrown.
     */
    private String getBluetoothDeviceAddress(BluetoothDevice device) {
        try {
            if (!hasBluetoothConnectPermission()) {
                return "";
            }
            return device.getAddress();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Order matters here: clipBoard must exist before the login Intent is built from
     * clipBoard.getActivity(), and session must exist before any login result uses it. The login
     * screen is started on every launch, and its result comes back under LOGIN_CODE.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.clipBoard = new ClipBoardService(this, this);
        session = new Session();
        session.readDB2Token();

        mContext = this;

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent it = new Intent(MainActivity.clipBoard.getActivity(), LoginViewActivity.class);
        startActivityForResult(it, LOGIN_CODE);

        navView = findViewById(R.id.nav_view);

        // All four destinations are top level, so the action bar shows no Up arrow on any of them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home,
                R.id.navigation_tab_2,
                R.id.navigation_tab_3,
                R.id.navigation_settings)
                .build();

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);

        navView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // Registered here and unregistered in onDestroy.
        initNetworkMonitor();

        // 初始化 PDA内置扫码枪
        initPDAScanner();
    }


    /**
     * Runs from onCreate and again from every onResume, so on first start it runs twice. The
     * result callback can arrive off the main thread, so evaluating JavaScript is posted to the UI
     * thread. Any Exception during setup is logged so that the activity still starts.
     */
    private void initPDAScanner() {
        try {
            XcBarcodeScanner.init(this, new ScannerSymResult() {
                @Override
                public void onResult(String symName, String result) {
                    Log.d("PDA扫码", "类型: " + symName + ", 条码: " + result);

                    // 保存扫码结果到静态变量
                    pdaScanResult = result;

                    // 在主线程调用JavaScript
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyWebViewScanResult(result);
                        }
                    });
                }
            });

            // 配置输出方式
            XcBarcodeScanner.setOutputMethod("NONE");

            // 配置成功通知
            XcBarcodeScanner.setSuccessNotification("Sound/Vib");

            Log.d("PDA扫码", "XcBarcodeScanner SDK初始化成功");
        } catch (Exception e) {
            Log.e("PDA扫码", "XcBarcodeScanner SDK初始化失败", e);
        }
    }

    // 通知当前页面 WebView 扫码结果
    private void notifyWebViewScanResult(String barcode) {
        // 转义单引号、反斜杠和换行，防止 JavaScript 注入问题
        String escapedBarcode = barcode.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        String jsCode = "handleScan('" + escapedBarcode + "')";

        try {
            // A null navView yields 0, which matches none of the tab ids, so nothing is called.
            int currentNavId = navView != null ? navView.getSelectedItemId() : 0;
            if (currentNavId == R.id.navigation_home && HomeFragment.webView != null) {
                HomeFragment.webView.evaluateJavascript(jsCode, null);
            } else if (currentNavId == R.id.navigation_tab_2 && Tab2Fragment.webView != null) {
                Tab2Fragment.webView.evaluateJavascript(jsCode, null);
            } else if (currentNavId == R.id.navigation_tab_3 && Tab3Fragment.webView != null) {
                Tab3Fragment.webView.evaluateJavascript(jsCode, null);
            }
        } catch (Exception e) {
            Log.e("PDA扫码", "调用JS失败", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Activity 恢复时，重新初始化扫码枪
        initPDAScanner();
    }

    /**
     * Paired with the initialisation in onResume, so the scanner is released whenever the activity
     * leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Activity 暂停时，反初始化XcBarcodeScanner SDK
        try {
            XcBarcodeScanner.deInit(this);
            Log.d("PDA扫码", "XcBarcodeScanner SDK反初始化成功");
        } catch (Exception e) {
            Log.e("PDA扫码", "XcBarcodeScanner SDK反初始化失败", e);
        }
    }

    /**
     * Maps each network type to a status string; only NONE triggers the delayed toast.
     */
    private void initNetworkMonitor() {
        NetworkUtil.register(this, new NetworkUtil.NetworkCallback() {
            @Override
            public void onNetworkChanged(NetworkUtil.NetType netType) {
                switch (netType) {
                    case WIFI:
                        Log.e("监听网络", "WIFI");
                        currentNetworkStatus = "WIFI";
                        break;

                    case MOBILE:
                        Log.e("监听网络", "移动网络");
                        currentNetworkStatus = "MOBILE";
                        break;

                    case NONE:
                        Log.e("监听网络", "没有网络");
                        currentNetworkStatus = "No Network";
                        showNetworkStatus();
                        break;

                    case OTHER:
                        Log.e("监听网络", "其他网络");
                        currentNetworkStatus = "OTHER";
                        break;
                }
            }
        });
    }

    /**
     * Waits 2000 ms and shows the toast only if the status is still "No Network", so a loss
     * followed by a reconnect within two seconds shows nothing.
     */
    protected void showNetworkStatus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentNetworkStatus == "No Network") {
                    Toast.makeText(mContext, "没有网络", Toast.LENGTH_LONG).show();
                }
            }
        }, 2000);

    }

    /**
     * shutdown lets jobs already queued finish but rejects new ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkUtil.unregister(this);
        printExecutor.shutdown();
    }

    public void openSettingsPersonal() {
        Intent intent = new Intent(this, PersonalViewActivity.class);
        startActivity(intent);
    }

    /**
     * Started for a result so that a "goHome" reply can switch to the first tab.
     */
    public void openSettingsDataStorage() {
        Intent intent = new Intent(this, DataStorageViewActivity.class);
        startActivityForResult(intent, DATA_STORAGE_CODE);
    }

    public void openSettingsNotifications() {
        Intent intent = new Intent(this, NotificationsViewActivity.class);
        startActivity(intent);
    }

    /**
     * Started for a result so that a "goLogout" reply can reopen the login screen.
     */
    public void openSettingsDetail() {
        Intent intent = new Intent(this, SettingsDetailViewActivity.class);
        startActivityForResult(intent, SETTINGS_DETAIL_CODE);
    }

    public void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Each request code is checked on its own, and results without data are ignored. The scan is
     * parsed up front for every code, but it is used only under SCAN_CODE. super is called last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // On "ok" the cached views are cleared, the first tab is selected, and the home page is
        // reloaded.
        if (requestCode == LOGIN_CODE && data != null) {
            Log.e("登录", "login关闭");
            String rd = data.getStringExtra("result");
            if (rd != null) {
                if (rd.equals("ok")) {
                    rootView1 = null;
                    rootView2 = null;
                    rootView3 = null;
                    rootView4 = null;

                    // 只刷新主页
                    navView.setSelectedItemId(navView.getMenu().getItem(0).getItemId());
                    // 重新加载主页
                    if (HomeFragment.webView != null) {
                        // The current time is appended as v so that each reload gets a new URL
                        // instead of reusing a cached page.
                        HomeFragment.webView.loadUrl(AppConfig.DOMAIN + "/app/www/#/pda-home/?v=" + System.currentTimeMillis());
                    }
                }
            }
        }

        // The new thread only posts back to the UI thread, where the login screen opens under
        // LOGIN_CODE, so a later successful login refreshes the home page.
        if (requestCode == SETTINGS_DETAIL_CODE && data != null) {
            final MainActivity context = this;
            String rd = data.getStringExtra("result");
            if (rd != null) {
                if (rd.equals("goLogout")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent it = new Intent(context, LoginViewActivity.class);
                                    startActivityForResult(it, LOGIN_CODE);
                                }
                            });
                        }
                    }).start();
                }

            }
        }
        // "goHome" selects the first menu item, which is the home destination.
        if (requestCode == DATA_STORAGE_CODE && data != null) {
            String rd = data.getStringExtra("result");
            if (rd != null) {
                if (rd.equals("goHome")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    navView.setSelectedItemId(navView.getMenu().getItem(0).getItemId());
                                }
                            });
                        }
                    }).start();
                }
            }
        }
        // A cancelled scan comes back with null contents or a null format and is ignored.
        if (requestCode == SCAN_CODE && result != null
                && result.getContents() != null && result.getFormatName() != null) {
            String text = result.getContents().trim();
            String contents = text.toLowerCase();
            VibratorUtils.Vibrate(150);

            // The content is trimmed first. Exactly 32 characters starting with "tlc", in any case,
            // counts as a login QR code and is sent lowercased; any other text is opened or shown
            // as scanned.
            if (contents.startsWith("tlc") && contents.length() == 32) {
                // 扫描二维码登录的操作
                session.get("/user/scanQRCodeLogin?qrcode=" + contents, new Session.HttpJsonCallBack() {
                    // A toast is shown only when code is 1; any other code or a JSON error shows
                    // nothing.
                    @Override
                    public void execute(JSONObject result) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int code = result.getInt("code");
                                    if (code == 1) {
                                        Toast.makeText(MainActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        });
                    }
                });
            } else {
                if (contents.startsWith("http://") || contents.startsWith("https://")) {
                    openWebView(text);
                } else {
                    openTextView("QR Code", text);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the message URL from AppConfig.DOMAIN and the id, and marks the action type for
     * WebViewActivity.
     */
    public void openNotificationView(String id) {
        Intent intent2 = new Intent(this, WebViewActivity.class);
        String url2 = AppConfig.DOMAIN + "/dynamic/push_message/getUserMessage?msgId=" + id;
        intent2.putExtra("url", url2);
        intent2.putExtra("actionType", "ACTION_NOTIFICATION_VIEW");
        startActivityForResult(intent2, VIEW_NOTIFICATION_CLOSE);

    }

    public void openWebView(String url) {
        Intent intent2 = new Intent(this, WebViewActivity.class);
        intent2.putExtra("url", url);
        startActivity(intent2);
    }

    /**
     * The file path is passed under the "url" key.
     */
    public void openPdfView(String path) {
        Intent intent2 = new Intent(this, PdfViewActivity.class);
        intent2.putExtra("url", path);
        startActivity(intent2);
    }

    public void openTextView(String title, String text) {
        Intent intent2 = new Intent(this, TextViewActivity.class);
        intent2.putExtra("title", title);
        intent2.putExtra("text", text);
        startActivity(intent2);
    }

    /**
     * A valid token is only logged; a rejected one triggers logout on the UI thread.
     */
    public void checkToken() {

        session.verifyToken(new Session.CallBack() {
            @Override
            public void execute() {
                Log.d("sdk1", "token验证通过,2");
            }
        }, new Session.CallBack() {
            @Override
            public void execute() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("session", "token验证 不 通过,2");
                        MainActivity.this.logout();
                    }
                });

            }
        });
    }

    /**
     * The first back press, or any press more than 2000 ms after the last hint, shows the hint and
     * records the time. For example, a hint at t=10000 followed by a press at t=11500 gives 1500,
     * which is not above 2000, so the home screen is launched. The activity is left running
     * instead of being finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次返回桌面", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the display options with the custom view alone, which hides the default title. The
     * layout is set again on every call before the text is written.
     */
    public void setTitle(String title) {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.title_name);

            TextView mTextView = actionBar.getCustomView().findViewById(R.id.display_title);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setText(title);

        }

    }


    /**
     * Clearing the WebView cache and the session logout run off the main thread. The login screen
     * is then opened on the UI thread under LOGIN_CODE, so a successful login reloads the home
     * page.
     */
    public void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                OS.clearWebViewCache();
                session.logout();

                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent it = new Intent(MainActivity.clipBoard.getActivity(), LoginViewActivity.class);
                        startActivityForResult(it, LOGIN_CODE);
                    }
                });
            }
        }).start();

    }

    /**
     * Resets the scale fields only; no connection is attempted.
     */
    public void connectBluetoothScale() {
        this.scaleStatus = "未启用";
        this.scaleWeight = "";
        Log.i("蓝牙秤", "蓝牙秤功能已停用，保留空实现以兼容前端调用");
    }

    /**
     * Resets the printer fields only; it does not open a port.
     */
    public void connectBluetoothPrint() {
        this.printStatus = "未启用";
        this.printName = "";
        Log.i("蓝牙打印", "蓝牙打印机功能已停用");
    }
    @Override
    public void onReceive(byte[] bytes) {
    }

    /**
     * A null payload or a missing port is rejected on the caller's thread with a toast, and
     * otherwise the job is queued. The job checks the port again because the connection may close
     * before it runs. It then polls status up to ten times, 500 ms apart, and sends anyway after
     * about 5 s. An interrupt ends the wait and the job carries on sending.
     */
    public void print2bluetooth(String jsonString) {
        try {
            if (jsonString == null) {
                Log.e("蓝牙", "打印数据为空");
                tipsToast("打印数据为空");
                return;
            }

            if (BluetoothPrinter.getPortManager() == null) {
            tipsToast("蓝牙打印机未连接，请先连接打印机");
                return;
            }
            Log.e("蓝牙", "打印任务入队");
            printExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    printLock.lock();
        try {
                        PortManager pm = BluetoothPrinter.getPortManager();
                        if (pm == null) {
                Log.e("蓝牙", "蓝牙打印机未连接");
                            MainActivity.this.tipsToast("蓝牙打印机未连接");
                return;
            }

            try {
                            Command cmd = pm.getCommand();
                            // Without a Command object the status wait is skipped and the label is
                            // sent at once.
                            if (cmd != null) {
                                // 等待打印机就绪，最多重试10次
                                for (int i = 0; i < 10; i++) {
                                    int status = pm.getPrinterStatus(cmd);
                                    if (status == 0) {
                                        break;
                                    }
                                    Log.e("蓝牙", "打印机忙，状态=" + status + "，等待重试 " + (i + 1) + "/10");
                                    // i == 9 is the last attempt, after which the label is sent
                                    // regardless of status.
                                    if (i == 9) {
                                        Log.e("蓝牙", "打印机等待超时，仍尝试发送");
                                    }
                                    Thread.sleep(500);
                                }
                            }
                        } catch (InterruptedException e) {
                            Log.e("蓝牙", "等待打印机就绪被中断", e);
                        } catch (Exception e) {
                            Log.e("蓝牙", "查询打印机状态失败", e);
                        }

                        Vector<Byte> bytes = null;
            try {
                            // If label generation fails or yields no bytes, the job ends with only
                            // a log entry and no toast; the lock is still released in finally.
                            bytes = BuletoothPrintContent.generateLabel(MainActivity.this.mContext, jsonString);
                        } catch (Exception e) {
                Log.e("蓝牙", "生成打印标签失败", e);
                return;
            }

            if (bytes == null || bytes.isEmpty()) {
                Log.e("蓝牙", "打印数据为空");
                return;
            }

                        // The send result is only logged and is not shown to the user.
                        boolean isSend = pm.writeDataImmediately(bytes);
            if (isSend) {
                            Log.e("蓝牙", getString(R.string.send_success));
            } else {
                            Log.e("蓝牙", getString(R.string.send_fail));
            }
                        LogUtils.e("send result", isSend);
                    } catch (Throwable e) {
                        Log.e("蓝牙", "打印异常", e);
                    } finally {
                        printLock.unlock();
                    }
                }
            });
        } catch (Throwable e) {
            Log.e("蓝牙", "打印任务提交失败", e);
        }
    }

    /**
     * Goes through the handler so that it can be called from the print worker thread while the
     * toast is shown on the main looper.
     */
    private void tipsToast(String msg) {
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        handler.sendMessage(message);
    }
    private void tipsDialog(String msg) {
        Message message = new Message();
        message.what = 3;
        message.obj = msg;
        handler.sendMessage(message);
    }


    @Override
    public void onConnecting() {}

    @Override
    public void onCheckCommand() {}

    /**
     * Posts message 2, which closes the printer port on a separate thread.
     */
    @Override
    public void onFailure() {
        handler.obtainMessage(2).sendToTarget();
    }

    /**
     * Clears the status and name, then closes the port the same way a failure does.
     */
    @Override
    public void onDisconnect() {
        Log.e("蓝牙打印机", "已经断开");
        this.printStatus = "已断开";
        this.printName = "";
        handler.obtainMessage(2).sendToTarget();
    }

    private void initBluetoothDevices() {}

}
