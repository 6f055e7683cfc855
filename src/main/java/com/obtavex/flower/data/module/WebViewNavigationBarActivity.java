/*
 * A RelativeLayout that inflates view_navbar into itself as a navigation bar with back and right
 * icons and a title, and routes icon taps to a single ClickCallback.
 */
package com.obtavex.flower.data.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavex.flower.R;

public class WebViewNavigationBarActivity extends RelativeLayout implements View.OnClickListener {
    private ImageView nav_back,nav_right;
    private TextView nav_title;
    private ClickCallback callback;
    public WebViewNavigationBarActivity(Context context) {
        // Delegates to the two-argument constructor, so inflation and listener wiring happen in
        // one place.
        this(context,null);
    }
    public WebViewNavigationBarActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_navbar,this,true);
        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(this);
        nav_title = findViewById(R.id.nav_title);
        nav_right = findViewById(R.id.nav_right);
        nav_right.setOnClickListener(this);
    }

    public ImageView getnav_back(){
        return this.nav_back;
    }

    public TextView getnav_title(){
        return this.nav_title;
    }

    public void setTitle(String title){
        nav_title.setText(title);
    }

    public ImageView getnav_right(){
        return this.nav_right;
    }

    /**
     * Must be set before either icon is tapped, because onClick calls the callback without a null
     * check.
     */
    public void setClickCallback(ClickCallback callback){
        this.callback = callback;
    }
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Dispatch is by view id, and the title has no listener, so only the two icons arrive
        // here.
        if(vId==R.id.nav_back){
            callback.onBackClick();
        }else if(vId==R.id.nav_right){
            callback.onRightClick();
        }
    }

    public interface ClickCallback{
        void onBackClick();
        void onRightClick();
    }

}
