/*
 * Checks sign-in and the screens reached from the home screen under Robolectric, against the
 * server that AppTestSupport starts. Most tests log in through loginAs and wait for the main
 * balance to arrive in tvMain. They then act on grid tiles, the account sheet opened from teb, or
 * drawer items, and check the screen started next, the toasts and the stored preferences. MyPrefs
 * is read directly to check logout and the language choice. recharge() changes the server's
 * balance through its HTTP endpoint, so refreshes can be checked against a known figure.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Login, the home screen (grids, balances, account sheet, language), the More grid, the drawer and the stored notifications.
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void goodLoginOpensTheHomeGridOfItsUserType() {
        MainActivity main = loginAs("retailer", "ret&123");
        // Both toasts from the login path are checked: the subscription one and the success one.
        assertTrue(ShadowToast.showedToast("Announcement subscribed successfully"));
        assertTrue(ShadowToast.showedToast("Login successful"));
        assertEquals("Ramesh Kumar - Retailer", text(main, R.id.tvHomeTitle2));
        // The balance arrives after the screen is up, so the test waits for it. The DMT balance is
        // read only after that.
        await(() -> text(main, R.id.tvMain).equals("₹ 1000.00"));
        assertEquals("₹ 500.00", text(main, R.id.tvDMT));
        assertEquals("Recharge now and earn 2% commission", text(main, R.id.tvNews));
        // The slider shows three pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // A retailer gets twelve service tiles in this order, and the report grid below has eight.
        assertEquals(List.of("Add Money", "Prepaid Recharge", "DTH", "Fiber", "Postpaid Recharge", "Electricity Bill",
                "DTH Connection", "Piped Gas", "Book A Cylinder", "Insurance", "Google Play Recharge", "Pan Card"),
                labels(main.findViewById(R.id.grid_view_image_text)));
        assertEquals(List.of("Daily Report", "Commission", "Bank Details", "Transaction Report", "Recharge History",
                "Account Report", "Complain List", "Payment Request"), labels(main.findViewById(R.id.grid_view_image_text2)));

        tap(main.findViewById(R.id.grid_view_image_text2), "Account Report");
        next(main, AccountReport.class);
    }

    @Test
    public void refreshShowsTheBalanceTheServerHolds() throws InterruptedException {
        MainActivity main = loginAs("retailer", "ret&123");
        await(() -> text(main, R.id.tvMain).equals("₹ 1000.00"));
        // 1000.00 minus the 120 recharge gives the 880.00 the refresh must show. The home screen
        // itself is never told about the recharge.
        recharge("retailer", "ret&123", "120");
        // The balances are shown for 9 s, then the refresh row comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // Once the 9 s are over, the main balance reads - until it is refreshed.
        assertEquals("-", text(main, R.id.tvMain));
        main.findViewById(R.id.imgRefresh).performClick();
        await(() -> text(main, R.id.tvMain).equals("₹ 880.00"));
        // One slider timer however many refreshes: in 7 s the slider turns one page, 4 s after the latest refresh.
        Thread.sleep(7000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void failedRefreshSaysSoAndCanBeTriedAgain() {
        MainActivity main = loginAs("retailer", "ret&123");
        await(() -> text(main, R.id.tvMain).equals("₹ 1000.00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        // The password was changed elsewhere since this sign-in: the server refuses the refresh.
        prefs().edit().putString("Password", "changed").commit();
        main.findViewById(R.id.imgRefresh).performClick();
        await(() -> ShadowToast.showedToast("Failed to fetch data!"));
        // The refused refresh leaves the balance showing -.
        assertEquals("-", text(main, R.id.tvMain));

        // As before the first refresh, 9 s pass before the icon is pressed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        server.stop();
        main.findViewById(R.id.imgRefresh).performClick();
        await(() -> ShadowToast.showedToast("Error"));
        // After the error the spinner is hidden and the refresh icon is shown again, so the user
        // can retry.
        assertEquals(View.GONE, main.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgRefresh).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("retailer");
        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.bttnLogin).performClick();
        // The server's message is shown as it comes, and the login screen stays open.
        assertEquals("Invalid username or password", dialogText());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWithoutTheServerSaysSo() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("retailer");
        ((EditText) login.findViewById(R.id.etPassword)).setText("ret&123");
        server.stop();
        failed("Error", login.findViewById(R.id.bttnLogin)::performClick);
    }

    @Test
    public void forgotAndRegisterOpenFromLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.tvForgot).performClick();
        // getNextStartedActivity hands back started intents in order, so each click is checked
        // right after it is made.
        assertEquals(Forgot.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tvRegister).performClick();
        assertEquals(Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void user2SeesItsShortGrid() {
        MainActivity main = loginAs("user2", "user2123");
        // user2's balance is 300.00.
        await(() -> text(main, R.id.tvMain).equals("₹ 300.00"));
        assertEquals(List.of("Prepaid Recharge", "DTH"), labels(main.findViewById(R.id.grid_view_image_text)));
        // Seven report tiles, with Complain List left out for this user.
        assertEquals(List.of("Daily Report", "Commission", "Bank Details", "Transaction Report", "Recharge History",
                "Account Report", "Payment Request"), labels(main.findViewById(R.id.grid_view_image_text2)));
        // For this user type lin4 is shown and lin6 is hidden, and the notification and logout
        // icons are hidden too.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin4).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lin6).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgNotification).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgLogout).getVisibility());

        tap(main.findViewById(R.id.grid_view_image_text), "DTH");
        // The DTH tile passes its type to SelectOperator in the rechargetype extra.
        assertEquals("DTH", next(main, SelectOperator.class).getIntent().getStringExtra("rechargetype"));
    }

    @Test
    public void accountSheetChecksTheBalance() {
        MainActivity main = loginAs("retailer", "ret&123");
        await(() -> text(main, R.id.tvMain).equals("₹ 1000.00"));
        // The recharge of 50 is made after the home screen already has its balance, so 950.00 can
        // only come from the check's own request.
        recharge("retailer", "ret&123", "50");
        Dialog sheet = openSheet(main);
        assertEquals("Ramesh Kumar", text(sheet, R.id.tvName));
        assertEquals("retailer@example.com", text(sheet, R.id.tvSubtitle));
        // text2 stays hidden until Check is pressed.
        assertEquals(View.GONE, sheet.findViewById(R.id.text2).getVisibility());
        sheet.findViewById(R.id.bttnCheck).performClick();
        await(() -> text(sheet, R.id.text2).equals("₹ 950.00"));
        // The DMT balance stays at 500.00, untouched by the mobile recharge.
        assertEquals("₹ 500.00", text(sheet, R.id.text4));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.text2).getVisibility());
    }

    @Test
    public void logoutFromTheSheetClearsTheLogin() {
        MainActivity main = loginAs("retailer", "ret&123");
        Dialog sheet = openSheet(main);
        tap(sheet.findViewById(R.id.grid_view_image_text3), "Logout");
        assertTrue(ShadowToast.showedToast("Logout successfully"));
        // Logout empties the whole MyPrefs file, not only the login fields.
        assertTrue(prefs().getAll().isEmpty());
        assertFalse(sheet.isShowing());
        assertTrue(main.isFinishing());
        next(main, Login.class);
    }

    @Test
    public void logoutFromTheMoreGridEndsTheHome() {
        MainActivity main = loginAs("retailer", "ret&123");
        await(() -> text(main, R.id.tvMain).equals("₹ 1000.00"));
        // The More grid is shown by replacing rootLayout through the platform fragment manager.
        // commitNow puts it in place before the tap.
        main.getFragmentManager().beginTransaction().replace(R.id.rootLayout, new MoreFragment()).commitNow();
        tap(main.findViewById(R.id.grid_view_image_text), "Logout");
        // Logout from here leaves the same state as logout from the sheet: prefs empty, home
        // finishing, Login started.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(main.isFinishing());
        next(main, Login.class);
    }

    @Test
    public void languageChangeRelabelsTheHomeGrid() {
        MainActivity main = loginAs("dist", "dist&123");
        tap(openSheet(main).findViewById(R.id.grid_view_image_text3), "Change Language");
        ChangeLanguage change = next(main, ChangeLanguage.class);
        RecyclerView list = change.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Only the rows the RecyclerView has laid out as children are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("English", "ગુજરાતી", "हिन्दी", "मराठी"), names);
        // The fourth entry, at index 3, is Marathi, and it is stored as mr under lang.
        list.getChildAt(3).performClick();
        assertEquals("mr", prefs().getString("lang", null));

        // Choosing a language starts a new home screen, which shows the dist balance of 20000.00.
        MainActivity home = next(change, MainActivity.class);
        await(() -> text(home, R.id.tvMain).equals("₹ 20000.00"));
        List<String> services = labels(home.findViewById(R.id.grid_view_image_text));
        assertEquals(List.of("प्रीपेड रिचार्ज", "डीटीएच रिचार्ज", "फायबर"), services.subList(0, 3));
        assertTrue(labels(home.findViewById(R.id.grid_view_image_text2)).contains("विक्रेता यादी"));
        tap(home.findViewById(R.id.grid_view_image_text), "डीटीएच कनेक्शन");
        // The tile is found by its translated label but still sends the English type, DTH
        // Connection, in rechargetype.
        assertEquals("DTH Connection", next(home, SelectOperator.class).getIntent().getStringExtra("rechargetype"));
        tap(home.findViewById(R.id.grid_view_image_text2), "विक्रेता यादी");
        // The translated report tile still opens RetailerList.
        next(home, RetailerList.class);
    }

    @Test
    public void storedNotificationIsListedAndClearedByLogout() {
        ContentValues row = new ContentValues();
        row.put(DatabaseHelper.Title, "Offer");
        row.put(DatabaseHelper.Message, "5% cashback today");
        row.put(DatabaseHelper.Adddate, "01/06/2024 10:00:00");
        // The notification row is written straight into the app's database before login.
        new DatabaseHelper(context).getWritableDatabase().insert(DatabaseHelper.TABLE_NAME, null, row);

        MainActivity main = loginAs("retailer", "ret&123");
        main.findViewById(R.id.imgNotification).performClick();
        ListView list = next(main, Notification.class).findViewById(R.id.listView);
        // The stored row is the only one listed.
        assertEquals(1, list.getChildCount());
        assertEquals("Offer", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("5% cashback today", ((TextView) list.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());

        NavigationView nav = main.findViewById(R.id.nav_view);
        // Logout from the drawer finishes the home screen, empties the prefs and starts Login.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertTrue(main.isFinishing());
        assertTrue(prefs().getAll().isEmpty());
        next(main, Login.class);
        ListView after = Robolectric.buildActivity(Notification.class).setup().get().findViewById(R.id.listView);
        // A new Notification screen after logout lists nothing, so logout also removes stored
        // notifications.
        assertEquals(0, after.getCount());
    }

    @Test
    public void drawerItemOpensItsScreen() {
        MainActivity main = loginAs("retailer", "ret&123");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_contact, 0);
        next(main, ContactUs.class);
    }

    @Test
    public void rememberedLoginStartsAtHome() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("apiuser");
        ((EditText) login.findViewById(R.id.etPassword)).setText("api123");
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(true);
        login.findViewById(R.id.bttnLogin).performClick();
        // The login screen finishes once sign-in succeeds. With Remember checked, it must store
        // enough for a later start to skip it.
        await(login::isFinishing);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A new launcher goes straight to the home screen instead of to Login.
        MainActivity main = next(launcher, MainActivity.class);
        await(() -> text(main, R.id.tvMain).equals("₹ 5000.00"));
        // apiuser gets eight report tiles.
        assertEquals(8, labels(main.findViewById(R.id.grid_view_image_text2)).size());
    }

    private SharedPreferences prefs() {
        // MyPrefs is the private preferences file the app keeps its login and language in.
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** A recharge through the server's own endpoint, as another screen of the app would make it. */
    private void recharge(String user, String password, String amount) {
        // The password is URL-encoded because ret&123 contains an &, which would otherwise end the
        // form field. Success is read from the response's status element.
        assertTrue(WebService.post("http://127.0.0.1:" + server.port() + "/MobRecharge.aspx", "UserName=" + user + "&Password="
                + URLEncoder.encode(password, StandardCharsets.UTF_8) + "&operatorcode=AT&number=9876543210&rechargeType=Mobile&amount=" + amount).contains("<status>Success</status>"));
    }

    private static Dialog openSheet(MainActivity main) {
        main.findViewById(R.id.teb).performClick();
        // The looper is idled so the sheet is showing before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The tile labels the grid shows. */
    private static List<String> labels(GridView grid) {
        // The looper is idled so the grid lays out its tiles. Only the laid-out children are read,
        // not the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.android_gridview_text)).getText().toString());
        }
        return labels;
    }
}
