package com.drateno.android.sdk.view.seekbar;

/**
 * Listener of a {@link RangeSeekBar}.
 */
public interface OnRangeChangedListener {

    /**
     * @param isFromUser true when the change comes from the user's touch
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * isLeft names the thumb being dragged; RangeSeekBar always passes true.
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
