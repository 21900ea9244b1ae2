package velvitro.reader.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import velvitro.reader.utils.data.AppLogger;

/**
 * Draws barcodes (the virtual library card) with ZXing.
 */
public class BarcodeUtils {

    /**
     * The contents as a black-on-white barcode of the given size; format is the index of the ZXing
     * BarcodeFormat (2 = CODE_39). Null when the contents can't be encoded in that format.
     */
    public static Bitmap createBarcode(String contents, int format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.values()[format], width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            AppLogger.logException(e);
            return null;
        }
    }
}
