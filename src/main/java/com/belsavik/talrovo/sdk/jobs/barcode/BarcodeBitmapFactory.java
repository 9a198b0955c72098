/*
 * Encodes a payload with ZXing's MultiFormatWriter into a bit matrix and copies it pixel by pixel
 * into an ARGB_8888 bitmap, black for set bits and white for the rest. The SDK's BarcodeFormat is
 * mapped to ZXing's format first, and an encoding failure reaches the caller as a WriterException.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Draws a barcode payload as a black-on-white bitmap in the given symbology.
 */
public class BarcodeBitmapFactory {

    /**
     * @throws WriterException when the payload cannot be encoded in the symbology.
     */
    @Nonnull
    public Bitmap create(@Nonnull final String payload,
                         @Nonnull final BarcodeFormat barcodeFormat,
                         final int widthPixels,
                         final int heightPixels) throws WriterException {
        final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // ISO-8859-1 maps each char below 256 to one byte, so payloads built as ISO-8859-1
        // strings, such as the dynamic ones, reach the barcode byte for byte.
        hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.ISO_8859_1.name());
        final BitMatrix bitMatrix = new MultiFormatWriter().encode(
                payload, toZxingFormat(barcodeFormat), widthPixels, heightPixels, hints);

        // The size is read from the matrix instead of the requested values, because the writer may
        // return a matrix of a different size.
        final int width = bitMatrix.getWidth();
        final int height = bitMatrix.getHeight();
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: with a width of 200, the module at x 3, y 2 lands at index
                // 2*200+3 = 403.
                pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Nonnull
    private static com.google.zxing.BarcodeFormat toZxingFormat(@Nonnull final BarcodeFormat barcodeFormat) {
        switch (barcodeFormat) {
            case QR_CODE:
                return com.google.zxing.BarcodeFormat.QR_CODE;
            case PDF_417:
                return com.google.zxing.BarcodeFormat.PDF_417;
            case AZTEC:
            // Any format other than QR code and PDF417 is drawn as Aztec.
            default:
                return com.google.zxing.BarcodeFormat.AZTEC;
        }
    }
}
