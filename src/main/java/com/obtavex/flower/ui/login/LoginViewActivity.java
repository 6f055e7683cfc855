/*
 * Reads the user name, password and role from the form, checks that both text fields are filled,
 * and passes them to the shared session's login. On success it sets the result and closes; on
 * failure it shows the message passed to the failure callback and stays open. Both callbacks go
 * through runOnUiThread, because views and finish must be used on the UI thread.
 */
package com.obtavex.flower.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.Session;

/**
 * Login screen opened over MainActivity; a successful login returns result "ok" for LOGIN_CODE.
 */
public class LoginViewActivity extends Activity {

    private EditText username;
    private EditText password;
    private RadioGroup radioGroup;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        radioGroup = findViewById(R.id.radioGroup);
        btnLogin = findViewById(R.id.btnLogin);
        TextView textVer = findViewById(R.id.textVer);
        textVer.setText(AppConfig.getVersionString(this));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String user = username.getText().toString();
        final String pwd = password.getText().toString();

        // Only empty text is rejected. A user name made of spaces passes and is sent as it is, and
        // neither field is trimmed.
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }

        // 角色: 1 radioButtonBZ, 2 radioButtonCZ
        int role = radioGroup.getCheckedRadioButtonId() == R.id.radioButtonCZ ? 2 : 1;

        // role is 2 only when radioButtonCZ is checked. Any other state, including no selection
        // (-1), sends 1.
        MainActivity.session.login(user, pwd, role, new Session.CallBack() {
            @Override
            public void execute() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("result", "ok");
                        // The extra "result" = "ok" travels with RESULT_OK, and the finish call
                        // right after hands both back to the activity that opened this one.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }, new Session.HttpCallBack() {
            @Override
            public void execute(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginViewActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
