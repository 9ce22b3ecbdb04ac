/*
 * Encodes text with ZXing's QRCodeWriter into a BitMatrix, then turns each set module into a black
 * pixel and each clear one into a white pixel. Those pixels are copied into an ARGB_8888 bitmap.
 * Error correction H lets the centre be covered by LogoConfig's logo and still be read.
 */
package com.zenvirix.huahansoftqrcodeutils.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeMatrix {

    /**
     * 生成黑白二维码图片。纠错等级为最高（H），所以中间盖上LogoConfig的图标后仍可识别。
     *
     * @param content 二维码内容（UTF-8）
     * @param size    图片边长（像素）
     * @return 二维码图片，内容为空时为null
     * @throws WriterException 内容无法编码时
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        // Null or empty content gives null without calling the encoder, so callers must check
        // before passing the result to LogoConfig.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet-zone margin of one module, not ZXing's wider default, so the code fills more of
        // the image.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // Width and height are read back from the matrix, so the pixel array always matches what
        // the encoder produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 200, module (x 5, y 2) goes to 2 * 200 + 5 = 405.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride of width means each row of pixels follows the previous one with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
