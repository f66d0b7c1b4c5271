/*
 * Lets a logged-in user fill one value into the template text shown on screen and posts the result
 * to the server with type "3". The submit button checks login, then network. submit then shows a
 * progress dialog and posts the park id stored under "parkId" in the "user" preferences, or an
 * empty string if it is missing, together with the text from getCost. Only a successful reply
 * closes the page. Requests carry the activity as their tag, so cancelling the dialog or
 * destroying the page cancels them.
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
 * 收费类型 3 的设置页面
 */

public class MoneySet_3_Activity extends Activity {
    /**
     * Its text replaces every capital X in the brief text, and an empty field is sent as 0.
     */
    private EditText ET_X;
    /**
     * Holds the template text. Everything it displays, including the prefix added in initView,
     * becomes the cost that is sent.
     */
    private TextView brief;//文字说明
    private ImageView B_Back;
    private TextView B_Submit;

    /**
     * Set by each submit and cancelled by both callbacks. A user cancel also cancels the request
     * through the listener.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyset_3);

        initView();
    }

    private void initView() {
        ET_X = (EditText) findViewById(R.id.money_settype_etx);
        brief = (TextView) findViewById(R.id.money_settype_textview);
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
                // Login is tested before the network, so only one message is shown when both
                // checks would fail.
                if(xPark.logined(MoneySet_3_Activity.this)){
                    if (NetOK.isNetworkAvailable(MoneySet_3_Activity.this)) {
                        submit();
                    } else {
                        MyToast.toast(MoneySet_3_Activity.this,"当前网络不可用");
                    }
                }else{
                   MyToast.toast(MoneySet_3_Activity.this,"请先登录");
                }
            }
        });
    }

    private void submit() {
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(MoneySet_3_Activity.this);
            }
        });
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(HostConst.SETMONEYTYPE)
                .tag(this)
                .addParams("id",getSharedPreferences("user",MODE_PRIVATE).getString("parkId",""))
                .addParams("cost",getCost())
                .addParams("type","3")
                .build()
                .execute(new BaseBean_CallBack() {
                    // On failure the dialog closes with a message, and the user stays on the
                    // page.
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.cancel();
                        MyToast.toast(MoneySet_3_Activity.this, "与服务器连接异常");
                    }
                    // A reply without the success flag leaves the page open so the user can try
                    // again.
                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.cancel();
                        if(response.isSuccess()){
                            finish();
                        }else {
                            MyToast.toast(MoneySet_3_Activity.this,"提交失败,请重试");
                        }
                    }
                });
    }
    /**
     * For example, with X typed as 12, each X in the template becomes 12, and other capital
     * letters are left as they are.
     */
    private String getCost(){
        String x = ET_X.getText().toString();
        String content = brief.getText().toString();
        if(x.isEmpty()){
            x = "0";
        }
        content = content.replace("X",x);
        return content;
    }
    /**
     * Cancels any request still tagged with this page when it is destroyed, the same call the
     * dialog's cancel listener makes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(MoneySet_3_Activity.this);
    }
}
