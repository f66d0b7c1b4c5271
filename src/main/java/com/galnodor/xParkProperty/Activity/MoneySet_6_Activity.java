/*
 * Fills six user-entered values into the template text shown on screen and posts it to the server
 * with type "6" as the cost setting. The activity watches the M and N inputs and caps them at 24
 * while the user types. Pressing submit checks login, then network. submit shows a cancellable
 * progress dialog and posts the park id from the "user" preferences together with the text from
 * getCost. Success closes the page and failure shows a message. The activity tags each request, so
 * cancelling the dialog or destroying the page cancels it.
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
 * 收费类型 6 的设置页面
 */

public class MoneySet_6_Activity extends Activity implements TextWatcher {
    /**
     * Inputs for the X, Y, M, N, P and Q placeholders of the brief text; each empty one is sent as
     * 0.
     */
    private EditText ET_X;
    private EditText ET_Y;
    private EditText ET_M;
    private EditText ET_N;
    private EditText ET_P;
    private EditText ET_Q;
    /**
     * Template text whose whole displayed content, prefix included, becomes the cost string.
     */
    private TextView brief;
    private ImageView B_Back;
    private TextView B_Submit;

    /**
     * Replaced on each submit and cancelled by both callbacks. A user cancel also cancels the
     * tagged request.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyset_6);

        initView();
    }

    private void initView() {
        ET_X = (EditText) findViewById(R.id.money_settype_etx);
        ET_Y = (EditText) findViewById(R.id.money_settype_ety);
        ET_M = (EditText) findViewById(R.id.money_settype_etm);
        ET_N = (EditText) findViewById(R.id.money_settype_etn);
        ET_P = (EditText) findViewById(R.id.money_settype_etp);
        ET_Q = (EditText) findViewById(R.id.money_settype_etq);
        // Only M and N get the 24 cap in afterTextChanged; the other four inputs are not watched.
        ET_M.addTextChangedListener(this);
        ET_N.addTextChangedListener(this);
        brief = (TextView) findViewById(R.id.money_settype_textview);
        // Added once at setup, so this prefix is part of every cost string sent.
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
                // Login comes before the network check, so a logged-out user sees only the login
                // message.
                if(xPark.logined(MoneySet_6_Activity.this)){
                    if (NetOK.isNetworkAvailable(MoneySet_6_Activity.this)) {
                        submit();
                    } else {
                        MyToast.toast(MoneySet_6_Activity.this,"当前网络不可用");
                    }
                }else{
                    MyToast.toast(MoneySet_6_Activity.this,"请先登录");
                }
            }
        });
    }

    private void submit() {
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(MoneySet_6_Activity.this);
            }
        });
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(HostConst.SETMONEYTYPE)
                .tag(this)
                .addParams("id",getSharedPreferences("user",MODE_PRIVATE).getString("parkId",""))
                .addParams("cost",getCost())
                .addParams("type","6")
                .build()
                .execute(new BaseBean_CallBack() {
                    // A failure closes the dialog with a message. The user stays on the page with
                    // their input kept.
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.cancel();
                        MyToast.toast(MoneySet_6_Activity.this, "与服务器连接异常");
                    }
                    // Only a successful reply closes the page. A rejected one shows a message and
                    // keeps the inputs.
                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.cancel();
                        if(response.isSuccess()){
                            finish();
                        }else {
                            MyToast.toast(MoneySet_6_Activity.this,"提交失败,请重试");
                        }
                    }
                });
    }
    /**
     * Letters are replaced in the order X, Y, M, N, P, Q, with each empty input sent as 0. With P
     * = 10 and Q empty, each P becomes 10 and each Q becomes 0.
     */
    private String getCost(){
        String x = ET_X.getText().toString();
        String y = ET_Y.getText().toString();
        String m = ET_M.getText().toString();
        String n = ET_N.getText().toString();
        String p = ET_P.getText().toString();
        String q = ET_Q.getText().toString();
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
        if(p.isEmpty()){
            p = "0";
        }
        content = content.replace("P",p);
        if(q.isEmpty()){
            q = "0";
        }
        content = content.replace("Q",q);
        return content;
    }

    /**
     * Cancels any request still tagged with this page when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(MoneySet_6_Activity.this);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /**
     * Both fields share this watcher, so any change rechecks both. Writing 24 calls this method
     * again, which then stops because 24 is not above 24, and the cursor is moved to the end of
     * the new text. Typing 36 into N leaves N showing 24.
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
