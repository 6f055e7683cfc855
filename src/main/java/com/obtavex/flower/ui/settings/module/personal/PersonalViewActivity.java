/*
 * Settings screen for personal options; its one action opens SetPasswordViewActivity. onCreate
 * inflates the layout, gets MainActivity through MainActivity.clipBoard, sets up the navigation
 * bar and attaches a shared click listener to the set-password row. Back finishes the activity.
 */
package com.obtavex.flower.ui.settings.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.ui.settings.module.personal.set_password.SetPasswordViewActivity;

public class PersonalViewActivity extends Activity {
    private WebViewNavigationBarActivity webViewNavigationBarActivity;
    private ClipBoardService clipBoardService;
    private MainActivity main;
    /**
     * Static, so it holds the row from the latest onCreate; the listener compares against its id.
     */
    private static LinearLayout btnSetPwd;
    private Context mContext;
    View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Matching by id lets this listener serve more rows; btnSetPwd is the only one
            // attached now.
            if (view.getId() == btnSetPwd.getId()) {
                // mContext is set in onCreate before the listener is attached, so it is never null
                // when a click arrives.
                Intent intent = new Intent(mContext, SetPasswordViewActivity.class);
                PersonalViewActivity.this.startActivity(intent);

            }


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_personal);//设置当前Activity界面布局
        clipBoardService = MainActivity.clipBoard;
        // Throws if MainActivity.clipBoard is null or holds something other than a MainActivity.
        main = (MainActivity) clipBoardService.getActivity();
        mContext = this;
        ImageView rightImageView = findViewById(R.id.nav_right);
        rightImageView.setBackgroundResource(0);

        initView();


        btnSetPwd = this.findViewById(R.id.btnSetPwd);
        btnSetPwd.setOnClickListener(onItemClick);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        this.webViewNavigationBarActivity = PersonalViewActivity.super.findViewById(R.id.navi_main);
        this.webViewNavigationBarActivity.setTitle("Personal");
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


}
