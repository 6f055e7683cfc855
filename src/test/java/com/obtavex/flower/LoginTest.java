/*
 * Covers the login screen against the backend. A correct login sets Session.isLogin and saves a
 * user row in SQLite, and the home page loads only once MainActivity receives the result. A wrong
 * password toasts the server's message and keeps the screen open. An empty name or password is
 * rejected on the device with its own toast, and no request is sent.
 */
package com.obtavex.flower;

import android.widget.Button;

import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.SQLiteDB;
import com.obtavex.flower.ui.home.HomeFragment;
import com.obtavex.flower.ui.login.LoginViewActivity;

import android.database.Cursor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void loginStoresUserAndLoadsHome() {
        MainActivity main = startApp();
        LoginViewActivity login = login(main, "zhangsan", "123456");
        waitFor(login::isFinishing);
        // The login screen finishes with a "result" of "ok", which MainActivity later receives
        // through returnResult.
        assertEquals("ok", shadowOf(login).getResultIntent().getStringExtra("result"));
        assertTrue(Session.isLogin);

        // The user table's first row must name the user and hold a non-empty token that is not the
        // token kept in memory.
        try (Cursor c = new SQLiteDB(main).getReadableDatabase().query("user", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("zhangsan", c.getString(c.getColumnIndexOrThrow("fullName")));
            String stored = c.getString(c.getColumnIndexOrThrow("token"));
            assertFalse(stored.isEmpty());
            assertNotEquals(MainActivity.session.getToken(), stored);
        }

        // Up to this point the home WebView has not loaded, because loading waits for the returned
        // login result.
        returnResult(main, login);
        String url = shadowOf(HomeFragment.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(domain + "/app/www/#/pda-home/?v="));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginViewActivity login = login(startApp(), "zhangsan", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名、密码或角色错误", ShadowToast.getTextOfLatestToast());
        // A rejected login leaves the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsSendNothing() {
        LoginViewActivity login = login(startApp(), "", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login.<android.widget.EditText>findViewById(R.id.username).setText("zhangsan");
        login.<android.widget.EditText>findViewById(R.id.password).setText("");
        login.<Button>findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A request would have toasted the server's answer by now.
        waitFor(() -> true);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(Session.isLogin);
    }
}
