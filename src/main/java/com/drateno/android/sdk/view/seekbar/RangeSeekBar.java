/*
 * Draws a grey track with a green fill up to a round thumb at the current value, and turns touches
 * into values. The track starts thumbRadius inside the left padding and ends thumbRadius inside
 * the right padding, so the thumb stays inside the view at both ends. A touch down starts
 * tracking, each move and the final up place the thumb under the finger, and moveTo reports only
 * real changes.
 */
package com.drateno.android.sdk.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with one thumb the user drags to pick a value from {@link #MIN_VALUE} to
 * {@link #MAX_VALUE}. Only the left value moves; the right value stays at the maximum. Every
 * change the user makes is reported to the listener.
 */
public class RangeSeekBar extends View {

    private static final float MIN_VALUE = 0;
    private static final float MAX_VALUE = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes are in dp converted to pixels: at density 2 the thumb radius is 24 px and the track is
     * 8 px high.
     */
    private final float thumbRadius;
    private final float lineHeight;
    private float value = MIN_VALUE;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the thumb's diameter plus the vertical padding. A 48 px thumb with 8 px padding
        // on each side asks for 64 px, which an AT_MOST spec can cap and an EXACTLY spec replaces.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Maps the value linearly onto the track. With lineStart 24 and lineEnd 224, value 25
        // gives x = 24 + 200 * 25 / 100 = 74.
        float thumbX = lineStart() + (lineEnd() - lineStart()) * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(lineStart(), centerY - lineHeight / 2, lineEnd(), centerY + lineHeight / 2, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        canvas.drawRect(lineStart(), centerY - lineHeight / 2, thumbX, centerY + lineHeight / 2, paint);
        canvas.drawCircle(thumbX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once a drag has begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel also moves the thumb to the event's x before tracking ends.
                moveTo(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                // Any other action, such as a second pointer, goes to View's default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * Puts the thumb under the touch (kept within the bar) and reports a changed value.
     */
    private void moveTo(float x) {
        float length = lineEnd() - lineStart();
        // When the view is too narrow for a track, so the length is 0 or less, every touch maps to
        // the minimum and no division by zero happens.
        float ratio = length > 0 ? (x - lineStart()) / length : 0;
        // Clamps the ratio before scaling. On a 24 to 224 track, x = 274 gives ratio 1.25, clamped
        // to 1, so the value is 100; any x left of 24 gives 0.
        float newValue = MIN_VALUE + Math.max(0, Math.min(1, ratio)) * (MAX_VALUE - MIN_VALUE);
        // Equal values are not reported, so dragging past a clamped end fires no further
        // callbacks.
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null) {
                // The right value is always reported as MAX_VALUE.
                listener.onRangeChanged(this, value, MAX_VALUE, true);
            }
        }
    }
}
