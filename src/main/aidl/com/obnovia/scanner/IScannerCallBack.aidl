// Binder callback of the PDA scanner service: one decoded barcode per call.
package com.obnovia.scanner;

interface IScannerCallBack {
    void onResult(String barcode);
}
