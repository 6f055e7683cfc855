/*
 * Shows the about screen. onCreate inflates the layout, clears the background of the navigation
 * bar's right image, sets up the bar through initView and then fills the version label from
 * AppConfig. Back finishes the activity; the right button does nothing.
 */
package com.obtavex.flower.ui.settings.module.about;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavex.flower.R;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public class AboutActivity extends Activity {

    private WebViewNavigationBarActivity webViewNavigationBarActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);//设置当前Activity界面布局
        ImageView rightImageView = findViewById(R.id.nav_right);
        // A resource id of 0 removes the background, so the right slot shows no image.
        rightImageView.setBackgroundResource(0);

        initView();
        TextView version = this.findViewById(R.id.version);
        version.setText(AppConfig.getVersionString(this));

    }

    public void initView() {
        // This lookup depends on setContentView having run first, because navi_main only exists in
        // the inflated layout.
        this.webViewNavigationBarActivity = AboutActivity.super.findViewById(R.id.navi_main);
        this.webViewNavigationBarActivity.setTitle("关于");
        this.webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
