/*
 * Unzips one archive into a folder behind a progress dialog. execute posts to the main looper, so
 * the dialog is created on the UI thread whichever thread calls execute; a new thread then runs
 * unzip and signals completion. Entries are streamed one at a time through an 8 KB buffer, folders
 * are created as needed, and existing files are kept unless replaceAll is set.
 */
package com.obtavex.flower.data.module;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractorTask {
    private final String in;
    private final String out;
    private final String title;
    private final String message;
    private final Context context;
    private final boolean replaceAll;
    private final ZipOverListener listener;

    /**
     * Extracts the zip file in into the folder out while a progress dialog shows title and
     * message; replaceAll overwrites files that already exist.
     */
    public ZipExtractorTask(String in, String out, String title, String message, Context context, boolean replaceAll, ZipOverListener listener) {
        this.in = in;
        this.out = out;
        this.title = title;
        this.message = message;
        this.context = context;
        this.replaceAll = replaceAll;
        this.listener = listener;
    }

    /**
     * The dialog is shown on the UI thread, then a worker extracts, dismisses it and calls
     * zipOver on the worker, also when the extraction failed.
     */
    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // context must be able to show a dialog, for example an Activity that is still
                // running.
                ProgressDialog dialog = ProgressDialog.show(context, title, message);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            unzip();
                        } catch (IOException e) {
                            Log.e("解压", in, e);
                        }
                        // Runs after a successful unzip and after a logged IOException alike.
                        dialog.dismiss();
                        listener.zipOver();
                    }
                }).start();
            }
        });
    }

    private void unzip() throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(in));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(out, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // When replaceAll is false an existing file is skipped, and getNextEntry then
                // discards the unread data of that entry.
                if (file.exists() && !replaceAll) {
                    continue;
                }
                // Parent folders are made here as well, because a file entry can arrive before any
                // entry for its folder.
                file.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(file);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    public interface ZipOverListener {
        void zipOver();
    }
}
