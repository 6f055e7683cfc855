package com.obtavex.flower;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.SQLiteDB;
import com.obtavex.flower.ui.login.LoginViewActivity;
import com.obtavex.flower.ui.settings.module.SettingsDetailViewActivity;
import com.obtavex.flower.ui.settings.module.about.AboutActivity;
import com.obtavex.flower.ui.settings.module.data_storage.DataStorageViewActivity;
import com.obtavex.flower.ui.settings.module.notifications.NotificationsViewActivity;
import com.obtavex.flower.ui.settings.module.personal.PersonalViewActivity;
import com.obtavex.flower.ui.settings.module.personal.set_password.SetPasswordViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /** Selects the settings tab and taps one of its rows; only what the row starts is left recorded. */
    static void tapSettingsRow(MainActivity main, int row) {
        shadowOf(main).clearNextStartedActivities();
        MainActivity.navView.setSelectedItemId(R.id.navigation_settings);
        idle();
        main.rootView4.findViewById(row).performClick();
        idle();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.rootView4.findViewById(id)).getText().toString();
    }

    private static String opened(MainActivity main, int row) {
        tapSettingsRow(main, row);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsTabShowsUserAndRowsOpenTheirScreens() {
        MainActivity main = loggedIn();
        assertEquals(PersonalViewActivity.class.getName(), opened(main, R.id.info));
        assertEquals("zhangsan", text(main, R.id.textName));
        assertEquals("张三", text(main, R.id.textUserName));
        assertEquals("包装", text(main, R.id.textModeName));
        assertEquals("一号仓", text(main, R.id.levelName));
        assertEquals("ver 1.0.9_9_0", text(main, R.id.textVersion));
        assertEquals(NotificationsViewActivity.class.getName(), opened(main, R.id.btnInfo));
        assertEquals(SettingsDetailViewActivity.class.getName(), opened(main, R.id.btnSettings));
        assertEquals(DataStorageViewActivity.class.getName(), opened(main, R.id.btnDataStorage));
        assertEquals(AboutActivity.class.getName(), opened(main, R.id.btnAbout));
    }

    @Test
    public void logoutRowLogsOutAndOpensLogin() {
        MainActivity main = loggedIn();
        tapSettingsRow(main, R.id.btnLogout);
        IntentForResult[] next = new IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(LoginViewActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(MainActivity.LOGIN_CODE, next[0].requestCode);
        assertFalse(Session.isLogin);
        assertEquals("", MainActivity.session.getToken());
        try (Cursor c = new SQLiteDB(main).getReadableDatabase().query("user", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("", c.getString(c.getColumnIndexOrThrow("fullName")));
        }
    }

    @Test
    public void aboutShowsVersion() {
        MainActivity main = loggedIn();
        tapSettingsRow(main, R.id.btnAbout);
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("ver 1.0.9_9_0", about.<TextView>findViewById(R.id.version).getText().toString());
    }

    @Test
    public void settingsDetailResetsPasswordAndLogsOut() {
        MainActivity main = loggedIn();
        tapSettingsRow(main, R.id.btnSettings);
        Activity detail = Robolectric.buildActivity(SettingsDetailViewActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        detail.findViewById(R.id.btnResetPwd).performClick();
        assertEquals(SetPasswordViewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.btnLogout).performClick();
        assertTrue(detail.isFinishing());
        assertEquals("goLogout", shadowOf(detail).getResultIntent().getStringExtra("result"));
        assertFalse(Session.isLogin);
        assertEquals("", MainActivity.session.getToken());
        assertEquals("", MainActivity.session.getFullName());

        shadowOf(main).clearNextStartedActivities();
        returnResult(main, detail);
        Intent[] login = new Intent[1];
        waitFor(() -> (login[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginViewActivity.class.getName(), login[0].getComponent().getClassName());
    }
}
