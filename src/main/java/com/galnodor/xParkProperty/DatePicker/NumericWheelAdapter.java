/*
 * Supplies a wheel with the numbers min to max, each as a centred TextView. Index 0 shows min
 * formatted with format, so min 1 with "%02d月" shows "01月".
 */
package com.galnodor.xParkProperty.DatePicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// 从 min 到 max 的数字,按 format 显示
public class NumericWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int min, max;
    private final String format;

    public NumericWheelAdapter(Context context, int min, int max, String format) {
        this.context = context;
        this.min = min;
        this.max = max;
        this.format = format;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Reuses the wheel's previous view for this slot when it is a TextView, restyling it each
        // time.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(18);
        item.setTextColor(0xFF212121);
        item.setText(String.format(format, min + index));
        return item;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: 0 to 59 gives 60 items.
        return max - min + 1;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // WheelView skips a null item, so slots beyond either end stay blank.
        return null;
    }

    // 数字不会改变,无需通知
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
