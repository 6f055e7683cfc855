/*
 * Chains a download and an unzip. execute starts DownloadUtils on its worker thread and, on
 * success, hands the saved file to ZipExtractorTask with replaceAll set. On failure it only logs,
 * so the listener is not called.
 */
package com.obtavex.flower.data.module;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class DownLoaderTask {
    private final String url;
    private final String cacheDir;
    private final String destDir;
    private final Context context;
    private final ZipExtractorTask.ZipOverListener listener;

    /**
     * Downloads the zip at url into cacheDir under the URL's file name, then extracts it into
     * destDir with ZipExtractorTask, which calls the listener.
     */
    public DownLoaderTask(String url, String cacheDir, String destDir, Context context, ZipExtractorTask.ZipOverListener listener) {
        this.url = url;
        this.cacheDir = cacheDir;
        this.destDir = destDir;
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        // The name is everything after the last slash, so ".../res/pack.zip" gives "pack.zip", and
        // a query string stays in the name. cacheDir must end with a separator, because
        // DownloadUtils joins the two by plain concatenation.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        DownloadUtils.get().download(url, cacheDir, fileName, false, new DownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                new ZipExtractorTask(file.getAbsolutePath(), destDir, "资源包", "解压中...",
                        context, true, listener).execute();
            }

            @Override
            public void onDownloading(double progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.e("下载资源包", url, e);
            }
        });
    }
}
