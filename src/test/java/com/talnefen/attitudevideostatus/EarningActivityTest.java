/*
 * Checks the earnings screen of a logged-in user. It covers the figures and transactions the
 * screen loads, refresh and load failure, copying the reference code, and the payout request and
 * history screens reached from its rows. login() sets the user whose id and key the screen sends.
 * The payout test logs in as user 2, while the others use user 1. The follow helper clicks a row,
 * checks which screen the click started and builds that screen from the intent, so each count
 * reflects what the server holds at that moment.
 */
package com.talnefen.attitudevideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnefen.attitudevideostatus.ui.Activities.EarningActivity;
import com.talnefen.attitudevideostatus.ui.Activities.PayoutsActivity;
import com.talnefen.attitudevideostatus.ui.Activities.RequestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EarningActivityTest extends AppTest {

    private EarningActivity openEarning() throws Exception {
        EarningActivity earning = Robolectric.setupActivity(EarningActivity.class);
        settle();
        return earning;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int transactionRows(EarningActivity earning) {
        return ((RecyclerView) earning.findViewById(R.id.recycler_view_transaction_earning_activity)).getAdapter().getItemCount();
    }

    /** Follows a row of the earnings screen to the screen it opens, and lets that screen load. */
    private static <T extends Activity> T follow(EarningActivity earning, int rowId, Class<T> screen) throws Exception {
        earning.findViewById(rowId).performClick();
        Intent intent = shadowOf(earning).getNextStartedActivity();
        // Fails early if the row opens a different screen from the one expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return next;
    }

    /**
     * A fresh PayoutsActivity is opened on each call, so the count shows the withdrawals held at
     * the time of the call.
     */
    private static int payouts(EarningActivity earning) throws Exception {
        return ((ListView) follow(earning, R.id.relative_layout_history_payout_earning_actiivty, PayoutsActivity.class)
                .findViewById(R.id.list_view)).getAdapter().getCount();
    }

    /**
     * Fills both fields and sends. The tests read the reply from the latest toast after settle().
     */
    private static void requestPayout(EarningActivity earning, String method, String account) throws Exception {
        RequestActivity request = follow(earning, R.id.relative_layout_request_payout_earning_actiivty, RequestActivity.class);
        ((EditText) request.findViewById(R.id.edit_text_method)).setText(method);
        ((EditText) request.findViewById(R.id.edit_text_account)).setText(account);
        request.findViewById(R.id.button_send).performClick();
        settle();
    }

    @Test
    public void showsTheUsersEarningAndTransactions() throws Exception {
        login("1", "k1");
        EarningActivity earning = openEarning();
        // The date is today's, in the same yyyy/MM/dd form the screen prints.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(earning, R.id.text_view_earning_date_activity));
        // 1500 points at 0.01 USD a point make 15.00 USD.
        assertEquals("15.00 USD", text(earning, R.id.text_view_earning_amount_earning_activity));
        assertEquals("1500 points", text(earning, R.id.text_view_earning_points_earning_activity));
        assertEquals("1 point = 0.01 USD", text(earning, R.id.text_view_earning_usd_to_points_activity));
        // The code is shown with a space on each side, and copying trims it to TAL-1.
        assertEquals(" TAL-1 ", text(earning, R.id.text_view_code_earning_actiivty));
        assertEquals(2, transactionRows(earning));

        SwipeRefreshLayout refresh = earning.findViewById(R.id.swipe_refreshl_earning_activity);
        pullToRefresh(refresh);
        settle();
        // A refresh replaces the transactions rather than adding to them, so the count stays 2.
        assertEquals(2, transactionRows(earning));

        server.stop();
        pullToRefresh(refresh);
        settle();
        // After a failed reload no transaction rows are laid out, the spinner stops and a generic
        // error toast appears.
        assertEquals(0, ((RecyclerView) earning.findViewById(R.id.recycler_view_transaction_earning_activity)).getChildCount());
        assertFalse(refresh.isRefreshing());
        assertEquals("Could not load this page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesTheTrimmedCode() throws Exception {
        login("1", "k1");
        EarningActivity earning = openEarning();
        earning.findViewById(R.id.relative_layout_copy_code_earning_actiivty).performClick();
        ClipboardManager clipboard = (ClipboardManager) earning.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TAL-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Reference code copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestedPayoutIsListedAndAnEmptyAccountRefused() throws Exception {
        login("2", "k2");
        EarningActivity earning = openEarning();
        assertEquals(0, payouts(earning));

        // An account of only a space is refused with a toast, and no withdrawal is recorded.
        requestPayout(earning, "PayPal", " ");
        assertEquals("Enter the account to pay to", ShadowToast.getTextOfLatestToast());
        assertEquals(0, payouts(earning));

        requestPayout(earning, "PayPal", "two@example.com");
        // User 2's whole earning of 3.00 USD is requested. The history row joins the amount, the
        // method with the account, the state and today's date.
        assertEquals("Your withdrawal of 3.00 USD is pending", ShadowToast.getTextOfLatestToast());
        ListView history = follow(earning, R.id.relative_layout_history_payout_earning_actiivty, PayoutsActivity.class).findViewById(R.id.list_view);
        assertEquals("3.00 USD · PayPal two@example.com · pending · " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
                history.getAdapter().getItem(0).toString());
    }

    @Test
    public void withNobodyLoggedInTheErrorIsReported() throws Exception {
        // With no login() call the screen's requests get 401. The screen shows the code in a toast
        // and leaves the amount and the transactions empty.
        EarningActivity earning = openEarning();
        assertEquals("Server error 401", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(earning, R.id.text_view_earning_amount_earning_activity));
        assertEquals(0, transactionRows(earning));
    }
}
