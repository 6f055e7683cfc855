/*
 * Checks the notification switch. A click updates Session.enabeldNotification and the user row's
 * enabeldNotification column at once. A fresh app start reads the stored value back, so the
 * reopened screen shows the switch checked. openSwitch goes from the settings tab to
 * NotificationsViewActivity and returns its switch, and stored reads the saved column.
 */
package com.obtavex.flower;

import android.app.Activity;
import android.database.Cursor;
import android.widget.Switch;

import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.SQLiteDB;
import com.obtavex.flower.ui.settings.module.notifications.NotificationsViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {

    private static Switch openSwitch(MainActivity main) {
        SettingsTest.tapSettingsRow(main, R.id.btnInfo);
        Activity screen = Robolectric.buildActivity(NotificationsViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        return screen.findViewById(R.id.switchEnabeldNotification);
    }

    private static String stored(MainActivity main) {
        try (Cursor c = new SQLiteDB(main).getReadableDatabase().query("user", null, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("zhangsan", c.getString(c.getColumnIndexOrThrow("fullName")));
            return c.getString(c.getColumnIndexOrThrow("enabeldNotification"));
        }
    }

    @Test
    public void switchIsStoredAtOnceAndShownOnReopen() {
        // Set to false before login so that the switch starts unchecked.
        Session.enabeldNotification = false;
        MainActivity main = loggedIn();
        Switch toggle = openSwitch(main);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(Session.enabeldNotification);
        // The column stores the switch as the string "1" or "0".
        assertEquals("1", stored(main));

        // A new start reads the stored state back; the screen then shows it.
        Session.enabeldNotification = false;
        // Empties the app's started-activity queue, so startApp's wait finds this new start's
        // MainActivity intent and not one left from the first run.
        shadowOf(app).clearNextStartedActivities();
        MainActivity again = startApp();
        toggle = openSwitch(again);
        // Memory was reset to false above, so a checked switch here must come from the stored row.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(Session.enabeldNotification);
        assertEquals("0", stored(again));
    }
}
