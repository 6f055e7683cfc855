/*
 * File helpers that copy streams in 8 KB chunks and delete whole trees. copy closes both streams
 * whether or not it fails, and failures are logged or returned as false instead of thrown.
 */
package com.obtavex.flower.data.module;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** 复制assets文件到数据目录 **/
    public static void copyAssetFile2Data(Context context, String asset, String destPath) {
        try {
            InputStream in = context.getAssets().open(asset);
            // An existing file at destPath is overwritten.
            OutputStream out = new FileOutputStream(destPath);
            copy(in, out);
        } catch (IOException e) {
            Log.e("FileUtils", "copy asset " + asset, e);
        }
    }

    /** 清空目录，保留目录本身 **/
    public static void clearDirFiles(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when dir is missing, is not a folder or cannot be read; nothing
        // happens then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // clearDirFiles and deleteFile call each other, so a tree is emptied depth first.
            deleteFile(file.getAbsolutePath());
        }
    }

    /** 删除文件或目录 **/
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            // File.delete fails on a folder that is not empty, so its contents go first. The
            // result of delete is not checked.
            clearDirFiles(path);
        }
        file.delete();
    }

    /** 复制文件，返回是否成功 **/
    public static boolean copyFile(String from, String to) {
        try {
            copy(new FileInputStream(from), new FileOutputStream(to));
            return true;
        } catch (IOException e) {
            Log.e("FileUtils", "copy " + from + " to " + to, e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
