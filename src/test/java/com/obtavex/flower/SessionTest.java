package com.obtavex.flower;

import com.obtavex.flower.data.Session;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicReference;

import stubs.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {

    @Test
    public void restartRestoresTheStoredUser() throws Exception {
        loggedIn();
        String token = MainActivity.session.getToken();
        // A new process: the login state and the user in memory are gone, config.db keeps them.
        for (Field f : Session.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                if (f.getType() == String.class) f.set(null, "");
                if (f.getType() == int.class) f.setInt(null, 0);
            }
        }
        Session.isLogin = false;
        shadowOf(app).clearNextStartedActivities();
        MainActivity main = startApp();
        assertEquals(token, MainActivity.session.getToken());
        assertEquals("zhangsan", MainActivity.session.getFullName());
        assertEquals(1, MainActivity.session.getMode());
        // Not logged in until the login screen, opened at every start, returns.
        assertFalse(Session.isLogin);
        assertEquals(MainActivity.LOGIN_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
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
}
