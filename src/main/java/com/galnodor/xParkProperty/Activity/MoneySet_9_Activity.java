/*
 * Shows a fixed description for charge type 9 and, on submit, posts that text unchanged as the
 * cost for the park id saved in preferences. There are no inputs. The button checks login and
 * network, then submit shows a progress dialog and sends the request tagged with the activity.
 * Cancelling the dialog or destroying the activity cancels that request, and a successful reply
 * closes the screen.
 */
package com.galnodor.xParkProperty.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnodor.xParkProperty.Api.HostConst;
import com.galnodor.xParkProperty.Application.xPark;
import com.galnodor.xParkProperty.Bean.BaseBean;
import com.galnodor.xParkProperty.Bean.BaseBean_CallBack;
import com.galnodor.xParkProperty.R;
import com.galnodor.xParkProperty.Util.MyDialog;
import com.galnodor.xParkProperty.Util.MyToast;
import com.galnodor.xParkProperty.Util.NetOK;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;

public class MoneySet_9_Activity extends Activity {

    private TextView B_Submit;
    private ImageView B_Back;
    /**
     * Its text, prefix included, is the whole cost value sent.
     */
    private TextView brief;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyset_9);

        initView();
    }

    private void initView() {
        brief = (TextView) findViewById(R.id.money_settype_textview);
        // Runs once per creation, so the prefix becomes part of what getCost returns.
        brief.setText("\u3000\u3000 \u3000\u3000" + brief.getText().toString());

        B_Back = (ImageView) findViewById(R.id.back);
        B_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneySet_9_Activity.this.finish();
            }
        });
        B_Submit = (TextView) findViewById(R.id.money_settype_submit);
        B_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked first, so the network toast appears only for a logged-in user.
                if (xPark.logined(MoneySet_9_Activity.this)) {
                    if(NetOK.isNetworkAvailable(MoneySet_9_Activity.this)){
                        submit();
                    }else{
                        MyToast.toast(MoneySet_9_Activity.this,"当前网络不可用");
                    }
                }else{
                    MyToast.toast(MoneySet_9_Activity.this,"请先登录");
                }
            }
        });
    }

    private void submit() {
        // A fresh dialog is built on each submit, and the callbacks cancel whichever one is stored
        // here last.
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Same tag as the request, so dismissing the dialog with back abandons the POST.
                OkHttpUtils.getInstance().cancelTag(MoneySet_9_Activity.this);
            }
        });
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(HostConst.SETMONEYTYPE)
                .tag(this)
                .addParams("id", getSharedPreferences("user", Context.MODE_PRIVATE).getString("parkId", ""))
                .addParams("cost",getCost())
                .addParams("type","9")
                .build()
                .execute(new BaseBean_CallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.cancel();
                        MyToast.toast(MoneySet_9_Activity.this, "与服务器连接异常");
                    }
                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.cancel();
                        // Only success finishes the activity; a failure shows a toast and keeps
                        // the screen open.
                        if (response.isSuccess()) {
                            MoneySet_9_Activity.this.finish();
                        } else {
                            MyToast.toast(MoneySet_9_Activity.this, "提交失败,请重试");
                        }
                    }
                });
    }

    /**
     * Nothing is substituted here, unlike the screens that have input fields; the template text is
     * the cost as it stands.
     */
    private String getCost() {
        return brief.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity once the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
