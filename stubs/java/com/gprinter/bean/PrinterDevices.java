// Replacement for the unserved printer SDK: the connected printer's description.
package com.gprinter.bean;

public class PrinterDevices {
    private final String blueName;

    public PrinterDevices(String blueName) {
        this.blueName = blueName;
    }

    public String getBlueName() {
        return blueName;
    }
}
