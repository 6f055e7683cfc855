// Replacement for the unserved update library: fetches the update URL
// ({"code":1,"app":{"versionCode","versionName","content","url"}}) on its own thread and, when the
// versionCode is above the installed one, calls the callback and opens the customs activity with
// the model; otherwise toasts 无可用更新 when show-toast is set.
package com.kcode.lib.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.kcode.lib.bean.VersionModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CheckUpdateTask implements Runnable {
    public interface Callback {
        void callBack(VersionModel model);
    }

    private final Context context;
    private final String url;
    private final Class<?> customsActivity;
    private final boolean showToast;
    private final Callback callback;

    public CheckUpdateTask(Context context, String url, Class<?> customsActivity, boolean showToast, Callback callback) {
        this.context = context;
        this.url = url;
        this.customsActivity = customsActivity;
        this.showToast = showToast;
        this.callback = callback;
    }

    @Override
    public void run() {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            if (json.getInt("code") != 1) {
                return;
            }
            JSONObject app = json.getJSONObject("app");
            VersionModel model = new VersionModel(app.getInt("versionCode"), app.getString("versionName"),
                    app.getString("content"), app.getString("url"));
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (model.getVersionCode() > installed) {
                    callback.callBack(model);
                    Intent intent = new Intent(context, customsActivity).putExtra("model", model);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else if (showToast) {
                    Toast.makeText(context, "无可用更新", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e("CheckUpdateTask", "update check failed", e);
        }
    }
}
