/*
 * Signs a user in by posting the typed account name and password to the login endpoint. A click on
 * the login image copies both fields into user and password and checks the network. It then calls
 * logining, which runs loginOK and, if that passes, shows a cancellable progress dialog and sends
 * the request tagged with the activity. On success the account name, a hex SHA-256 digest of the
 * password, the park id from the response and a logined flag of 1 are stored in the private "user"
 * preferences. A local "LOGIN" broadcast is then sent and the activity closes; the fee screens
 * read parkId from those preferences.
 */
package com.galnodor.xParkProperty.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnodor.xParkProperty.Api.HostConst;
import com.galnodor.xParkProperty.Bean.BaseBean;
import com.galnodor.xParkProperty.Bean.BaseBean_CallBack;
import com.galnodor.xParkProperty.R;
import com.galnodor.xParkProperty.Util.MyDialog;
import com.galnodor.xParkProperty.Util.MyToast;
import com.galnodor.xParkProperty.Util.NetOK;
import com.zhy.http.okhttp.OkHttpUtils;

import java.security.MessageDigest;

import okhttp3.Request;

public class Login_Activity extends Activity {

    private EditText ET_User, ET_PassWord;

    private ImageView B_Login, B_Back;

    /**
     * Set on every login click before loginOK reads them, and still held when onResponse saves
     * them.
     */
    private String user, password;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        ET_User = (EditText) findViewById(R.id.login_user);
        ET_PassWord = (EditText) findViewById(R.id.login_password);
        B_Login = (ImageView) findViewById(R.id.login_login);
        B_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user = ET_User.getText().toString();
                password = ET_PassWord.getText().toString();
                // The network is checked before the fields are validated, so with no network even
                // an empty form only gets the network toast.
                if (NetOK.isNetworkAvailable(Login_Activity.this)) {
                    logining();
                } else {
                    MyToast.toast(Login_Activity.this, "当前网络不可用");
                }
            }
        });
        B_Back = (ImageView) findViewById(R.id.back);
        B_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void logining() {
        if (loginOK()) {
            progressDialog = MyDialog.showmDialog(Login_Activity.this);
            // Cancelling the dialog aborts the request tagged with this activity below.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    OkHttpUtils.getInstance().cancelTag(Login_Activity.this);
                }
            });
            progressDialog.show();
            OkHttpUtils
                    .post()
                    .url(HostConst.LOGIN)
                    .addParams("loginName", user)
                    .addParams("password", password)
                    .tag(this)
                    .build()
                    .execute(new BaseBean_CallBack() {
                        @Override
                        public void onError(Request request, Exception e) {
                            progressDialog.cancel();
                            MyToast.toast(Login_Activity.this, "与服务器连接异常");
                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            progressDialog.cancel();
                            if (response.isSuccess()) {
                                // commit returns only after the values are stored, so anything
                                // reacting to the broadcast below already sees the new account and
                                // parkId.
                                SharedPreferences.Editor edit = getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
                                edit.putInt("logined", 1);
                                edit.putString("user", user);
                                edit.putString("password", digest(password));
                                edit.putString("parkId", response.getParkId());
                                edit.commit();
                                // The local broadcast reaches only receivers registered inside
                                // this app for the "LOGIN" action.
                                Intent intent = new Intent("LOGIN");
                                LocalBroadcastManager.getInstance(Login_Activity.this).sendBroadcast(intent);
                                finish();
                            } else {
                                MyToast.toast(Login_Activity.this, "登录失败,请检查帐号密码是否正确");
                            }
                        }
                    });
        } else {
            // A failed check clears both fields, so the user retypes both the account and the
            // password.
            ET_User.getText().clear();
            ET_PassWord.getText().clear();
        }
    }

    /**
     * Returns false only for an empty account or an empty password; a password such as "abc"
     * passes and only shows a hint.
     */
    private boolean loginOK() {
        if (user.isEmpty()) {
            MyToast.toast(this, "帐号不能为空");
            return false;
        }
        if (password.isEmpty()) {
            MyToast.toast(this, "密码不能为空");
            return false;
        }
        // A short password only triggers a hint; the login still proceeds
        if (password.length() < 6) {
            MyToast.toast(this, "请输入正确密码");
        }
        return true;
    }

    // 只保存密码的SHA-256摘要,不保存明文
    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Aborts any login request still tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
