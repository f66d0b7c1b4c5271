/*
 * Text source for a wheel: items by index, count, maximum length.
 */
package com.galnodor.xParkProperty.DatePicker;

public interface WheelAdapter {
    String getItem(int index);
    int getItemsCount();

    int getMaximumLength();
}
