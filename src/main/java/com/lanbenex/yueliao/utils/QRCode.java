package com.lanbenex.yueliao.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps drawn with zxing, optionally with a logo in the middle (high error
 * correction keeps the code readable under the logo).
 */
public class QRCode {

    /**
     * @param text payload
     * @param size width and height of the bitmap in px
     * @param logo drawn centred at a fifth of the size; may be null
     * @return the QR bitmap, or null when the text cannot be encoded
     */
    public static Bitmap createQRCodeWithLogo(String text, int size, Bitmap logo) {
        if (text == null || text.length() == 0 || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            drawLogo(bitmap, logo);
        }
        return bitmap;
    }

    private static void drawLogo(Bitmap qr, Bitmap logo) {
        int qrSize = Math.min(qr.getWidth(), qr.getHeight());
        float logoSide = qrSize / 5f;
        float scale = logoSide / Math.max(logo.getWidth(), logo.getHeight());
        float w = logo.getWidth() * scale;
        float h = logo.getHeight() * scale;
        float left = (qr.getWidth() - w) / 2f;
        float top = (qr.getHeight() - h) / 2f;
        float pad = logoSide / 12f;
        Canvas canvas = new Canvas(qr);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(left - pad, top - pad, left + w + pad, top + h + pad), pad, pad, border);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                new RectF(left, top, left + w, top + h), paint);
    }
}
