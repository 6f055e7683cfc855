/*
 * Builds the settings detail screen from its view binding and wires three controls. The navigation
 * bar's back button closes the screen, and its right button does nothing. The reset-password
 * button opens SetPasswordViewActivity on top. The logout button logs out the shared
 * MainActivity.session, then finishes with RESULT_OK and a "result" extra of "goLogout", leaving
 * it to the caller to act on that value.
 */
package com.obtavex.flower.ui.settings.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.databinding.ActivitySettingsSettingsBinding;
import com.obtavex.flower.ui.settings.module.personal.set_password.SetPasswordViewActivity;

/**
 * Settings detail: reset password, and logout, which returns "goLogout" for SETTINGS_DETAIL_CODE.
 */
public class SettingsDetailViewActivity extends Activity {

    private ActivitySettingsSettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Resource id 0 removes the right button's background, so it shows no image; its click
        // handler below is empty.
        binding.naviMain.getnav_right().setBackgroundResource(0);
        binding.naviMain.setTitle("设置");
        binding.naviMain.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        binding.btnResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a plain start with no request code, so this screen gets nothing back
                // when the password screen closes.
                startActivity(new Intent(SettingsDetailViewActivity.this, SetPasswordViewActivity.class));
            }
        });

        binding.btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is logged out before setResult and finish, so it is already logged
                // out by the time the caller handles "goLogout".
                MainActivity.session.logout();
                Intent intent = new Intent();
                intent.putExtra("result", "goLogout");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
