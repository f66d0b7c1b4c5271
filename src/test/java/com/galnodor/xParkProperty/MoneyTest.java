/*
 * Exercises the money tab, whose ten indicator images stand for fee types and show money_set_on
 * only for the park's current type. The tests cover a fee form that sends its rule to the server
 * and then marks its type, hour fields capped while typing, and a submit refused without a login.
 * The first test expects the server to give park P001 type 3.
 */
package com.galnodor.xParkProperty;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnodor.xParkProperty.Activity.Main_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_6_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_7_Activity;
import com.galnodor.xParkProperty.Activity.MoneySet_9_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galnodor.xParkProperty.ParkTestSupport.loggedIn;
import static com.galnodor.xParkProperty.ParkTestSupport.server;
import static com.galnodor.xParkProperty.ParkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * The array position is the fee type number, so INDICATORS[6] is the row for type 6.
     */
    private static final int[] INDICATORS = {R.id.money_ifset_0, R.id.money_ifset_1, R.id.money_ifset_2,
            R.id.money_ifset_3, R.id.money_ifset_4, R.id.money_ifset_5, R.id.money_ifset_6, R.id.money_ifset_7,
            R.id.money_ifset_8, R.id.money_ifset_9};

    private static int indicator(Main_Activity main, int type) {
        return shadowOf(((ImageView) main.findViewById(INDICATORS[type])).getDrawable()).getCreatedFromResId();
    }

    // Waits until the row of this type is marked on, then checks that every other row is off.
    private static void waitForMarked(final Main_Activity main, final int type) throws Exception {
        waitFor(() -> indicator(main, type) == R.drawable.money_set_on);
        for (int i = 0; i < INDICATORS.length; i++) {
            if (i != type) assertEquals(R.drawable.money_set_off, indicator(main, i));
        }
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void moneyPageMarksTheCurrentType() throws Exception {
        // Writes the logged-in preferences directly rather than going through the login screen.
        loggedIn("admin", "P001");
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        waitForMarked(main, 3);
    }

    @Test
    public void submitsTheFilledRuleAndMarksItAfterClosing() throws Exception {
        loggedIn("guard", "P002");
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // The fee rows are on the money tab, so the pager moves there first.
        main.findViewById(R.id.main_money).performClick();
        main.findViewById(R.id.money_set_6).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final MoneySet_6_Activity set = Robolectric.buildActivity(MoneySet_6_Activity.class, intent).setup().get();
        // The five typed values 5, 1, 8, 20 and 2 reappear in that order in the cost text the
        // server stores below.
        type(set, R.id.money_settype_etx, "5");
        type(set, R.id.money_settype_ety, "1");
        type(set, R.id.money_settype_etm, "8");
        type(set, R.id.money_settype_etn, "20");
        type(set, R.id.money_settype_etq, "2");
        set.findViewById(R.id.money_settype_submit).performClick();
        waitFor(() -> set.isFinishing());

        assertEquals("6", server().park("P002").get("type").getAsString());
        assertEquals("\u3000\u3000 \u3000\u30005元/1小时,8点至20点;其余时段0元/2小时",
                server().park("P002").get("cost").getAsString());
        // Robolectric does not return results by itself, so the form's result code is handed to
        // the main activity before waiting for type 6 to be marked.
        shadowOf(main).receiveResult(intent, shadowOf(set).getResultCode(), null);
        waitForMarked(main, 6);
    }

    @Test
    public void hoursAreCappedAt24WhileTyping() {
        MoneySet_7_Activity set = Robolectric.buildActivity(MoneySet_7_Activity.class).setup().get();
        // Typing 30 into the first hour field leaves 24, while 23 in the second stays as typed.
        type(set, R.id.money_settype_etm, "30");
        type(set, R.id.money_settype_etn, "23");
        assertEquals("24", ((EditText) set.findViewById(R.id.money_settype_etm)).getText().toString());
        assertEquals("23", ((EditText) set.findViewById(R.id.money_settype_etn)).getText().toString());
    }

    @Test
    public void submitAsksToLogInFirst() {
        // Built without logging in first, so the form has no user to submit for.
        MoneySet_9_Activity set = Robolectric.buildActivity(MoneySet_9_Activity.class).setup().get();
        set.findViewById(R.id.money_settype_submit).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(false, set.isFinishing());
    }
}
