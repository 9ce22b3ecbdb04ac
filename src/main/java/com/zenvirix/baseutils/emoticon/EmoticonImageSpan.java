/*
 * Draws an emoticon drawable inline in text, centered vertically on the line's text instead of
 * sitting on the baseline.
 */
package com.zenvirix.baseutils.emoticon;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 自定义表情ImageSpan
 * <p>
 *
 */
@SuppressLint("ParcelCreator")
public class EmoticonImageSpan extends ImageSpan {

	public EmoticonImageSpan(Drawable d) {
		super(d);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		Drawable b = getDrawable();
		// Takes the midpoint of ascent and descent around baseline y, minus half the drawable
		// height: y=100, ascent=-30, descent=8 and a height of 40 give 89 - 20 = 69.
		int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
