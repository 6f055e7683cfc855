/*
 * Lets a user change their own password: it reads the current password and the new one typed
 * twice, checks them on the device, posts them to "/app/set_self_pwd" through the shared session,
 * and shows the server's message. The submit button and the send, done or Enter key on the
 * confirmation field both lead to saveData. While a request is pending, the button stays disabled
 * and a non-cancellable spinner covers the screen. The server callback dismisses both before it
 * reads the reply. A reply with code 1 also closes the screen one second after its toast.
 */
package com.obtavex.flower.ui.settings.module.personal.set_password;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

import io.github.rupinderjeet.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordViewActivity extends Activity {

    private ClipBoardService clipBoardService;
    private MainActivity main;
    private Context mContext;

    /**
     * Static fields, so they are shared by every instance of this activity, and each onCreate
     * points them at the newest layout's views.
     */
    private static EditText editCurrentPassword;
    private static EditText editNewPassword1;
    private static EditText editNewPassword2;
    private static Button btnSubmit;

    private WebViewNavigationBarActivity webViewNavigationBarActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_personal_set_password);

        // Relies on MainActivity.clipBoard being set before this screen opens; main is used later
        // to get back onto the UI thread in the server callback.
        clipBoardService = MainActivity.clipBoard;
        main = (MainActivity) clipBoardService.getActivity();
        mContext = this;

        // Clears the background of the navigation bar's right-hand icon.
        final ImageView imageView = findViewById(R.id.nav_right);
        imageView.setBackgroundResource(0);

        // 导航条
        initView();

        editCurrentPassword = findViewById(R.id.editCurrentPassword);
        editNewPassword1 = findViewById(R.id.editNewPassword1);
        editNewPassword2 = findViewById(R.id.editNewPassword2);
        btnSubmit = findViewById(R.id.btnSubmit);

        //回车键
        editNewPassword2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME send or done actions, or a hardware Enter key-down, so saveData
                // is not also run on the matching key-up; returning false leaves the event
                // unconsumed.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE)
                        || ((event != null)
                        && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    saveData();
                }
                return false;
            }
        });


        //保存
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

    }

    /**
     * Looks up the navigation bar in this activity's layout, sets its title, and makes its back
     * button finish the activity.
     */
    public void initView() {
        // 实例化动态渲染导航条
        webViewNavigationBarActivity = super.findViewById(R.id.navi_main);
        webViewNavigationBarActivity.setTitle("修改密码");

        // 导航点击事件回调
        webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {
                // 执行返回
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and returns; for example old "a",
     * new "b", confirm "c" passes the empty checks but fails the match, so no request is sent.
     */
    private void saveData() {
        final String oldPwd = editCurrentPassword.getText().toString();
        final String newPwd = editNewPassword1.getText().toString();
        final String rnewPwd = editNewPassword2.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this,"请输入当前密码", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this,"请输入新密码", Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(rnewPwd)) {
            Toast.makeText(this,"请输入新密码", Toast.LENGTH_LONG).show();
            return;
        }

        if (!newPwd.equals(rnewPwd)) {
            Toast.makeText(this,"两个新密码不相同", Toast.LENGTH_LONG).show();
            return;
        }

        // Stays disabled until the server callback turns it back on; the Enter key path does not
        // check this state.
        btnSubmit.setEnabled(false);
        final KProgressHUD kProgressHUD = KProgressHUD.create(mContext);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();

        // 提交到服务器
        final HashMap<String, String> data = new HashMap<>();
        // These keys are the field names the server endpoint receives.
        data.put("oldPwd", oldPwd);
        data.put("newPwd", newPwd);
        data.put("rnewPwd", rnewPwd);


        // The reply is handed to main.runOnUiThread so that every view and toast call below runs
        // on the main thread.
        MainActivity.session.post("/app/set_self_pwd", data, new Session.HttpJsonCallBack() {
            @Override
            public void execute(JSONObject result) {
                main.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Posted before parsing, so the spinner and button are restored whatever
                        // the reply holds, including a reply that fails to parse.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                kProgressHUD.dismiss();
                                btnSubmit.setEnabled(true);
                            }
                        });

                        try {
                            // Code 1 is treated as success; any other code only shows the server's
                            // message and keeps the screen open.
                            int status = result.getInt("code");
                            if (status == 1) {

                                final String message = result.getString("message");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                        // A Handler made with no arguments uses the current
                                        // thread's looper, which here is the main thread; the 1000
                                        // ms delay lets the toast appear before the activity
                                        // closes.
                                        new Handler().postDelayed(new Runnable(){
                                            public void run() {
                                                finish();
                                            }
                                        }, 1000);

                                    }
                                });

                            } else {

                                final String message = result.getString("message");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // A reply missing "code" or "message" ends here with only a printed
                            // message and no toast.
                            System.out.println(e.getMessage());
                        }
                    }
                });
            }
        });
    }
}
