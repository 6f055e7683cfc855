/*
 * Turns label layouts into byte command sequences for a label printer, built with the gprinter
 * LabelCommand builder. generateLabel parses a JSON layout and appends commands to one
 * LabelCommand in a set order: page setup from top-level keys, then text from three arrays, QR
 * codes, CODE128 barcodes and two bundled logo images, then print and sound. The three private
 * converters turn small integer codes from the JSON into the library's enums and fall back to a
 * default on unknown codes. getLabel builds a fixed sample label and takes no layout input. Each
 * call creates its own builder, so calls share no state.
 */
package com.obtavex.flower.data.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gprinter.command.LabelCommand;
import com.obtavex.flower.R;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields.
 */
public class BuletoothPrintContent {
    /**
     * Maps font_type codes 0 to 19 to a FONTTYPE. Any other code, negatives included, falls back
     * to SIMPLIFIED_16_CHINESE, the same font as code 14; for example 20 gives
     * SIMPLIFIED_16_CHINESE.
     */
    private static final LabelCommand.FONTTYPE convertFontType(int font_type) {
        switch (font_type) {
            case 0:
                return LabelCommand.FONTTYPE.FONT_0;
            case 1:
                return LabelCommand.FONTTYPE.Bold;
            case 2:
                return LabelCommand.FONTTYPE.SongTi;
            case 3:
                return LabelCommand.FONTTYPE.Thai;
            case 4:
                return LabelCommand.FONTTYPE.FONT_1;
            case 5:
                return LabelCommand.FONTTYPE.FONT_2;
            case 6:
                return LabelCommand.FONTTYPE.FONT_3;
            case 7:
                return LabelCommand.FONTTYPE.FONT_4;
            case 8:
                return LabelCommand.FONTTYPE.FONT_5;
            case 9:
                return LabelCommand.FONTTYPE.FONT_6;
            case 10:
                return LabelCommand.FONTTYPE.FONT_7;
            case 11:
                return LabelCommand.FONTTYPE.FONT_8;
            case 12:
                return LabelCommand.FONTTYPE.FONT_9;
            case 13:
                return LabelCommand.FONTTYPE.FONT_10;
            case 14:
                return LabelCommand.FONTTYPE.SIMPLIFIED_16_CHINESE;
            case 15:
                return LabelCommand.FONTTYPE.SIMPLIFIED_20_CHINESE;
            case 16:
                return LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE;
            case 17:
                return LabelCommand.FONTTYPE.SIMPLIFIED__32_CHINESE;
            case 18:
                return LabelCommand.FONTTYPE.TRADITIONAL_CHINESE;
            case 19:
                return LabelCommand.FONTTYPE.KOREAN;
        }
        // Reached only when no case matched.
        return LabelCommand.FONTTYPE.SIMPLIFIED_16_CHINESE;
    }

    /**
     * Codes 0 to 3 are quarter turns, so 2 gives ROTATION_180. Any other code gives ROTATION_0,
     * which is also what a missing "rotation" key gives, since callers default it to 0.
     */
    private static final LabelCommand.ROTATION convertRotation(int rotation) {
        switch (rotation) {
            case 0:
                return LabelCommand.ROTATION.ROTATION_0;
            case 1:
                return LabelCommand.ROTATION.ROTATION_90;
            case 2:
                return LabelCommand.ROTATION.ROTATION_180;
            case 3:
                return LabelCommand.ROTATION.ROTATION_270;
        }
        return LabelCommand.ROTATION.ROTATION_0;
    }

    /**
     * Scale codes are zero-based: code n gives MUL_(n+1), so 0 gives MUL_1 and 9 gives MUL_10.
     * Codes outside 0 to 9 give MUL_1, as does a missing scale key.
     */
    private static final LabelCommand.FONTMUL convertFontMUL(int multiplication) {
        switch (multiplication) {
            case 0:
                return LabelCommand.FONTMUL.MUL_1;
            case 1:
                return LabelCommand.FONTMUL.MUL_2;
            case 2:
                return LabelCommand.FONTMUL.MUL_3;
            case 3:
                return LabelCommand.FONTMUL.MUL_4;
            case 4:
                return LabelCommand.FONTMUL.MUL_5;
            case 5:
                return LabelCommand.FONTMUL.MUL_6;
            case 6:
                return LabelCommand.FONTMUL.MUL_7;
            case 7:
                return LabelCommand.FONTMUL.MUL_8;
            case 8:
                return LabelCommand.FONTMUL.MUL_9;
            case 9:
                return LabelCommand.FONTMUL.MUL_10;
        }
        return LabelCommand.FONTMUL.MUL_1;
    }

    /**
     * Builds a label from a JSON layout. Any missing key or malformed value throws JSONException,
     * which is caught, and null is returned, so no partly built label is printed.
     */
    public static Vector<Byte> generateLabel(Context context, String json) {
        // Commands are appended in call order and getCommand returns them in that order, so setup
        // must come before CLS and drawing must come before print.
        LabelCommand tsc = new LabelCommand();
        try {
            // Keys read with getInt, getBoolean and getJSONArray are required. All six arrays must
            // be present, even when empty, or no label is built.
            JSONObject jsonObject = new JSONObject(json);
//1)SIZE标签尺寸，宽和高，功能描述
            tsc.addUserCommand("\r\n");
            //2)GAP标签纸间隙，高度
            tsc.addSize(jsonObject.getInt("width"), jsonObject.getInt("height"));
            // width, height and gap are used as given, with no range check; getInt fails only when
            // a key is missing or its value is not numeric.
            tsc.addGap(jsonObject.getInt("gap"));
//3)DIRECTION 打印方向
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
//4)REFERENCE 原点坐标
            tsc.addReference(jsonObject.getInt("x"), jsonObject.getInt("y"));
            // tear is a required key; either branch emits a tear command, so the printer setting
            // is always set explicitly.
            if (jsonObject.getBoolean("tear")) {
                tsc.addTear(LabelCommand.RESPONSE_MODE.ON);
            } else {
                tsc.addTear(LabelCommand.RESPONSE_MODE.OFF);
            }
            // Density is fixed here and ignores the JSON; getLabel uses DNESITY4 instead.
            tsc.addDensity(LabelCommand.DENSITY.DNESITY6);
//5)CLS 清除打印缓冲区
            tsc.addCls();
            // Each text item needs x, y, font_type and text. rotation, x_scale and y_scale are
            // optional and default to ROTATION_0, MUL_1 and MUL_1.
            JSONArray titleText = jsonObject.getJSONArray("titleText");
            for (int i = 0; i < titleText.length(); ++i) {
                JSONObject item = titleText.getJSONObject(i);
                // break ends the whole loop, so a nonzero hide drops that item and every later
                // item in the same array; with three items and hide set on index 1, only index 0
                // is drawn.
                if (item.optInt("hide", 0) != 0) {
                    break;
                }
                tsc.addText(item.getInt("x"), item.getInt("y"),
                        convertFontType(item.getInt("font_type")),
                        convertRotation(item.optInt("rotation", 0)),
                        convertFontMUL(item.optInt("x_scale", 0)),
                        convertFontMUL(item.optInt("y_scale", 0)), item.getString("text"));
            }
            // Follows the same item rules as titleText; a hidden item here stops only this array,
            // not the other text arrays.
            JSONArray cnText = jsonObject.getJSONArray("cnText");
            for (int i = 0; i < cnText.length(); ++i) {
                JSONObject item = cnText.getJSONObject(i);
                if (item.optInt("hide", 0) != 0) {
                    break;
                }
                tsc.addText(item.getInt("x"), item.getInt("y"),
                        convertFontType(item.getInt("font_type")),
                        convertRotation(item.optInt("rotation", 0)),
                        convertFontMUL(item.optInt("x_scale", 0)),
                        convertFontMUL(item.optInt("y_scale", 0)), item.getString("text"));
            }
            // Follows the same item rules again; it is drawn after the cnText items.
            JSONArray enText = jsonObject.getJSONArray("enText");
            for (int i = 0; i < enText.length(); ++i) {
                JSONObject item = enText.getJSONObject(i);
                if (item.optInt("hide", 0) != 0) {
                    break;
                }
                tsc.addText(item.getInt("x"), item.getInt("y"),
                        convertFontType(item.getInt("font_type")),
                        convertRotation(item.optInt("rotation", 0)),
                        convertFontMUL(item.optInt("x_scale", 0)),
                        convertFontMUL(item.optInt("y_scale", 0)), item.getString("text"));
            }
            // QR items have no hide flag. Error correction is fixed at LEVEL_L and rotation at
            // ROTATION_0, and the item's width is passed as the size argument.
            JSONArray qr = jsonObject.getJSONArray("qr");
            for (int i = 0; i < qr.length(); ++i) {
                JSONObject item = qr.getJSONObject(i);
                tsc.addQRCode(item.getInt("x"), item.getInt("y"),
                        LabelCommand.EEC.LEVEL_L, item.getInt("width"),
                        LabelCommand.ROTATION.ROTATION_0,
                        item.getString("text"));
            }
            // Barcodes are always CODE128 with height 80, a readable text line and no rotation;
            // only x, y and text come from the item, and there is no hide flag.
            JSONArray barcode = jsonObject.getJSONArray("barcode");
            for (int i = 0; i < barcode.length(); ++i) {
                JSONObject item = barcode.getJSONObject(i);
                tsc.add1DBarcode(item.getInt("x"), item.getInt("y"),
                        LabelCommand.BARCODETYPE.CODE128, 80,
                        LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0,
                        item.getString("text"));
            }
            // Only the text values "logo_yx" and "logo_jh" draw an image; an item with any other
            // text is skipped without error, though getString still throws if text is missing.
            JSONArray imgs = jsonObject.getJSONArray("imgs");
            for (int i = 0; i < imgs.length(); ++i) {
                JSONObject item = imgs.getJSONObject(i);
                if ("logo_yx".equals(item.getString("text"))) {
                    // The drawable is decoded again for each matching item, so a logo listed twice
                    // is decoded twice. width is passed to drawJPGImage as the image width.
                    Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_yx);
                    tsc.drawJPGImage(item.getInt("x"), item.getInt("y"), item.getInt("width"), b);
                }
                if ("logo_jh".equals(item.getString("text"))) {
                    Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_jh);
                    tsc.drawJPGImage(item.getInt("x"), item.getInt("y"), item.getInt("width"), b);
                }
            }
        } catch (JSONException e) {
            // Returning here skips addPrint, so nothing from a failed parse is printed; callers
            // must handle null.
            return null;
        }
        //PRINT 打印标签
        tsc.addPrint(1, 1);
        // Print and sound are appended only after every drawing command, so they run once the
        // whole layout is in the buffer.
        tsc.addSound(2, 100);
        // Returns every command appended since the builder was created, from the leading line
        // break through the sound.
        return tsc.getCommand();

    }

    /**
     * Builds a fixed 58 by 70 label with gap 2 and origin 0,0, and reads nothing from number.
     */
    public static Vector<Byte> getLabel(Context context, int number) {
        LabelCommand tsc = new LabelCommand();
//1)SIZE标签尺寸，宽和高，功能描述
        tsc.addUserCommand("\r\n");
        // Size and gap are constants here, where generateLabel reads them from JSON.
        tsc.addSize(58, 70);
        //2)GAP标签纸间隙，高度
        tsc.addGap(2);
//3)DIRECTION 打印方向
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
//4)REFERENCE 原点坐标
        tsc.addReference(0, 0);
        // Tear is on and density is 4; both are set before CLS, as in generateLabel, although the
        // two methods set them in the opposite order.
        tsc.addDensity(LabelCommand.DENSITY.DNESITY4);
        tsc.addTear(LabelCommand.RESPONSE_MODE.ON);
//5)CLS 清除打印缓冲区
        tsc.addCls();
//6)TEXT 打印文字
        tsc.addText(30, 20, LabelCommand.FONTTYPE.SIMPLIFIED_24_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "欢迎使用Printer");
        // addUnicodeText is given the charset that matches each font, BIG5 for TRADITIONAL_CHINESE
        // and EUC_KR for KOREAN; the other text lines use addText.
        tsc.addUnicodeText(30, 50, LabelCommand.FONTTYPE.TRADITIONAL_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "BIG5碼繁體中文", "BIG5");
        tsc.addUnicodeText(30, 80, LabelCommand.FONTTYPE.KOREAN, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "Korean 지아보 하성", "EUC_KR");
        // Writes the digits 1 to 10 across rows 20 to 80 to sample FONT_1 through FONT_10 side by
        // side.
        tsc.addText(240, 20, LabelCommand.FONTTYPE.FONT_1, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "1");
        tsc.addText(250, 20, LabelCommand.FONTTYPE.FONT_2, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "2");
        tsc.addText(270, 20, LabelCommand.FONTTYPE.FONT_3, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "3");
        tsc.addText(300, 20, LabelCommand.FONTTYPE.FONT_4, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "4");
        tsc.addText(330, 20, LabelCommand.FONTTYPE.FONT_5, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "5");
        tsc.addText(240, 40, LabelCommand.FONTTYPE.FONT_6, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "6");
        tsc.addText(250, 40, LabelCommand.FONTTYPE.FONT_7, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "7");
        tsc.addText(270, 40, LabelCommand.FONTTYPE.FONT_8, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "8");
        tsc.addText(300, 60, LabelCommand.FONTTYPE.FONT_9, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "9");
        tsc.addText(330, 80, LabelCommand.FONTTYPE.FONT_10, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "10");
//7)QRCODE 打印二维码
        tsc.addQRCode(30, 10, LabelCommand.EEC.LEVEL_L, 5, LabelCommand.ROTATION.ROTATION_0, " www.baidu.com");

        //PRINT 打印标签
        tsc.addPrint(1, 1);
        // Sound follows print, as in generateLabel; the cash drawer command comes after both.
        tsc.addSound(2, 100);
        //设置开钱箱指令，必须放到标签设置指令后
        tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
        // Unlike generateLabel, this path has no parse step and never returns null.
        return tsc.getCommand();
    }
}
