// Binder callback of the PDA scanner service: one decoded barcode and its symbology per call.
package com.obnovia.scanner;

interface IScannerSymResultCallBack {
    void onResult(String barcode, String bType);
}
