/*
 * Streams the body of an HTTP GET to a file, using a new thread for each call, and reports
 * progress, success or failure through a listener. get creates one shared instance on first use.
 * The static timeout is read when each call builds its client, so a change applies only to
 * downloads started afterwards. The body is copied in 8 KB chunks, and both the file and the
 * response are closed before success is reported.
 */
package com.obtavex.flower.data.module;

import com.obtavex.flower.data.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {
    // 超时时间(毫秒)，静态值，对之后的下载都生效
    public static int timeout = 10000;

    private static DownloadUtils downloadUtils;

    public static DownloadUtils get() {
        if (downloadUtils == null) {
            downloadUtils = new DownloadUtils();
        }
        return downloadUtils;
    }

    /**
     * Downloads url to destDir + fileName on its own thread; the listener is called on that thread.
     * An own-domain request carries the session's token as bearer, as Session's requests do.
     */
    public void download(String url, String destDir, String fileName, boolean isDomainRequest, OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .readTimeout(timeout, TimeUnit.MILLISECONDS)
                            .build();
                    Request.Builder builder = new Request.Builder().url(url);
                    if (isDomainRequest) {
                        builder.addHeader("authorization", "Bearer " + new Session().getToken());
                    }
                    Response response = client.newCall(builder.build()).execute();
                    // A non-2xx status is turned into an IOException so that it reaches
                    // onDownloadFailed. The response is closed first because no body will be read.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // The path is plain concatenation, so destDir needs a trailing separator:
                    // "/cache" + "a.zip" would give "/cachea.zip".
                    File file = new File(destDir + fileName);
                    // contentLength is -1 when the server sends no length. The total > 0 check
                    // below then skips every progress call instead of dividing by it.
                    long total = response.body().contentLength();
                    long sum = 0;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            if (total > 0) {
                                // The percent is a double; for example, 4096 of 8192 bytes gives
                                // 50.0.
                                listener.onDownloading(sum * 100.0 / total);
                            }
                        }
                    } finally {
                        out.close();
                        response.close();
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                }
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        // 下载进度(0-100)
        void onDownloading(double progress);

        void onDownloadFailed(Exception e);
    }
}
