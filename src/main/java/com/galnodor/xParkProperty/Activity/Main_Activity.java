/*
 * Hosts three swipeable pages (record, time and money fragments) in a ViewPager, with a tab bar of
 * three clickable views and three icons. The page indexes are fixed by the order in which initData
 * adds the fragments: 0 is record, 1 is time and 2 is money. Both the tab click handlers and
 * onPageSelected depend on that order, so adding or reordering fragments means changing all three
 * places together. Tab clicks only move the pager, and the icon highlighting follows from the
 * page-selected callback that the move triggers.
 */
package com.galnodor.xParkProperty.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.galnodor.xParkProperty.Adapter.Main_FragmentAdapter;
import com.galnodor.xParkProperty.Fragment.Money_Fragment;
import com.galnodor.xParkProperty.Fragment.Record_Fragment;
import com.galnodor.xParkProperty.Fragment.Time_Fragment;
import com.galnodor.xParkProperty.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class Main_Activity extends FragmentActivity {

    /**
     * The list order defines the pager positions; initData builds it before initView passes it to
     * the adapter.
     */
    private List<Fragment> fragmentList;

    private ViewPager mVP;

    private Fragment F_Time, F_Record, F_Money;

    private View B_Time, B_Record, B_Money;

    private static final int FLAG_RECORD = 1;
    private static final int FLAG_TIME = 2;
    private static final int FLAG_MONEY = 3;

    private ImageView IV_Time, IV_Record, IV_Money;

    private FragmentTransaction ft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ft = getSupportFragmentManager().beginTransaction();
        // initData must run before initView, because the adapter is built from fragmentList.
        initData();
        initView();

    }

    // Intentionally saves no state, so the fragments are not restored
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        F_Record = new Record_Fragment();
        F_Time = new Time_Fragment();
        F_Money = new Money_Fragment();
        fragmentList.add(F_Record);
        fragmentList.add(F_Time);
        fragmentList.add(F_Money);
    }

    private void initView() {
        IV_Record = (ImageView) findViewById(R.id.main_iv_record);
        IV_Money = (ImageView) findViewById(R.id.main_iv_money);
        IV_Time = (ImageView) findViewById(R.id.main_iv_time);
        mVP = (ViewPager) findViewById(R.id.main_viewpager);
        mVP.setAdapter(new Main_FragmentAdapter(getSupportFragmentManager(), fragmentList));
        // With three pages, a limit of 2 keeps every page loaded from any position, so switching
        // tabs does not recreate the fragments.
        mVP.setOffscreenPageLimit(2);
        mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    IV_Record.setImageResource(R.drawable.main_record_selected);
                    IV_Time.setImageResource(R.drawable.main_time);
                    IV_Money.setImageResource(R.drawable.main_money);
                }

                if (position == 1) {
                    IV_Record.setImageResource(R.drawable.main_record);
                    IV_Time.setImageResource(R.drawable.main_time_selected);
                    IV_Money.setImageResource(R.drawable.main_money);
                }
                if (position == 2) {
                    IV_Record.setImageResource(R.drawable.main_record);
                    IV_Time.setImageResource(R.drawable.main_time);
                    IV_Money.setImageResource(R.drawable.main_money_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        B_Time = findViewById(R.id.main_time);
        B_Record = findViewById(R.id.main_record);
        B_Money = findViewById(R.id.main_money);
        // setCurrentItem to a different page fires onPageSelected, which updates the icons;
        // clicking the tab that is already shown changes nothing.
        B_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVP.setCurrentItem(1);
            }
        });
        B_Record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVP.setCurrentItem(0);
            }
        });
        B_Money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVP.setCurrentItem(2);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Aborts any request still tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
