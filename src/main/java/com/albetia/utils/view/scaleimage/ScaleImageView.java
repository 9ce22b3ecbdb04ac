/*
 * Draws the drawable through two matrices: baseMatrix fits the image centred in the view, and
 * zoomMatrix holds the user's zoom and pan in view coordinates. Gesture listeners change
 * zoomMatrix, and applyMatrix then corrects it so the image is centred on short axes and shows no
 * gaps on long ones. A new drawable, resource or size resets the zoom and rebuilds baseMatrix.
 * canScrollHorizontally reads the same display rectangle so a parent pager knows when to turn the
 * page.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先居中完整显示，双指缩放（1到3倍）、放大后拖动、双击在原始大小和2倍之间切换，单击照常响应点击。
 * 放大后图片未到边缘时横向滑动归图片所有（canScrollHorizontally），所以放在ViewPager中时先拖图片，到边缘再翻页。
 */
public class ScaleImageView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    /** 把图片完整居中放入视图的矩阵 */
    private final Matrix baseMatrix = new Matrix();
    /** 用户的缩放和拖动 */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch matrix for base × zoom: getDisplayRect uses it to measure, and applyMatrix uses it
     * to draw.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the total zoom to between 1 and 3. Example: at scale 2.5 a pinch factor
                // of 1.5 is cut to min(3 / 2.5, 1.5) = 1.2, giving 3.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning happens only when zoomed in. At scale 1 the scroll is ignored but still
                // returns true.
                if (getScale() > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, the factor 1/scale returns to scale 1 and applyMatrix re-centres.
                // Otherwise it zooms to 2 around the tap point.
                float factor = getScale() > 1f ? 1f / getScale() : DOUBLE_TAP_SCALE;
                zoomMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps wait for the double-tap timeout, then become an ordinary click.
                return performClick();
            }
        });
        // At construction the size is usually still 0, so this only clears zoomMatrix;
        // onSizeChanged builds the base later.
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always returning true keeps the whole gesture coming to this view, so both detectors see
        // every pointer event.
        return true;
    }

    /**
     * 放大后图片在该方向还有未显示的部分时返回true，ViewPager据此先拖动图片再翻页
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        // The 0.5 px margin absorbs float rounding, so an image resting on its edge does not block
        // page turns.
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    /** 当前缩放倍数，1为完整居中显示 */
    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only uniform postScale and postTranslate touch zoomMatrix, so MSCALE_X is the total
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    private void resetZoom() {
        // 父类构造时设置图片也会调用到这里，此时矩阵还未创建，构造结束时会再调用
        if (zoomMatrix == null) {
            return;
        }
        // The zoom is cleared before the checks, so a removed drawable or zero size still drops
        // the old zoom.
        zoomMatrix.reset();
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size, such as colours, keep whatever baseMatrix they had.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 400×200 image in a 1000×1000 view scales by 2.5 to 1000×500 and shifts down
        // 250.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** 图片在视图中的位置，没有图片时为null */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        // Zoom is applied after the base fit, so gesture focus points in view pixels serve
        // directly as pivots.
        drawMatrix.postConcat(zoomMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** 图片比视图小的方向居中，比视图大的方向不留空白，然后显示 */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // The rectangle is measured before correction; the shift goes into zoomMatrix so later
        // gestures start from the corrected position.
        zoomMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float offset(float start, float end, int size) {
        // A span no larger than the view is centred. Example: size 1000, span 100 to 700 gives
        // (1000 - 600) / 2 - 100 = 100, moving it to 200 to 800.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A larger span starting right of 0 leaves a gap on the left. Example: 200 to 2200 shifts
        // by -200.
        if (start > 0) {
            return -start;
        }
        // A larger span ending short of the edge is pulled right to it. Example: -1500 to 500 in
        // 1000 shifts by 500; a span covering the view moves by 0.
        return end < size ? size - end : 0;
    }
}
