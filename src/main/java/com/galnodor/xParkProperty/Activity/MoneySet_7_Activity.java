/*
 * Lets the user enter five values, writes them into the on-screen template text, and posts the
 * result as the cost of charge type 7 for the park id saved in preferences. onCreate inflates the
 * layout before initView looks up views. The submit button checks login and then network before
 * calling submit, which builds the request. The activity is the request tag, so cancelling the
 * progress dialog or destroying the activity cancels the pending call. The M and N fields are
 * watched so their numbers never stay above 24.
 */
package com.galnodor.xParkProperty.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class MoneySet_7_Activity extends Activity implements TextWatcher{

    private EditText ET_X;
    private EditText ET_Y;
    private EditText ET_M;
    private EditText ET_N;
    private EditText ET_Z;
    private TextView B_Submit;
    private ImageView B_Back;
    /**
     * Holds the template text whose placeholder letters getCost replaces; the prefix added in
     * initView stays in it and goes into the request too.
     */
    private TextView brief;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyset_7);

        initView();
    }

    private void initView() {
        ET_X = (EditText) findViewById(R.id.money_settype_etx);
        ET_Y = (EditText) findViewById(R.id.money_settype_ety);
        ET_M = (EditText) findViewById(R.id.money_settype_etm);
        ET_N = (EditText) findViewById(R.id.money_settype_etn);
        ET_Z = (EditText) findViewById(R.id.money_settype_etz);
        // Only M and N get this watcher, so X, Y and Z are sent as typed.
        ET_M.addTextChangedListener(this);
        ET_N.addTextChangedListener(this);

        brief = (TextView) findViewById(R.id.money_settype_textview);
        // Runs once per creation, so the prefix is part of every later getText call and therefore
        // of the cost string.
        brief.setText("\u3000\u3000 \u3000\u3000" + brief.getText().toString());

        B_Back = (ImageView) findViewById(R.id.back);
        B_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneySet_7_Activity.this.finish();
            }
        });
        B_Submit = (TextView) findViewById(R.id.money_settype_submit);
        B_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before network, so a logged-out user sees the login toast even
                // when offline.
                if (xPark.logined(MoneySet_7_Activity.this)) {
                    if(NetOK.isNetworkAvailable(MoneySet_7_Activity.this)){
                        submit();
                    }else{
                        MyToast.toast(MoneySet_7_Activity.this,"当前网络不可用");
                    }
                }else{
                    MyToast.toast(MoneySet_7_Activity.this,"请先登录");
                }
            }
        });
    }

    private void submit() {
        // A new dialog is created on each submit and replaces this field, so the callbacks below
        // cancel the latest one.
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Uses the same tag as the POST below, so backing out of the dialog abandons that
                // request.
                OkHttpUtils.getInstance().cancelTag(MoneySet_7_Activity.this);
            }
        });
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(HostConst.SETMONEYTYPE)
                .tag(this)
                .addParams("id", getSharedPreferences("user", Context.MODE_PRIVATE).getString("parkId", ""))
                .addParams("cost",getCost())
                .addParams("type","7")
                .build()
                .execute(new BaseBean_CallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.cancel();
                        MyToast.toast(MoneySet_7_Activity.this, "与服务器连接异常");
                    }
                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.cancel();
                        // Only a successful response closes the screen; a failure keeps the
                        // entered values for another try.
                        if (response.isSuccess()) {
                            MoneySet_7_Activity.this.finish();
                        } else {
                            MyToast.toast(MoneySet_7_Activity.this, "提交失败,请重试");
                        }
                    }
                });
    }

    // Fills the placeholder letters in the brief text with the entered values ("0" when empty)
    private String getCost() {
        String x = ET_X.getText().toString();
        String y = ET_Y.getText().toString();
        String m = ET_M.getText().toString();
        String n = ET_N.getText().toString();
        String z = ET_Z.getText().toString();
        String s = brief.getText().toString();
        if(x.isEmpty()){
            x="0";
        }
        // Each replace swaps every occurrence of the capital letter, going X, Y, M, N, Z in turn.
        // For example, a template "X for Y hours" with x="5" and y empty gives "5 for 0 hours".
        s=s.replace("X",x);
        if(y.isEmpty()){
            y="0";
        }
        s=s.replace("Y",y);
        if(m.isEmpty()){
            m="0";
        }
        s=s.replace("M",m);
        if(n.isEmpty()){
            n="0";
        }
        s=s.replace("N",n);
        if(z.isEmpty()){
            z="0";
        }
        s=s.replace("Z",z);
        return s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity when the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are checked on every change to either one, since a single watcher serves
        // both.
        if(!ET_M.getText().toString().isEmpty()){
            // The setText below re-enters afterTextChanged, but that pass sees 24 and changes
            // nothing, so it does not loop. For example, typing 30 becomes 24.
            if(Integer.parseInt(ET_M.getText().toString())>24){
                ET_M.setText("24");
                // setText leaves the cursor at the start; moving it to the end lets typing
                // continue after "24".
                Selection.setSelection(ET_M.getText(), ET_M.length());
            }
        }
        if(!ET_N.getText().toString().isEmpty()){
            if(Integer.parseInt(ET_N.getText().toString())>24){
                ET_N.setText("24");
                Selection.setSelection(ET_N.getText(), ET_N.length());
            }
        }
    }
}
