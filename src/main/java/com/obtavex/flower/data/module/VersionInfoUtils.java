/*
 * Reads this app's installed version from PackageManager, falling back to "" or 0, and orders
 * dotted version strings numerically.
 */
package com.obtavex.flower.data.module;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionInfoUtils {

    /** 已安装的版本名 **/
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 已安装的版本号 **/
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Compares dotted numbers part by part, a missing part counting as 0: >0 when a is newer,
     * <0 when b is newer, 0 when equal ("1.10" > "1.9", "1.1.3" > "0").
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Loops over the longer array and pads the shorter one with 0. For example, "2.0" vs "2"
        // compares 2 with 2, then 0 with 0, and returns 0.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Each part must be an integer after trimming. "1.0-beta", or an empty part as in
            // "1..2", makes parseInt throw NumberFormatException.
            int na = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (na != nb) {
                return Integer.compare(na, nb);
            }
        }
        return 0;
    }
}
