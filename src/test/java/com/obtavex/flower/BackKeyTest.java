/*
 * Checks MainActivity's back-key handling. The first press only shows a toast. A second press
 * within two seconds starts the launcher's home intent while MainActivity stays open. Once that
 * window has passed, a press asks again.
 */
package com.obtavex.flower;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackKeyTest extends AppTest {

    @Test
    public void secondBackWithinTwoSecondsGoesHome() throws InterruptedException {
        MainActivity main = startApp();
        // Empties the queue of activities that startApp started, so the null checks below see only
        // what the back key starts.
        shadowOf(app).clearNextStartedActivities();

        back(main);
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        back(main);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // A count of 1 shows that the second press started home without showing another toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // More than 2 s after the first press it asks again (the wall clock, which Robolectric
        // leaves running).
        Thread.sleep(2100);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Sends a full down and up pair, then runs the main looper, so toasts and started intents are
     * recorded before the asserts.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
