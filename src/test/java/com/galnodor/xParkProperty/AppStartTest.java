/*
 * Starts the main activity under Robolectric and checks that it opens on page 0 with the records
 * button reading "登录". It then checks that tapping each bottom tab moves the pager and swaps the
 * tab icons.
 */
package com.galnodor.xParkProperty;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnodor.xParkProperty.Activity.Main_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Reads which drawable resource the ImageView's drawable was created from, through its
     * Robolectric shadow.
     */
    private static int icon(Main_Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsOnRecordsAndTabsSwitchPages() {
        // setup() takes the activity through its start-up lifecycle, so its views and pages exist.
        Main_Activity activity = Robolectric.buildActivity(Main_Activity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("登录", ((TextView) activity.findViewById(R.id.record_login)).getText().toString());

        activity.findViewById(R.id.main_time).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.main_time_selected, icon(activity, R.id.main_iv_time));
        // The records tab falls back to its plain icon once another tab is chosen.
        assertEquals(R.drawable.main_record, icon(activity, R.id.main_iv_record));

        activity.findViewById(R.id.main_money).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.main_money_selected, icon(activity, R.id.main_iv_money));

        activity.findViewById(R.id.main_record).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.main_record_selected, icon(activity, R.id.main_iv_record));
    }
}
