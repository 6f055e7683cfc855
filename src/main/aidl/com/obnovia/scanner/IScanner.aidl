// Binder interface of the PDA scanner service: the calls XcBarcodeScanner makes on it.
package com.obnovia.scanner;

import com.obnovia.scanner.IScannerCallBack;
import com.obnovia.scanner.IScannerSymResultCallBack;
import com.tools.XCImage;

interface IScanner {
    void registerCallback(IScannerCallBack callback);
    void registerSymbologyResultCallback(IScannerSymResultCallBack callback);
    void registerInnerCallback(IScannerCallBack callback);

    void startScan();
    void stopScan();
    boolean isScanEnable();
    void enableScan(boolean enable);
    void setScanRegionSize(int size);
    void setFlashLightsMode(int mode);
    void setAimerLightsMode(int mode);
    void enableBarcodeType(String type);
    void disableBarcodeType(String type);
    boolean isBarcodeTypeEnabled(String type);
    void setTimeout(int time);
    void setOutputMethod(String method);
    void setScanResultBroadcast(String action, String extra);
    void setTextCase(String textCase);
    void setTextPrefix(String prefix);
    void setTextPrefix2(String prefix);
    void setTextSuffix(String suffix);
    void setTextSuffix2(String suffix);
    void suspendScanService();
    boolean isScanServiceSuspending();
    void resumeScanService();
    void enableSuccessIndicator(boolean enable);
    void setSuccessNotification(String type);
    void setFailedNotification(String type);
    String getServiceVersion();
    void setDataMatrixWithSeparators(boolean withSeparators);
    void setDataMatrixMaxOutputLength(int maxsize);
    void activateLicense();
    int getLicenseState();
    void enableLoopModeNotScan(boolean enable);
    void setLoopScanInterval(int range);
    void setLeftScanKeyEnable(boolean enable);
    void setRightScanKeyEnable(boolean enable);
    void setFrontScanKeyEnable(boolean enable);
    void setPoGoScanKeyEnable(boolean enable);
    void enableMultiBarcodes(boolean enable);
    void setMultiBarcodes(int index, boolean enable);
    void loadSettings();
    void saveSettings();
    void resetSettings();
    boolean isSupportMultiBarcodes();
    void startLoopScan();
    void stopLoopScan();
    boolean isLoopScanRunning();
    XCImage getLastDecodeImage();
    boolean setCustomScanKey(int keycode);
}
