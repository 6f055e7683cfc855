/*
 * Covers the camera scan path. The settings tab's right bar button starts ScanQRCodeActivity for
 * result with SCAN_CODE, and MainActivity.onActivityResult routes the scanned text. A login code
 * confirms a web login, a URL opens WebViewActivity, and any other text opens TextViewActivity.
 * The scanned helper hands MainActivity a result intent directly.
 */
package com.obtavex.flower;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;

import com.google.zxing.client.android.Intents;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.ui.module.ScanQRCodeActivity;
import com.obtavex.flower.ui.module.TextViewActivity;
import com.obtavex.flower.ui.module.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class QrScanTest extends AppTest {

    @Test
    public void settingsScanButtonStartsTheCameraScan() {
        MainActivity main = loggedIn();
        MainActivity.navView.setSelectedItemId(R.id.navigation_settings);
        idle();
        WebViewNavigationBarActivity bar = main.rootView4.findViewById(R.id.navi_main);
        bar.getnav_right().performClick();

        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.SCAN_CODE, scan.requestCode);
        assertEquals(ScanQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
    }

    @Test
    public void scanResultLogsInOpensAPageOrShowsTheText() {
        MainActivity main = loggedIn();
        // Clears the intents started so far, so that getNextStartedActivity below returns only
        // what the scans start.
        shadowOf(main).clearNextStartedActivities();

        // Trimmed, then 32 characters starting with tlc in any case log in.
        scanned(main, " TLC" + "0123456789abcdef0123456789abc ");
        // After trimming, "TLC" plus 29 characters makes 32 characters, so this is a login code
        // and the device vibrates for 150 ms. The confirmation toast arrives later, hence waitFor,
        // and no screen opens.
        assertEquals(150, shadowOf((Vibrator) main.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("张三 已确认网页登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        scanned(main, "https://example.org/A?t=Xy");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/A?t=Xy", web.getStringExtra("url"));

        // TLC-short starts with TLC but is not 32 characters long, so it falls through to the text
        // screen titled QR Code.
        scanned(main, "TLC-short");
        Intent text = shadowOf(main).getNextStartedActivity();
        assertEquals(TextViewActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("QR Code", text.getStringExtra("title"));
        assertEquals("TLC-short", text.getStringExtra("text"));
    }

    /**
     * Builds the result intent that a ZXing scan returns, calls onActivityResult with RESULT_OK
     * directly, and runs the posted work with idle().
     */
    private static void scanned(MainActivity main, String contents) {
        Intent data = new Intent()
                .putExtra(Intents.Scan.RESULT, contents)
                .putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        main.onActivityResult(MainActivity.SCAN_CODE, Activity.RESULT_OK, data);
        idle();
    }
}
