/*
 * XcBarcodeScanner is a static facade that forwards calls to a bound scanner service, whose
 * received settings are recorded in scanner.settings. The tests check range handling on the way
 * in, and that an unbound facade returns false, "" or 0 and forwards nothing.
 */
package com.obtavex.flower;

import com.obnovia.scanner.XcBarcodeScanner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScannerSdkTest extends AppTest {

    @Test
    public void callsReachTheAppsBoundScannerWithClamping() {
        startApp();
        idle();

        // Timeout pairs map input to stored value: anything below 1 becomes 1 and anything above 9
        // becomes 9.
        int[][] timeouts = {{-3, 1}, {0, 1}, {1, 1}, {9, 9}, {10, 9}};
        for (int[] t : timeouts) {
            XcBarcodeScanner.setTimeout(t[0]);
            assertEquals("timeout " + t[0], t[1], scanner.settings.get("timeout"));
        }
        // Region size is not clamped: values outside 0 to 8, such as -1 or 9, both become 0.
        int[][] sizes = {{-1, 0}, {0, 0}, {8, 8}, {9, 0}};
        for (int[] s : sizes) {
            XcBarcodeScanner.setScanRegionSize(s[0]);
            assertEquals("region " + s[0], s[1], scanner.settings.get("scanRegionSize"));
        }
        XcBarcodeScanner.enableBarcodeType("QR", false);
        assertFalse(XcBarcodeScanner.isBarcodeTypeEnabled("QR"));
        XcBarcodeScanner.setTextSuffix2("#");
        assertEquals("#", scanner.settings.get("textSuffix2"));
        assertEquals("stand-in 1.0", XcBarcodeScanner.getServiceVersion());
    }

    @Test
    public void callsAnswerNothingWhenNotBound() {
        assertNothing();
        XcBarcodeScanner.init(app, (type, barcode) -> { });
        idle();
        assertTrue(XcBarcodeScanner.isScanEnable());
        assertEquals("stand-in 1.0", XcBarcodeScanner.getServiceVersion());

        // After deInit, the recorded settings are cleared, so assertNothing sees only what is
        // forwarded once unbound.
        XcBarcodeScanner.deInit(app);
        scanner.settings.clear();
        assertNothing();
    }

    /**
     * Unbound, the boolean calls give false, the version is "", the license state is 0, and
     * setters leave the settings empty.
     */
    private void assertNothing() {
        assertFalse(XcBarcodeScanner.isScanEnable());
        assertFalse(XcBarcodeScanner.isBarcodeTypeEnabled("QR"));
        assertFalse(XcBarcodeScanner.setCustomScanKey(280));
        assertEquals("", XcBarcodeScanner.getServiceVersion());
        assertEquals(0, XcBarcodeScanner.getLicenseState());
        XcBarcodeScanner.setTimeout(5);
        XcBarcodeScanner.enableScan(false);
        assertTrue(scanner.settings.toString(), scanner.settings.isEmpty());
    }
}
