/*
 * Exercises login from the records page. A tap on its button starts Login_Activity; the tests then
 * fill in account and password and check the stored preferences, the records page and how refused
 * or empty input is handled. openLogin starts the shared test server before any activity. waitFor
 * drives the main looper until an HTTP answer has been handled.
 */
package com.galnodor.xParkProperty;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnodor.xParkProperty.Activity.Login_Activity;
import com.galnodor.xParkProperty.Activity.Main_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.galnodor.xParkProperty.ParkTestSupport.server;
import static com.galnodor.xParkProperty.ParkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Main_Activity main;

    private Login_Activity openLogin() throws Exception {
        server();
        main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.record_login).performClick();
        // Robolectric records a started activity instead of launching it, so the login screen is
        // built from the captured intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Login_Activity.class, intent).setup().get();
    }

    private static void submit(Login_Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login).performClick();
    }

    @Test
    public void loginStoresTheUserAndLoadsTheRecords() throws Exception {
        final Login_Activity login = openLogin();
        submit(login, "admin", "123456");
        waitFor(() -> login.isFinishing());

        SharedPreferences user = main.getSharedPreferences("user", 0);
        assertEquals(1, user.getInt("logined", 0));
        assertEquals("admin", user.getString("user", ""));
        // The default is the plain password, so this passes only if a password was stored and it
        // is not kept as plain text.
        assertFalse(user.getString("password", "123456").contains("123456"));
        assertEquals("P001", user.getString("parkId", ""));
        final TextView button = (TextView) main.findViewById(R.id.record_login);
        final ListView list = (ListView) main.findViewById(R.id.record_listview);
        // The count includes one footer row, so more than 1 means at least one record has arrived.
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("设置", button.getText().toString());
    }

    @Test
    public void aClosedRecordsPageNoLongerHearsTheLogin() throws Exception {
        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class).setup();
        TextView button = (TextView) controller.get().findViewById(R.id.record_login);
        // The page is destroyed first; the LOGIN broadcast sent afterwards is delivered when the
        // looper idles and must leave the button text alone.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent("LOGIN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录", button.getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final Login_Activity login = openLogin();
        submit(login, "admin", "wrong-password");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(login.isFinishing());
        assertEquals(0, main.getSharedPreferences("user", 0).getInt("logined", 0));
    }

    @Test
    public void emptyAccountClearsTheFieldsWithoutPosting() throws Exception {
        Login_Activity login = openLogin();
        submit(login, "", "123456");
        // Checked right after the click without waiting, since the empty account is caught before
        // any request; the password field is also cleared.
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(((EditText) login.findViewById(R.id.login_password)).getText().toString().isEmpty());
        assertFalse(login.isFinishing());
    }
}
