/*
 * Drives the app's service screens end to end under Robolectric against a local backend held in
 * the inherited server field. Each test logs in, opens a screen from a home tile or an operator
 * pick, fills the form, and reads back what the server answered. The private helpers find views by
 * what they show rather than by position. rowWith scans the laid-out rows of a list, and
 * dialogWith waits for the newest showing dialog that holds a given view. message reads the app's
 * message dialog and closes it, so the next step sees a fresh one. Several tests stop the server
 * partway through to check how a screen handles an unreachable backend.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import com.google.android.material.tabs.TabLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest extends AppTestSupport {

    @Test
    public void pipedGasBillFetchedAndPaidWithThePin() {
        MainActivity main = loginAs("dist", "dist&123");
        // tile only taps and hands back the started screen, so the operator list may still be
        // loading; pick waits for its rows through rowWith.
        SelectOperator operators = tile(main, "Piped Gas", SelectOperator.class);
        PipedGas gas = pick(operators, "HP Gas", PipedGas.class);
        // The operator picked in the list arrives on the gas screen and is shown in tvOperator.
        assertEquals("HP Gas", text(gas, R.id.tvOperator));

        // The agency picker is a dialog holding a ListView. Tapping a row's llContainer marks it,
        // the positive button confirms it, and the await lets the dismissal settle before the
        // chosen name is read back from etGascode.
        gas.findViewById(R.id.imgGascode).performClick();
        Dialog agencies = dialogWith(R.id.listView);
        ListView list = agencies.findViewById(R.id.listView);
        View row = rowWith(list, R.id.tvName, "Shree Ganesh HP Gas");
        row.findViewById(R.id.llContainer).performClick();
        ((AlertDialog) agencies).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !agencies.isShowing());
        assertEquals("Shree Ganesh HP Gas", text(gas, R.id.etGascode));

        ((EditText) gas.findViewById(R.id.etMobile)).setText("7012345678");
        // Fetch goes over the network, so the test waits for the pay button to become visible, the
        // screen's sign that a bill came back.
        gas.findViewById(R.id.bttnFetch).performClick();
        await(() -> gas.findViewById(R.id.bttnRecharge).getVisibility() == View.VISIBLE);
        assertEquals("₹ 1103.00", text(gas, R.id.tvAmount));
        // Bill details are label/value rows in a RecyclerView, found by their label rather than
        // their position.
        View customer = rowWith(gas.findViewById(R.id.recyclerview), R.id.tv_label, "Customer Name");
        assertEquals("Anil Sharma", ((TextView) customer.findViewById(R.id.tv_value)).getText().toString());

        // Pay first opens a confirmation dialog holding bttnSubmit, and only submitting it brings
        // up the PIN dialog.
        gas.findViewById(R.id.bttnRecharge).performClick();
        dialogWith(R.id.bttnSubmit).findViewById(R.id.bttnSubmit).performClick();
        Dialog pin = dialogWith(R.id.etRemarks2);
        ((EditText) pin.findViewById(R.id.etRemarks2)).setText("1234");
        pin.findViewById(R.id.bttnOK).performClick();
        // A wrong PIN leaves the PIN dialog open, so the same dialog is refilled and tried again
        // below.
        assertEquals("Incorrect PIN", message());
        ((EditText) pin.findViewById(R.id.etRemarks2)).setText("4444");
        pin.findViewById(R.id.bttnOK).performClick();
        assertTrue(message().contains("HP Gas recharge of 1103.00 for 7012345678 successful"));
        // A completed payment hides the pay button again, the same state the screen had before the
        // fetch.
        assertEquals(View.GONE, gas.findViewById(R.id.bttnRecharge).getVisibility());

        // The balance is re-read through the home screen's refresh rather than taken from the
        // payment reply, so it shows what the server now holds.
        assertEquals("₹ 18897.00", balanceAfterRefresh(main));

        // Every row of a longer bill is laid out.
        PipedGas indane = pick(tile(main, "Book A Cylinder", SelectOperator.class), "Indane Gas", PipedGas.class);
        ((Spinner) indane.findViewById(R.id.sp)).setSelection(1);
        // Selecting a spinner item only posts its listener; idling the main looper runs it before
        // the fields below are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) indane.findViewById(R.id.etMobile)).setText("9123456780");
        ((EditText) indane.findViewById(R.id.etDealerCode)).setText("IND4471");
        indane.findViewById(R.id.bttnFetch).performClick();
        await(() -> indane.findViewById(R.id.bttnRecharge).getVisibility() == View.VISIBLE);
        View due = rowWith(indane.findViewById(R.id.recyclerview), R.id.tv_label, "Due Date");
        assertEquals("30/08/2025", ((TextView) due.findViewById(R.id.tv_value)).getText().toString());

        // A payment that can't reach the server says so and lets go of the screen.
        server.stop();
        indane.findViewById(R.id.bttnRecharge).performClick();
        dialogWith(R.id.bttnSubmit).findViewById(R.id.bttnSubmit).performClick();
        Dialog indanePin = dialogWith(R.id.etRemarks2);
        ((EditText) indanePin.findViewById(R.id.etRemarks2)).setText("4444");
        failed("Error", indanePin.findViewById(R.id.bttnOK)::performClick);
    }

    @Test
    public void pipedGasAgencyTypedByHand() {
        MainActivity main = loginAs("dist", "dist&123");
        PipedGas gas = pick(tile(main, "Piped Gas", SelectOperator.class), "HP Gas", PipedGas.class);
        ((EditText) gas.findViewById(R.id.etGascode)).setText("HP10001");
        ((EditText) gas.findViewById(R.id.etMobile)).setText("7012345678");
        // Typing the agency code by hand skips the picker dialog, yet fetches the same 1103.00
        // bill as choosing the agency from the list.
        gas.findViewById(R.id.bttnFetch).performClick();
        await(() -> gas.findViewById(R.id.bttnRecharge).getVisibility() == View.VISIBLE);
        assertEquals("₹ 1103.00", text(gas, R.id.tvAmount));
    }

    @Test
    public void anEmptyAgencyListCanBeSearched() throws IOException {
        // A temporary copy of the stub data leaves the stubs file itself untouched; deleteOnExit
        // removes the copy when the JVM ends.
        Path data = Files.createTempFile("data", ".txt");
        data.toFile().deleteOnExit();
        // In multiline mode the pattern matches each whole line that starts with digits and a pipe
        // and ends in a pipe followed by HP1000 and one more digit. A line ending in |HP10001, the
        // code typed in the previous test, is emptied, but its line break is kept.
        Files.writeString(data, Files.readString(Path.of("stubs/server/data.txt")).replaceAll("(?m)^\\d+\\|.*\\|HP1000\\d$", ""));
        // The running server is stopped and a new one is started on the edited data. Port 0 is
        // passed, so the real port is read back from port() on the next line.
        server.stop();
        server = BackendServer.start(0, data);
        // commit writes synchronously, so the new base URL is stored before loginAs makes its
        // first request.
        context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit().putString("Url", "http://127.0.0.1:" + server.port() + "/").commit();
        MainActivity main = loginAs("dist", "dist&123");
        PipedGas gas = pick(tile(main, "Piped Gas", SelectOperator.class), "HP Gas", PipedGas.class);
        gas.findViewById(R.id.imgGascode).performClick();
        Dialog agencies = dialogWith(R.id.listView);
        ((EditText) agencies.findViewById(R.id.search)).setText("Shree");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) agencies.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void pipedGasRefusesAnEmptyNumberAndShowsTheServersAnswer() {
        MainActivity main = loginAs("retailer", "ret&123");
        PipedGas gas = pick(tile(main, "Piped Gas", SelectOperator.class), "Indraprastha Gas", PipedGas.class);
        EditText number = gas.findViewById(R.id.etMobile);
        // With the number left empty, fetch puts an error on the field itself.
        gas.findViewById(R.id.bttnFetch).performClick();
        assertEquals("Please Enter Consumer number/LPG Id/Mobile No.", String.valueOf(number.getError()));

        number.setText("500099999");
        gas.findViewById(R.id.bttnFetch).performClick();
        // The server's refusal arrives as a message dialog and leaves the pay button hidden.
        assertEquals("No bill due for this number", message());
        assertEquals(View.GONE, gas.findViewById(R.id.bttnRecharge).getVisibility());

        server.stop();
        failed("Error", gas.findViewById(R.id.bttnFetch)::performClick);
    }

    @Test
    public void dthConnectionOrderedAndAPriceAboveTheMrpRefused() {
        MainActivity main = loginAs("dist", "dist&123");
        DTHConnection dth = pick(tile(main, "DTH Connection", SelectOperator.class), "Tata Play Connection", DTHConnection.class);
        Spinner packages = dth.findViewById(R.id.spUsertype);
        // The package spinner is filled from the server, so the test waits for all three entries
        // before choosing one.
        await(() -> packages.getCount() == 3);
        packages.setSelection(1);
        // Choosing a package reveals alldata with its MRP and a default price: here 1999 against
        // an MRP of 2199.
        await(() -> dth.findViewById(R.id.alldata).getVisibility() == View.VISIBLE);
        assertEquals("MRP ₹ 2199", text(dth, R.id.tvMRP));
        assertEquals("1999", text(dth, R.id.etPrice));
        ((EditText) dth.findViewById(R.id.etFullName)).setText("Anil Sharma");
        ((EditText) dth.findViewById(R.id.etMobile)).setText("9812345678");
        ((EditText) dth.findViewById(R.id.etPincode)).setText("110001");
        ((EditText) dth.findViewById(R.id.etInstallationAdrees)).setText("Flat 4 & 5, Park Street, Delhi");

        ((EditText) dth.findViewById(R.id.etPrice)).setText("2200");
        // A price of 2200 is one above the 2199 MRP and is refused with a message.
        dth.findViewById(R.id.bttnRecharge).performClick();
        assertEquals("Please enter valid price", message());

        ((EditText) dth.findViewById(R.id.etPrice)).setText("1999");
        dth.findViewById(R.id.bttnRecharge).performClick();
        dialogWith(R.id.bttnSubmit).findViewById(R.id.bttnSubmit).performClick();
        // The order message must end with the address typed earlier. This checks that an address
        // holding an ampersand and commas comes back whole.
        String ordered = message();
        assertTrue(ordered.contains("Tata Play Connection recharge of 1999.00 for 9812345678 successful"));
        assertTrue(ordered.endsWith(", installation at Flat 4 & 5, Park Street, Delhi"));
        // A successful order clears the form, so the customer name field reads empty.
        assertEquals("", text(dth, R.id.etFullName));
        assertEquals("₹ 18001.00", balanceAfterRefresh(main));

        // An order that can't reach the server says so and lets go of the screen.
        packages.setSelection(1);
        await(() -> dth.findViewById(R.id.alldata).getVisibility() == View.VISIBLE);
        ((EditText) dth.findViewById(R.id.etFullName)).setText("Anil Sharma");
        ((EditText) dth.findViewById(R.id.etMobile)).setText("9812345678");
        ((EditText) dth.findViewById(R.id.etPincode)).setText("110001");
        ((EditText) dth.findViewById(R.id.etInstallationAdrees)).setText("12 Park Street Delhi");
        server.stop();
        dth.findViewById(R.id.bttnRecharge).performClick();
        failed("Error", dialogWith(R.id.bttnSubmit).findViewById(R.id.bttnSubmit)::performClick);
    }

    @Test
    public void googlePlayRechargeWithThePin() {
        MainActivity main = loginAs("retailer", "ret&123");
        ActivityGooglePlay play = tile(main, "Google Play Recharge", ActivityGooglePlay.class);
        // With both fields empty, the mobile number is the first thing refused.
        play.findViewById(R.id.bttnRecharge).performClick();
        assertEquals("Please enter Mobile Number", message());

        ((EditText) play.findViewById(R.id.etMobile)).setText("9812345678");
        ((EditText) play.findViewById(R.id.etAmount)).setText("100");
        play.findViewById(R.id.bttnRecharge).performClick();
        // This screen's confirmation dialog uses bttnSubmit1 and shows the amount with a rupee
        // sign and no decimals.
        Dialog confirm = dialogWith(R.id.bttnSubmit1);
        assertEquals("₹ 100", ((TextView) confirm.findViewById(R.id.tvAmount)).getText().toString());
        confirm.findViewById(R.id.bttnSubmit1).performClick();
        Dialog pin = dialogWith(R.id.etRemarks2);
        ((EditText) pin.findViewById(R.id.etRemarks2)).setText("9999");
        pin.findViewById(R.id.bttnOK).performClick();
        assertEquals("Incorrect PIN", message());
        // A wrong PIN leaves the balance untouched: it still reads 1000.00 after a refresh.
        assertEquals("₹ 1000.00", balanceAfterRefresh(main));

        ((EditText) pin.findViewById(R.id.etRemarks2)).setText("1234");
        pin.findViewById(R.id.bttnOK).performClick();
        assertTrue(message().contains("Google Play recharge of 100.00 for 9812345678 successful"));
        // The right PIN then takes exactly the amount: 1000.00 less 100.00 gives the 900.00 shown.
        assertEquals("₹ 900.00", balanceAfterRefresh(main));
    }

    @Test
    public void plansOfACircleListedAndTheTappedPlansAmountReturned() {
        loginAs("retailer", "ret&123");
        // ActivityOffer is built straight from an intent whose extras operator1 and no1 carry the
        // operator code and the number.
        Intent intent = new Intent(context, ActivityOffer.class).putExtra("operator1", "AT").putExtra("no1", "9812345678");
        ActivityOffer offer = Robolectric.buildActivity(ActivityOffer.class, intent).setup().get();
        Spinner circles = offer.findViewById(R.id.spState);
        // The circle spinner is filled from the server, so the test waits for all six entries
        // before selecting one.
        await(() -> circles.getCount() == 6);
        circles.setSelection(1); // Delhi NCR
        TabLayout tabs = offer.findViewById(R.id.tabLayout);
        // Choosing a circle loads its plans as three tabs, the second titled Data.
        await(() -> tabs.getTabCount() == 3);
        assertEquals("Data", tabs.getTabAt(1).getText().toString());

        GridView plans = offer.findViewById(R.id.lv);
        View row = rowWith(plans, R.id.tvAmount, "479");
        assertEquals("56 Days", ((TextView) row.findViewById(R.id.tvValidity)).getText().toString());
        // The row's child index is passed as the item position. That matches the adapter position
        // while the grid is unscrolled and shows its first item.
        plans.performItemClick(row, plans.indexOfChild(row), 0);
        // Tapping a plan ends the screen with RESULT_OK and the plan's amount in the Amount extra
        // of the result intent.
        assertTrue(offer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());
        assertEquals("479", shadowOf(offer).getResultIntent().getStringExtra("Amount"));
    }

    @Test
    public void aCircleWithoutPlansAnswersTheServersMessage() {
        loginAs("retailer", "ret&123");
        Intent intent = new Intent(context, ActivityOffer.class).putExtra("operator1", "AT").putExtra("no1", "9812345678");
        ActivityOffer offer = Robolectric.buildActivity(ActivityOffer.class, intent).setup().get();
        Spinner circles = offer.findViewById(R.id.spState);
        await(() -> circles.getCount() == 6);
        circles.setSelection(4); // Karnataka: Jio only
        // With no plan for the circle, the server's message is shown, and the screen is finishing
        // once that message is closed.
        assertEquals("No plans found for this operator and circle", message());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void payoutThroughThePinDialog() {
        loginAs("retailer", "ret&123");
        PayoutToBank payout = Robolectric.buildActivity(PayoutToBank.class).setup().get();
        // Both awaits wait for the screen's startup loads: the saved account number, then the info
        // shown for the first transfer mode.
        await(() -> text(payout, R.id.AccountNo).equals("50100012345678"));
        await(() -> payout.findViewById(R.id.tv_info).getVisibility() == View.VISIBLE); // IMPS, the first mode
        ((EditText) payout.findViewById(R.id.Amount)).setText("100");
        payout.findViewById(R.id.bttnSend).performClick();
        Dialog pin = dialogWith(R.id.etRemarks2);
        ((EditText) pin.findViewById(R.id.etRemarks2)).setText("0000");
        pin.findViewById(R.id.bttnOK).performClick();
        assertEquals("Incorrect PIN", message());

        ((EditText) pin.findViewById(R.id.etRemarks2)).setText("1234");
        pin.findViewById(R.id.bttnOK).performClick();
        assertTrue(message().contains("Transfer of 100.00 to Ramesh Kumar (50100012345678) successful"));
        // On success the PIN dialog closes, and the screen's own balance field is updated without
        // any refresh.
        assertFalse(pin.isShowing());
        assertEquals("₹ 400.00", text(payout, R.id.aepsBalance));

        server.stop(); // the PIN check fails: told, and the progress goes
        ((EditText) payout.findViewById(R.id.Amount)).setText("100");
        payout.findViewById(R.id.bttnSend).performClick();
        Dialog again = dialogWith(R.id.etRemarks2);
        ((EditText) again.findViewById(R.id.etRemarks2)).setText("1234");
        // The expected text is lower-case here, unlike the Error expected on the gas and DTH
        // screens.
        failed("error", again.findViewById(R.id.bttnOK)::performClick);
    }

    @Test
    public void scanToPayLooksTheMobileUp() {
        loginAs("retailer", "ret&123");
        ScanToPay scan = Robolectric.buildActivity(ScanToPay.class).setup().get();
        EditText mobile = scan.findViewById(R.id.etMobile);
        // Setting the text alone starts the lookup, with no button press; an unknown number ends
        // in a message.
        mobile.setText("9000000000");
        assertEquals("Mobile number not registered", message());

        mobile.setText("9876500006");
        // A registered number shows pBar3 at once and hides it when the lookup ends, and no
        // message dialog is left showing.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.pBar3).getVisibility());
        await(() -> scan.findViewById(R.id.pBar3).getVisibility() == View.GONE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        scan.findViewById(R.id.qrcodeimage).performClick(); // the profile found: the progress goes
        assertEquals(View.VISIBLE, scan.findViewById(R.id.pBar3).getVisibility());
        await(() -> scan.findViewById(R.id.pBar3).getVisibility() == View.GONE);
    }

    @Test
    public void addBeneVerifiesTheTypedNameAndReportsAFailedIfscList() {
        loginAs("retailer", "ret&123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get(); // no screen hosts AddBene
        // commitNow adds the fragment synchronously, so its views can be found on the host
        // straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AddBene()).commitNow();
        ((EditText) host.findViewById(R.id.etAccountNo)).setText("50100012345678");
        ((EditText) host.findViewById(R.id.etIFSC)).setText("HDFC0000123");
        ((EditText) host.findViewById(R.id.etName)).setText("Ravi & Sons");
        host.findViewById(R.id.bttnValidate).performClick();
        assertEquals("Beneficiary verified", message());
        // After validation the name field still reads the typed name, ampersand included.
        assertEquals("Ravi & Sons", text(host, R.id.etName));

        server.stop();
        // With the server stopped, tapping imgIfsc has to end in the upper-case ERROR text.
        failed("ERROR", host.findViewById(R.id.imgIfsc)::performClick);
    }

    @Test
    public void flightFormSwitchesTripType() {
        loginAs("retailer", "ret&123");
        ActivityFlightSearch flight = Robolectric.buildActivity(ActivityFlightSearch.class).setup().get();
        View returnDate = flight.findViewById(R.id.returnDateLayout);
        flight.findViewById(R.id.rdbRoundtrip).performClick();
        returnDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 2099, 0, 9 is 9 January 2099. The field shows it
        // as the day, the upper-case month and a two-digit year.
        picker.updateDate(2099, 0, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9 JAN'99", text(flight, R.id.search_flight_return_date));

        // Cancelling the return date switches the trip back to one-way and dims the return layout
        // to an alpha of 0.38.
        flight.findViewById(R.id.tvReturnCancel).performClick();
        assertTrue(((RadioButton) flight.findViewById(R.id.rdbOneway)).isChecked());
        assertEquals(0.38f, returnDate.getAlpha(), 0.001);
        returnDate.performClick();
        assertEquals(picker, ShadowDialog.getLatestDialog()); // no return date on a one-way trip
        // Choosing round trip again restores full alpha and makes the return layout clickable.
        flight.findViewById(R.id.rdbRoundtrip).performClick();
        assertEquals(1f, returnDate.getAlpha(), 0.001);
        assertTrue(returnDate.isClickable());
        returnDate.performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2099, 0, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12 JAN'99", text(flight, R.id.search_flight_return_date));

        Spinner cabin = flight.findViewById(R.id.cabin_spinner);
        // Position 2 of the cabin spinner is saved as Business under selectedClass in
        // SharedPrefFlight, the same file the next test seeds.
        cabin.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Business", context.getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE).getString("selectedClass", null));
    }

    @Test
    public void flightFormReopensAsTheSavedRoundTripAndReturnsAfterTheDeparture() {
        // Trip is written before the activity is built, so the screen already opens as a round
        // trip. This test does not log in.
        context.getSharedPreferences("SharedPrefFlight", Context.MODE_PRIVATE).edit().putString("Trip", "Round Trip").commit();
        ActivityFlightSearch flight = Robolectric.buildActivity(ActivityFlightSearch.class).setup().get();
        assertTrue(((RadioButton) flight.findViewById(R.id.rdbRoundtrip)).isChecked());
        flight.findViewById(R.id.layout_search_flight_departure_date).performClick();
        DatePickerDialog departure = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A departure of 5 January 2099 sets the return picker's minimum to the next day, read
        // back as 06/01/2099 in the default time zone.
        departure.updateDate(2099, 0, 5);
        departure.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        flight.findViewById(R.id.returnDateLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("06/01/2099", new SimpleDateFormat("dd/MM/yyyy").format(picker.getDatePicker().getMinDate()));
    }

    @Test
    public void anOperatorOfATypeWithoutAScreenIsComingSoon() {
        MainActivity main = loginAs("retailer", "ret&123");
        SelectOperator operators = tile(main, "Insurance", SelectOperator.class);
        // With a null type, pick taps the operator without looking for a started screen. The toast
        // and the empty queue of started activities are what show the fallback.
        pick(operators, "LIC", null);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(operators).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the home grid's tile with this label and returns the screen it opens. */
    private static <T extends Activity> T tile(MainActivity main, String label, Class<T> type) {
        // tap finds the tile by its label, so the label must match the grid's text exactly.
        tap(main.findViewById(R.id.grid_view_image_text), label);
        return next(main, type);
    }

    /** Waits for SelectOperator's list, taps the operator and returns the screen it opens. */
    private static <T extends Activity> T pick(SelectOperator operators, String name, Class<T> type) {
        rowWith(operators.findViewById(R.id.recyclerView), R.id.tvName, name).performClick();
        // A null type means the tap is expected to open nothing, so no started screen is looked up
        // and null is returned.
        return type == null ? null : next(operators, type);
    }

    /** The shown row of the list whose view of this id reads the text. */
    private static View rowWith(ViewGroup list, int id, String text) {
        // This waits only until some row is laid out, not for the wanted one; rows that are off
        // screen or added later are not searched.
        await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child must hold a TextView with this id. The first child whose text is exactly
            // equal is returned.
            if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The latest shown dialog once it holds the view. */
    private static Dialog dialogWith(int id) {
        // If the newest dialog lacks the view, the call keeps waiting instead of searching older
        // dialogs, for example while a message dialog covers the PIN dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the my_dialog message shown, which is then closed with OK. */
    private static String message() {
        Dialog dialog = dialogWith(R.id.tvDialogText);
        String text = ((TextView) dialog.findViewById(R.id.tvDialogText)).getText().toString();
        // Closing the message matters: dialogWith demands a showing dialog, so a closed message is
        // never read twice by the next call.
        dialog.findViewById(R.id.buttonOk).performClick();
        return text;
    }

    /**
     * Reads any TextView by id, EditText included; an id missing from the screen fails with a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main balance the home screen shows after its refresh (login.aspx). */
    private static String balanceAfterRefresh(MainActivity main) {
        TextView tvMain = main.findViewById(R.id.tvMain);
        // Clearing the text first makes the await wait for the refresh's own answer instead of
        // passing at once on the old balance.
        tvMain.setText("");
        main.findViewById(R.id.imgRefresh).performClick();
        await(() -> tvMain.length() > 0);
        return tvMain.getText().toString();
    }
}
