/*
 * Submits a type-1 parking fee rule. It works like the type-0 screen, but fills four placeholders
 * (X, Y, M and N) in the brief text from four fields and posts the result as cost with type "1"
 * and the stored parkId. The activity is itself the TextWatcher on the M and N fields and caps
 * each at 24 after every edit, so the cost never carries a larger M or N value. Submission
 * requires a login and an available network, and the screen closes on a successful response.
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

public class MoneySet_1_Activity extends Activity implements TextWatcher {

    private TextView B_Submit, brief;

    /**
     * afterTextChanged caps ET_M and ET_N at 24; ET_X and ET_Y have no such limit.
     */
    private EditText ET_X, ET_Y, ET_N, ET_M;

    private ImageView B_Back;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyset_1);
        initView();
    }


    private void initView() {
        ET_X = (EditText) findViewById(R.id.money_settype_etx);
        ET_Y = (EditText) findViewById(R.id.money_settype_ety);
        ET_M = (EditText) findViewById(R.id.money_settype_etm);
        ET_N = (EditText) findViewById(R.id.money_settype_etn);
        // The same watcher serves both fields, so each edit to either field rechecks both.
        ET_M.addTextChangedListener(this);
        ET_N.addTextChangedListener(this);
        brief = (TextView) findViewById(R.id.money_settype_textview);
        // getCost reads this padded text back, so the padding ends up in the posted cost.
        brief.setText("　　 　　" + brief.getText().toString());

        B_Back = (ImageView) findViewById(R.id.back);
        B_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        B_Submit = (TextView) findViewById(R.id.money_settype_submit);
        B_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check comes before the network check, so a logged-out user sees the
                // login toast even when offline.
                if (xPark.logined(MoneySet_1_Activity.this)) {
                    if (NetOK.isNetworkAvailable(MoneySet_1_Activity.this)) {
                        submit();
                    } else {
                        MyToast.toast(MoneySet_1_Activity.this, "当前网络不可用");
                    }
                } else {
                    MyToast.toast(MoneySet_1_Activity.this, "请先登录");
                }
            }
        });
    }

    private void submit() {
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(MoneySet_1_Activity.this);
            }
        });
        progressDialog.show();
        OkHttpUtils.post()
                .url(HostConst.SETMONEYTYPE)
                .tag(this)
                .addParams("id", MoneySet_1_Activity.this.getSharedPreferences("user", Context.MODE_PRIVATE).getString("parkId", ""))
                .addParams("cost", getCost())
                .addParams("type", "1")
                .build()
                .execute(new BaseBean_CallBack() {
                    @Override
                    public void onError(Request request, Exception e) {
                        progressDialog.cancel();
                        MyToast.toast(MoneySet_1_Activity.this, "与服务器连接异常");
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        progressDialog.cancel();
                        if (response.isSuccess()) {
                            finish();
                        } else {
                            MyToast.toast(MoneySet_1_Activity.this, "提交失败,请重试");
                        }
                    }
                });
    }

    /**
     * Replaces the placeholders in the order X, Y, M, N, turning each empty field into "0". Each
     * replace hits every occurrence of that capital letter in the whole text, including any
     * produced by earlier replacements. For example, "X..Y..M..N" with X "1", Y "5", M "8" and N
     * empty becomes "1..5..8..0".
     */
    private String getCost() {
        String x = ET_X.getText().toString();
        String y = ET_Y.getText().toString();
        String m = ET_M.getText().toString();
        String n = ET_N.getText().toString();
        String str = brief.getText().toString();
        if (x.isEmpty()) {
            x = "0";
        }
        str = str.replace("X", x);
        if (y.isEmpty()) {
            y = "0";
        }
        str = str.replace("Y", y);
        if (m.isEmpty()) {
            m = "0";
        }
        str = str.replace("M", m);
        if (n.isEmpty()) {
            n = "0";
        }
        str = str.replace("N", n);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // Typing "30" into M parses to 30, which is over 24, so the field is set to "24". That
        // setText runs this watcher again, but 24 is not over 24, so the nesting stops after one
        // extra pass. setSelection puts the cursor back at the end, position 2, after the
        // replacement.
        if (!ET_M.getText().toString().isEmpty() && (Integer.parseInt(ET_M.getText().toString()) > 24)) {
            ET_M.setText("24");
            Selection.setSelection(ET_M.getText(), ET_M.length());
        }
        if (!ET_N.getText().toString().isEmpty() && (Integer.parseInt(ET_N.getText().toString()) > 24)) {
            ET_N.setText("24");
            Selection.setSelection(ET_N.getText(), ET_N.length());
        }
    }
}
