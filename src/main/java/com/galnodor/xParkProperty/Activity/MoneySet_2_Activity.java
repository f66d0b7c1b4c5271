/*
 * Lets a logged-in user fill two values into the template text shown on screen and posts the
 * filled text to the server with type "2". The submit button checks login, then network, before
 * submit runs. submit shows a cancellable progress dialog and posts the park id from the "user"
 * preferences together with the text from getCost. A successful reply closes the page, and any
 * failure leaves it open with a message. Each request is tagged with the activity, so cancelling
 * the dialog or destroying the page cancels it.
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
 * 收费类型 2 的设置页面
 */

public class MoneySet_2_Activity extends Activity {
    /**
     * Its text replaces every capital X in the brief text when getCost runs; ET_Y does the same
     * for Y.
     */
    private EditText ET_X;
    private EditText ET_Y;
    /**
     * The displayed text is the template for the cost string, so all of it is sent, not only the
     * entered numbers.
     */
    private TextView brief;//文字说明
    private ImageView B_Back;//返回
    private TextView B_Submit;//提交

    /**
     * Replaced on each submit. Both callbacks cancel it, and a user cancel also cancels the
     * request.
     */
    private ProgressDialog progressDialog;//等待提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyset_2);
        initView();
    }

    private void initView() {
        ET_X = (EditText) findViewById(R.id.money_settype_etx);
        ET_Y = (EditText) findViewById(R.id.money_settype_ety);
        brief = (TextView) findViewById(R.id.money_settype_textview);
        // The prefix is added once here and stays in the text getCost reads, so it also goes into
        // the cost field.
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
                // Login is checked first, so a logged-out user sees only the login message even
                // when offline.
                if(xPark.logined(MoneySet_2_Activity.this)){
                    if (NetOK.isNetworkAvailable(MoneySet_2_Activity.this)) {
                        submit();
                    } else {
                        MyToast.toast(MoneySet_2_Activity.this,"当前网络不可用");
                    }
                }else{
                   MyToast.toast(MoneySet_2_Activity.this,"请先登录");
                }
            }
        });
    }

    private void submit() {
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(MoneySet_2_Activity.this);
            }
        });
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(HostConst.SETMONEYTYPE)
                .tag(this)
                .addParams("id",getSharedPreferences("user",MODE_PRIVATE).getString("parkId",""))
                .addParams("cost",getCost())
                .addParams("type","2")
                .build()
                .execute(new BaseBean_CallBack() {
                    // A network failure closes the dialog and shows a message. The page stays open
                    // so the user can submit again.
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.cancel();
                        MyToast.toast(MoneySet_2_Activity.this, "与服务器连接异常");
                    }
                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.cancel();
                        if(response.isSuccess()){
                            finish();
                        }else {
                            MyToast.toast(MoneySet_2_Activity.this,"提交失败,请重试");
                        }
                    }
                });
    }

    /**
     * Empty inputs count as 0. With X typed as 5 and Y left empty, every X in the brief becomes 5
     * and every Y becomes 0.
     */
    private String getCost(){
        String x = ET_X.getText().toString();
        String y = ET_Y.getText().toString();
        String content = brief.getText().toString();
        if(x.isEmpty()){
            x = "0";
        }
        content = content.replace("X",x);
        if(y.isEmpty()){
            y = "0";
        }
        content = content.replace("Y",y);
        return content;
    }
    /**
     * Cancels requests still tagged with this page when it is destroyed, the same call the
     * dialog's cancel listener makes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(MoneySet_2_Activity.this);
    }
}
