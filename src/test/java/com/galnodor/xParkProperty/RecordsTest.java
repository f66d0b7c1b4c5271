/*
 * Tests the records page against orders from the test server. It covers paging with a footer row,
 * loading more by dragging up at the end, pull-to-refresh, the confirm and no-show buttons and
 * deletion by long press. It also covers the city label fed through a shadowed location client,
 * plus logout and password change from the settings popup. open logs a user in and waits for the
 * first page. row scrolls a position into view and returns its child view, and drag replays a slow
 * finger move as touch events.
 */
package com.galnodor.xParkProperty;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.galnodor.xParkProperty.Activity.ChangePassword_Activity;
import com.galnodor.xParkProperty.Activity.Login_Activity;
import com.galnodor.xParkProperty.Activity.Main_Activity;
import com.galnodor.xParkProperty.Bean.ReserveRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galnodor.xParkProperty.ParkTestSupport.loggedIn;
import static com.galnodor.xParkProperty.ParkTestSupport.server;
import static com.galnodor.xParkProperty.ParkTestSupport.settle;
import static com.galnodor.xParkProperty.ParkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private Main_Activity main;
    private ListView list;

    private void open(String user, String parkId) throws Exception {
        loggedIn(user, parkId);
        main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        list = (ListView) main.findViewById(R.id.record_listview);
        // A count of 1 is the footer alone, so more than 1 means the first page of orders is in
        // the adapter.
        waitFor(() -> list.getAdapter().getCount() > 1);
    }

    private ReserveRecordBean.OnorderEntity item(int position) {
        return (ReserveRecordBean.OnorderEntity) list.getItemAtPosition(position);
    }

    // The first row still waiting for the car.
    private int waitingRow() {
        // Scans down from row 0 for the first order with service type 30.
        for (int i = 0; ; i++) {
            if (item(i).getOrderInfo().getServiceType().equals("30")) return i;
        }
    }

    private View row(int position) throws Exception {
        // ListView keeps views only for visible rows, so the position is scrolled into view and
        // the looper runs 20 ms of its clock to lay it out; the child index is relative to the
        // first visible position.
        list.setSelection(position);
        settle(20);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down, ten evenly spaced moves 100 ms apart and an up; from 250 to 50 the moves land
     * at 230, 210 and so on down to 50.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listsLoadsMoreAndRefreshes() throws Exception {
        open("admin", "P001");
        // A page holds 20 orders, plus the footer row.
        assertEquals(20 + 1, list.getCount());
        View first = row(0);
        ReserveRecordBean.OnorderEntity order = item(0);
        assertEquals(order.getName(), text(first, R.id.record_lv_driver));
        assertEquals(order.getOrderInfo().getPlateNo(), text(first, R.id.record_lv_carnumber));
        assertEquals("2026-12-12 08:00", text(first, R.id.record_lv_start));
        assertEquals("2026-12-12 10:00", text(first, R.id.record_lv_end));
        // Order time reads month, day, weekday and clock time, separated by three spaces.
        assertTrue(text(first, R.id.record_lv_ordertime).matches("\\d\\d月\\d\\d日   星期[一二三四五六日]   \\d\\d:\\d\\d"));

        final TextView footer = (TextView) main.findViewById(R.id.footview_tv);
        // Scrolling to the footer and dragging up requests the next page, and the footer text
        // reports the outcome.
        row(list.getCount() - 1);
        drag(list, 250, 50);
        waitFor(() -> footer.getText().toString().equals("加载成功"));
        // The second page added five orders, the first of them at position 20.
        assertEquals(25 + 1, list.getCount());
        assertEquals("NO0021", item(20).getOrderInfo().getOrderNum());

        // Recycled rows show their own order's state.
        for (int position = 0; position < 25; position++) {
            String type = item(position).getOrderInfo().getServiceType();
            // Type 40 shows "确认停车", type 41 shows "违约未停", and any other type hides the label.
            String expected = type.equals("40") ? "确认停车" : type.equals("41") ? "违约未停" : "";
            View row = row(position);
            boolean marked = row.findViewById(R.id.record_lv_parkstate).getVisibility() == View.VISIBLE;
            assertEquals(expected, marked ? text(row, R.id.record_lv_parkstate) : "");
            // The confirm button shows exactly when the state label is hidden.
            assertEquals(!marked, row.findViewById(R.id.record_lv_btn_parkok).isShown());
        }

        row(list.getCount() - 1);
        drag(list, 250, 50);
        // A third request finds nothing more, so the count stays at 25 orders plus the footer.
        waitFor(() -> footer.getText().toString().equals("暂无更多数据"));
        assertEquals(25 + 1, list.getCount());

        row(0);
        // Dragging the refresh layout 300 px down at the top reloads from the first page, dropping
        // back to 20 orders.
        drag(main.findViewById(R.id.record_refreshlayout), 20, 320);
        waitFor(() -> list.getCount() == 20 + 1);
    }

    @Test
    public void confirmMarksTheCarIn() throws Exception {
        open("guard", "P002");
        int position = waitingRow();
        String orderNum = item(position).getOrderInfo().getOrderNum();
        final View row = row(position);
        row.findViewById(R.id.record_lv_btn_parkok).performClick();
        waitFor(() -> text(row, R.id.record_lv_parkstate).equals("确认停车"));
        assertEquals(View.GONE, row.findViewById(R.id.record_lv_btn_parkok).getVisibility());
        // The server's copy of the order now has service type 40, the code the list shows as
        // "确认停车".
        assertEquals("40", server().info(orderNum).get("serviceType").getAsString());
        // The order itself is marked: its row, drawn again, still shows it.
        assertEquals("确认停车", text(list.getAdapter().getView(position, null, list), R.id.record_lv_parkstate));
    }

    @Test
    public void noShowMarksTheOrderBroken() throws Exception {
        open("guard", "P002");
        int position = waitingRow();
        String orderNum = item(position).getOrderInfo().getOrderNum();
        final View row = row(position);
        row.findViewById(R.id.record_lv_btn_parkno).performClick();
        waitFor(() -> text(row, R.id.record_lv_parkstate).equals("违约未停"));
        // Service type 41 on the server matches the "违约未停" label.
        assertEquals("41", server().info(orderNum).get("serviceType").getAsString());
        assertEquals("违约未停", text(list.getAdapter().getView(position, null, list), R.id.record_lv_parkstate));
    }

    @Test
    public void longPressDeletesTheRecord() throws Exception {
        open("guard", "P002");
        int position = waitingRow();
        final String orderNum = item(position).getOrderInfo().getOrderNum();
        final int count = list.getCount();
        View row = row(position);
        // The vertical middle of the row in list coordinates, where the press lands.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Only a down is sent; holding it for 1000 ms of looper clock outlasts the long-press
        // timeout, which brings up the confirmation dialog.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        settle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button is the one that deletes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> list.getCount() == count - 1);
        // Stops one short to leave out the footer row.
        for (int i = 0; i < list.getCount() - 1; i++) {
            assertTrue(!orderNum.equals(item(i).getOrderInfo().getOrderNum()));
        }
        assertNull(server().info(orderNum));
    }

    // Hands the test the listener that the records page gives the AMap location client.
    @Implements(AMapLocationClient.class)
    public static class ShadowLocationClient {
        static AMapLocationListener listener;

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            ShadowLocationClient.listener = listener;
        }
    }

    @Test
    @Config(shadows = ShadowLocationClient.class, instrumentedPackages = "com.amap.api.location")
    public void cityLabelShowsTheCitysFirstTwoCharacters() {
        main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        TextView city = (TextView) main.findViewById(R.id.record_city);
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(0);
        location.setCity("北京市");
        // Error code 0 counts as a fix; the label shows the city's first two characters, "北京" from
        // "北京市".
        ShadowLocationClient.listener.onLocationChanged(location);
        assertEquals("北京", city.getText().toString());
        // An empty city leaves an empty label.
        location.setCity("");
        ShadowLocationClient.listener.onLocationChanged(location);
        assertEquals("", city.getText().toString());
    }

    private PopupWindow openSettings() {
        main.findViewById(R.id.record_login).performClick();
        // The popup is fetched through the application's shadow because the button opens it rather
        // than an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void logoutClearsTheUserAndShowsLogin() throws Exception {
        open("guard", "P002");
        openSettings().getContentView().findViewById(R.id.record_pw_logout).performClick();
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录", ((TextView) main.findViewById(R.id.record_login)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.record_nologinbg).getVisibility());
        // Both defaults differ from the expected values, so the logined key must have been written
        // as 0 and parkId as an empty string.
        assertEquals(0, main.getSharedPreferences("user", 0).getInt("logined", 1));
        assertEquals("", main.getSharedPreferences("user", 0).getString("parkId", null));
    }

    private ChangePassword_Activity openChangePassword(String user, String password, String password2) throws Exception {
        openSettings().getContentView().findViewById(R.id.record_pw_changepw).performClick();
        // Peeking leaves the intent queued, so the first getNextStartedActivity later returns this
        // intent and the second returns the login intent started after it.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChangePassword_Activity cp = Robolectric.buildActivity(ChangePassword_Activity.class, intent).setup().get();
        ((EditText) cp.findViewById(R.id.cp_user)).setText(user);
        ((EditText) cp.findViewById(R.id.cp_password)).setText(password);
        ((EditText) cp.findViewById(R.id.cp_password2)).setText(password2);
        cp.findViewById(R.id.cp_cp).performClick();
        return cp;
    }

    @Test
    public void changedPasswordLogsOutAndOpensLogin() throws Exception {
        open("keeper", "P003");
        final ChangePassword_Activity cp = openChangePassword("keeper", "222222", "222222");
        waitFor(() -> cp.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Hands the form's result to the main activity, which is then expected to log out and
        // start Login_Activity.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(),
                shadowOf(cp).getResultCode(), shadowOf(cp).getResultIntent());
        assertEquals("登录", ((TextView) main.findViewById(R.id.record_login)).getText().toString());
        assertEquals(0, main.getSharedPreferences("user", 0).getInt("logined", 1));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
        // The server now stores the new password for this manager.
        assertEquals("222222", server().manager("keeper").get("password").getAsString());
    }

    @Test
    public void differentPasswordsAreRefused() throws Exception {
        open("keeper", "P003");
        ChangePassword_Activity cp = openChangePassword("keeper", "333333", "333334");
        // The mismatch is caught before any request, so no waiting is needed; the second password
        // field is cleared and the form stays open.
        assertEquals("请检查密码是否相同", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) cp.findViewById(R.id.cp_password2)).getText().toString());
        assertTrue(!cp.isFinishing());
    }
}
