// Replacement for the unserved printer SDK: a TSPL label-command builder. Each add* appends one
// TSPL command ending in CRLF; text is sent in GB18030 unless a charset is named.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Vector;

public class LabelCommand {
    public enum DIRECTION {
        FORWARD(0);
        final int value;
        DIRECTION(int value) { this.value = value; }
    }

    public enum MIRROR {
        NORMAL(0);
        final int value;
        MIRROR(int value) { this.value = value; }
    }

    // SET TEAR ON / OFF
    public enum RESPONSE_MODE { ON, OFF }

    public enum DENSITY {
        DNESITY4(4), DNESITY6(6);
        final int value;
        DENSITY(int value) { this.value = value; }
    }

    // TSPL font names: "0".."10" built-in (0 scalable), ROMAN.TTF, TSSnn/TST24 Chinese, K Korean.
    public enum FONTTYPE {
        FONT_0("0"), FONT_1("1"), FONT_2("2"), FONT_3("3"), FONT_4("4"), FONT_5("5"), FONT_6("6"),
        FONT_7("7"), FONT_8("8"), FONT_9("9"), FONT_10("10"), Bold("ROMAN.TTF"), SongTi("TSS24.BF2"),
        Thai("0"), SIMPLIFIED_16_CHINESE("TSS16.BF2"), SIMPLIFIED_20_CHINESE("TSS20.BF2"),
        SIMPLIFIED_24_CHINESE("TSS24.BF2"), SIMPLIFIED__32_CHINESE("TSS32.BF2"),
        TRADITIONAL_CHINESE("TST24.BF2"), KOREAN("K");
        final String value;
        FONTTYPE(String value) { this.value = value; }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);
        final int value;
        ROTATION(int value) { this.value = value; }
    }

    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4), MUL_5(5), MUL_6(6), MUL_7(7), MUL_8(8), MUL_9(9), MUL_10(10);
        final int value;
        FONTMUL(int value) { this.value = value; }
    }

    // QR error correction level L (7%)
    public enum EEC {
        LEVEL_L("L");
        final String value;
        EEC(String value) { this.value = value; }
    }

    public enum BARCODETYPE {
        CODE128("128");
        final String value;
        BARCODETYPE(String value) { this.value = value; }
    }

    // Human readable line under the barcode: 1 = shown
    public enum READABEL {
        EANBEL(1);
        final int value;
        READABEL(int value) { this.value = value; }
    }

    // Cash drawer kick-out pin: 0 = pin 2, 1 = pin 5
    public enum FOOT {
        F5(1);
        final int value;
        FOOT(int value) { this.value = value; }
    }

    private static final String GB18030 = "GB18030";
    private final Vector<Byte> command = new Vector<>();

    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addLine("DIRECTION " + direction.value + "," + mirror.value);
    }

    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    public void addTear(RESPONSE_MODE mode) {
        addLine("SET TEAR " + mode.name());
    }

    public void addDensity(DENSITY density) {
        addLine("DENSITY " + density.value);
    }

    public void addCls() {
        addLine("CLS");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        addUnicodeText(x, y, font, rotation, xScale, yScale, text, GB18030);
    }

    public void addUnicodeText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale,
                               String text, String charset) {
        addBytes(("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + "," + xScale.value + ","
                + yScale.value + "," + quote(text) + "\r\n").getBytes(Charset.forName(charset)));
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addLine("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.value + ","
                + quote(data));
    }

    // Narrow and wide bar are both 2 dots: CODE 128 has no wide-to-narrow ratio.
    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation,
                             String content) {
        addLine("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + ",2,2," + quote(content));
    }

    // BITMAP x,y,width in bytes,height,mode 0 (overwrite),data: one bit a dot, a 0 bit prints black.
    public void drawJPGImage(int x, int y, int width, Bitmap bitmap) {
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        Arrays.fill(data, (byte) 0xFF);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = scaled.getPixel(col, row);
                int gray = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                if (Color.alpha(c) >= 128 && gray < 128) {
                    data[row * widthBytes + col / 8] &= ~(0x80 >> (col % 8));
                }
            }
        }
        addBytes(("BITMAP " + x + "," + y + "," + widthBytes + "," + height + ",0,").getBytes(Charset.forName(GB18030)));
        addBytes(data);
        addLine("");
    }

    public void addPrint(int sets, int copies) {
        addLine("PRINT " + sets + "," + copies);
    }

    public void addSound(int level, int interval) {
        addLine("SOUND " + level + "," + interval);
    }

    public void addCashdrwer(FOOT foot, int onTime, int offTime) {
        addLine("CASHDRAWER " + foot.value + "," + onTime + "," + offTime);
    }

    public void addUserCommand(String command) {
        addBytes(command.getBytes(Charset.forName(GB18030)));
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    // A TSPL string in double quotes; a quote inside is written \["].
    private static String quote(String text) {
        return "\"" + text.replace("\"", "\\[\"]") + "\"";
    }

    private void addLine(String line) {
        addBytes((line + "\r\n").getBytes(Charset.forName(GB18030)));
    }

    private void addBytes(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }
}
