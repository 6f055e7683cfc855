/*
 * Holds the app's MainActivity in two fields, both set by the constructor through setters that
 * cast to MainActivity, so any other Context or Activity throws ClassCastException; Session reads
 * it through MainActivity.clipBoard.
 */
package com.obtavex.flower.data;

import android.app.Activity;
import android.content.Context;

import com.obtavex.flower.MainActivity;

public class ClipBoardService {
    private Context context;
    private MainActivity activity;

    public Context getContext() {
        return context;
    }
    public void setContxt(Context context) {
        this.context = (MainActivity)context;
    }


    public Activity getActivity() {
        return activity;
    }
    public void setActivity(Activity activity) {
        this.activity = (MainActivity)activity;
    }


    public ClipBoardService(Context context, MainActivity activity) {
        setContxt(context);
        setActivity(activity);
    }
}
