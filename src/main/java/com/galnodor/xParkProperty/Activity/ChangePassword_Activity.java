/*
 * Lets a user change an account password by posting the typed account name and new password to the
 * change-password endpoint. A click on the submit image runs changePassword, which calls
 * changePasswordOK to copy the three fields into user, password and password2 before the request
 * reads them. The request is tagged with the activity, so cancelling the progress dialog or
 * destroying the activity aborts it. On success the activity hands the result code
 * xPark.CHANGEPASSWORD back to its caller and closes.
 */
package com.galnodor.xParkProperty.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

public class ChangePassword_Activity extends Activity {

    private EditText ET_User, ET_Password, ET_Password2;

    /**
     * Refilled on every submit by changePasswordOK; the request reads user and password from here,
     * so validation has to run before the request is built.
     */
    private String user, password, password2;

    private ImageView B_Back, B_CP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        B_Back = (ImageView) findViewById(R.id.back);
        B_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ET_User = (EditText) findViewById(R.id.cp_user);
        ET_Password = (EditText) findViewById(R.id.cp_password);
        ET_Password2 = (EditText) findViewById(R.id.cp_password2);
        B_CP = (ImageView) findViewById(R.id.cp_cp);
        B_CP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword() {
        // Cancelling this dialog cancels every request tagged with this activity, which matches
        // the tag(this) on the request below.
        progressDialog = MyDialog.showmDialog(this);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.getInstance().cancelTag(ChangePassword_Activity.this);
            }
        });
        // The local checks and the network check must both pass before the dialog is shown;
        // otherwise the user only sees a toast.
        if (changePasswordOK()) {
            if (NetOK.isNetworkAvailable(ChangePassword_Activity.this)) {
                progressDialog.show();
                OkHttpUtils.post()
                        .url(HostConst.CHANGEPASSWORD)
                        .addParams("loginName", user)
                        .addParams("password", password)
                        .tag(this)
                        .build()
                        .execute(new BaseBean_CallBack() {
                            @Override
                            public void onError(Request request, Exception e) {
                                progressDialog.cancel();
                                MyToast.toast(ChangePassword_Activity.this, "与服务器连接异常");
                            }

                            @Override
                            public void onResponse(BaseBean response) {
                                progressDialog.cancel();
                                if (response.isSuccess()) {
                                    MyToast.toast(ChangePassword_Activity.this, "修改成功");
                                    // The caller can compare this result code to learn that the
                                    // password was actually changed.
                                    setResult(xPark.CHANGEPASSWORD);
                                    finish();
                                } else {
                                    MyToast.toast(ChangePassword_Activity.this, "修改失败,请重试");
                                }
                            }
                        });
            } else {
                MyToast.toast(ChangePassword_Activity.this, "网络不可用");
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty account, empty password, fewer
     * than 6 characters, then a mismatch. For example, "abc12" fails the length check and clears
     * both password fields, while "abc123" with a confirmation of "abc124" passes the length check
     * and clears only the confirmation field.
     */
    private Boolean changePasswordOK() {
        user = ET_User.getText().toString();
        password = ET_Password.getText().toString();
        password2 = ET_Password2.getText().toString();
        if (user.isEmpty()) {
            MyToast.toast(this, "帐号不能为空");
            return false;
        }
        if (password.isEmpty()) {
            MyToast.toast(this, "密码不能为空");
            return false;
        }
        if (password.length() < 6) {
            MyToast.toast(this, "请检查密码是否正确");
            ET_Password.getText().clear();
            ET_Password2.getText().clear();
            return false;
        }
        if (!password.equals(password2)) {
            MyToast.toast(this, "请检查密码是否相同");
            ET_Password2.getText().clear();
            return false;
        }
        return true;
    }

    /**
     * Shared between changePassword and the request callbacks, which cancel it on both error and
     * response.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Aborts any request still tagged with this activity once the screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
