/*
 * Callbacks a WheelView calls when scrolling starts and finishes.
 */
package com.galnodor.xParkProperty.DatePicker;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
