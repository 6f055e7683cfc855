/*
 * Checks QRCodeUtils by decoding its output back with the ZXing QRCodeReader. Both a bitmap, with
 * and without a centred logo, and a JPEG file must decode to the original text. Empty or null text
 * yields null or false, and no file is written.
 */
package com.obtavex.flower;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obtavex.flower.data.module.QRCodeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes bitmap pixels reflect what was actually drawn, which the pixel reads
 * and the decoding both need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest {
    private static final String TEXT = "https://example.com/flower?id=42&名=玫瑰";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Feeds the ARGB pixels through a luminance source and hybrid binarizer. QRCodeReader throws
     * when it finds no code, so a failure surfaces as an exception, not as null.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void bitmapDecodesBackAndCarriesTheLogoInTheMiddle() throws Exception {
        Bitmap plain = QRCodeUtils.createQRImage(TEXT, 300, 300, null);
        assertEquals(300, plain.getWidth());
        assertEquals(TEXT, decode(plain));

        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap withLogo = QRCodeUtils.createQRImage(TEXT, 300, 300, logo);
        assertEquals(TEXT, decode(withLogo));
        // The logo is scaled to a fifth of the width (60 px) around the centre.
        assertEquals(Color.RED, withLogo.getPixel(150, 150));
        // The logo spans about 120 to 180 on both axes around the centre (150), so (122, 178) lies
        // inside it. (110, 150) lies outside, so it must match the plain code.
        assertEquals(Color.RED, withLogo.getPixel(122, 178));
        assertEquals(plain.getPixel(110, 150), withLogo.getPixel(110, 150));

        // Empty text gives null even when a logo is supplied.
        assertNull(QRCodeUtils.createQRImage("", 300, 300, logo));
        assertNull(QRCodeUtils.createQRImage(null, 300, 300, null));
    }

    @Test
    public void jpegFileDecodesBackAndEmptyTextWritesNothing() throws Exception {
        File jpg = new File(tmp.getRoot(), "qr.jpg");
        // JPEG is lossy, yet the 240-pixel code must still decode after the file is read back.
        assertTrue(QRCodeUtils.createQRImage(TEXT, 240, 240, null, jpg.getPath()));
        byte[] data = Files.readAllBytes(jpg.toPath());
        assertEquals(TEXT, decode(BitmapFactory.decodeByteArray(data, 0, data.length)));

        File empty = new File(tmp.getRoot(), "empty.jpg");
        assertFalse(QRCodeUtils.createQRImage("", 240, 240, null, empty.getPath()));
        assertFalse(empty.exists());
    }
}
