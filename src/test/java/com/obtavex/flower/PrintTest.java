/*
 * Drives label printing end to end. The page's JavaScriptFunction bridge passes a JSON layout to
 * print2BluetoothPrint, BuletoothPrintContent.generateLabel turns it into printer command text,
 * and BluetoothPrinter writes that text once a status poll reports ready. MainActivity's handler
 * turns printer status codes into toasts or a dialog. BluetoothPrinter keeps its port in static
 * state, so each test closes it afterwards.
 */
package com.obtavex.flower;

import android.app.AlertDialog;
import android.os.Message;

import com.gprinter.utils.Command;
import com.obtavex.flower.data.module.BluetoothPrinter;
import com.obtavex.flower.data.module.BuletoothPrintContent;
import com.obtavex.flower.data.module.JavaScriptFunction;
import com.obtavex.flower.ui.home.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.LabelPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrintTest extends AppTest {
    /**
     * The layout parser accepts unquoted keys and single quotes. Tests build variants by replacing
     * literal fragments such as tear:true, cnText:[ and font_type:14, so any edit must keep those
     * fragments exactly.
     */
    private static final String LAYOUT = "{width:60,height:40,gap:2,x:0,y:0,tear:true,"
            + "titleText:[{x:10,y:10,font_type:16,rotation:1,x_scale:1,y_scale:2,text:'品名'}],"
            + "cnText:[{x:10,y:40,font_type:14,text:'红玫瑰'}],"
            + "enText:[{x:10,y:70,font_type:4,text:'Rose \"A\"'}],"
            + "qr:[{x:200,y:10,width:5,text:'Q1'}],"
            + "barcode:[{x:10,y:100,text:'B1'}],"
            + "imgs:[{x:300,y:10,width:40,text:'logo_yx'},{x:0,y:0,width:40,text:'other'}]}";

    @After
    public void closePrinter() {
        BluetoothPrinter.close();
    }

    /**
     * Copies the command bytes into an array and decodes them as GB18030, which the Chinese-text
     * assertions rely on. A refused layout would make this fail on null, so those cases call
     * generateLabel directly.
     */
    private String label(String json) {
        Vector<Byte> bytes = BuletoothPrintContent.generateLabel(app, json);
        byte[] b = new byte[bytes.size()];
        for (int i = 0; i < b.length; i++) b[i] = bytes.get(i);
        return new String(b, Charset.forName("GB18030"));
    }

    @Test
    public void bridgePrintWaitsForReadyPrinterAndWritesLabel() {
        loggedIn();
        JavaScriptFunction js = (JavaScriptFunction) shadowOf(HomeFragment.webView).getJavascriptInterface("JavaScriptFunction");
        BluetoothPrinter.close();
        // With no port, a valid layout gives the not-connected toast. A null layout then gives the
        // empty-data toast although no printer is set, so the empty check runs before the
        // connection check.
        js.print2BluetoothPrint(LAYOUT);
        idle();
        assertEquals("蓝牙打印机未连接，请先连接打印机", ShadowToast.getTextOfLatestToast());
        js.print2BluetoothPrint(null);
        idle();
        assertEquals("打印数据为空", ShadowToast.getTextOfLatestToast());

        AtomicInteger polls = new AtomicInteger();
        LabelPrinter printer = new LabelPrinter() {
            @Override
            public int getPrinterStatus(Command command) {
                return polls.incrementAndGet() < 3 ? 1 : 0; // busy twice, then ready
            }
        };
        BluetoothPrinter.setPortManager(printer);
        js.print2BluetoothPrint(LAYOUT);
        waitFor(() -> printer.getWritten().length > 0);
        // There are exactly three polls: status 1 on polls one and two keeps the bridge waiting,
        // and the first 0 lets it write and stop polling.
        assertEquals(3, polls.get());
        String written = new String(printer.getWritten(), Charset.forName("GB18030"));
        assertTrue(written, written.contains("SIZE 60 mm,40 mm\r\n") && written.endsWith("PRINT 1,1\r\nSOUND 2,100\r\n"));
    }

    @Test
    public void printerStatusMessagesShowTheirTexts() {
        MainActivity main = startApp();
        int[] codes = {0, 1, -2, -3, -4};
        String[] texts = {"打印机正常", "打印机出纸中", "打印机缺纸", "打印机开盖", "打印机过热"};
        for (int i = 0; i < codes.length; i++) {
            // Status arrives as what 1 with the code in arg1, and each of these five codes shows
            // one toast.
            main.handler.sendMessage(Message.obtain(main.handler, 1, codes[i], 0));
            idle();
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
        // Code 7 has no text: the toast count stays at five and no dialog opens, whereas code -1
        // below is reported with an AlertDialog.
        main.handler.sendMessage(Message.obtain(main.handler, 1, 7, 0));
        idle();
        assertEquals(5, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestDialog());

        main.handler.sendMessage(Message.obtain(main.handler, 1, -1, 0));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("打印机连接失败", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void fullLayoutGivesEveryCommandInOrder() {
        String s = label(LAYOUT);
        // Worked values: font_type 16 with rotation 1 and scales 1, 2 becomes TSS24.BF2 at 90 with
        // scales 2, 3, so each scale gains one. Font 4 becomes "1", a double quote in text becomes
        // \["], and image width 40 gives 5 (40 / 8).
        String[] expected = {"\r\nSIZE 60 mm,40 mm\r\n", "GAP 2 mm,0 mm\r\n", "DIRECTION 0,0\r\n", "REFERENCE 0,0\r\n",
                "SET TEAR ON\r\n", "DENSITY 6\r\n", "CLS\r\n",
                "TEXT 10,10,\"TSS24.BF2\",90,2,3,\"品名\"\r\n", "TEXT 10,40,\"TSS16.BF2\",0,1,1,\"红玫瑰\"\r\n",
                "TEXT 10,70,\"1\",0,1,1,\"Rose \\[\"]A\\[\"]\"\r\n", "QRCODE 200,10,L,5,A,0,\"Q1\"\r\n",
                "BARCODE 10,100,\"128\",80,1,0,2,2,\"B1\"\r\n", "BITMAP 300,10,5,", "PRINT 1,1\r\nSOUND 2,100\r\n"};
        // Each fragment is searched from the end of the previous match, so the loop checks order
        // as well as presence. Bytes between fragments, such as bitmap data, are still allowed.
        int at = 0;
        for (String part : expected) {
            int i = s.indexOf(part, at);
            assertTrue(part + " in " + s, i >= at);
            at = i + part.length();
        }
        // Exactly one BITMAP appears: of the two imgs entries, only logo_yx is drawn.
        assertEquals(1, s.split("BITMAP", -1).length - 1);
        assertTrue(label(LAYOUT.replace("tear:true", "tear:false")).contains("SET TEAR OFF\r\n"));
    }

    @Test
    public void missingArrayBuildsNoLabelAndHiddenItemStopsDrawing() {
        // With cnText renamed, that array is missing and the whole label is refused with null
        // instead of being built without it.
        assertNull(BuletoothPrintContent.generateLabel(app, LAYOUT.replace("cnText:", "cnTextX:")));
        assertNull(BuletoothPrintContent.generateLabel(app, "not json"));

        // A hidden second item stops drawing for cnText: A is drawn, but neither H nor the later
        // 红玫瑰 is. The next array, enText (Rose), is still drawn.
        String hidden = label(LAYOUT.replace("cnText:[", "cnText:[{x:1,y:1,font_type:0,text:'A'},{hide:1,text:'H'},"));
        assertTrue(hidden.contains("\"A\"") && hidden.contains("Rose"));
        assertFalse(hidden.contains("\"H\"") || hidden.contains("红玫瑰"));
    }

    @Test
    public void unknownFontRotationAndScaleFallBack() {
        // Out-of-range values fall back: fonts 20 and -1 give TSS16.BF2, rotation 4 gives 0, and
        // x_scale 10 and y_scale -1 each give 1. In range, font 19 gives K, rotation 3 gives 270
        // and x_scale 9 gives 10.
        String s = label(LAYOUT.replace("font_type:16,rotation:1,x_scale:1,y_scale:2", "font_type:20,rotation:4,x_scale:10,y_scale:-1")
                .replace("font_type:14", "font_type:-1").replace("font_type:4", "font_type:19,rotation:3,x_scale:9"));
        assertTrue(s, s.contains("TEXT 10,10,\"TSS16.BF2\",0,1,1,\"品名\""));
        assertTrue(s, s.contains("TEXT 10,40,\"TSS16.BF2\",0,1,1,\"红玫瑰\""));
        assertTrue(s, s.contains("TEXT 10,70,\"K\",270,10,1,"));
    }
}
