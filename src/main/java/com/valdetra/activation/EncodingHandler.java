/*
 * ZXing encodes the text into a matrix sized size by size, and each cell becomes one opaque black
 * or white pixel. The pixel array is then turned into a bitmap wrapped with the context's
 * resources. A WriterException from encoding reaches the caller.
 */
package com.valdetra.activation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws text as a QR code.
 */
public class EncodingHandler {

    /**
     * A size-by-size QR code of the text, black on white.
     */
    public static Drawable createQRCode(Context context, String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row, so cell (x, y) lands at y * size + x; with size
                // 200, cell (3, 1) is index 203.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
