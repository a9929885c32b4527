/*
 * Drives the app's list screens end to end under Robolectric, against the test server from
 * AppTestSupport. It covers payment requests, banks and bank accounts, states, recharge and
 * complaint histories, distributor and retailer lists, and the money transfer history. Each test
 * logs in, opens a screen and reads its grid through the helpers at the bottom. It then acts on a
 * row, checks the server's answer dialog, and usually re-reads the fresh copy of the screen that
 * the action started. Failure tests fetch the rows they need first, then stop the server and
 * expect an Error dialog.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppTestSupport {

    @Test
    public void paymentRequestIsSentListedAndAcceptedByTheUserAbove() {
        MainActivity main = loginAs("retailer", "ret&123");
        Paymentreq request = tap(main, "Payment Request", Paymentreq.class);
        View form = page(request, OneFragment.class);
        // The form is used only after both spinners are filled from the server, with four banks
        // and five payment modes. Selecting any earlier would find no entry and throw.
        await(() -> ((Spinner) form.findViewById(R.id.spBanks)).getCount() == 4
                && ((Spinner) form.findViewById(R.id.spPaymentMode)).getCount() == 5);
        // The amount is checked before the payment mode, so each empty field gets its own message
        // in that order.
        assertEquals("Please enter amount", answer(form.findViewById(R.id.bttnAdd)::performClick));
        ((EditText) form.findViewById(R.id.etAmount)).setText("700");
        assertEquals("Please select payment mode", answer(form.findViewById(R.id.bttnAdd)::performClick));
        select(form, R.id.spPaymentMode, "NEFT");
        select(form, R.id.spBanks, "HDFC Bank 50200098765432");
        ((EditText) form.findViewById(R.id.etReference)).setText("UTR777");
        assertEquals("Payment request of 700.00 sent to Deepak Singh", answer(form.findViewById(R.id.bttnAdd)::performClick));

        // A fresh Payment Request screen is opened so that its second tab loads its list after the
        // new request exists.
        String listed = rows(page(tap(main, "Payment Request", Paymentreq.class), SecondFragment.class));
        assertTrue(listed, listed.contains("₹ 700.00") && listed.contains("HDFC Bank"));

        UserPaymentRequest requests = tap(loginAs("dist", "dist&123"), "User Payment Request", UserPaymentRequest.class);
        // The distributor sees two requests: the 700 one just sent and a 500 one that was already
        // there. The end of the test shows that both belong to this retailer.
        assertEquals(2, count(requests));
        // The server numbers the requests, so the new 700 request is number 2 and the older 500
        // one is number 1.
        assertEquals("Payment request 2 accepted", answer(() -> decide(row(requests, "700.00"), R.id.bttnAccept)));
        // After a decision the screen starts a new copy of itself, and the next decision is made
        // on that copy.
        UserPaymentRequest left = next(requests, UserPaymentRequest.class);
        assertEquals("Payment request 1 rejected", answer(() -> decide(row(left, "500.00"), R.id.bttnReject)));
        // With both requests decided, the next copy lists none.
        assertEquals(0, count(next(left, UserPaymentRequest.class)));

        MainActivity again = loginAs("retailer", "ret&123");
        // Only the accepted request is credited: the retailer's opening 1000 plus 700 gives
        // 1700.00, and the rejected 500 adds nothing.
        await(() -> ((TextView) again.findViewById(R.id.tvMain)).getText().toString().contains("1700.00"));
        listed = rows(page(tap(again, "Payment Request", Paymentreq.class), SecondFragment.class));
        assertTrue(listed, listed.contains("Accepted") && listed.contains("Rejected"));
    }

    // Accept or reject, confirm, and submit the remarks.
    private static void decide(View row, int button) {
        // The button opens a confirmation, which yes() accepts. The remarks dialog that follows is
        // read only after yes() returns, so that it is the latest dialog.
        row.findViewById(button).performClick();
        yes();
        AlertDialog remarks = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) remarks.findViewById(R.id.etRemarks)).setText("checked");
        remarks.findViewById(R.id.bttnSubmit).performClick();
    }

    @Test
    public void paymentRequestsSentWhileTheServerIsDownEndInError() {
        View form = page(tap(loginAs("retailer", "ret&123"), "Payment Request", Paymentreq.class), OneFragment.class);
        await(() -> ((Spinner) form.findViewById(R.id.spBanks)).getCount() == 4
                && ((Spinner) form.findViewById(R.id.spPaymentMode)).getCount() == 5);
        ((EditText) form.findViewById(R.id.etAmount)).setText("700");
        select(form, R.id.spPaymentMode, "NEFT");
        select(form, R.id.spBanks, "HDFC Bank 50200098765432");
        ((EditText) form.findViewById(R.id.etReference)).setText("UTR777");
        View request = row(tap(loginAs("dist", "dist&123"), "User Payment Request", UserPaymentRequest.class), "500.00");
        // All setup that needs the server is done above, including fetching the distributor's row,
        // so only the submit and the accept reach the stopped server.
        server.stop();
        failed("Error", form.findViewById(R.id.bttnAdd)::performClick);
        failed("Error", () -> decide(request, R.id.bttnAccept));
    }

    @Test
    public void bankListRenamesAndDeletesBanks() {
        loginAs("admin", "admin&123");
        BankList banks = Robolectric.buildActivity(BankList.class).setup().get();
        // Four banks at the start. row() matches on a substring, so after the rename "Axis Bank"
        // would also match "Axis Bank Ltd".
        assertEquals(4, count(banks));
        assertEquals("Bank updated", answer(() -> {
            row(banks, "Axis Bank").findViewById(R.id.bttnEdit).performClick();
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) edit.findViewById(R.id.etName)).setText("Axis Bank Ltd");
            edit.findViewById(R.id.bttnUpdate).performClick();
        }));
        // The rename is checked on the copy of the screen started after the update.
        BankList renamed = next(banks, BankList.class);
        assertTrue(rows(renamed).contains("Axis Bank Ltd"));
        // a bank a company account uses stays
        assertEquals("Bank is used by a company account", answer(() -> {
            row(renamed, "State Bank of India").findViewById(R.id.bttnDelete).performClick();
            yes();
        }));
        // This delete still runs on renamed, the same screen the refused delete ran on.
        assertEquals("Bank deleted", answer(() -> {
            row(renamed, "Axis Bank Ltd").findViewById(R.id.bttnDelete).performClick();
            yes();
        }));
        // A new copy after the delete still lists State Bank of India, kept by the refusal, and no
        // Axis bank at all.
        String left = rows(next(renamed, BankList.class));
        assertFalse(left, left.contains("Axis"));
        assertTrue(left, left.contains("State Bank of India"));
    }

    @Test
    public void bankListReportsAFailedRenameOrDelete() {
        loginAs("admin", "admin&123");
        // The row, with its click listeners, is taken while the server is up, so both actions
        // below fail only because the server is stopped.
        View row = row(Robolectric.buildActivity(BankList.class).setup().get(), "Axis Bank");
        server.stop();
        failed("Error", () -> {
            row.findViewById(R.id.bttnEdit).performClick();
            // Update is pressed with the name left as it was, so the stopped server is the only
            // cause of the error.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bttnUpdate).performClick();
        });
        failed("Error", () -> {
            row.findViewById(R.id.bttnDelete).performClick();
            yes();
        });
    }

    @Test
    public void bankDetailsListEditsAndDeletesAccounts() {
        loginAs("admin", "admin&123");
        BankDetalisList accounts = Robolectric.buildActivity(BankDetalisList.class).setup().get();
        // Three accounts at the start.
        assertEquals(3, count(accounts));
        assertEquals("Bank details saved", answer(() -> {
            row(accounts, "Sanjay Verma").findViewById(R.id.bttnEdit).performClick();
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            View form = edit.getWindow().getDecorView();
            // The edit dialog's bank spinner loads five entries, one more than the four banks in
            // the payment form.
            await(() -> ((Spinner) form.findViewById(R.id.spBanks)).getCount() == 5);
            select(form, R.id.spBanks, "Axis Bank");
            select(form, R.id.spAccountType, "Current");
            ((EditText) form.findViewById(R.id.etAccountname)).setText("Sanjay K Verma");
            form.findViewById(R.id.bttnUpdate).performClick();
        }));
        BankDetalisList edited = next(accounts, BankDetalisList.class);
        String listed = rows(edited);
        // The bank, account type and holder name change, while the two codes at the end of the row
        // stay as they were.
        assertTrue(listed, listed.contains("Axis Bank Current Sanjay K Verma 001201234567 ICIC0000012"));
        assertEquals("Bank account deleted", answer(() -> {
            row(edited, "Sanjay K Verma").findViewById(R.id.bttnDelete).performClick();
            yes();
        }));
        listed = rows(next(edited, BankDetalisList.class));
        // rows() ends every row with a newline and split drops the trailing empty piece, so two
        // rows give a length of 2.
        assertEquals(listed, 2, listed.split("\n").length);
        assertFalse(listed, listed.contains("Sanjay"));
    }

    @Test
    public void bankDetailsListReportsFailedRequests() {
        loginAs("admin", "admin&123");
        View row = row(Robolectric.buildActivity(BankDetalisList.class).setup().get(), "Sanjay Verma");
        server.stop();
        failed("Error", row.findViewById(R.id.bttnEdit)::performClick); // the edit dialog's bank list
        // The dialog opened by the failed edit is still the latest one, so its update button can
        // be pressed, and that fails too.
        failed("Error", ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bttnUpdate)::performClick);
        failed("Error", () -> {
            row.findViewById(R.id.bttnDelete).performClick();
            yes();
        });
    }

    @Test
    public void createPackageAddsEditsAndDeletesStates() {
        loginAs("admin", "admin&123");
        CreatePackage states = Robolectric.buildActivity(CreatePackage.class).setup().get();
        // Four states at the start.
        assertEquals(4, count(states));
        assertEquals("State added", answer(() -> {
            // Adding goes through the add item in the options menu, and nameAndSubmit fills the
            // dialog it opens.
            shadowOf(states).clickMenuItem(R.id.add);
            nameAndSubmit("Punjab");
        }));
        // The grid is read again on the same screen, with no next(), so the list reloads in place
        // after each change.
        assertTrue(rows(states).contains("Punjab"));
        assertEquals("State updated", answer(() -> {
            // A long press on a row opens a dialog offering edit and delete for that state.
            longClick(states, "Punjab");
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bttnEdit).performClick();
            nameAndSubmit("Punjab State");
        }));
        assertTrue(rows(states).contains("Punjab State"));
        assertEquals("State deleted", answer(() -> {
            longClick(states, "Delhi");
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bttnDelete).performClick();
            yes();
        }));
        // This exact string also checks order: Delhi is gone, and the renamed state sits last,
        // where Punjab was added. Each row is trimmed and ends with a newline.
        assertEquals("Maharashtra\nKarnataka\nTamil Nadu\nPunjab State\n", rows(states));
        // an empty name is refused by the server
        assertEquals("Enter state name", answer(() -> {
            shadowOf(states).clickMenuItem(R.id.add);
            nameAndSubmit("");
        }));
        // Once the server stops, the same add path must end in Error.
        server.stop();
        failed("Error", () -> {
            shadowOf(states).clickMenuItem(R.id.add);
            nameAndSubmit("Goa");
        });
    }

    /**
     * Fills the latest dialog's name field and presses its update button. The add dialog and the
     * edit dialog share these ids.
     */
    private static void nameAndSubmit(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        dialog.findViewById(R.id.bttnUpdate).performClick();
    }

    private static void longClick(Activity screen, String text) {
        GridView grid = screen.findViewById(R.id.gridView);
        int position = position(grid, text);
        // The listener is called directly with a null view and with the position also passed as
        // the row id, so the screen's handler must work from the position alone.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
    }

    @Test
    public void complaintOnARechargeIsListedOnComplainHistory() {
        MainActivity main = loginAs("retailer", "ret&123");
        Rechargehistory history = tap(main, "Recharge History", Rechargehistory.class);
        // The retailer's history holds five recharges.
        assertEquals(5, count(history));
        View recharge = row(history, "9876543210");
        // The share icon on a row opens the details screen and does not share anything yet.
        recharge.findViewById(R.id.imgShare).performClick();
        RechargeDetails details = next(history, RechargeDetails.class);
        // texts() adds a space after each text, hence the trailing space. Cashback 3.98 is 2% of
        // 199.00.
        assertEquals("Operator Airtel Service Mobile Number 9876543210 Amount 199.00 Status Success Date 01/07/2025 10:15:22 "
                + "Transaction Id 1 Operator Ref AT2507011015 Cashback 3.98 Closing Balance 1204.98 ", texts(details.findViewById(R.id.llDetails)));
        details.findViewById(R.id.bttnShare).performClick();
        // Share starts an ACTION_SEND intent whose text gives the number, amount and status on
        // separate lines.
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Number: 9876543210\nAmount: 199.00\nStatus: Success"));

        assertEquals("Complaint registered for recharge 1", complain(recharge));
        // The complaint updates the same row view in place, so the row now shows Complain Pending.
        assertTrue(texts(recharge).contains("Complain Pending"));

        ComplainHistory complaints = tap(main, "Complain List", ComplainHistory.class);
        assertEquals(3, count(complaints));
        assertTrue(texts(row(complaints, "9876543210")).contains("Recharge not received"));
        // a complaint's recharge refunded since, shown on a recycled row that showed one Pending
        GridView grid = grid(complaints);
        ((GridItem2) grid.getItemAtPosition(position(grid, "9988776655"))).setStatus("Refund");
        // Passing the 9876543210 row as convertView makes the adapter fill that old view for the
        // 9988776655 item. Any status text the adapter fails to rewrite would carry Pending over.
        View recycled = grid.getAdapter().getView(position(grid, "9988776655"), row(complaints, "9876543210"), grid);
        assertFalse(texts(recycled), texts(recycled).contains("Pending"));
    }

    @Test
    public void administratorChecksStatusAndListsDistributors() {
        MainActivity main = loginAs("admin", "admin&123");
        Rechargehistory history = tap(main, "Recharge History", Rechargehistory.class);
        // The administrator's history lists nine rows, against five for the retailer.
        assertEquals(9, count(history));
        // For the administrator, the row's Complain button answers with a status check of that
        // recharge instead of opening a complaint form.
        assertEquals("Recharge 4 status: Pending", answer(row(history, "9123456789").findViewById(R.id.bttnComplain)::performClick));

        // A Super Admin's history is its own, each Success row with Complain.
        Rechargehistory own = tap(loginAs("superadmin", "super123"), "Recharge History", Rechargehistory.class);
        assertEquals(1, count(own));
        // The Super Admin's one row is recharge 9, and complaining on it goes through the same
        // steps as for the retailer.
        assertEquals("Complaint registered for recharge 9", complain(row(own, "9811122233")));

        DistributorList distributors = tap(main, "Distributor List", DistributorList.class);
        // One distributor, Deepak Singh, the same name the retailer's payment request was sent to.
        assertEquals(1, count(distributors));
        assertTrue(rows(distributors).contains("Deepak Singh"));
    }

    @Test
    public void distributorSeesItsDownlineAndItsRetailers() {
        MainActivity main = loginAs("dist", "dist&123");
        DownlineReport downline = tap(main, "Downline Transactions", DownlineReport.class);
        // Eight downline rows, and the row for 9000012345 carries retailer2's name.
        assertEquals(8, count(downline));
        assertTrue(texts(row(downline, "9000012345")).contains("retailer2"));

        RetailerList retailers = tap(main, "Retailer List", RetailerList.class);
        assertEquals(2, count(retailers));
        View row = row(retailers, "Rakesh Gupta");
        // The forgot icon asks for confirmation first; the answer names the retailer.
        assertEquals("Password sent to email and mobile of Rakesh Gupta", answer(() -> {
            row.findViewById(R.id.imgForgot).performClick();
            yes();
        }));
        row.findViewById(R.id.bttnTransfer).performClick();
        // Transfer opens CreditBalance with the retailer's id, 9, in the creditid extra.
        assertEquals("9", next(retailers, CreditBalance.class).getIntent().getStringExtra("creditid"));
        // The row taken before the stop is reused, so only the reset request meets the stopped
        // server.
        server.stop();
        failed("Error", () -> {
            row.findViewById(R.id.imgForgot).performClick();
            yes();
        });
    }

    @Test
    public void dmrHistoryListsTheTransfers() {
        loginAs("retailer", "ret&123");
        Dmrhistory transfers = Robolectric.buildActivity(Dmrhistory.class).setup().get();
        // rows() runs before count(), and each waits for the progress bar through grid(). The
        // first row starts with the transfer type.
        String listed = rows(transfers);
        assertTrue(listed, listed.startsWith("Type: NEFT"));
        assertEquals(2, count(transfers));
    }

    // ---- helpers

    /** Taps the home screen's report tile with that label and returns the screen it opens. */
    private static <T extends Activity> T tap(MainActivity main, String label, Class<T> type) {
        // Uses the inherited tap(GridView, String) on the report grid, then next() returns the
        // screen that the tap started.
        tap(main.findViewById(R.id.grid_view_image_text2), label);
        return next(main, type);
    }

    /** The view of the Paymentreq tab holding that fragment. */
    private static View page(Paymentreq screen, Class<? extends Fragment> type) {
        // Only the fragments the manager holds right now are searched. If none matches, an
        // AssertionError names the missing type.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void select(View form, int spinner, String entry) {
        Spinner s = form.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            // An entry matches only when its String.valueOf equals the text exactly. The selection
            // is made without animation, then an always-true await runs before returning, as after
            // each click in these helpers.
            if (entry.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i, false);
                await(() -> true);
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /** Complains on the recharge row, first without a reason, and returns the server's answer. */
    private static String complain(View recharge) {
        // Once loaded, the reason spinner holds five entries. Submitting before choosing one must
        // give Select Reason, and the second submit's answer is the one returned.
        recharge.findViewById(R.id.bttnComplain).performClick();
        View form = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        await(() -> ((Spinner) form.findViewById(R.id.spUsertype)).getCount() == 5);
        assertEquals("Select Reason", answer(form.findViewById(R.id.bttnSubmit)::performClick));
        select(form, R.id.spUsertype, "Recharge not received");
        return answer(form.findViewById(R.id.bttnSubmit)::performClick);
    }

    /** Presses Yes on the latest confirmation. */
    private static void yes() {
        // Acts on whichever dialog is newest, so the confirmation must be the latest dialog when
        // this runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    /** Runs the action, waits for the my_dialog it leads to, presses its OK and returns its text. */
    private static String answer(Runnable action) {
        // The dialog shown before the action is kept so that one left over from an earlier step is
        // not taken as the answer. A new dialog counts only when it has tvDialogText.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != before && d.findViewById(R.id.tvDialogText) != null;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK is pressed before the text is read. The text comes from the dialog object already
        // found, which still holds its views.
        dialog.findViewById(R.id.buttonOk).performClick();
        await(() -> true);
        return ((TextView) dialog.findViewById(R.id.tvDialogText)).getText().toString();
    }

    /** The list's grid, once loaded. */
    private static GridView grid(View root) {
        // Every list screen used here is expected to hide progressBar once loaded. A layout
        // without that id would throw inside the wait.
        await(() -> root.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return root.findViewById(R.id.gridView);
    }

    private static GridView grid(Activity screen) {
        return grid(screen.getWindow().getDecorView());
    }

    private static int count(Activity screen) {
        return grid(screen).getCount();
    }

    /** What the list shows, a line per row. */
    private static String rows(Activity screen) {
        return rows(screen.getWindow().getDecorView());
    }

    private static String rows(View root) {
        GridView grid = grid(root);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each row is a new view from the adapter, not a child of the grid, so every row is
            // read whether or not it is laid out. Each row's text is trimmed and ends with a
            // newline.
            b.append(texts(grid.getAdapter().getView(i, null, grid)).trim()).append('\n');
        }
        return b.toString();
    }

    /** The row showing that text. */
    private static View row(Activity screen, String text) {
        GridView grid = grid(screen);
        // The returned row is a fresh adapter view carrying the click listeners the adapter set.
        // Clicks on it act on that item even though the view is not in the grid.
        return grid.getAdapter().getView(position(grid, text), null, grid);
    }

    private static int position(GridView grid, String text) {
        for (int i = 0; i < grid.getCount(); i++) {
            // This is a substring match and the first matching row wins, so "Axis Bank" also
            // matches "Axis Bank Ltd".
            if (texts(grid.getAdapter().getView(i, null, grid)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The visible texts of a view, space-separated. */
    private static String texts(View v) {
        // Gone or invisible views add nothing, so hidden buttons and labels never appear in rows()
        // or in texts().
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // A TextView, including buttons and edit fields, adds its text followed by one space
            // and is not searched any further.
            return ((TextView) v).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
