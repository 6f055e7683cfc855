/*
 * Runs the data storage screen after login. It first opens tab 2 and returns home, so both cached
 * tab views and the home WebView exist. It then writes files under the cache directory and the
 * data directory's app_webview. The test expects the screen to show their total size and delete
 * them on clear. Clearing must also null the cached tab views and the home WebView, and return
 * "goHome" so that MainActivity selects the home tab.
 */
package com.obtavex.flower;

import android.app.Activity;
import android.widget.TextView;

import com.obtavex.flower.ui.home.HomeFragment;
import com.obtavex.flower.ui.settings.module.data_storage.DataStorageViewActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class DataStorageTest extends AppTest {

    /**
     * Creates any missing parent directories, then writes a zero-filled file of the requested
     * size.
     */
    private static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void clearingDeletesCachesDropsTabsAndGoesHome() throws Exception {
        MainActivity main = loggedIn();
        // Visiting tab 2 and coming back builds rootView1 and rootView2, so the later null checks
        // prove that clearing dropped them.
        MainActivity.navView.setSelectedItemId(R.id.navigation_tab_2);
        idle();
        MainActivity.navView.setSelectedItemId(R.id.navigation_home);
        idle();
        assertTrue(main.rootView1 != null && main.rootView2 != null && HomeFragment.webView != null);
        File page = write(new File(app.getCacheDir(), "pages/a.bin"), 2048);
        File webCache = write(new File(app.getCacheDir(), "WebView/b.bin"), 1024);
        File webData = write(new File(app.getDataDir(), "app_webview/c.bin"), 10);

        SettingsTest.tapSettingsRow(main, R.id.btnDataStorage);
        Activity storage = buildActivity(DataStorageViewActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        TextView size = storage.findViewById(R.id.textCacheSize);
        // 2048 + 1024 = 3072 bytes is exactly 3.00KB. The 10-byte app_webview file would still
        // round to 3.00KB if it is counted.
        assertEquals("3.00KB", size.getText().toString());

        storage.findViewById(R.id.btnClearCache).performClick();
        waitFor(storage::isFinishing);
        assertFalse(page.exists() || webCache.exists() || webData.exists());
        // Only the cache directory's contents go; the directory itself must remain.
        assertTrue(app.getCacheDir().isDirectory());
        assertEquals("0B", size.getText().toString());
        assertNull(main.rootView1);
        assertNull(main.rootView2);
        assertNull(main.rootView3);
        assertNull(HomeFragment.webView);
        // This extra is what MainActivity reads, through returnResult below, to switch back to the
        // home tab.
        assertEquals("goHome", shadowOf(storage).getResultIntent().getStringExtra("result"));

        returnResult(main, storage);
        waitFor(() -> MainActivity.navView.getSelectedItemId() == R.id.navigation_home);
    }
}
