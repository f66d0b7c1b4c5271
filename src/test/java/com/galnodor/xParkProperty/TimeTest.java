/*
 * Robolectric tests for the main activity's opening-time page. Before each test the loggedIn
 * helper is called with a login name and park id, the activity is built, and the time page is
 * opened. The tests then drive the popup date picker by sending touch drags to its wheels. turn
 * drags one wheel, openPicker taps a row and returns the newest popup's content, and pick uses
 * both to set all five wheels and confirm. The tests check the page's text views, the latest toast
 * and the record that server() holds for park P003.
 */
package com.galnodor.xParkProperty;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnodor.xParkProperty.Activity.Main_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.galnodor.xParkProperty.ParkTestSupport.loggedIn;
import static com.galnodor.xParkProperty.ParkTestSupport.server;
import static com.galnodor.xParkProperty.ParkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {
    private Main_Activity main;

    @Before
    public void openTimePage() throws Exception {
        loggedIn("keeper", "P003");
        main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.main_time).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    // Drags a wheel by this many items (positive: to later items), slowly, so that it does not fling.
    private static void turn(View wheel, int items) {
        // One item is taken as 40 dp of drag, converted to px by the density. Later items need the
        // finger to move up, so the step is negative when items is positive. With density 1 and
        // items 3, y goes 100, 60, 20, -20.
        float step = 40 * wheel.getResources().getDisplayMetrics().density * (items > 0 ? -1 : 1);
        long t = SystemClock.uptimeMillis();
        float y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < Math.abs(items); i++) {
            y += step;
            // Each move comes 200 ms after the one before it, so the drag stays slow.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 200, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // A last move at the same point 500 ms later leaves no speed at release, so the wheel
        // stops where it was dragged.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private View openPicker(int row) {
        main.findViewById(row).performClick();
        // The picker is a PopupWindow. The application's shadow returns the latest one shown, so
        // this lookup must come after the click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    // Sets each wheel from its first item: the first year, then month, day, hour and minute.
    private void pick(int row, int month, int day, int hour, int minute) {
        View picker = openPicker(row);
        int[] wheels = {R.id.datepicker_year, R.id.datepicker_month, R.id.datepicker_day,
                R.id.datepicker_hour, R.id.datepicker_minute};
        // Month and day are 1-based arguments but 0-based wheel positions, while hour and minute
        // count from 0. For example, pick(row, 1, 2, 8, 0) turns the wheels to items 0, 0, 1, 8,
        // 0.
        int[] items = {0, month - 1, day - 1, hour, minute};
        for (int i = 0; i < wheels.length; i++) {
            // Turning back 100 items first parks each wheel on its first item, so the second turn
            // counts from a known place.
            turn(picker.findViewById(wheels[i]), -100);
            turn(picker.findViewById(wheels[i]), items[i]);
        }
        picker.findViewById(R.id.datepicker_ok).performClick();
    }

    @Test
    public void pickerWritesItsWheelsAndKeepsTheDayInTheMonth() {
        View picker = openPicker(R.id.time_start_layout);
        // The month goes to January and the day to its last item. Moving the month one step to
        // February must then pull the day down to the last day of February.
        turn(picker.findViewById(R.id.datepicker_month), -100);
        turn(picker.findViewById(R.id.datepicker_day), 100);
        turn(picker.findViewById(R.id.datepicker_month), 1);
        turn(picker.findViewById(R.id.datepicker_hour), -100);
        turn(picker.findViewById(R.id.datepicker_hour), 7);
        turn(picker.findViewById(R.id.datepicker_minute), -100);
        turn(picker.findViewById(R.id.datepicker_minute), 5);
        picker.findViewById(R.id.datepicker_ok).performClick();

        String ymd = text(R.id.time_start_ymd);
        assertTrue(ymd, ymd.matches("\\d{4}-02-\\d\\d"));
        // February's length depends on the year the picker shows. clear drops the current time, so
        // only that year, February and day 1 are set.
        Calendar february = Calendar.getInstance();
        february.clear();
        february.set(Integer.parseInt(ymd.substring(0, 4)), Calendar.FEBRUARY, 1);
        assertEquals(february.getActualMaximum(Calendar.DAY_OF_MONTH), Integer.parseInt(ymd.substring(8)));
        assertEquals("07:05", text(R.id.time_start_hm));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming must also dismiss the popup.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void submitsTheOpeningTime() throws Exception {
        pick(R.id.time_start, 1, 1, 8, 0);
        pick(R.id.time_end_layout, 1, 1, 22, 30);
        main.findViewById(R.id.time_setok).performClick();
        // The request is asynchronous, so waitFor polls until the success toast appears before the
        // page and the server are checked.
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The page pads the colon with spaces, while the server stores the times as HH:mm.
        assertEquals("08    :    00", text(R.id.time_start_time));
        assertEquals("22    :    30", text(R.id.time_end_time));
        assertEquals("08:00", server().park("P003").get("startTime").getAsString());
        assertEquals("22:30", server().park("P003").get("endTime").getAsString());
    }

    @Test
    public void startAfterEndIsRefused() {
        // The start is 2 January 08:00 and the end 1 January 22:00. The start's hour is earlier,
        // so the refusal shows that the date takes part in the comparison.
        pick(R.id.time_start, 1, 2, 8, 0);
        pick(R.id.time_end, 1, 1, 22, 0);
        main.findViewById(R.id.time_setok).performClick();
        // There is no waitFor here, so the refusal toast must already be showing right after the
        // click.
        assertEquals("起始时间不得大于终止时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.time_end_ymd));
        assertEquals("", text(R.id.time_start_time));
    }
}
