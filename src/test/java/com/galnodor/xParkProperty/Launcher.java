/*
 * Finds the launcher activity's class from the package's launch intent and builds it under
 * Robolectric. It then selects each view-pager page in turn and prints the text of every visible,
 * non-empty TextView in it, depth first.
 */
package com.galnodor.xParkProperty;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

// Starts the app in its host: Robolectric creates the manifest's launcher activity, and this
// prints the visible texts of each page. Not a test: run it with the README's start command.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher activity is not a FragmentActivity.
        Class<? extends FragmentActivity> main = Class.forName(intent.getComponent().getClassName())
                .asSubclass(FragmentActivity.class);
        FragmentActivity activity = Robolectric.buildActivity(main, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            pager.setCurrentItem(i);
            // Running the main looper's queued work lets the newly selected page be created and
            // laid out before its views are read.
            shadowOf(activity.getMainLooper()).idle();
            System.out.println("== " + pages.getItem(i).getClass().getSimpleName());
            print(pages.getItem(i).getView());
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
