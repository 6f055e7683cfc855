/*
 * Screen that opens the barcode scanner's CaptureActivity without adding any behavior of its own.
 */
package com.obtavex.flower.ui.module;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanQRCodeActivity extends CaptureActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
