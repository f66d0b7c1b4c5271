/*
 * Lets the user pick a start and an end date-time in a popup picker and send those times to the
 * server. Each end has two tap targets that open DatePickerPopWindow, which is given that end's
 * date and time TextViews. When the popup closes, any empty field gets the current date or time.
 * The confirm button checks login and the network, then runs canSet, which needs all four fields
 * filled and the start no later than the end, before setOK posts the request. Only a successful
 * response copies the picked times into the large start and end labels.
 */
package com.galnodor.xParkProperty.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnodor.xParkProperty.Api.HostConst;
import com.galnodor.xParkProperty.Application.xPark;
import com.galnodor.xParkProperty.Bean.BaseBean;
import com.galnodor.xParkProperty.Bean.BaseBean_CallBack;
import com.galnodor.xParkProperty.DatePicker.DatePickerPopWindow;
import com.galnodor.xParkProperty.R;
import com.galnodor.xParkProperty.Util.MyDialog;
import com.galnodor.xParkProperty.Util.MyToast;
import com.galnodor.xParkProperty.Util.NetOK;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

public class Time_Fragment extends Fragment {
    /**
     * Inflated root view; it anchors the picker popup and is used for every findViewById lookup.
     */
    private View FView;
    private ImageView B_SetOK;
    /**
     * Large labels that show the confirmed times; setStartTime and setEndTime write them only
     * after the server accepts.
     */
    private TextView T_StartTime, T_EndTime;
    /**
     * Picker output fields for date (yyyy-MM-dd) and time (HH:mm); canSet reads them and setOK
     * sends the time ones.
     */
    private TextView T_S_YMD, T_S_HM, T_E_YMD, T_E_HM;
    /**
     * Two views per end open the same picker, so either area of the layout responds to a tap.
     */
    private View B_Start_0, B_Start_1, B_End_0, B_End_1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist before initView, because every lookup there goes through FView.
        FView = inflater.inflate(R.layout.fragment_time, null);
        initData();
        initView();
        return FView;
    }

    private void initData() {
    }

    private void initView() {
        // 时间设置完成
        B_SetOK = (ImageView) FView.findViewById(R.id.time_setok);
        B_SetOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: login, then network, then field validation; each
                // failure shows its own toast and stops the submit.
                if (xPark.logined(getActivity())) {
                    if (NetOK.isNetworkAvailable(getActivity())) {
                        if (canSet()) {
                            setOK();
                        }
                    } else {
                        MyToast.toast(getActivity(), "当前网络不可用");
                    }
                } else {
                    MyToast.toast(getActivity(), "请先登录");
                }
            }
        });

        // 时间PickView获取
        T_StartTime = (TextView) FView.findViewById(R.id.time_start_time);
        T_EndTime = (TextView) FView.findViewById(R.id.time_end_time);

        T_S_YMD = (TextView) FView.findViewById(R.id.time_start_ymd);
        T_S_HM = (TextView) FView.findViewById(R.id.time_start_hm);
        T_E_YMD = (TextView) FView.findViewById(R.id.time_end_ymd);
        T_E_HM = (TextView) FView.findViewById(R.id.time_end_hm);
        B_Start_0 = FView.findViewById(R.id.time_start);
        B_Start_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDataPick(T_S_YMD, T_S_HM);
            }
        });

        B_Start_1 = FView.findViewById(R.id.time_start_layout);
        B_Start_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDataPick(T_S_YMD, T_S_HM);
            }
        });

        B_End_0 = FView.findViewById(R.id.time_end);
        B_End_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDataPick(T_E_YMD, T_E_HM);
            }
        });

        B_End_1 = FView.findViewById(R.id.time_end_layout);
        B_End_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goDataPick(T_E_YMD, T_E_HM);
            }
        });
    }

    // 设置起始点start
    private void setStartTime() {
        String startTime = T_S_HM.getText().toString();
        // Spreads the colon for the large label, so "08:30" becomes "08    :    30".
        startTime = startTime.replace(":", "    :    ");
        T_StartTime.setText(startTime);
    }

    // 设置终止点end
    private void setEndTime() {
        String endTime = T_E_HM.getText().toString();
        endTime = endTime.replace(":", "    :    ");
        T_EndTime.setText(endTime);
    }

    // 检查用户设置时间
    private Boolean canSet() {
        // An empty field blocks submission; this mostly happens before the user has opened the
        // picker for that end.
        if (T_S_YMD.getText().toString().isEmpty() || T_S_HM.getText().toString().isEmpty()
                || T_E_YMD.getText().toString().isEmpty() || T_E_HM.getText().toString().isEmpty()) {
            MyToast.toast(getActivity(), "请选择设置时间");
            return false;
        } else {
            String parkStartTime = T_S_YMD.getText().toString() + " " + T_S_HM.getText().toString();
            String parkEndTime = T_E_YMD.getText().toString() + " " + T_E_HM.getText().toString();

            // The pattern has to match the joined strings, for example "yyyy-MM-dd" plus a space
            // plus "HH:mm".
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            // If a parse throws, its value stays 0, and the comparison below uses that 0.
            long start = 0, end = 0;
            try {
                start = sf.parse(parkStartTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                end = sf.parse(parkEndTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Equal times pass; only a start strictly after the end is rejected. For example,
            // 09:00 to 08:00 on the same day fails, and both end fields are cleared so the end
            // must be picked again.
            if (start > end) {
                MyToast.toast(getActivity(), "起始时间不得大于终止时间");
                T_E_YMD.setText("");
                T_E_HM.setText("");
                return false;
            } else {
                return true;
            }
        }
    }

    // 时间选取器
    private void goDataPick(TextView ymd, TextView hm) {
        Date date = new Date();
        // The picker receives the current moment as a 14-digit yyyyMMddHHmmss string.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        final DatePickerPopWindow pw = new DatePickerPopWindow(getActivity(), df.format(date), ymd, hm);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is showing; onDismiss sets it
        // back to 1.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        pw.setClick();
        pw.showAtLocation(FView, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                // Fields still empty after the popup closes get today's date and the current time,
                // so canSet can accept them.
                if ((ymd.getText().toString()).isEmpty()) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    ymd.setText(df.format(new Date()));
                }
                if ((hm.getText().toString()).isEmpty()) {
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                    hm.setText(df.format(new Date()));
                }
            }
        });
    }

    private void setOK() {
        // The dialog comes back cancelable. Cancelling it drops every request tagged with this
        // activity, so the tag used below must be the same object.
        ProgressDialog progressDialog = MyDialog.showmDialog(getActivity());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(getActivity()); //取消
            }
        });
        progressDialog.show();
        // Sends the park id saved in the "user" preferences ("" if it is missing) and the two
        // HH:mm strings. The dates are used only for the order check in canSet.
        OkHttpUtils.post().url(HostConst.SETUPTIME)
                .tag(getActivity())
                .addParams("id", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)
                        .getString("parkId", ""))
                .addParams("startTime", T_S_HM.getText().toString())
                .addParams("endTime", T_E_HM.getText().toString())
                .build()
                .execute(new BaseBean_CallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The dialog is dismissed on both paths so the spinner does not stay on
                        // screen.
                        progressDialog.dismiss();
                        MyToast.toast(getActivity(), "与服务器连接异常");
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.dismiss();
                        // The large labels change only on success, so they keep showing the last
                        // accepted times.
                        if (response.isSuccess()) {
                            MyToast.toast(getActivity(), "设置成功");
                            setStartTime();
                            setEndTime();
                        } else {
                            MyToast.toast(getActivity(), "设置失败,请重试");
                        }
                    }
                });
    }
}
