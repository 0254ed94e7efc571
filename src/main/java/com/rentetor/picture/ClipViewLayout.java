/*
 * Lets the player choose the part of a picture to crop. One Matrix maps picture pixels to the
 * view: setImageSrc fits the picture to the frame that onSizeChanged sizes, drags and pinches
 * post-translate or post-scale it, onDraw paints through it, and clip() inverts it to cut the
 * framed pixels.
 */
package com.rentetor.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture under a crop frame, a circle (clip type 1) or a square (clip type 3). The player
 * moves the picture with one finger and zooms it with two; clip() gives the part under the frame.
 */
public class ClipViewLayout extends View {

    /**
     * Any clip type other than this one draws the square frame.
     */
    private static final int CLIP_CIRCLE = 1;

    private int clipType = 3;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
        border.setColor(Color.WHITE);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot of the picture between the fingers
                // in place.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Places the picture so that it fills the frame, centred.
     */
    public void setImageSrc() {
        if (bitmap != null && !frame.isEmpty()) {
            // max makes the picture cover the frame with no gap: a 1600x1200 picture in an
            // 800-pixel frame at (100,100) gets scale max(0.5, 0.667) = 0.667, so it becomes
            // 1067x800 and is moved by (-33, 100).
            float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1080x1920 view the side is 864 and the frame is (108, 528, 972, 1392).
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        setImageSrc();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
        Path hole = new Path();
        if (clipType == CLIP_CIRCLE) {
            hole.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW);
        } else {
            hole.addRect(frame, Path.Direction.CW);
        }
        canvas.save();
        // Clipping out the hole keeps the dim colour outside the frame; restore lifts the clip
        // before the border is drawn.
        canvas.clipOutPath(hole);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawPath(hole, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Re-anchoring to a finger that stays down keeps the next move from jumping by the
                // gap between two fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a lone finger outside a pinch moves the picture, yet the anchor moves on
                // every event so a drag after a pinch does not jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The part of the picture under the frame, at the picture's own scale; null when there is none.
     */
    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        // With the placement traced in setImageSrc, the frame maps back to picture pixels (200, 0,
        // 1400, 1200); for a circle the square around it is cut.
        inverse.mapRect(area);
        Rect part = new Rect();
        area.round(part);
        // Trimming to the picture's bounds can leave a smaller, non-square part, or none, which
        // gives null.
        if (!part.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
    }
}
