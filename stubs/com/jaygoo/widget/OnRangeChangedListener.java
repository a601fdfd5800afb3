package com.jaygoo.widget;

/**
 * Stand-in for the range seek bar library's listener, which is not served here. onRangeChanged
 * gets the two values whenever they change: isFromUser is true while a thumb is dragged and false
 * when the values are set from code. a and b are called when a drag starts and when it ends.
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * A thumb was touched; isLeft tells which one.
     */
    void a(RangeSeekBar view, boolean isLeft);

    /**
     * The thumb was let go; isLeft tells which one.
     */
    void b(RangeSeekBar view, boolean isLeft);
}
