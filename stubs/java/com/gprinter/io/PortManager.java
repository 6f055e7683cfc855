// Replacement for the unserved printer SDK: a connection to a label printer.
package com.gprinter.io;

import com.gprinter.utils.Command;

import java.util.Vector;

public abstract class PortManager {
    // The command language the printer speaks.
    public abstract Command getCommand();

    // 0 ready, 1 feeding, -1 failure, -2 out of paper, -3 cover open, -4 overheated.
    public abstract int getPrinterStatus(Command command);

    public abstract boolean writeDataImmediately(Vector<Byte> data);

    public abstract boolean closePort();
}
