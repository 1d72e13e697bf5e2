/*
 * Shows an image that fits the view at scale 1 and can be pinched up to four times larger and
 * dragged. The scale listener and the drag code both change one Matrix, and mScale tracks the zoom
 * that the matrix holds; dropping back to 1 rebuilds the fit-centre matrix. After each event the
 * view tells its ViewPager whether it may intercept, so paging works only at scale 1 with one
 * finger. setParent must be called for that hand-off to happen.
 */
package com.lorvotor.genx.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * 可双指缩放的图片：原大时整张居中显示，左右滑动交给 ViewPager 翻页；放大后单指拖动图片，ViewPager 不再拦截
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleGestureDetector;
    private ViewPager mParent;
    /**
     * Zoom relative to fit-centre, kept within 1..MAX_SCALE.
     */
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public ZoomImageView(Context context) {
        super(context);
        // MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping example: mScale 3 with factor 2 gives 6, which is held at 4; shrinking
                // below 1 stops at 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                if (scale == 1f) {
                    mScale = 1f;
                    // Back at 1, the matrix is rebuilt to fit-centre, which also drops any pan.
                    fitCenter();
                } else {
                    // postScale applies only the ratio: going from 2 to 3 scales by 1.5 around the
                    // pinch focus.
                    mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                    mScale = scale;
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    public void setParent(ViewPager parent) {
        this.mParent = parent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change resets the zoom and refits the image to the new bounds.
        mScale = 1f;
        fitCenter();
    }

    private void fitCenter() {
        Drawable drawable = getDrawable();
        // With no drawable there is nothing to fit, and the matrix is left as it was.
        if (drawable == null) {
            return;
        }
        mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch updates mScale before the drag check.
        mScaleGestureDetector.onTouchEvent(event);
        // 只在前后两次都是单指时拖动，手指数变化的那一下不算位移
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && mLastPointerCount == 1 && mScale > 1f) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            setImageMatrix(mMatrix);
        }
        mLastX = event.getX();
        mLastY = event.getY();
        mLastPointerCount = event.getPointerCount();
        // 双指缩放或已放大时不让 ViewPager 拦截去翻页
        if (mParent != null) {
            mParent.requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        // Always consumes the event, so later MOVE and UP events keep arriving here.
        return true;
    }
}
