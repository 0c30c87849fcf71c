package qualatro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * 图片反射工具类
 * 
 */
public class BitmapUtils {

	/**
	 * 生成给定图片底部区域的倒影图片
	 * 
	 * @param srcBitmap
	 *            图片,为null时返回null
	 * @param reflectHeight
	 *            反射高度占原图片的比例, 为0时取原图高度的1/3
	 * @return 带反射效果的图片, 失败时返回null
	 */
	public static Bitmap createReflectedBitmap(Bitmap srcBitmap, float reflectHeight) {
		// A null source yields null rather than throwing, so callers must null-check the result.
		if (srcBitmap == null) {
			return null;
		}

		int srcWidth = srcBitmap.getWidth();
		int srcHeight = srcBitmap.getHeight();
		int reflectionWidth = srcBitmap.getWidth();
		int reflectionHeight;
		if (reflectHeight == 0.0f) {
			reflectionHeight = srcHeight / 3;
		} else {
			// A nonzero ratio is a fraction of the source height, e.g. 300 px at 0.25 gives 75
			// rows; only exactly 0 selects the one-third default.
			reflectionHeight = (int) ((float) srcHeight * reflectHeight);
		}

		// This check runs after the height is derived, so a zero-sized source is rejected before
		// any bitmap is created.
		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}

		// This will not scale but will flip on the Y axis
		Matrix matrix = new Matrix();
		// Scaling y by -1 mirrors the cut strip vertically, so the row nearest the source's bottom
		// edge becomes the reflection's top row.
		matrix.preScale(1, -1);

		// Create a Bitmap with the flip matrix applied to it.
		// We only want the bottom part of the image
		int reflectionTop = srcHeight - reflectionHeight;
		// the return new bitmap
		Bitmap bitmap_reflect = null;
		try {
			// Takes only the bottom reflectionHeight rows, starting at reflectionTop; a ratio
			// above 1 makes the top negative and the call throws, which the catch turns into null.
			bitmap_reflect = Bitmap.createBitmap(srcBitmap, 0, reflectionTop, reflectionWidth, reflectionHeight, matrix,
					false);
			if (bitmap_reflect == null) {
				return null;
			}
			// A copy of an opaque source is opaque too; the gradient's alpha needs an alpha channel.
			bitmap_reflect.setHasAlpha(true);
			Canvas canvas = new Canvas(bitmap_reflect);

			// 创建画笔
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			// The alpha falls from 0x70 at the top to 0 at the bottom, so the reflection fades out
			// away from the image.
			LinearGradient shader = new LinearGradient(0, 0, 0, bitmap_reflect.getHeight(), 0x70ffffff, 0x00ffffff,
					Shader.TileMode.MIRROR);

			// With DST_IN, only the gradient's alpha is kept as a mask over the existing pixels;
			// the white colour channels are discarded.
			paint.setShader(shader);
			// Set the Transfer mode to be porter duff and destination in
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			// Draw a rectangle using the paint with our linear gradient
			canvas.drawRect(0, 0, bitmap_reflect.getWidth(), bitmap_reflect.getHeight(), paint);
		} catch (Exception ex) {
			// Any failure, including a bad crop rectangle, is reported as null rather than as a
			// partly drawn bitmap.
			bitmap_reflect = null;
			ex.printStackTrace();
		}
		return bitmap_reflect;
	}
}
