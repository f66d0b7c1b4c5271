/*
 * A popup with five wheels that writes the picked date and time into two caller-supplied text
 * views. The constructor reads the start time, gives each wheel a numeric adapter and positions
 * it. Year and month changes share one listener that rebuilds the day wheel. setClick must be
 * called before OK or cancel do anything: OK writes yyyy-MM-dd and HH:mm, and both buttons
 * dismiss.
 */
package com.galnodor.xParkProperty.DatePicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnodor.xParkProperty.R;

import java.util.Calendar;

// 日期时间选择框:年、月、日、时、分五个滚轮,从给定时间(yyyyMMddHHmmss)开始
public class DatePickerPopWindow extends PopupWindow {
    /**
     * The year wheel offers startYear through startYear plus YEARS, which is 11 years in all.
     */
    private static final int YEARS = 10;

    private final Context context;
    private final TextView ymd, hm;
    private final View view;
    private final WheelView year, month, day, hour, minute;
    private final int startYear;

    public DatePickerPopWindow(Context context, String time, TextView ymd, TextView hm) {
        super(context);
        this.context = context;
        this.ymd = ymd;
        this.hm = hm;
        view = LayoutInflater.from(context).inflate(R.layout.datepicker_popwindow, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));

        // Example: "20261212080000" gives start year 2026, month index 11, day index 11, hour 8
        // and minute 0; the seconds digits are not read.
        startYear = Integer.parseInt(time.substring(0, 4));
        year = (WheelView) view.findViewById(R.id.datepicker_year);
        // The year wheel is never positioned here, so it starts on index 0, the start year.
        year.setViewAdapter(new NumericWheelAdapter(context, startYear, startYear + YEARS, "%d年"));
        month = (WheelView) view.findViewById(R.id.datepicker_month);
        month.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d月"));
        month.setCurrentItem(Integer.parseInt(time.substring(4, 6)) - 1);
        day = (WheelView) view.findViewById(R.id.datepicker_day);
        // The day wheel needs its adapter before setCurrentItem, which clamps to the adapter's
        // count.
        updateDays();
        day.setCurrentItem(Integer.parseInt(time.substring(6, 8)) - 1);
        hour = (WheelView) view.findViewById(R.id.datepicker_hour);
        hour.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "%02d时"));
        // Hour and minute ranges start at 0, so index equals value.
        hour.setCurrentItem(Integer.parseInt(time.substring(8, 10)));
        minute = (WheelView) view.findViewById(R.id.datepicker_minute);
        minute.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d分"));
        minute.setCurrentItem(Integer.parseInt(time.substring(10, 12)));

        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Added after positioning, so the setup above does not trigger updateDays.
        year.addChangingListener(monthChanged);
        month.addChangingListener(monthChanged);
    }

    // 日滚轮随年、月变化,当前日超出当月天数时退到月末
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are 0-based like the wheel index. Example: start year 2022, year index 2
        // and month index 1 is February 2024 with 29 days, so a day index of 30 becomes 28, the
        // 29th.
        calendar.set(startYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new NumericWheelAdapter(context, 1, days, "%02d日"));
        day.setCurrentItem(Math.min(day.getCurrentItem(), days - 1));
    }

    public void setClick() {
        view.findViewById(R.id.datepicker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: start year 2024, year index 2, month index 11 and day index 11 give
                // "2026-12-12".
                ymd.setText(String.format("%04d-%02d-%02d", startYear + year.getCurrentItem(),
                        month.getCurrentItem() + 1, day.getCurrentItem() + 1));
                hm.setText(String.format("%02d:%02d", hour.getCurrentItem(), minute.getCurrentItem()));
                dismiss();
            }
        });
        view.findViewById(R.id.datepicker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
