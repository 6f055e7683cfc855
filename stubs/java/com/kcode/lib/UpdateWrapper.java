// Replacement for the unserved update library: after the set time it runs a CheckUpdateTask on a
// worker thread.
package com.kcode.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kcode.lib.net.CheckUpdateTask;

public class UpdateWrapper {
    private final Builder b;

    private UpdateWrapper(Builder builder) {
        b = builder;
    }

    public void start() {
        CheckUpdateTask task = new CheckUpdateTask(b.context, b.url, b.customsActivity, b.showToast, b.callback);
        new Handler(Looper.getMainLooper()).postDelayed(() -> new Thread(task).start(), b.time);
    }

    public static class Builder {
        private final Context context;
        private long time;
        private String url;
        private Class<?> customsActivity;
        private boolean showToast;
        private CheckUpdateTask.Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        // This stand-in posts no notification, so the icon is not kept.
        public Builder setNotificationIcon(int icon) {
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCustomsActivity(Class<?> activity) {
            this.customsActivity = activity;
            return this;
        }

        public Builder setIsShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder setCallback(CheckUpdateTask.Callback callback) {
            this.callback = callback;
            return this;
        }

        public UpdateWrapper build() {
            return new UpdateWrapper(this);
        }
    }
}
