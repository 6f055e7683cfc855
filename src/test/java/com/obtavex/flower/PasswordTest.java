/*
 * Changes the role-2 account's password through the settings tab, the personal screen and the
 * password screen. It then logs in with the old password, which must fail, and with the new one,
 * which must succeed. A second test checks each rejection message, local and from the server.
 * loginLisi hands the login result to MainActivity only when the screen finished. submit fills the
 * three fields, resets toasts and clicks. A finally block puts the server-side password back, so
 * the role-2 account's original password works for later tests.
 */
package com.obtavex.flower;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obtavex.flower.data.Session;
import com.obtavex.flower.ui.login.LoginViewActivity;
import com.obtavex.flower.ui.settings.module.personal.PersonalViewActivity;
import com.obtavex.flower.ui.settings.module.personal.set_password.SetPasswordViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTest {

    /** Starts the app and logs in as lisi (role 2, radioButtonCZ). */
    private MainActivity loginLisi(String password) {
        // Clears earlier started activities so the waits below find only this run's intents.
        shadowOf(app).clearNextStartedActivities();
        MainActivity main = startApp();
        LoginViewActivity login = Robolectric.buildActivity(LoginViewActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        login.<EditText>findViewById(R.id.username).setText("lisi");
        login.<EditText>findViewById(R.id.password).setText(password);
        // Role 2 is chosen through this radio button; without it the default role would be sent.
        login.<RadioButton>findViewById(R.id.radioButtonCZ).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        // Toasts are reset after the click, so the wait ends on either a finished screen or a
        // toast posted later by the server's answer.
        ShadowToast.reset();
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Only a successful login is handed back to MainActivity; on failure the toast is left for
        // the caller to check.
        if (login.isFinishing()) {
            returnResult(main, login);
        }
        return main;
    }

    /** Settings tab -> personal -> set password row -> the password screen. */
    private SetPasswordViewActivity openSetPassword(MainActivity main) {
        // This settings row opens PersonalViewActivity, whose set-password button then starts the
        // password screen.
        SettingsTest.tapSettingsRow(main, R.id.info);
        Activity personal = Robolectric.buildActivity(PersonalViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        personal.findViewById(R.id.btnSetPwd).performClick();
        return Robolectric.buildActivity(SetPasswordViewActivity.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
    }

    private static void submit(Activity screen, String current, String new1, String new2) {
        screen.<EditText>findViewById(R.id.editCurrentPassword).setText(current);
        screen.<EditText>findViewById(R.id.editNewPassword1).setText(new1);
        screen.<EditText>findViewById(R.id.editNewPassword2).setText(new2);
        ShadowToast.reset();
        // Resetting just before the click makes getTextOfLatestToast report only this submission's
        // toast.
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void changedPasswordClosesScreenAndWorksAtNextLogin() {
        SetPasswordViewActivity screen = openSetPassword(loginLisi("654321"));
        assertTrue(Session.isLogin);
        submit(screen, "654321", "lisi-new", "lisi-new");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        try {
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            // The screen stays open right after the success toast and finishes once one second of
            // looper time has passed.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(screen.isFinishing());

            // The old password now fails with the server's message, and the new one logs in.
            loginLisi("654321");
            assertEquals("用户名、密码或角色错误", ShadowToast.getTextOfLatestToast());
            loginLisi("lisi-new");
            assertTrue(Session.isLogin);
        } finally {
            // Puts lisi's password back for the other tests in this JVM.
            HashMap<String, String> back = new HashMap<>(Map.of("oldPwd", "lisi-new", "newPwd", "654321", "rnewPwd", "654321"));
            // The finally block also runs after a failed assertion, so the restore is always
            // attempted, and waitFor blocks until the server answers.
            boolean[] done = {false};
            MainActivity.session.post("/app/set_self_pwd", back, (Session.HttpJsonCallBack) r -> done[0] = true);
            waitFor(() -> done[0]);
        }
    }

    @Test
    public void emptyMismatchedOrWrongPasswordsShowTheirMessages() {
        SetPasswordViewActivity screen = openSetPassword(loginLisi("654321"));
        // The first four cases are rejected on the device, so their toasts exist right after the
        // click without any wait.
        submit(screen, "", "a1", "a1");
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
        submit(screen, "654321", "", "a1");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        // An empty confirmation gives the same message as an empty new password.
        submit(screen, "654321", "a1", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        submit(screen, "654321", "a1", "a2");
        assertEquals("两个新密码不相同", ShadowToast.getTextOfLatestToast());

        // A wrong current password has to be checked by the server, hence the wait for its toast.
        submit(screen, "wrong", "a1", "a1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time pass, and unlike after a success the screen stays open.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(screen.isFinishing());
    }
}
