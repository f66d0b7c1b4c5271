/*
 * Fills two user-entered values into the template text shown on screen and posts it to the server
 * with type "4" as the cost. Pressing submit checks login and then network. submit shows a
 * cancellable progress dialog and sends the park id saved in the "user" preferences together with
 * the text from getCost. A successful reply finishes the page, and a failure shows a message. The
 * activity is the request tag, which lets both the dialog's cancel and onDestroy cancel the call.
 */
package com.galnodor.xParkProperty.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * 收费类型 4 的设置页面
 */

public class MoneySet_4_Activity extends Activity {
    /**
     * Inputs for the X and Y placeholders; an empty field is sent as 0.
     */
    private EditText ET_X;
    private EditText ET_Y;
    /**
     * Template text whose whole content, prefix included, forms the cost string.
     */
    private TextView brief;
    private ImageView B_Back;
    private TextView B_Submit;

    /**
     * Recreated on every submit. Cancelling it by hand also cancels the tagged request.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyset_4);
        initView();
    }
    private void initView() {
        ET_X = (EditText) findViewById(R.id.money_settype_etx);
        ET_Y = (EditText) findViewById(R.id.money_settype_ety);
        brief = (TextView) findViewById(R.id.money_settype_textview);
        // Runs once at setup, so the prefix is part of every cost string this page sends.
        brief.setText("\u3000\u3000 \u3000\u3000"+brief.getText().toString());
        B_Back = (ImageView) findViewById(R.id.back);
        B_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        B_Submit = (TextView) findViewById(R.id.money_settype_submit);
        B_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user reaches neither the network check nor submit.
                if(xPark.logined(MoneySet_4_Activity.this)){
                    if (NetOK.isNetworkAvailable(MoneySet_4_Activity.this)) {
                        submit();
                    } else {
                        MyToast.toast(MoneySet_4_Activity.this,"当前网络不可用");
                    }
                }else{
                   MyToast.toast(MoneySet_4_Activity.this,"请先登录");
                }
            }
        });
    }

    private void submit() {
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(MoneySet_4_Activity.this);
            }
        });
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(HostConst.SETMONEYTYPE)
                .tag(this)
                .addParams("id",getSharedPreferences("user",MODE_PRIVATE).getString("parkId",""))
                .addParams("cost",getCost())
                .addParams("type","4")
                .build()
                .execute(new BaseBean_CallBack() {
                    // On a network error the dialog closes with a message and the form keeps its input.
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.cancel();
                        MyToast.toast(MoneySet_4_Activity.this, "与服务器连接异常");
                    }
                    // Only a reply marked successful finishes the page. Otherwise the entered
                    // values stay for another try.
                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.cancel();
                        if(response.isSuccess()){
                            finish();
                        }else {
                            MyToast.toast(MoneySet_4_Activity.this,"提交失败,请重试");
                        }
                    }
                });
    }
    private String getCost(){
        String x = ET_X.getText().toString();
        String y = ET_Y.getText().toString();
        String content = brief.getText().toString();
        if(x.isEmpty()){
            x = "0";
        }
        // X is substituted before Y. With X = 3 and Y = 8, each X becomes 3, then each Y becomes
        // 8.
        content = content.replace("X",x);
        if(y.isEmpty()){
            y = "0";
        }
        content = content.replace("Y",y);
        return content;
    }
    /**
     * Cancels any request still tagged with this page when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(MoneySet_4_Activity.this);
    }
}
