/*
 * Every touch goes to a ScaleGestureDetector and a GestureDetector, which turn it into drag, fling
 * and scale calls on one shared gesture listener. All user zoom and pan is kept in mSuppMatrix and
 * applied after mBaseMatrix, the fit of the drawable into the view. After each change
 * checkMatrixBounds pulls the image back inside and records the horizontal edge, and the combined
 * matrix is set on the view. Double-tap zoom and flings run as runnables posted on the view that
 * step the same matrix each frame. update or a size change refits the image and drops the zoom.
 */
package com.lanbenex.yueliao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Zoom engine behind EasePhotoView. The image is shown fitted and centred (base matrix); pinching
 * scales it between 1x and 3x around the fingers, a double tap toggles between 1x and 2x at the
 * tapped point, dragging and flinging move a zoomed image, and the image is kept from leaving the
 * view. While the image can still move sideways the parent (a ViewPager) is kept from taking the
 * touch; at an edge it may take over and turn the page. Single taps on the image reach
 * OnPhotoTapListener, long presses the view's long-click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Tap on the drawn image; x and y are fractions (0..1) of the image's width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Scale limits apply to mSuppMatrix alone, so 1 means the fitted image, not the drawable's
     * pixel size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    private static final int ZOOM_DURATION_MS = 200;

    /**
     * Set by checkMatrixBounds and read in onDrag: EDGE_BOTH means the image is no wider than the
     * view, and EDGE_NONE means it can still move both ways.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * The base matrix fits the drawable into the view; the supp matrix holds the user's zoom and
     * pan in view pixels.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * mDrawMatrix, mDisplayRect and mMatrixValues are reused buffers, so a rect from
     * getDisplayRect is overwritten by the next call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

    private int mScrollEdge = EDGE_BOTH;
    private boolean mMultiTouch;
    private FlingRunnable mCurrentFlingRunnable;

    private OnPhotoTapListener mPhotoTapListener;
    private View.OnLongClickListener mLongClickListener;

    private final OnGestureListener mOnGestureListener = new OnGestureListener() {
        @Override
        public void onDrag(float dx, float dy) {
            // The drag is applied first and then clamped, so moving past an edge is undone in the
            // same step and the edge stays recorded.
            mSuppMatrix.postTranslate(dx, dy);
            checkAndDisplayMatrix();
            ViewParent parent = mImageView.getParent();
            if (parent == null) {
                return;
            }
            // Let the pager page only with one finger and when the image cannot move further
            // in the direction of the drag.
            boolean atEdge = mScrollEdge == EDGE_BOTH
                    || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                    || (mScrollEdge == EDGE_RIGHT && dx <= -1f);
            // Example: the image's left edge is at the view's left (EDGE_LEFT) and one finger
            // moves right by 5 px. atEdge is true and nothing holds the touch, so the pager may
            // take it and turn back a page. The same drag with a second finger down keeps the
            // touch, and a move under 1 px does not count as pushing against the edge.
            boolean keepTouch = mMultiTouch || mScaleDetector.isInProgress() || !atEdge;
            parent.requestDisallowInterceptTouchEvent(keepTouch);
        }

        @Override
        public void onFling(float startX, float startY, float velocityX, float velocityY) {
            // Each fling gets a fresh scroller; any earlier fling was cancelled by the ACTION_DOWN
            // that began this gesture.
            mCurrentFlingRunnable = new FlingRunnable(mImageView.getContext());
            mCurrentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(),
                    Math.round(-velocityX), Math.round(-velocityY));
            mImageView.post(mCurrentFlingRunnable);
        }

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            float scale = getScale();
            // Scaling proceeds unless it would grow past the max or shrink below the min, and an
            // overshoot is trimmed to the limit. For example, at 2.5 a factor of 1.5 would reach
            // 3.75, so it becomes 1.2 and the scale ends at exactly 3.
            if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
                float target = scale * scaleFactor;
                if (target > MAX_SCALE) {
                    scaleFactor = MAX_SCALE / scale;
                } else if (target < MIN_SCALE) {
                    scaleFactor = MIN_SCALE / scale;
                }
                mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
                checkAndDisplayMatrix();
            }
        }
    };

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        Context context = imageView.getContext();
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // MATRIX is needed for setImageMatrix to take effect; update sets it again in case it was
        // changed.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // A NaN or infinite factor is dropped so it never reaches the matrix.
                        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                            return false;
                        }
                        mOnGestureListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        // Double tap has its own zoom; double-tap-and-drag scaling would fight with it.
        mScaleDetector.setQuickScaleEnabled(false);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll reports the last position minus the current one, so the signs are
                // flipped to get the finger's movement.
                mOnGestureListener.onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mOnGestureListener.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
                    return false;
                }
                // The display rect is in content coordinates, so the padding is taken off the
                // touch first. For example, a rect with left 0 and width 1000 and a tap at content
                // x 250 reports 0.25.
                float x = e.getX() - mImageView.getPaddingLeft();
                float y = e.getY() - mImageView.getPaddingTop();
                if (!rect.contains(x, y)) {
                    return false;
                }
                mPhotoTapListener.onPhotoTap(mImageView,
                        (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2x, with 0.01 of slack for float error, it zooms to 2x; otherwise it goes
                // back to 1x. So 1.5 goes to 2, while 2 and 3 go to 1.
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                mImageView.post(new AnimatedZoomRunnable(scale, target, e.getX(), e.getY()));
                return true;
            }
        });

        // The view may not be measured yet; then the base matrix stays identity until
        // onLayoutChange sees a new size and refits.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * Re-fits the current drawable and drops any zoom; call after the drawable changed.
     */
    public void update() {
        if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        updateBaseMatrix(mImageView.getDrawable());
    }

    public void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancel();
            mCurrentFlingRunnable = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the touch is not consumed and the parent is not blocked.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        mMultiTouch = ev.getPointerCount() > 1;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                // The parent is blocked from the first event so it cannot steal the gesture before
                // onDrag decides whether it may.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        }
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        // Every event is consumed while a drawable is set, so the view's own click handling never
        // sees it; taps and long presses come only through the listeners here.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits; a view that just moves keeps its zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix(mImageView.getDrawable());
        }
    }

    /**
     * Measured from mSuppMatrix. sqrt(scaleX² + skewY²) gives the scale even if the matrix held a
     * rotation, so a 2x zoom reads 2.
     */
    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    private int getImageViewWidth() {
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    private Matrix getDrawMatrix() {
        // Supp is post-concatenated after base, so its translations and focus points are in view
        // pixels, not drawable pixels.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /** Bounds of the drawn image in content coordinates, or null without a sized drawable. */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            mImageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Moves the image back into the view: centred on an axis where it is smaller than the view,
     * otherwise with no gap at either side. Also records which horizontal edge is reached.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getImageViewHeight();
        if (height <= viewHeight) {
            // Example: a view height of 1000 and an image height of 600 with top 100 gives deltaY
            // = 200 - 100 = 100, centring the image at top 200.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            mScrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void updateBaseMatrix(Drawable d) {
        mBaseMatrix.reset();
        int viewWidth = getImageViewWidth();
        int viewHeight = getImageViewHeight();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio, fits the whole drawable and centres it; without a
            // drawable or a view size the base stays identity.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // A refit stops any fling and drops the zoom, so a new image starts at 1x and centred.
        cancelFling();
        mSuppMatrix.reset();
        checkMatrixBounds();
        mImageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Each frame computes the absolute target scale and divides it by the current one, so rounding
     * in earlier frames does not add up.
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float mFocalX;
        private final float mFocalY;
        private final long mStartTime;
        private final float mZoomStart;
        private final float mZoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            mFocalX = focalX;
            mFocalY = focalY;
            mStartTime = System.currentTimeMillis();
            mZoomStart = currentZoom;
            mZoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // Example: 100 ms into 200 ms gives t = 0.5, which the accelerate-decelerate curve
            // keeps at 0.5, so a 1x-to-2x zoom is at 1.5x.
            float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION_MS);
            t = mInterpolator.getInterpolation(t);
            float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
            mOnGestureListener.onScale(scale / getScale(), mFocalX, mFocalY);
            if (t < 1f) {
                // The runnable reposts itself until the interpolated fraction reaches 1.
                SDK16.postOnAnimation(mImageView, this);
            }
        }
    }

    private class FlingRunnable implements Runnable {
        private final OverScroller mScroller;
        private int mCurrentX;
        private int mCurrentY;

        FlingRunnable(Context context) {
            mScroller = new OverScroller(context);
        }

        void cancel() {
            mScroller.forceFinished(true);
        }

        /** Velocities are in scroll direction (opposite to the finger). */
        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroll position is the negated left and top, so rect.left -300 gives startX 300; the
            // range runs from 0 to the width that extends past the view.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX;
            int maxX;
            int minY;
            int maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // An axis where the image fits is locked by setting min equal to max at the
                // current position.
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            mCurrentX = startX;
            mCurrentY = startY;
            // No fling is started when the image is fully visible on both axes.
            if (minX != maxX || minY != maxY) {
                mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (mScroller.isFinished()) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // A growing scroll offset moves the image left or up, hence old minus new
                // position; checkAndDisplayMatrix then clamps the result.
                mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                checkAndDisplayMatrix();
                mCurrentX = newX;
                mCurrentY = newY;
                SDK16.postOnAnimation(mImageView, this);
            }
        }
    }
}
