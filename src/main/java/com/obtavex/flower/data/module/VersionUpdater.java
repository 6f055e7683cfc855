package com.obtavex.flower.data.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.kcode.lib.UpdateWrapper;
import com.kcode.lib.bean.VersionModel;
import com.kcode.lib.net.CheckUpdateTask;
import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.Http;
import com.obtavex.flower.ui.module.CustomsUpdate.CustomsUpdateActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdater {
    public static final boolean updateWGT = false; // 是否启用资源包更新

    /** 读取assets的版本号 **/
    public static String getVerFormAsset(Context context) {
        // The context is ignored, and the bundled version comes from the AppConfig constant rather
        // than from reading the assets.
        return AppConfig.WGT_VERSION;
    }

    /** 读取www目录下的版本号 **/
    public static String getVerFormWWW(Context context) {
        try {
            // Only the first line of ver.conf in the www directory is used, trimmed; a missing or
            // unreadable file, or an empty first line, gives "0".
            InputStream is = new FileInputStream(AppConfig.WGT_WWW_DIR + "ver.conf");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = br.readLine();
            br.close();
            if(line==null || line.isEmpty()){
                return "0";
            }else{
                return line.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /** 校验是否有可用资源包更新 **/
    public static boolean checkWgtUpdate(Context context){
        String assetsVersion = getVerFormAsset(context);
        String wwwDirVersion = getVerFormWWW(context);
        // Argument order matters, because an update is reported only when compareVersions, given
        // the bundled version first and the unpacked one second, returns a positive value.
        int ret = VersionInfoUtils.compareVersions(assetsVersion,wwwDirVersion);
        return ret > 0;
    }

    /** 更新本地www **/
    public static void updateAsset2Data(Context context,Runnable callback){
        if (checkWgtUpdate(context)) {
            // The bundled package is copied into the cache directory, since the extractor below is
            // handed a file path, and the old www contents are cleared before unpacking.
            FileUtils.copyAssetFile2Data(context, AppConfig.WGT_NAME, AppConfig.APP_CACHE_DIR + AppConfig.WGT_NAME);
            FileUtils.clearDirFiles(AppConfig.WGT_WWW_DIR);
            new ZipExtractorTask(AppConfig.APP_CACHE_DIR + AppConfig.WGT_NAME, AppConfig.APP_DATA_DIR, "资源包", "更新中...",
                    context, true, new ZipExtractorTask.ZipOverListener() {
                @Override
                public void zipOver() {
                    ((MainActivity) MainActivity.clipBoard.getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteFile(AppConfig.APP_CACHE_DIR + AppConfig.WGT_NAME);
                            OS.clearWebViewCache();
                            callback.run();
                        }
                    });
                }
            }).execute();
        } else {
            // When there is nothing to update, the callback runs at once on the caller's thread
            // instead of after extraction.
            callback.run();
        }
    }


    /** 更新服务器上的资源包 **/
    public static void updateWgtFormServer(final Context context, final String url, final Runnable callback){
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle("更新资源包");
        ab.setIcon(R.drawable.update);
        ab.setMessage("服务器上有最新版本资源包，点击确定下载，更新完成会重启应用。");
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                //删除原有的www
                FileUtils.clearDirFiles(AppConfig.WGT_WWW_DIR);
                new DownLoaderTask(url,AppConfig.APP_CACHE_DIR,AppConfig.APP_DATA_DIR, context, new ZipExtractorTask.ZipOverListener() {
                    @Override
                    public void zipOver() {
                        // 删除下载的文件
                        ((MainActivity) MainActivity.clipBoard.getActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils.deleteFile(AppConfig.APP_CACHE_DIR+AppConfig.WGT_NAME);
                                OS.clearWebViewCache();
                                callback.run();
                            }
                        });

                    }
                }).execute();
            }
        });
        ab.show();
    }

    /** 更新 **/
    public static void checkUpdate(Context context, boolean showNoUpdate, Runnable callback) {
        MainActivity act = (MainActivity) MainActivity.clipBoard.getActivity();
        //检测更新整包
        Http http = new Http();
        http.get("/app/pda_update.php?m=app", new Http.HttpJsonCallBack() {
            @Override
            public void execute(JSONObject data) {
                // The JSON is handled on the UI thread of the activity looked up when checkUpdate
                // was called, since the branches show a toast or start the updater.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only code 1 is acted on; any other code, or a missing field that
                            // throws JSONException, ends the check without running the callback.
                            if (data.getInt("code") == 1) {
                                int ver =  data.getJSONObject("app").getInt("versionCode");
                                Log.e("对比版本","整包:"+ver+","+VersionInfoUtils.getVersionCode(context));
                                // For example, server versionCode 12 against installed 11 starts
                                // the full update and skips the callback. With 11 against 11, a
                                // toast shows when showNoUpdate is set, and otherwise the callback
                                // runs.
                                if(ver > VersionInfoUtils.getVersionCode(context)){
                                    VersionUpdater.appUpdate(context);
                                }else{
                                    if(showNoUpdate){
                                        Toast.makeText(context, "无可用更新", Toast.LENGTH_LONG).show();
                                    }else {
                                        callback.run();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
            }
        });
    }

    /** 更新整包应用 **/
    public static void appUpdate(Context context) {
        // Builds the library updater against the same check URL prefixed with AppConfig.DOMAIN,
        // with CustomsUpdateActivity as its screen and the update icon for its notification.
        UpdateWrapper appUpdater = new UpdateWrapper.Builder(context)
                .setTime(1000)
                .setNotificationIcon(R.drawable.update)
                .setUrl(AppConfig.DOMAIN + "/app/pda_update.php?m=app") //检查新版本URL
                .setCustomsActivity(CustomsUpdateActivity.class)
                .setIsShowToast(false)
                .setCallback(new CheckUpdateTask.Callback() {
                    @Override
                    public void callBack(VersionModel versionModel) {
                        // This callback only logs the version name that was found.
                        Log.d("下载", "新版本 :" + versionModel.getVersionName());
                    }
                }).build();
        appUpdater.start();
    }
}
