package com.obtavex.flower.data.module;

import com.gprinter.io.PortManager;

/**
 * Holds the label printer's port. Nothing in the app connects a printer, so it stays null unless
 * a port is set.
 */
public class BluetoothPrinter {
    private static volatile PortManager portManager = null;

    public static PortManager getPortManager() {
        return portManager;
    }

    public static void setPortManager(PortManager pm) {
        portManager = pm;
    }

    /** 关闭端口并清除 **/
    public static void close() {
        PortManager pm = portManager;
        portManager = null;
        if (pm != null) {
            pm.closePort();
        }
    }
}
