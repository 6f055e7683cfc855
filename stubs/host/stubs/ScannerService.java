// Stand-in for the PDA's scanner service (a device): the binder XcBarcodeScanner binds, keeping the
// settings it is given and the registered callbacks; trigger() stands for a press of the scan key.
package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import com.obnovia.scanner.IScanner;
import com.obnovia.scanner.IScannerCallBack;
import com.obnovia.scanner.IScannerSymResultCallBack;
import com.tools.XCImage;

import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

public class ScannerService extends IScanner.Stub {
    // Setting name -> value, as given by the calls below.
    public final Map<String, Object> settings = new HashMap<>();
    private Map<String, Object> saved = new HashMap<>();
    // The last registered callback of each kind (a client registers again when it binds again).
    private IScannerCallBack callback;
    private IScannerCallBack innerCallback;
    private IScannerSymResultCallBack symCallback;

    /** Registers a new service for the intent XcBarcodeScanner.init binds, under Robolectric. */
    public static ScannerService register(Application application) {
        ScannerService service = new ScannerService();
        Intent intent = new Intent();
        intent.setAction("com.obnovia.scannere3.scanservice");
        intent.setPackage("com.obnovia.scannere3");
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.obnovia.scannere3", "com.obnovia.scannere3.ScanService"), service);
        return service;
    }

    /** A trigger press that decodes barcode of the given type; nothing when scanning is off. */
    public void trigger(String barcode, String type) throws RemoteException {
        if (!isScanEnable() || isScanServiceSuspending()) return;
        if (callback != null) callback.onResult(barcode);
        if (innerCallback != null) innerCallback.onResult(barcode);
        if (symCallback != null) symCallback.onResult(barcode, type);
    }

    private boolean flag(String name, boolean byDefault) {
        return (Boolean) settings.getOrDefault(name, byDefault);
    }

    @Override public void registerCallback(IScannerCallBack callback) { this.callback = callback; }
    @Override public void registerSymbologyResultCallback(IScannerSymResultCallBack callback) { symCallback = callback; }
    @Override public void registerInnerCallback(IScannerCallBack callback) { innerCallback = callback; }

    @Override public void startScan() {}
    @Override public void stopScan() {}
    @Override public boolean isScanEnable() { return flag("scanEnable", true); }
    @Override public void enableScan(boolean enable) { settings.put("scanEnable", enable); }
    @Override public void setScanRegionSize(int size) { settings.put("scanRegionSize", size); }
    @Override public void setFlashLightsMode(int mode) { settings.put("flashLightsMode", mode); }
    @Override public void setAimerLightsMode(int mode) { settings.put("aimerLightsMode", mode); }
    @Override public void enableBarcodeType(String type) { settings.put("type." + type, true); }
    @Override public void disableBarcodeType(String type) { settings.put("type." + type, false); }
    @Override public boolean isBarcodeTypeEnabled(String type) { return flag("type." + type, true); }
    @Override public void setTimeout(int time) { settings.put("timeout", time); }
    @Override public void setOutputMethod(String method) { settings.put("outputMethod", method); }
    @Override public void setScanResultBroadcast(String action, String extra) {
        settings.put("broadcastAction", action);
        settings.put("broadcastExtra", extra);
    }
    @Override public void setTextCase(String textCase) { settings.put("textCase", textCase); }
    @Override public void setTextPrefix(String prefix) { settings.put("textPrefix", prefix); }
    @Override public void setTextPrefix2(String prefix) { settings.put("textPrefix2", prefix); }
    @Override public void setTextSuffix(String suffix) { settings.put("textSuffix", suffix); }
    @Override public void setTextSuffix2(String suffix) { settings.put("textSuffix2", suffix); }
    @Override public void suspendScanService() { settings.put("suspended", true); }
    @Override public boolean isScanServiceSuspending() { return flag("suspended", false); }
    @Override public void resumeScanService() { settings.put("suspended", false); }
    @Override public void enableSuccessIndicator(boolean enable) { settings.put("successIndicator", enable); }
    @Override public void setSuccessNotification(String type) { settings.put("successNotification", type); }
    @Override public void setFailedNotification(String type) { settings.put("failedNotification", type); }
    @Override public String getServiceVersion() { return "stand-in 1.0"; }
    @Override public void setDataMatrixWithSeparators(boolean withSeparators) { settings.put("dataMatrixWithSeparators", withSeparators); }
    @Override public void setDataMatrixMaxOutputLength(int maxsize) { settings.put("dataMatrixMaxOutputLength", maxsize); }
    // This device holds no licence: activation does nothing and the state stays 0, not licensed.
    @Override public void activateLicense() {}
    @Override public int getLicenseState() { return 0; }
    @Override public void enableLoopModeNotScan(boolean enable) { settings.put("loopModeNotScan", enable); }
    @Override public void setLoopScanInterval(int range) { settings.put("loopScanInterval", range); }
    @Override public void setLeftScanKeyEnable(boolean enable) { settings.put("leftScanKey", enable); }
    @Override public void setRightScanKeyEnable(boolean enable) { settings.put("rightScanKey", enable); }
    @Override public void setFrontScanKeyEnable(boolean enable) { settings.put("frontScanKey", enable); }
    @Override public void setPoGoScanKeyEnable(boolean enable) { settings.put("poGoScanKey", enable); }
    @Override public void enableMultiBarcodes(boolean enable) { settings.put("multiBarcodes", enable); }
    @Override public void setMultiBarcodes(int index, boolean enable) { settings.put("multiBarcodes." + index, enable); }
    @Override public void loadSettings() { settings.clear(); settings.putAll(saved); }
    @Override public void saveSettings() { saved = new HashMap<>(settings); }
    @Override public void resetSettings() { settings.clear(); }
    @Override public boolean isSupportMultiBarcodes() { return false; }
    @Override public void startLoopScan() { settings.put("loopScanRunning", true); }
    @Override public void stopLoopScan() { settings.put("loopScanRunning", false); }
    @Override public boolean isLoopScanRunning() { return flag("loopScanRunning", false); }
    // No image sensor here, so there is no decoded image.
    @Override public XCImage getLastDecodeImage() { return null; }
    @Override public boolean setCustomScanKey(int keycode) {
        settings.put("customScanKey", keycode);
        return true;
    }
}
