/*
 * Fills five user-entered values into the template text shown on screen and posts it to the server
 * with type "5" as the cost setting. The activity watches the M and N inputs itself and caps them
 * at 24 while the user types. Pressing submit checks login, then network. submit shows a
 * cancellable progress dialog and posts the park id from the "user" preferences together with the
 * text from getCost. Success closes the page and failure shows a message; because the activity is
 * the request tag, cancelling the dialog or destroying the page cancels the call.
 */
package com.galnodor.xParkProperty.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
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
 * 收费类型 5 的设置页面
 */

public class MoneySet_5_Activity extends Activity implements TextWatcher {
    /**
     * Inputs for the X, Y, M, N and Z placeholders of the brief text; each is sent as 0 when
     * empty.
     */
    private EditText ET_X;
    private EditText ET_Y;
    private EditText ET_M;
    private EditText ET_N;
    private EditText ET_Z;
    /**
     * Template text. All of it, including the prefix added in initView, becomes the cost that is
     * sent.
     */
    private TextView brief;
    private ImageView B_Back;
    private TextView B_Submit;

    /**
     * Set by each submit. Both callbacks cancel it, and a user cancel also cancels the request.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyset_5);

        initView();
    }

    private void initView() {
        ET_X = (EditText) findViewById(R.id.money_settype_etx);
        ET_Y = (EditText) findViewById(R.id.money_settype_ety);
        ET_M = (EditText) findViewById(R.id.money_settype_etm);
        ET_N = (EditText) findViewById(R.id.money_settype_etn);
        ET_Z = (EditText) findViewById(R.id.money_settype_etz);
        // Only M and N are watched, so only they are capped at 24; X, Y and Z get no cap here.
        ET_M.addTextChangedListener(this);
        ET_N.addTextChangedListener(this);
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
                // Login is checked before the network, so a logged-out user gets only the login
                // message.
                if(xPark.logined(MoneySet_5_Activity.this)){
                    if (NetOK.isNetworkAvailable(MoneySet_5_Activity.this)) {
                        submit();
                    } else {
                        MyToast.toast(MoneySet_5_Activity.this,"当前网络不可用");
                    }
                }else{
                    MyToast.toast(MoneySet_5_Activity.this,"请先登录");
                }
            }
        });
    }

    private void submit() {
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(MoneySet_5_Activity.this);
            }
        });
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(HostConst.SETMONEYTYPE)
                .tag(this)
                .addParams("id",getSharedPreferences("user",MODE_PRIVATE).getString("parkId",""))
                .addParams("cost",getCost())
                .addParams("type","5")
                .build()
                .execute(new BaseBean_CallBack() {
                    // On failure the dialog closes with a message and the input is kept.
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.cancel();
                        MyToast.toast(MoneySet_5_Activity.this, "与服务器连接异常");
                    }
                    // Only a reply with the success flag finishes the page. Otherwise the inputs
                    // stay for a retry.
                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.cancel();
                        if(response.isSuccess()){
                            finish();
                        }else {
                            MyToast.toast(MoneySet_5_Activity.this,"提交失败,请重试");
                        }
                    }
                });
    }
    /**
     * Substitutes in the order X, Y, M, N, Z. For example, M = 8 with N left empty turns each M
     * into 8 and each N into 0.
     */
    private String getCost(){
        String x = ET_X.getText().toString();
        String y = ET_Y.getText().toString();
        String m = ET_M.getText().toString();
        String n = ET_N.getText().toString();
        String z = ET_Z.getText().toString();
        String content = brief.getText().toString();
        if(x.isEmpty()){
            x = "0";
        }
        content = content.replace("X",x);
        if(y.isEmpty()){
            y = "0";
        }
        content = content.replace("Y",y);
        if(m.isEmpty()){
            m = "0";
        }
        content = content.replace("M",m);
        if(n.isEmpty()){
            n = "0";
        }
        content = content.replace("N",n);
        if(z.isEmpty()){
            z = "0";
        }
        content = content.replace("Z",z);
        return content;
    }
    /**
     * Cancels any request still tagged with this page when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(MoneySet_5_Activity.this);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * One watcher serves both fields, so each change rechecks both. Setting 24 fires this method
     * again, which then stops because 24 is not above 24, and the cursor is moved to the end of
     * the new text. Typing 30 into M, for instance, leaves M showing 24.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(!ET_M.getText().toString().isEmpty() && Integer.parseInt(ET_M.getText().toString())>24){
            ET_M.setText("24");
            Selection.setSelection(ET_M.getText(),ET_M.length());
        }
        if(!ET_N.getText().toString().isEmpty() && Integer.parseInt(ET_N.getText().toString())>24){
            ET_N.setText("24");
            Selection.setSelection(ET_N.getText(),ET_N.length());
        }
    }
}
