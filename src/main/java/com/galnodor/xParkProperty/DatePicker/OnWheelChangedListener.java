/*
 * Callback a WheelView calls with the old and new value.
 */
package com.galnodor.xParkProperty.DatePicker;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
