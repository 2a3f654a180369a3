/*
 * Encodes an image as Base64 text; a non-null imgPath is decoded from file and replaces the given
 * bitmap, and null comes back when no bitmap results.
 */
package com.sjkj.view;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * 图片转为Base64文本（上传头像用）
 */
public class ReadImgToBinary2 {

	public static String imgToBase64(String imgPath, Bitmap bitmap, String imgFormat) {
		if (imgPath != null) {
			bitmap = BitmapFactory.decodeFile(imgPath);
		}
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Any format other than PNG, in any letter case, gives JPEG; quality 100 matters only for
		// JPEG.
		bitmap.compress("PNG".equalsIgnoreCase(imgFormat) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
