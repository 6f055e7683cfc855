/*
 * Static helpers that start or stop the device vibrator; the service is fetched on every call from
 * the activity in MainActivity.clipBoard, and Vibrate takes a duration in milliseconds.
 */
package com.obtavex.flower.data.module;

import android.app.Service;
import android.os.Vibrator;

import com.obtavex.flower.MainActivity;

public class VibratorUtils {
    public static Boolean virating = false;

    public static void Vibrate(long milliSeconds) {
        Vibrator vibrator = (Vibrator) MainActivity.clipBoard.getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(milliSeconds);
    }

    public static void Cancle() {
        Vibrator vibrator = (Vibrator) MainActivity.clipBoard.getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
