/*
 * Settings screen with one switch for notifications. The switch reads its starting state from the
 * static Session.enabeldNotification. Each change writes the new value back to that field and then
 * calls MainActivity.session.writeToken2DB to persist it. Back finishes the activity.
 */
package com.obtavex.flower.ui.settings.module.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

public class NotificationsViewActivity extends Activity {
    private WebViewNavigationBarActivity webViewNavigationBarActivity;
    private ClipBoardService clipBoardService;
    private MainActivity main;
    /**
     * Static, so it outlives this activity and points at the view from the most recent onCreate.
     */
    private static Switch switchEnabeldNotification;
    View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notifications);//设置当前Activity界面布局
        clipBoardService = MainActivity.clipBoard;
        // Throws if MainActivity.clipBoard is null or holds something other than a MainActivity.
        main = (MainActivity) clipBoardService.getActivity();

        ImageView rightImageView = findViewById(R.id.nav_right);
        rightImageView.setBackgroundResource(0);

        initView();
        switchEnabeldNotification = findViewById(R.id.switchEnabeldNotification);

        // The listener is attached before the initial setChecked below. If the stored flag is
        // true, the unchecked switch changes to checked, so the listener fires and writes true to
        // the database again. If the flag is false, the state does not change and nothing is
        // written.
        switchEnabeldNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Copies the switch state straight into the shared session flag that the initial
                // state is read from.
                if (b) {
                    Session.enabeldNotification = true;

                } else {
                    Session.enabeldNotification = false;

                }
                MainActivity.session.writeToken2DB();
            }
        });
        // Shows the stored flag, so reopening the screen reflects the last saved choice.
        if(Session.enabeldNotification){
            switchEnabeldNotification.setChecked(true);
        }else{
            switchEnabeldNotification.setChecked(false);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        this.webViewNavigationBarActivity = NotificationsViewActivity.super.findViewById(R.id.navi_main);
        this.webViewNavigationBarActivity.setTitle("Notifications");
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
