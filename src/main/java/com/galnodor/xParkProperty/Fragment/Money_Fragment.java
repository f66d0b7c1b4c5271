/*
 * Shows the billing-type options and marks the one the server reports as current. onCreateView
 * inflates the layout and wires the ten option rows to onClick. Only when the saved login flag is
 * set does it ask the server for the current type. A tap opens the matching MoneySet activity for
 * result, and onActivityResult reloads the type whenever one returns, so the marks follow changes
 * made there.
 */
package com.galnodor.xParkProperty.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnodor.xParkProperty.Activity.MoneySet_0_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_1_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_2_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_3_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_4_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_5_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_6_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_7_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_8_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_9_Activity;
import com.galnodor.xParkProperty.Api.HostConst;
import com.galnodor.xParkProperty.Application.xPark;
import com.galnodor.xParkProperty.Bean.BaseBean;
import com.galnodor.xParkProperty.Bean.BaseBean_CallBack;
import com.galnodor.xParkProperty.R;
import com.galnodor.xParkProperty.Util.MyToast;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

public class Money_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; every later findViewById goes through it, so it must be set
     * before initView runs or a reply arrives.
     */
    private View FView;
    private View V_0, V_1, V_2, V_3, V_4, V_5, V_6, V_7, V_8, V_9;
    /**
     * Icon ids in type order: index i marks type i. These are separate from the money_set_N row
     * ids used for clicks.
     */
    private int[] id = new int[]{R.id.money_ifset_0, R.id.money_ifset_1, R.id.money_ifset_2, R.id.money_ifset_3,
            R.id.money_ifset_4, R.id.money_ifset_5, R.id.money_ifset_6, R.id.money_ifset_7, R.id.money_ifset_8,
            R.id.money_ifset_9,};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FView = inflater.inflate(R.layout.fragment_money, null);
        initData();
        initView();
        // Without the login flag no request is made, and the icons keep whatever the layout
        // defines.
        if (xPark.logined(getActivity())) {
            getMoneyType();
        }
        return FView;
    }

    private void initData() {

    }

    /**
     * The layout must contain all ten money_set ids, or findViewById returns null and
     * setOnClickListener fails.
     */
    private void initView() {
        V_0 = FView.findViewById(R.id.money_set_0);
        V_0.setOnClickListener(this);
        V_1 = FView.findViewById(R.id.money_set_1);
        V_1.setOnClickListener(this);
        V_2 = FView.findViewById(R.id.money_set_2);
        V_2.setOnClickListener(this);
        V_3 = FView.findViewById(R.id.money_set_3);
        V_3.setOnClickListener(this);
        V_4 = FView.findViewById(R.id.money_set_4);
        V_4.setOnClickListener(this);
        V_5 = FView.findViewById(R.id.money_set_5);
        V_5.setOnClickListener(this);
        V_6 = FView.findViewById(R.id.money_set_6);
        V_6.setOnClickListener(this);
        V_7 = FView.findViewById(R.id.money_set_7);
        V_7.setOnClickListener(this);
        V_8 = FView.findViewById(R.id.money_set_8);
        V_8.setOnClickListener(this);
        V_9 = FView.findViewById(R.id.money_set_9);
        V_9.setOnClickListener(this);

    }

    /**
     * 获取当前计费方式
     */
    private void getMoneyType() {
        // Posts the parkId saved in the user preferences as the id form parameter, tagged with the
        // hosting activity. If none was saved, an empty string is sent.
        OkHttpUtils.post().url(HostConst.MONEYTYPE).tag(getActivity()).addParams("id", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("parkId", "")).build().execute(new BaseBean_CallBack() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport failure only shows a connection-error toast and leaves the icons
                // unchanged.
                MyToast.toast(getActivity(), "与服务器连接异常");
            }

            @Override
            public void onResponse(BaseBean response) {
                // Failed replies and null or empty data are ignored, so parseInt never sees them.
                if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                    for (int i = 0; i < id.length; i++) {
                        // data must be a decimal integer or parseInt throws NumberFormatException.
                        // For example, "3" turns on money_ifset_3 and turns off the other nine,
                        // while a value outside 0 to 9 turns all ten off.
                        if (i == Integer.parseInt(response.getData())) {
                            ((ImageView) FView.findViewById(id[i])).setImageResource(R.drawable.money_set_on);
                        } else {
                            ((ImageView) FView.findViewById(id[i])).setImageResource(R.drawable.money_set_off);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own settings activity, all with request code 1.
        switch (v.getId()) {
            case R.id.money_set_0:
                startActivityForResult(new Intent(getActivity(), MoneySet_0_Activity.class), 1);
                break;
            case R.id.money_set_1:
                startActivityForResult(new Intent(getActivity(), MoneySet_1_Activity.class), 1);

                break;
            case R.id.money_set_2:
                startActivityForResult(new Intent(getActivity(), MoneySet_2_Activity.class), 1);

                break;
            case R.id.money_set_3:
                startActivityForResult(new Intent(getActivity(), MoneySet_3_Activity.class), 1);

                break;
            case R.id.money_set_4:
                startActivityForResult(new Intent(getActivity(), MoneySet_4_Activity.class), 1);

                break;
            case R.id.money_set_5:
                startActivityForResult(new Intent(getActivity(), MoneySet_5_Activity.class), 1);

                break;
            case R.id.money_set_6:
                startActivityForResult(new Intent(getActivity(), MoneySet_6_Activity.class), 1);

                break;
            case R.id.money_set_7:
                startActivityForResult(new Intent(getActivity(), MoneySet_7_Activity.class), 1);

                break;
            case R.id.money_set_8:
                startActivityForResult(new Intent(getActivity(), MoneySet_8_Activity.class), 1);
                break;
            case R.id.money_set_9:
                startActivityForResult(new Intent(getActivity(), MoneySet_9_Activity.class), 1);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after every return, whatever the request or result code, including when the
        // screen was left without saving.
        getMoneyType();
    }
}
