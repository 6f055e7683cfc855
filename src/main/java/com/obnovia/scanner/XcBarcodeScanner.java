/*
 * Wraps a scanner service that runs in another app behind static methods, so callers never touch
 * its Binder interface. init binds to the service by intent. When the connection arrives, it
 * stores the IScanner proxy in a shared static field and registers one remote callback. That
 * callback forwards each decoded barcode to whichever ScannerResult or ScannerSymResult is stored
 * at that moment. Every other method checks the proxy first, so calls made before binding
 * completes or after deInit do nothing, and queries return false, an empty string, 0 or null. The
 * order of calls is init, then the wrappers once connected, then deInit.
 */
package com.obnovia.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tools.XCImage;

public class XcBarcodeScanner {
    /**
     * Proxy to the remote service. It is null until onServiceConnected runs, and is reset to null
     * on disconnect or by deInit; every wrapper tests it before calling.
     */
    public static IScanner service;
    /**
     * Doubles as the bound flag: while it is non-null, both init overloads return early without
     * binding again.
     */
    public static ServiceConnection serviceConnection;
    /**
     * Read afresh on each remote result rather than captured, so replacing it through init takes
     * effect without registering again with the service.
     */
    public static ScannerResult scannerResult;
    /**
     * Same role as scannerResult, for the overload whose results also carry the symbology type.
     */
    public static ScannerSymResult scannerSymResult;

    /**
     * 通过传入的ScannerResult参数，监听扫描结果
     * 会生成一个新的 ServiceConnection
     * @param context
     * @param callBack 回调
     */
    public static void init(Context context, ScannerResult callBack) {
        // The listener is stored before the bound check, so a repeated call only swaps it. If the
        // existing connection came from the other overload, no plain result callback was ever
        // registered with the service, and this listener gets nothing until deInit and a fresh
        // init.
        scannerResult = callBack;
        if (serviceConnection != null) {
            return;
        } else {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Called later on the main thread once bindService succeeds; until then
                    // service is null and all wrappers are no-ops. It may run again after the
                    // service restarts, which registers a fresh callback on the new proxy.
                    XcBarcodeScanner.service = IScanner.Stub.asInterface(service);
                    try {
                        // Results arrive through this stub on a Binder thread, so the listener is
                        // not called on the main thread.
                        XcBarcodeScanner.service.registerCallback(
                                new IScannerCallBack.Stub() {
                                    @Override
                                    public void onResult(String barcode) throws RemoteException {
                                        Log.d(XcBarcodeScanner.class.getSimpleName(), "init registerCallback XcBarcodeScanner.scannerResult is null=" + (scannerResult == null));
                                        // The field may have been cleared by deInit or never set,
                                        // in which case a result that arrives is logged and then
                                        // dropped.
                                        if (scannerResult != null) {
                                            scannerResult.onResult(barcode);
                                        }
                                    }
                                }
                        );

                    } catch (RemoteException e) {
                        // The proxy was assigned before this try, so if registration fails,
                        // control calls still reach the service but no results are delivered.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Only the proxy is cleared. serviceConnection stays set, so init keeps
                    // returning early, and the binding is left for the system to reconnect or for
                    // deInit to release.
                    XcBarcodeScanner.service = null;
                }
            };
            // An explicit package plus action form the bind intent. bindService returns at once,
            // and the connection arrives asynchronously through the callbacks above.
            Intent intent = new Intent();
            intent.setAction("com.obnovia.scannere3.scanservice");
            intent.setPackage("com.obnovia.scannere3");
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        }
    }

    /**
     * Returns a fixed string for this wrapper and needs no binding, unlike getServiceVersion,
     * which asks the remote side.
     */
    public static String getSdkVersion(Context context){
        return "1.3.42.14";

    }

    /**
     * 反初始化
     * @param context
     */
    public static void deInit(Context context){
        // Without a prior init there is nothing to unbind, so this does nothing. Pass the Context
        // used in init, since Android rejects unbinding a connection that Context did not bind.
        // Clearing all four fields lets a later init bind from scratch.
        if (serviceConnection!=null){
            context.unbindService(serviceConnection);
            serviceConnection=null;
            service=null;
            scannerSymResult=null;
            scannerResult=null;
        }
    }

    /**
     * 通过传入的ScannerSymResult参数，监听扫描结果
     * 会生成一个新的 ServiceConnection
     * @param context
     * @param callBack 回调
     */
    public static void init(Context context, ScannerSymResult callBack) {
        // Mirrors the ScannerResult overload but registers through
        // registerSymbologyResultCallback. Because the connection is shared, whichever overload
        // binds first decides which remote callback exists.
        scannerSymResult = callBack;
        if (serviceConnection != null) {
            return;
        } else {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    XcBarcodeScanner.service = IScanner.Stub.asInterface(service);
                    try {
                        XcBarcodeScanner.service.registerSymbologyResultCallback(
                                new IScannerSymResultCallBack.Stub() {
                                    @Override
                                    public void onResult(String barcode, String bType) throws RemoteException {
                                        Log.d(XcBarcodeScanner.class.getSimpleName(), "init registerSymbologyResultCallback XcBarcodeScanner.scannerSymResult is null=" + (scannerSymResult == null));
                                        if (scannerSymResult != null) {
                                            // The order is reversed relative to the remote call:
                                            // the listener receives the type first and the barcode
                                            // second.
                                            scannerSymResult.onResult(bType, barcode);
                                        }
                                    }
                                }
                        );
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    XcBarcodeScanner.service = null;
                }
            };
            Intent intent = new Intent();
            intent.setAction("com.obnovia.scannere3.scanservice");
            intent.setPackage("com.obnovia.scannere3");
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        }
    }

    /**
     * As in most wrappers below, a missing proxy makes the call silent, and a RemoteException is
     * printed and swallowed.
     */
    public static void startScan(){
        if (service != null){
            try {
                service.startScan();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public static void stopScan(){
        if (service != null){
            try {
                service.stopScan();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false both when unbound and when the remote call fails, so false does not prove that
     * scanning is disabled.
     */
    public static boolean isScanEnable(){
        if (service != null){
            try {
                return service.isScanEnable();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void enableScan(boolean enable){
        if (service != null){
            try {
                service.enableScan(enable);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    // sizes outside 0..8 fall back to 0
    public static void setScanRegionSize(int size){
        // For example, 9 or -1 is sent as 0, while 8 passes through unchanged. This check runs
        // even when the service is unbound.
        if (!(size == 0 || size == 1 || size == 2 || size == 3
                || size == 4|| size== 5 || size == 6 || size == 7 || size == 8))
            size = 0;
        if (service != null){
            try {
                service.setScanRegionSize(size);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * No range check is done here; mode goes to the service as given. The same applies to
     * setAimerLightsMode.
     */
    public static void setFlashLightsMode(int mode){
        if (service != null){
            try {
                service.setFlashLightsMode(mode);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public static void setAimerLightsMode(int mode){
        if (service != null){
            try {
                service.setAimerLightsMode(mode);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    //set output enable/disable to the barcode type specified by BarcodeType
    public static void enableBarcodeType(String type, boolean enable){
        if (service != null) {
            try {
                // One boolean selects between two separate remote methods. type is sent as given,
                // with no check against known types.
                if (enable) {
                    service.enableBarcodeType(type);
                } else {
                    service.disableBarcodeType(type);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false also covers an unbound service or a failed call.
     */
    public static boolean isBarcodeTypeEnabled(String type){
        if (service != null) {
            try {
                return service.isBarcodeTypeEnabled(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //the timeout is clamped to the range 1 to 9
    public static void setTimeout(int time){
        if (service != null){
            try {
                // The clamp runs only when bound: 0 or -3 becomes 1, 12 becomes 9, and 5 is sent
                // unchanged.
                if (time <= 0) {
                    time = 1;
                } else if (time > 9) {
                    time = 9;
                }
                service.setTimeout(time);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    //set the scanning result output method
    public static void setOutputMethod(String method){
        if (service != null){
            try {
                service.setOutputMethod(method);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Both strings are forwarded as given, with no validation here.
     */
    public static void setScanResultBroadcast(String action, String extra){
        if (service != null){
            try {
                service.setScanResultBroadcast(action, extra);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    //set the scanning result text case
    public static void setTextCase(String textCase){
        if (service != null){
            try {
                service.setTextCase(textCase);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    //set the scanning result text prefix
    public static void setTextPrefix(String prefix){
        if (service != null){
            try {
                service.setTextPrefix(prefix);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    //set scanning result text prefix 2
    public static void setTextPrefix2(String prefix) {
        if (service != null){
            try {
                service.setTextPrefix2(prefix);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    // set the scanning result text suffix
    public static void setTextSuffix(String suffix){
        if (service != null){
            try {
                service.setTextSuffix(suffix);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    // set scanning result text suffix 2
    public static void setTextSuffix2(String suffix) {
        if (service != null){
            try {
                service.setTextSuffix2(suffix);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Suspend and resume are separate remote calls. isScanServiceSuspending returns false when
     * unbound, the same answer as when not suspended.
     */
    public static void suspendScanService(){
        if (service != null){
            try {
                service.suspendScanService();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public static boolean isScanServiceSuspending(){
        if (service != null){
            try {
                return service.isScanServiceSuspending();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void resumeScanService(){
        if (service != null){
            try {
                service.resumeScanService();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public static void enableSuccessIndicator(boolean enable){
        if (service != null){
            try {
                service.enableSuccessIndicator(enable);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Notification type strings for both success and failure go to the service unchanged.
     */
    public static void setSuccessNotification(String type){
        if (service != null){
            try {
                service.setSuccessNotification(type);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public static void setFailedNotification(String type){
        if (service != null){
            try {
                service.setFailedNotification(type);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when unbound or when the call fails.
     */
    public static String getServiceVersion() {
        if (service != null){
            try {
                return service.getServiceVersion();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return "";
    }

    public static void setDataMatrixWithSeparators(boolean withSeparators){
        if (service != null){
            try {
                service.setDataMatrixWithSeparators(withSeparators);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * maxsize is forwarded without any bounds check.
     */
    public static void setDataMatrixMaxOutputLength(int maxsize){
        if (service != null){
            try {
                service.setDataMatrixMaxOutputLength(maxsize);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public static void activateLicense(){
        if (service != null){
            try {
                service.activateLicense();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns 0 when unbound or on failure, so a caller cannot tell those cases apart from a state
     * the service itself reports as 0.
     */
    public static int getLicenseState(){
        if (service != null){
            try {
                return service.getLicenseState();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Unlike most wrappers, this one rethrows a RemoteException unchecked, so a dead service
     * crashes the caller unless it catches RuntimeException. The same holds for the four scan-key
     * setters, enableMultiBarcodes, isSupportMultiBarcodes and setCustomScanKey.
     */
    public static void enableLoopModeNotScan(boolean enable){
        if (service != null){
            try {
                service.enableLoopModeNotScan(enable);
            } catch (RemoteException e){
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * range goes to the service unchecked.
     */
    public static void setLoopScanInterval(int range){
        if (service != null){
            try {
                service.setLoopScanInterval(range);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }


    public static void setLeftScanKeyEnable(boolean enable){
        if (service != null){
            try {
                service.setLeftScanKeyEnable(enable);
            } catch (RemoteException e){
                throw new RuntimeException(e);
            }
        }
    }

    public static void setRightScanKeyEnable(boolean enable){
        if (service != null){
            try {
                service.setRightScanKeyEnable(enable);
            } catch (RemoteException e){
                throw new RuntimeException(e);
            }
        }
    }

    public static void setFrontScanKeyEnable(boolean enable){
        if (service != null){
            try {
                service.setFrontScanKeyEnable(enable);
            } catch (RemoteException e){
                throw new RuntimeException(e);
            }
        }
    }

    public static void setPoGoScanKeyEnable(boolean enable){
        if (service != null){
            try {
                service.setPoGoScanKeyEnable(enable);
            } catch (RemoteException e){
                throw new RuntimeException(e);
            }
        }
    }

    public static void enableMultiBarcodes(boolean enable){
        if (service != null){
            try {
                service.enableMultiBarcodes(enable);
            } catch (RemoteException e){
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * index and enable are forwarded as a pair with no checks here, and failures are swallowed,
     * unlike enableMultiBarcodes.
     */
    public static void setMultiBarcodes(int index, boolean enable){
        if (service != null){
            try {
                service.setMultiBarcodes(index,enable);
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Load, save and reset are plain pass-throughs; called while unbound, they do nothing.
     */
    public static void loadSettings(){
        if (service != null){
            try {
                service.loadSettings();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }
    public static void saveSettings(){
        if (service != null){
            try {
                service.saveSettings();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }
    public static void resetSettings(){
        if (service != null){
            try {
                service.resetSettings();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }



    /**
     * Returns false when unbound, but a remote failure throws instead of returning false.
     */
    public static boolean isSupportMultiBarcodes(){
        if (service != null){
            try {
                return service.isSupportMultiBarcodes();
            } catch (RemoteException e){
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    public static void startLoopScan(){
        if (service != null){
            try {
                service.startLoopScan();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    public static void stopLoopScan(){
        if (service != null){
            try {
                service.stopLoopScan();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when unbound or on failure.
     */
    public static boolean isLoopScanRunning(){
        if (service != null){
            try {
                return service.isLoopScanRunning();
            } catch (RemoteException e){
                e.printStackTrace();
            }
        }
        return false;
    }


    //---deprecated---
    @Deprecated
    public static void registerInnerCallback(ScannerResult callBack) {
        // Needs a live proxy, so a call made before the connection arrives silently registers
        // nothing. The listener is held only by this anonymous stub, not by the static fields. It
        // therefore does not replace scannerResult, and deInit's clearing of the fields does not
        // reach it.
        if (serviceConnection == null || service == null) return;
        try {
            service.registerInnerCallback(new IScannerCallBack.Stub() {
                @Override
                public void onResult(String barcode) throws RemoteException {
                    callBack.onResult(barcode);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //---DumpImage---
    public static XCImage getLastDecodeImage() {
        // A null return means either the service is unbound or the remote call failed.
        XCImage image = null;
        if (service == null) {
            return null;
        }
        try {
            image = service.getLastDecodeImage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * keycode is forwarded unchecked. Returns false when unbound or when the service answers
     * false, while a remote failure throws.
     */
    public static boolean setCustomScanKey(int keycode){
        if (service != null){
            try {
                return service.setCustomScanKey(keycode);
            } catch (RemoteException e){
                throw new RuntimeException(e);
            }
        }
        return false;
    }
}
