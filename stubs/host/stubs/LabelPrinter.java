// Stand-in for a Bluetooth label printer (a device): a TSPL port that answers a ready status and
// keeps every byte written to it.
package stubs;

import com.gprinter.io.PortManager;
import com.gprinter.utils.Command;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public class LabelPrinter extends PortManager {
    private volatile boolean closed = false;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    public synchronized byte[] getWritten() {
        return written.toByteArray();
    }

    @Override
    public Command getCommand() {
        return Command.TSC;
    }

    @Override
    public int getPrinterStatus(Command command) {
        return 0;
    }

    @Override
    public synchronized boolean writeDataImmediately(Vector<Byte> data) {
        if (closed) return false;
        for (Byte b : data) written.write(b);
        return true;
    }

    @Override
    public boolean closePort() {
        closed = true;
        return true;
    }
}
