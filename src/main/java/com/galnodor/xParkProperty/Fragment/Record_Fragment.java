/*
 * Shows a parking lot's reservation orders in a pull-to-refresh list and lets staff mark each
 * order as parked or not parked, delete orders, and log in or out. Login state lives in the "user"
 * SharedPreferences file. onCreateView reads it to choose loginedState or noLoginedState, a local
 * "LOGIN" broadcast switches to loginedState later, and logout or a password change clears it.
 * getReserveRecords replaces the list from offset 0, while loadMore appends pages of 20 starting
 * at the current list size; both post the stored parkId to the same endpoint. Every request is
 * tagged with the host activity, and a one-shot AMap location fix fills the city label.
 */
package com.galnodor.xParkProperty.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.galnodor.xParkProperty.Activity.ChangePassword_Activity;
import com.galnodor.xParkProperty.Activity.Login_Activity;
import com.galnodor.xParkProperty.Adapter.ListView_CommonAdapter;
import com.galnodor.xParkProperty.Adapter.ListView_ViewHolder;
import com.galnodor.xParkProperty.Api.HostConst;
import com.galnodor.xParkProperty.Application.xPark;
import com.galnodor.xParkProperty.Bean.BaseBean;
import com.galnodor.xParkProperty.Bean.BaseBean_CallBack;
import com.galnodor.xParkProperty.Bean.ReserveRecordBean;
import com.galnodor.xParkProperty.R;
import com.galnodor.xParkProperty.Util.MyDialog;
import com.galnodor.xParkProperty.Util.MyToast;
import com.galnodor.xParkProperty.Util.NetOK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class Record_Fragment extends Fragment {
    private View FView;
    private TextView T_City, B_Login, TV_FV;
    private ImageView BG;
    private ListView mLv;
    private PopupWindow popupWindow;
    private PtrClassicFrameLayout ptrRefresh;
    /**
     * Backing rows for the adapter. getReserveRecords clears and refills it, loadMore appends to
     * it and recordDelete removes from it, each followed by notifyDataSetChanged so the list
     * redraws.
     */
    private List<ReserveRecordBean.OnorderEntity> reserveRecords;
    private ListView_CommonAdapter<ReserveRecordBean.OnorderEntity> adapter;
    /**
     * True while the list has more rows than fit on screen, as set in onScroll. The idle-scroll
     * handler loads more only when this is true, so a short list that already shows everything
     * never triggers paging.
     */
    private boolean scState = false;
    /**
     * Footer row under the list that reports load-more progress. It stays attached but is hidden
     * with GONE except while a page loads, and loadDelay hides it again one second after the
     * result text appears.
     */
    private View footView;
    private BroadcastReceiver mLoginReceiver;
    /**
     * Created in mLocate during onCreateView and destroyed in onDestroyView.
     */
    private AMapLocationClient mLocationClient;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroyView, so each view lifetime
        // pairs one registration with one removal. A "LOGIN" broadcast received while registered
        // switches the screen to the logged-in state and reloads the list.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN");
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginedState();
            }
        };
        broadcastManager.registerReceiver(mLoginReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FView = inflater.inflate(R.layout.fragment_record, container, false);
        // Inflated without a parent; initView attaches it to the ListView with addFooterView.
        footView = inflater.inflate(R.layout.record_lv_footview, null);
        TV_FV = (TextView) footView.findViewById(R.id.footview_tv);

        // initData must run before initView, because initView hands the adapter built here to the
        // list. The login check comes after both because it changes B_Login and BG, which initView
        // looks up.
        initData();
        initView();
        // Chooses the screen state from the stored flag: logged in loads the first page of 20
        // records, otherwise the login button and the no-login background are shown.
        if (logined()) {
            loginedState();
        } else noLoginedState();
        mLocate();
        return FView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoginReceiver);
        mLocationClient.onDestroy();
    }

    private void initData() {
        reserveRecords = new ArrayList<>();
        // Binds each order row: driver name, plate, park start and end times, and the request time
        // formatted by getDate. The state label is hidden and both action buttons shown by
        // default, then service type "40" or "41" swaps them for the matching label; a reused row
        // view is therefore reset before the type check.
        adapter = new ListView_CommonAdapter<ReserveRecordBean.OnorderEntity>(getActivity(), reserveRecords, R.layout.record_lv_item) {
            @Override
            public void convert(final ListView_ViewHolder helper, final ReserveRecordBean.OnorderEntity item) {
                helper.setText(R.id.record_lv_driver, item.getName());
                helper.setText(R.id.record_lv_carnumber, item.getOrderInfo().getPlateNo());
                helper.setText(R.id.record_lv_start, item.getOrderInfo().getParkStartTime());
                helper.setText(R.id.record_lv_end, item.getOrderInfo().getParkEndTime());
                helper.setText(R.id.record_lv_ordertime, getDate(item.getOrderInfo().getOrderRequestTime()));
                helper.setVisible(R.id.record_lv_parkstate, false);
                helper.setVisible(R.id.record_lv_btn_parkno, true);
                helper.setVisible(R.id.record_lv_btn_parkok, true);
                if (item.getOrderInfo().getServiceType().equals("40")) {
                    parkOKState(helper);
                }
                if (item.getOrderInfo().getServiceType().equals("41")) {
                    parkNOState(helper);
                }
                // Both buttons on every row share Flag_ParkOkNo, so while one parkOK or parkNo
                // request is in flight any further tap is ignored. With no network the flag is
                // left untouched and only a toast appears.
                helper.setOnClickListener(R.id.record_lv_btn_parkok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetOK.isNetworkAvailable(getActivity())) {
                            if (Flag_ParkOkNo) {
                                Flag_ParkOkNo = false;
                                parkOK(item);
                            }
                        } else MyToast.toast(getActivity(), "当前网络不可用");
                    }
                });
                helper.setOnClickListener(R.id.record_lv_btn_parkno, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetOK.isNetworkAvailable(getActivity())) {
                            if (Flag_ParkOkNo) {
                                Flag_ParkOkNo = false;
                                parkNo(item);
                            }
                        } else MyToast.toast(getActivity(), "当前网络不可用");
                    }
                });
            }
        };
    }

    /**
     * Hides both action buttons and shows the label for a type "40" order, the value parkOK writes
     * after the server accepts it.
     */
    private void parkOKState(ListView_ViewHolder helper) {
        helper.setVisible(R.id.record_lv_parkstate, true);
        helper.setText(R.id.record_lv_parkstate, "确认停车");
        helper.setVisible(R.id.record_lv_btn_parkno, false);
        helper.setVisible(R.id.record_lv_btn_parkok, false);
    }

    /**
     * Same as parkOKState, but for type "41", the value parkNo writes on success.
     */
    private void parkNOState(ListView_ViewHolder helper) {
        helper.setVisible(R.id.record_lv_parkstate, true);
        helper.setText(R.id.record_lv_parkstate, "违约未停");
        helper.setVisible(R.id.record_lv_btn_parkno, false);
        helper.setVisible(R.id.record_lv_btn_parkok, false);
    }

    /**
     * True means no park request is pending. The click handlers clear it before calling parkOK or
     * parkNo, and every callback branch of those requests sets it back to true.
     */
    private boolean Flag_ParkOkNo = true;

    /**
     * Posts the order number to the PARKOK endpoint. On success it sets the local service type to
     * "40" and redraws, so the row shows parkOKState without reloading the list; a failed response
     * leaves the row and its buttons unchanged.
     */
    private void parkOK(final ReserveRecordBean.OnorderEntity item) {
        OkHttpUtils
                .post()
                .url(HostConst.PARKOK)
                .tag(getActivity())
                .addParams("orderNum", item.getOrderInfo().getOrderNum())
                .build()
                .execute(new BaseBean_CallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Flag_ParkOkNo = true;
                        MyToast.toast(getActivity(), "与服务器连接异常");
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response.isSuccess()) {
                            item.getOrderInfo().setServiceType("40");
                            adapter.notifyDataSetChanged();
                        } else {
                            MyToast.toast(getActivity(), "无法确认,请重试");
                        }
                        Flag_ParkOkNo = true;
                    }
                });
    }

    /**
     * Mirror of parkOK for the PARKNO endpoint, writing "41" so the row switches to parkNOState.
     */
    private void parkNo(final ReserveRecordBean.OnorderEntity item) {
        OkHttpUtils
                .post()
                .url(HostConst.PARKNO)
                .tag(getActivity())
                .addParams("orderNum", item.getOrderInfo().getOrderNum())
                .build()
                .execute(new BaseBean_CallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Flag_ParkOkNo = true;
                        MyToast.toast(getActivity(), "与服务器连接异常");
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response.isSuccess()) {
                            item.getOrderInfo().setServiceType("41");
                            adapter.notifyDataSetChanged();
                        } else {
                            MyToast.toast(getActivity(), "无法确认,请重试");
                        }
                        Flag_ParkOkNo = true;
                    }
                });
    }

    private void initView() {
        T_City = (TextView) FView.findViewById(R.id.record_city);
        BG = (ImageView) FView.findViewById(R.id.record_nologinbg);
        B_Login = (TextView) FView.findViewById(R.id.record_login);
        mLv = (ListView) FView.findViewById(R.id.record_listview);
        mLv.addFooterView(footView);
        footView.setVisibility(View.GONE);
        // Paging by scroll: onScroll keeps scState current, and the idle handler loads the next
        // page when the user stops on the last row.
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: {
                        // getCount counts the footer row added above, so this holds when the
                        // footer position is the last visible one. The next page starts at the
                        // number of loaded records, so with 20 rows loaded the request asks for
                        // start 20 and limit 20.
                        if (scState && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            footView.setVisibility(View.VISIBLE);
                            int count = reserveRecords.size();
                            if (NetOK.isNetworkAvailable(getActivity())) {
                                TV_FV.setText("加载更多...");
                                loadMore(count, 20);
                            } else {
                                TV_FV.setText("网络不可用");
                                // Without network the footer shows the message for one second and
                                // no request is sent.
                                loadDelay();
                            }
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When every item fits on screen, visibleItemCount equals totalItemCount and
                // paging is disabled.
                if (visibleItemCount == totalItemCount) {
                    scState = false;
                } else {
                    scState = true;
                }
            }
        });
        mLv.setAdapter(adapter);
        ptrRefresh = (PtrClassicFrameLayout) FView.findViewById(R.id.record_refreshlayout);
        // Pulling down reloads from offset 0, which replaces the list rather than appending to it.
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getReserveRecords(0, 20);
            }
        });
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is the pressed row's index into reserveRecords. Returning false
                // leaves the long click unconsumed.
                showDialog(reserveRecords.get(position).getOrderInfo().getOrderNum(), position);
                return false;
            }
        });
    }


    /**
     * Asks before deleting the given order. The delete action is wired to the negative button
     * labelled "是" and runs recordDelete only when the network is available; the positive button
     * labelled "否" only cancels the dialog.
     */
    private void showDialog(final String orderNum,final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否删除订单?")
                .setCancelable(true)
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (NetOK.isNetworkAvailable(getActivity())) {
                            recordDelete(orderNum,position);
                        }else{
                            MyToast.toast(getActivity(), "当前网络不可用");
                        }
                    }
                })
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * On success removes the row at the index passed from the long press and redraws. On error or
     * a failed response the list is left as it is.
     */
    private void recordDelete(String orderNum, final int position) {
        OkHttpUtils
                .post()
                .url(HostConst.RECORDDELETE)
                .tag(getActivity())
                .addParams("orderNum", orderNum)
                .build()
                .execute(new BaseBean_CallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        MyToast.toast(getActivity(), "与服务器连接异常");
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response.isSuccess()) {
                            reserveRecords.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            MyToast.toast(getActivity(), "删除失败,请重试");
                        }
                    }
                });

    }

    /**
     * Builds the settings popup anchored below B_Login, sized from the display with integer
     * division. A 1080 by 1920 display gives 1080 / 8 * 3 = 405 pixels wide and 1920 / 6 = 320
     * high. The last constructor argument makes the popup focusable.
     */
    private void showPopu() {
        View popuView = LayoutInflater.from(getActivity()).inflate(R.layout.fragmen_record_popuwindow, null);
        popupWindow = new PopupWindow(
                popuView,
                getActivity().getWindowManager().getDefaultDisplay().getWidth() / 8 * 3,
                getActivity().getWindowManager().getDefaultDisplay().getHeight() / 6, true);
        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_pw_bg));

        int[] location = new int[2];
        B_Login.getLocationOnScreen(location);

        TextView B_LO = (TextView) popuView.findViewById(R.id.record_pw_logout);
        TextView B_CP = (TextView) popuView.findViewById(R.id.record_pw_changepw);
        B_CP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // onActivityResult checks the result code against the same xPark.CHANGEPASSWORD
                // constant passed here as the request code.
                startActivityForResult(new Intent(getActivity(), ChangePassword_Activity.class), xPark.CHANGEPASSWORD);
            }
        });
        B_LO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetOK.isNetworkAvailable(getActivity())) {
                    // Logout needs the network; offline, only a toast is shown and the popup stays
                    // open.
                    LoginOut();
                } else MyToast.toast(getActivity(), "网络不可用");
            }
        });
        popupWindow.showAsDropDown(B_Login);
    }

    /**
     * Shows a progress dialog while calling LOGOUT. Cancelling the dialog cancels every request
     * tagged with this activity, which includes the list and order requests because they use the
     * same tag. Only a successful response clears the stored login, dismisses the popup and resets
     * the screen; errors and failures just dismiss the dialog.
     */
    private void LoginOut() {
        final ProgressDialog progressDialog = MyDialog.showmDialog(getActivity());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(getActivity());
            }
        });
        progressDialog.show();
        OkHttpUtils
                .get()
                .url(HostConst.LOGOUT)
                .tag(getActivity())
                .build()
                .execute(new BaseBean_CallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.dismiss();
                        MyToast.toast(getActivity(), "与服务器连接异常");
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.dismiss();
                        if (response.isSuccess()) {
                            popupWindow.dismiss();
                            loginOutState();
                            noLoginedState();
                            MyToast.toast(getActivity(), "退出成功");
                        } else {
                            MyToast.toast(getActivity(), "退出失败,请重试");

                        }
                    }
                });
    }

    /**
     * Logged in only when the stored int "logined" is exactly 1. A missing key reads as 0, so with
     * nothing stored the screen starts logged out.
     */
    private boolean logined() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        int logined = sharedPreferences.getInt("logined", 0);
        if (logined == 1) return true;
        else return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when both the result code and the request code equal xPark.CHANGEPASSWORD; any
        // other returning activity leaves the login state unchanged.
        if (resultCode == xPark.CHANGEPASSWORD && resultCode == requestCode) {
            loginOutState();  //上一个界面成功重置密码之后,本界面会接收到个消息: 直接返回登录界面
            noLoginedState();
            startActivity(new Intent(getActivity(), Login_Activity.class));
        }
    }

    /**
     * Turns B_Login into a login button and shows the no-login background; the list contents are
     * not cleared here.
     */
    private void noLoginedState() {
        B_Login.setText("登录");
        B_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Login_Activity.class));
            }
        });
        BG.setVisibility(View.VISIBLE);
    }

    /**
     * The fetch runs only while the fragment is attached, since getReserveRecords reads
     * SharedPreferences through getActivity. The button and background are updated either way.
     */
    private void loginedState() {
        if (isAdded()) {
            getReserveRecords(0, 20);
        }
        B_Login.setText("设置");
        B_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopu();
            }
        });
        BG.setVisibility(View.GONE);
    }

    /**
     * Clears the stored login flag and credentials with commit, a synchronous write, so a
     * following logined() call already reads 0.
     */
    private void loginOutState() {
        SharedPreferences.Editor edit = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).edit();
        edit.putInt("logined", 0);
        edit.putString("user", "");
        edit.putString("password", "");
        edit.putString("parkId", "");
        edit.commit();
    }

    /**
     * Loads one page and replaces the whole list when start is 0, which is how both the first load
     * and pull-to-refresh work. parkId is read fresh on each call and is sent as an empty string
     * if none is stored. Both outcomes call refreshComplete so the refresh header stops.
     */
    private void getReserveRecords(final int start, final int limit) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String parkId = sharedPreferences.getString("parkId", "");
        OkHttpUtils
                .post()
                .url(HostConst.RESERVERECORD)
                .tag(getActivity())
                .addParams("start", "" + start)
                .addParams("limit", "" + limit)
                .addParams("parkId", parkId)
                .build()
                .execute(new Callback<ReserveRecordBean>() {
                    @Override

                    public ReserveRecordBean parseNetworkResponse(Response response) throws Exception {
                        // OkHttp lets a response body be read only once, so it is read into a
                        // string and then mapped to ReserveRecordBean with Gson.
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReserveRecordBean.class);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ptrRefresh.refreshComplete();
                        MyToast.toast(getActivity(), "与服务器连接异常");
                    }

                    @Override
                    public void onResponse(ReserveRecordBean response) {
                        ptrRefresh.refreshComplete();
                        if (response.isSuccess()) {
                            if (start == 0) {
                                reserveRecords.clear();
                            }
                            // A null order list adds nothing to the rows.
                            if (response.getOnorder() != null) {
                                reserveRecords.addAll(response.getOnorder());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            MyToast.toast(getActivity(), "刷新失败,请重试");
                        }
                    }
                });
    }


    /**
     * Appends the next page at the given offset and reports the outcome in the footer text. A null
     * order list is reported as no more data, and every response branch hands the footer to
     * loadDelay.
     */
    private void loadMore(int start, int limit) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String parkId = sharedPreferences.getString("parkId", "");
        OkHttpUtils
                .post()
                .url(HostConst.RESERVERECORD)
                .tag(getActivity())
                .addParams("start", "" + start)
                .addParams("limit", "" + limit)
                .addParams("parkId", parkId)
                .build()
                .execute(new Callback<ReserveRecordBean>() {
                    @Override

                    public ReserveRecordBean parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        return new Gson().fromJson(string, ReserveRecordBean.class);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // The list still gets refreshComplete so a refresh header shown at the
                        // same time also stops.
                        ptrRefresh.refreshComplete();
                        TV_FV.setText("与服务器连接异常");
                        loadDelay();
                    }

                    @Override
                    public void onResponse(ReserveRecordBean response) {
                        ptrRefresh.refreshComplete();
                        if (response.isSuccess()) {
                            if (response.getOnorder() != null) {
                                reserveRecords.addAll(response.getOnorder());
                                adapter.notifyDataSetChanged();
                                TV_FV.setText("加载成功");
                            } else {
                                TV_FV.setText("暂无更多数据");
                            }
                        } else {
                            TV_FV.setText("加载失败,请重试");
                        }
                        loadDelay();
                    }
                });
    }

    /**
     * Uses a Handler bound to the calling thread's looper to hide the footer after 1000 ms.
     */
    private void loadDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footView.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Formats a millisecond timestamp in the default time zone as month, day, weekday and 24-hour
     * time. For example, with Calendar.MONTH 2 (zero-based), day 5, DAY_OF_WEEK 3, hour 9 and
     * minute 7, the result is "03月05日   星期二   09:07".
     */
    private String getDate(long time) {
        Date date = new Date(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String month = cal.get(Calendar.MONTH) + 1 + "月";
        // Padding works by string length: one digit plus the unit character makes two characters,
        // so only single-digit values get a leading zero.
        if (month.length() < 3) month = "0" + month;
        String day = cal.get(Calendar.DATE) + "日";
        if (day.length() < 3) day = "0" + day;

        // DAY_OF_WEEK: 1 = Sunday ... 7 = Saturday
        String week = cal.get(Calendar.DAY_OF_WEEK) + "";
        // All DAY_OF_WEEK values from 1 to 7 have a case, so week always becomes a weekday name.
        switch (week) {
            case "2":
                week = "星期一";
                break;
            case "3":
                week = "星期二";
                break;
            case "4":
                week = "星期三";
                break;
            case "5":
                week = "星期四";
                break;
            case "6":
                week = "星期五";
                break;
            case "7":
                week = "星期六";
                break;
            case "1":
                week = "星期日";
                break;
        }
        String hour = cal.get(Calendar.HOUR_OF_DAY) + ":";
        // As with month and day, the appended ":" means only single-digit hours are under three
        // characters and get a leading zero.
        if (hour.length() < 3) hour = "0" + hour;
        String min = cal.get(Calendar.MINUTE) + "";
        if (min.length() < 2) min = "0" + min;
        return month + day + "   " + week + "   " + hour + min;
    }

    /**
     * Requests a single high-accuracy fix with address data and puts the start of the city name in
     * T_City. A nonzero error code is only logged, leaving the label unchanged.
     */
    private void mLocate() {
        /*
        定位
         */
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        String city = aMapLocation.getCity();
                        // Math.min keeps substring in range when the city name is shorter than two
                        // characters, so a one-character name is shown whole.
                        T_City.setText(city.substring(0, Math.min(2, city.length())));
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        //声明AMapLocationClient类对象
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //声明定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //只获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
}
