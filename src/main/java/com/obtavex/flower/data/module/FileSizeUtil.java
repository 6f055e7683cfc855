/*
 * Sums byte counts, recursing into folders, and formats the total with a unit chosen by powers of
 * 1024.
 */
package com.obtavex.flower.data.module;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * Size of a file, or of a folder and everything under it, as text: "0B", "512B", "1.50KB",
     * "2.00MB", "1.25GB".
     */
    public static String getAutoFileOrFilesSize(String path) {
        long size = getSize(new File(path));
        // DecimalFormat uses the default locale, so the decimal separator may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            // A path that does not exist counts as 0, because File.length returns 0 for it.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles is null for an unreadable folder, which then counts as 0.
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
