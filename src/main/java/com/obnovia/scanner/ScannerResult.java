package com.obnovia.scanner;

/**
 * Listener of XcBarcodeScanner.init(Context, ScannerResult): receives each decoded barcode.
 */
public interface ScannerResult {
    void onResult(String result);
}
