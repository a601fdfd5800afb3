package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the range seek bar library's two-thumb bar, which is not served here. It keeps a
 * range (min, max) and two values inside it, left &lt;= right. b(min, max) sets the range and
 * a(left, right) sets the values; both report the values to the listener with isFromUser false.
 * Dragging moves the thumb nearer the touch and reports each move with isFromUser true. Drawn as
 * a line, the part between the values in a stronger colour, and two solid circles.
 */
public class RangeSeekBar extends View {

    private float min = 0f;
    private float max = 100f;
    private float leftValue = 0f;
    private float rightValue = 100f;

    private OnRangeChangedListener listener;

    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float thumbRadius;

    /**
     * The thumb being dragged: true for the left one
     */
    private boolean draggingLeft;
    private boolean dragging;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // The attributes reach only View here, and none of the bar's own XML attributes are read.
        // Range, colours and sizes set in a layout are ignored, unlike the library's bar, which
        // reads its styled attributes in its constructor.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        linePaint.setColor(0xFFBDBDBD);
        linePaint.setStrokeWidth(3 * density);
        rangePaint.setColor(0xFF1E6FD9);
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(0xFF1E6FD9);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the range; the values are moved inside it. Throws IllegalArgumentException when max is
     * not greater than min.
     */
    public void b(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min: " + min + ", " + max);
        }
        this.min = min;
        this.max = max;
        a(leftValue, rightValue);
    }

    /**
     * Sets the two values, kept inside the range and in order.
     */
    public void a(float left, float right) {
        leftValue = clamp(left, min, max);
        rightValue = clamp(right, leftValue, max);
        invalidate();
        notifyRangeChanged(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float leftX = valueToX(leftValue);
        float rightX = valueToX(rightValue);
        canvas.drawLine(lineStart(), centerY, lineEnd(), centerY, linePaint);
        canvas.drawLine(leftX, centerY, rightX, centerY, rangePaint);
        canvas.drawCircle(leftX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; when both sit at the same place, the side of the
                // touch decides
                float leftDistance = Math.abs(x - valueToX(leftValue));
                float rightDistance = Math.abs(x - valueToX(rightValue));
                if (leftDistance == rightDistance) {
                    draggingLeft = x < valueToX(leftValue);
                } else {
                    draggingLeft = leftDistance < rightDistance;
                }
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.a(this, draggingLeft);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.b(this, draggingLeft);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (draggingLeft) {
            leftValue = clamp(value, min, rightValue);
        } else {
            rightValue = clamp(value, leftValue, max);
        }
        invalidate();
        notifyRangeChanged(true);
    }

    private void notifyRangeChanged(boolean isFromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, isFromUser);
        }
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        return lineStart() + (lineEnd() - lineStart()) * (value - min) / (max - min);
    }

    private float xToValue(float x) {
        float width = lineEnd() - lineStart();
        if (width <= 0) {
            return min;
        }
        return min + (max - min) * (x - lineStart()) / width;
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
