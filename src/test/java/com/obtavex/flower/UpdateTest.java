package com.obtavex.flower;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obtavex.flower.ui.module.CustomsUpdate.CustomsUpdateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /** Runs the main looper 0.5 s of clock at a time (the update library waits 1 s) until cond holds. */
    private static void waitWithClock(java.util.function.BooleanSupplier cond) {
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return cond.getAsBoolean();
        });
    }

    @Test
    public void newerVersionOpensUpdateScreenWithUpdateAndCancel() {
        MainActivity main = loggedIn();
        SettingsTest.tapSettingsRow(main, R.id.btnUpdate);
        Intent[] next = new Intent[1];
        waitWithClock(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(CustomsUpdateActivity.class.getName(), next[0].getComponent().getClassName());

        Activity update = buildActivity(CustomsUpdateActivity.class, next[0]).setup().get();
        assertEquals("1.1.0\n1. 新增标签打印模板\n2. 修复已知问题",
                update.<TextView>findViewById(R.id.content).getText().toString());
        update.findViewById(R.id.update).performClick();
        Intent view = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(domain + "/app/flower-1.1.0.apk", view.getDataString());
        assertTrue(update.isFinishing());

        Activity cancel = buildActivity(CustomsUpdateActivity.class, next[0]).setup().get();
        cancel.findViewById(R.id.cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getNextStartedActivity());
    }

    @Test
    public void sameVersionAsInstalledToastsNoUpdate() {
        MainActivity main = loggedIn();
        // The app is already at the version the server announces (10), which is not newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 10;
        SettingsTest.tapSettingsRow(main, R.id.btnUpdate);
        waitWithClock(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无可用更新", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
