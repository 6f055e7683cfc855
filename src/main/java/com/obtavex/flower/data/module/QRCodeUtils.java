/*
 * Encodes text as a QR code image with ZXing and Android Bitmaps: one overload writes the result
 * to a file as JPEG, and the other returns the Bitmap. Both overloads run the same steps. They
 * reject null or empty content, then encode to a BitMatrix with UTF-8, level H error correction
 * and a one-module margin. Next they map each matrix cell to an opaque black or white ARGB pixel,
 * and, if a logo is given, let addLogo draw it scaled into the centre. Encoding failures are
 * printed and reported as false or null rather than thrown.
 */
package com.obtavex.flower.data.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {

	/**
	 * 生成二维码
	 * @param codeContent	二维码内容
	 * @param width	图片宽
	 * @param height	图片高
	 * @param logoBm	logo图片
	 * @param filePath	文件路径
	 * @return 是否成功写入文件
	 */
	public static boolean createQRImage(String codeContent,
										int width, int height,
										Bitmap logoBm,String filePath) {
		try {
			// Empty or null content is refused before any encoding, so the caller gets false and
			// no file is created.
			if (codeContent == null || "".equals(codeContent)) {
				return false;
			}
			//配置参数
			Map<EncodeHintType,Object> hintMap=new HashMap<>();
			//设置编码字符集
			hintMap.put(EncodeHintType.CHARACTER_SET,"utf-8");
			//设置容错等级
			hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			//设置边距
			hintMap.put(EncodeHintType.MARGIN, 1);
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			// The loops below read only the first width by height cells of the matrix, in the same
			// row and column order as the pixel array.
			BitMatrix bitMatrix = qrCodeWriter.encode(codeContent, BarcodeFormat.QR_CODE,width, height, hintMap);
			int[] pixels = new int[width * height];
			//下面这里按照二维码的算法，逐个生成二维码的图片，
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						// Pixels are stored row by row at y * width + x; set modules become opaque
						// black and the rest opaque white, so the image has no transparency.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}
			//生成二维码图片的格式
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			//如果logo图片存在
			if (logoBm != null) {
				// addLogo can return null, and the check before compress turns that into a false
				// result.
				bitmap = addLogo(bitmap, logoBm);
			}
			// try-with-resources closes the stream on every path, and a failed open lands in the
			// IOException catch.
			try (FileOutputStream out = new FileOutputStream(filePath)) {
				if(bitmap!=null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)){
					return true;
				}
			}
		} catch (WriterException | IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 生成二维码
	 * @param codeContent	二维码内容
	 * @param width	图片宽
	 * @param height	图片高
	 * @param logoBm	logo图片
	 * @return 二维码图片
	 */
	public static Bitmap createQRImage(String codeContent, int width, int height, Bitmap logoBm) {
		try {
			if (codeContent == null || "".equals(codeContent)) {
				return null;
			}
			//配置参数
			Map<EncodeHintType,Object> hintMap=new HashMap<>();
			//设置编码字符集
			hintMap.put(EncodeHintType.CHARACTER_SET,"utf-8");
			//设置容错等级
			hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			//设置边距
			hintMap.put(EncodeHintType.MARGIN, 1);
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			BitMatrix bitMatrix = qrCodeWriter.encode(codeContent, BarcodeFormat.QR_CODE,width, height, hintMap);
			int[] pixels = new int[width * height];
			//下面这里按照二维码的算法，逐个生成二维码的图片，
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}
			//生成二维码图片的格式
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			//如果logo图片存在
			if (logoBm != null) {
				bitmap = addLogo(bitmap, logoBm);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 添加Logo图片
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		// A null or zero-sized source yields null, while a missing or zero-sized logo returns the
		// source unchanged.
		if (src == null) {
			return null;
		}
		if (logo == null) {
			return src;
		}
		//获取图片的宽高
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		//logo大小为二维码整体大小的1/5
		float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(src, 0, 0, null);
			// Scaling about the centre and then drawing the logo at its unscaled centred position
			// keeps the shrunken logo centred over the code.
			canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
			canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
			canvas.save();
			canvas.restore();
		} catch (Exception e) {
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}
}
