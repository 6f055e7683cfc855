package com.obnovia.scanner;

/**
 * Listener of XcBarcodeScanner.init(Context, ScannerSymResult): receives the symbology name and
 * the decoded barcode.
 */
public interface ScannerSymResult {
    void onResult(String symName, String result);
}
