/*
 * Encodes a string as a 400 by 400 QR code with ZXing and shows it in an ImageView, with set
 * modules drawn black and the rest white.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws QR codes with ZXing.
 */
public class QrCodeUtils {

    public static void showQrCode(String content, ImageView target) {
        try {
            // The requested size is only asked for, so width and height are read back from the
            // matrix and the pixel array always matches what the writer returned.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: at width 400, module (x 3, y 2) lands at index
                    // 2 * 400 + 3 = 803.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            target.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // When encoding fails the view is cleared, so an older code does not stay on screen.
            target.setImageDrawable(null);
        }
    }
}
