/*
 * Covers the barcode scanner path. A scan triggered on the scanner service is stored in
 * MainActivity.pdaScanResult. It is also passed to handleScan in the selected tab's WebView only,
 * with quote and backslash escaped. The service binding follows MainActivity's lifecycle: pause
 * unbinds so scans no longer arrive, and resume binds again through a new connection.
 */
package com.obtavex.flower;

import android.content.ServiceConnection;

import com.obnovia.scanner.XcBarcodeScanner;
import com.obtavex.flower.ui.home.HomeFragment;
import com.obtavex.flower.ui.tab2.Tab2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PdaScanTest extends AppTest {

    @Test
    public void scanIsKeptAndSentToTheSelectedTabsPage() throws Exception {
        loggedIn();
        scanner.trigger("ABC-1", "QR");
        assertEquals("ABC-1", MainActivity.pdaScanResult);
        // The home tab is selected after login, so its WebView receives the call.
        assertEquals("handleScan('ABC-1')", shadowOf(HomeFragment.webView).getLastEvaluatedJavascript());

        MainActivity.navView.setSelectedItemId(R.id.navigation_tab_2);
        idle();
        // The raw text B'2\x has to arrive as B\'2\\x inside the single-quoted JavaScript literal.
        scanner.trigger("B'2\\x", "CODE128"); // quote and backslash escaped
        assertEquals("B'2\\x", MainActivity.pdaScanResult);
        assertEquals("handleScan('B\\'2\\\\x')", shadowOf(Tab2Fragment.webView).getLastEvaluatedJavascript());
        // Home still shows the earlier call, so the second scan went only to tab 2's WebView.
        assertEquals("handleScan('ABC-1')", shadowOf(HomeFragment.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void pauseUnbindsAndResumeBindsAgain() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        // peek leaves the intent queued for getNextStartedActivity just below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        // The connection is read from the SDK's static field after setup has bound it.
        ServiceConnection first = XcBarcodeScanner.serviceConnection;
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(first));

        main.pause();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(first));
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(first));
        scanner.trigger("AFTER-PAUSE", "QR");
        // pdaScanResult keeps the value set in startHost, so no scan reached the app while it was
        // unbound.
        assertEquals("", MainActivity.pdaScanResult);

        main.resume();
        idle();
        // Resume creates a new connection instead of reusing the unbound one.
        assertNotSame(first, XcBarcodeScanner.serviceConnection);
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(XcBarcodeScanner.serviceConnection));
        scanner.trigger("AFTER-RESUME", "QR");
        assertEquals("AFTER-RESUME", MainActivity.pdaScanResult);
    }
}
