/*
 * Callback a WheelView calls with a clicked item's index.
 */
package com.galnodor.xParkProperty.DatePicker;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
