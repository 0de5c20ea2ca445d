/*
 * Keeps two rectangles in view coordinates: mImageRect, where the bitmap is fitted and centred,
 * and mCropRect, the window inside it. initCropWindow rebuilds both whenever the bitmap, the ratio
 * settings or the view size change. Touch events then move or resize mCropRect within mImageRect.
 * getCroppedImage maps mCropRect back into bitmap pixels using the fitting scale. Any setter call
 * after the user has adjusted the window resets that adjustment.
 */
package com.wellevex.yunyi.yizhibang.customView.cropimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window over it. The window is moved by dragging
 * inside it and resized by dragging a corner, keeping the aspect ratio when it is fixed;
 * getCroppedImage returns the part of the bitmap under the window.
 */
public class CropImageView extends View {

    /**
     * Touch modes: corner indices 0 to 3 come from getTouchedCorner, and NONE and MOVE sit outside
     * that range so the three cannot clash.
     */
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private Bitmap mBitmap;
    /**
     * Where the bitmap is drawn and where the crop window is, in view coordinates.
     */
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();

    /**
     * With a fixed ratio, both the first window and every resize keep width to height at
     * mAspectRatioX to mAspectRatioY, 1 to 1 unless set.
     */
    private boolean mFixedAspectRatio = true;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    /**
     * Proportions {width, height} of the first window when the ratio is free; null for the whole
     * picture's.
     */
    private int[] mWindowSize;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch radius around a corner, 24 dp in pixels; a quarter of it is the drawn handle's
     * half-size, and twice it is the smallest window side.
     */
    private final float mHandleSize;
    private int mTouchMode = NONE;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandleSize = 24 * getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        initCropWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
        initCropWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        initCropWindow();
    }

    public void setCropWindowSize(int[] windowSize) {
        mWindowSize = windowSize;
        initCropWindow();
    }

    /**
     * Turns the picture clockwise by degrees and starts a new crop window.
     */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps the bitmap's width and height, so the fit and the window
        // must be rebuilt.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        initCropWindow();
    }

    /**
     * The part of the picture under the crop window, in the picture's own pixels; null without a
     * picture.
     */
    public Bitmap getCroppedImage() {
        // A zero-width image rect means no fit has been made yet, so there is no scale to map back
        // with.
        if (mBitmap == null || mImageRect.width() == 0) {
            return null;
        }
        // One scale serves both axes because the fit keeps the aspect ratio; e.g. a
        // 2000-pixel-wide bitmap shown 500 pixels wide gives 4.
        float scale = mBitmap.getWidth() / mImageRect.width();
        // Clamping keeps float rounding at the edges within createBitmap's bounds; e.g. crop left
        // 60 with image left 50 and scale 4 gives pixel 40.
        int left = clamp((int) ((mCropRect.left - mImageRect.left) * scale), 0, mBitmap.getWidth() - 1);
        int top = clamp((int) ((mCropRect.top - mImageRect.top) * scale), 0, mBitmap.getHeight() - 1);
        // Width is at least 1 and never runs past the bitmap's right edge from left; height
        // likewise from top.
        int width = clamp((int) (mCropRect.width() * scale), 1, mBitmap.getWidth() - left);
        int height = clamp((int) (mCropRect.height() * scale), 1, mBitmap.getHeight() - top);
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The window depends on the view size, so a size change starts it afresh.
        initCropWindow();
    }

    /**
     * Fits the picture into the view and centres the largest window of the ratio within 80% of it.
     */
    private void initCropWindow() {
        // Until both a bitmap and a size exist there is nothing to fit; the redraw still shows the
        // current state, which is empty without a bitmap.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        // The smaller scale fits the whole picture. Example: a 1000 by 500 bitmap in a 400 by 400
        // view scales by 0.4 to 400 by 200, centred with 100-pixel bands above and below.
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float imageWidth = mBitmap.getWidth() * scale;
        float imageHeight = mBitmap.getHeight() * scale;
        mImageRect.set((getWidth() - imageWidth) / 2, (getHeight() - imageHeight) / 2,
                (getWidth() + imageWidth) / 2, (getHeight() + imageHeight) / 2);

        // Ratio priority: the fixed ratio first, then mWindowSize, then the picture's own shape.
        float ratio = imageWidth / imageHeight;
        if (mFixedAspectRatio) {
            ratio = (float) mAspectRatioX / mAspectRatioY;
        } else if (mWindowSize != null && mWindowSize.length >= 2) {
            ratio = (float) mWindowSize[0] / mWindowSize[1];
        }
        // Start at 80% of the width and shrink to 80% of the height if too tall. With the 400 by
        // 200 picture and ratio 1, width 320 gives height 320, which is more than 160, so the
        // window becomes 160 by 160.
        float width = imageWidth * 0.8f;
        float height = width / ratio;
        if (height > imageHeight * 0.8f) {
            height = imageHeight * 0.8f;
            width = height * ratio;
        }
        mCropRect.set(mImageRect.centerX() - width / 2, mImageRect.centerY() - height / 2,
                mImageRect.centerX() + width / 2, mImageRect.centerY() + height / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mPaint);
        // dim the picture outside the window
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#99000000"));
        // Four bands, above, below, left and right of the window, cover the rest of the picture
        // without overlapping, so the dimming is even.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mPaint);
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mPaint);
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        canvas.drawRect(mCropRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Handles are drawn at a quarter of the touch size each way from the corner.
        float h = mHandleSize / 4;
        for (int corner = 0; corner < 4; corner++) {
            // Corner order matches getTouchedCorner: even indices are on the left, and 0 and 1 are
            // at the top.
            float x = corner % 2 == 0 ? mCropRect.left : mCropRect.right;
            float y = corner < 2 ? mCropRect.top : mCropRect.bottom;
            canvas.drawRect(x - h, y - h, x + h, y + h, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested first, so a touch near a corner but inside the window resizes
                // rather than moves.
                mTouchMode = getTouchedCorner(x, y);
                if (mTouchMode == NONE && mCropRect.contains(x, y)) {
                    mTouchMode = MOVE;
                }
                mLastX = x;
                mLastY = y;
                // Returning false for a touch outside the window and handles leaves the gesture to
                // parents, and this view gets none of its later events.
                return mTouchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == MOVE) {
                    // Motion is applied as a delta from the previous event, so mLastX and mLastY
                    // must be updated after every move.
                    moveWindow(x - mLastX, y - mLastY);
                } else if (mTouchMode != NONE) {
                    resizeWindow(mTouchMode, x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Corner near x, y: 0 top left, 1 top right, 2 bottom left, 3 bottom right; NONE for none.
     */
    private int getTouchedCorner(float x, float y) {
        for (int corner = 0; corner < 4; corner++) {
            float cx = corner % 2 == 0 ? mCropRect.left : mCropRect.right;
            float cy = corner < 2 ? mCropRect.top : mCropRect.bottom;
            // The hit area reaches a full handle size each way, larger than the drawn handle; on a
            // small window the first matching corner wins.
            if (Math.abs(x - cx) <= mHandleSize && Math.abs(y - cy) <= mHandleSize) {
                return corner;
            }
        }
        return NONE;
    }

    private void moveWindow(float dx, float dy) {
        // Each delta is clamped so the window stops flush with the picture edge; e.g. with 10
        // pixels of room, a 30-pixel drag moves it 10.
        dx = Math.max(mImageRect.left - mCropRect.left, Math.min(dx, mImageRect.right - mCropRect.right));
        dy = Math.max(mImageRect.top - mCropRect.top, Math.min(dy, mImageRect.bottom - mCropRect.bottom));
        mCropRect.offset(dx, dy);
    }

    /**
     * Drags the corner to x, y while the opposite corner stays where it is.
     */
    private void resizeWindow(int corner, float x, float y) {
        boolean right = corner % 2 == 1;
        boolean bottom = corner >= 2;
        // The anchor is the opposite corner; maxWidth and maxHeight are the room from it to the
        // picture edge on the dragged side.
        float anchorX = right ? mCropRect.left : mCropRect.right;
        float anchorY = bottom ? mCropRect.top : mCropRect.bottom;
        float maxWidth = right ? mImageRect.right - anchorX : anchorX - mImageRect.left;
        float maxHeight = bottom ? mImageRect.bottom - anchorY : anchorY - mImageRect.top;
        float minSize = mHandleSize * 2;
        // Only the finger's distance from the anchor counts, so the window never flips. Each side
        // is at least twice the handle size unless the room is smaller, and never more than the
        // room.
        float width = Math.min(Math.max(minSize, Math.abs(x - anchorX)), maxWidth);
        float height = Math.min(Math.max(minSize, Math.abs(y - anchorY)), maxHeight);
        if (mFixedAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            // The width leads and the height follows, and the width shrinks back only when the
            // height would leave the picture. Example: ratio 2 with 300 by 100 of room; width 300
            // gives height 150, so the height becomes 100 and the width 200.
            height = width / ratio;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * ratio;
            }
        }
        // The window is rebuilt from the anchor outward in the dragged direction.
        float left = right ? anchorX : anchorX - width;
        float top = bottom ? anchorY : anchorY - height;
        mCropRect.set(left, top, left + width, top + height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
