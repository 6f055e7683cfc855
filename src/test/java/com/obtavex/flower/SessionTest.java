package com.obtavex.flower;

import android.database.Cursor;

import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.SQLiteDB;
import com.obtavex.flower.ui.login.LoginViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {

    @Test
    public void restartRestoresUserAndTabsCheckToken() {
        loggedIn();
        String token = MainActivity.session.getToken();
        MainActivity.session.setToken(""); // forgotten in memory, kept in config.db
        shadowOf(app).clearNextStartedActivities();
        MainActivity main = startApp();
        Session session = MainActivity.session;
        assertEquals(token, session.getToken());
        assertEquals("zhangsan", session.getFullName());
        assertEquals(1, session.getMode());

        // Expired (402): tab 2 refreshes the token, checks again and stores the new one.
        BackendServer.expireTokens();
        String stored = storedToken(main);
        MainActivity.navView.setSelectedItemId(R.id.navigation_tab_2);
        waitFor(() -> storedToken(main) != null && !stored.equals(storedToken(main)));
        assertNotEquals(token, session.getToken());
        assertTrue(Session.isLogin);
        assertEquals("zhangsan", session.getFullName());

        // Unknown token (401): tab 3 logs out and opens the login screen.
        shadowOf(app).clearNextStartedActivities();
        session.setToken("bogus");
        MainActivity.navView.setSelectedItemId(R.id.navigation_tab_3);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(LoginViewActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(MainActivity.LOGIN_CODE, next[0].requestCode);
        assertFalse(Session.isLogin);
        assertEquals("", session.getFullName());
    }

    @Test
    public void verifyTokenKeepsRefreshesOrDropsTheUser() {
        loggedIn();
        Session session = MainActivity.session;
        String token = session.getToken();
        assertEquals("yes", verify()); // code 1
        assertEquals(token, session.getToken());

        BackendServer.expireTokens(); // 402: refresh_token, then checked again
        assertEquals("yes", verify());
        String fresh = session.getToken();
        assertNotEquals(token, fresh);
        assertEquals("zhangsan", session.getFullName());

        session.setToken("bogus"); // 401
        assertEquals("no", verify());
        assertFalse(Session.isLogin);
        assertEquals("", session.getFullName());
        assertEquals("", session.getToken());

        // Failed refresh: OkHttp trims the bearer header, so check_login sees the expired token
        // (402) while refresh_token gets it with the trailing space and refuses it.
        BackendServer.expireTokens();
        session.setToken(fresh + " ");
        Session.isLogin = true;
        assertEquals("no", verify());
        assertFalse(Session.isLogin);
        assertEquals("", session.getToken());
    }

    private static String verify() {
        AtomicReference<String> out = new AtomicReference<>();
        MainActivity.session.verifyToken(() -> out.set("yes"), () -> out.set("no"));
        waitFor(() -> out.get() != null);
        return out.get();
    }

    /** The encrypted token row of config.db, or null while it is being rewritten. */
    private static String storedToken(MainActivity main) {
        try (Cursor c = new SQLiteDB(main).getReadableDatabase().query("user", null, null, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("token")) : null;
        }
    }
}
