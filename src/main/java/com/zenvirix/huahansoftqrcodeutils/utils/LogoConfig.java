/*
 * Draws a logo at the centre of a QR bitmap. It copies the code into a new bitmap, paints a white
 * rounded pad, then scales the logo into the middle. The input bitmaps are never changed.
 */
package com.zenvirix.huahansoftqrcodeutils.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 二维码图标
 */
public class LogoConfig {

    /**
     * 在二维码中间画上图标：图标边长为二维码宽度的1/5，衬一圈白色圆角底。
     *
     * @param qrBitmap   二维码图片
     * @param logoBitmap 图标，为null时原样返回二维码
     * @return 带图标的新图片
     */
    public static Bitmap modifyLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        if (logoBitmap == null) {
            return qrBitmap;
        }
        int width = qrBitmap.getWidth();
        int height = qrBitmap.getHeight();
        // A new ARGB_8888 bitmap, so the caller's QR image stays untouched and the result can be
        // drawn on.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        // For a 500px-wide code: side 100, border 10, left 200. The white pad then spans 190 to
        // 310, and the logo 200 to 300.
        int logoSide = width / 5;
        int border = logoSide / 10;
        int left = (width - logoSide) / 2;
        // Side length comes from width only, while top uses height; on a square QR bitmap both
        // centre it exactly.
        int top = (height - logoSide) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(left - border, top - border, left + logoSide + border, top + logoSide + border),
                border, border, paint);
        // The logo is scaled into the square, whatever its own size; FILTER_BITMAP_FLAG smooths
        // that scaling.
        canvas.drawBitmap(logoBitmap, null, new Rect(left, top, left + logoSide, top + logoSide), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
