package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendServer;
import com.squareup.picasso.PicassoProvider;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Starts the stand-in backend on a free port, points the app's setting at it, and drives the main looper.
public abstract class AppTestSupport {
    protected BackendServer server;
    protected Context context;

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port; server.port() gives the one chosen.
        server = BackendServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // The system installs the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // commit() writes at once, so the setting is in place before the first activity reads it.
        context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit()
                .putString("Url", "http://127.0.0.1:" + server.port() + "/").putString("Agree", "Agree").commit();
    }

    @After
    public void stopServer() {
        // The server is stopped first, so requested() holds every request this test made.
        server.stop();
        // The app sends the credentials in the request's form, never in the address that the server's log keeps.
        for (String address : server.requested()) {
            // Case-insensitive: "login.aspx?UserName=a&Password=b" fails any test that sent it,
            // while the same fields in a POST body never show up here.
            assertFalse(address, address.matches("(?i).*[?&](password|pin)=.*"));
        }
    }

    /** Runs the main looper until the condition holds (the app's calls answer on background threads). */
    protected static void await(BooleanSupplier condition) {
        // Fifteen seconds in all. Each round idles the main looper so posted callbacks such as
        // onPostExecute run, then sleeps 5 ms to let the background thread move on.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever was posted as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started, and the message then reads "started null".
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        // setup() takes the activity through create, start and resume, and passing the intent lets
        // it see the extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in through Login against the stand-in server and returns the home screen it opens. */
    protected static MainActivity loginAs(String username, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bttnLogin).performClick();
        // Waits for Login to finish, then takes the MainActivity it started.
        await(login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** Taps the grid's tile with that label (the home screen's grids and the account sheet's). */
    protected static void tap(AdapterView<?> grid, String label) {
        for (int i = 0; i < grid.getCount(); i++) {
            // Matches the adapter's item, which for CustomGridViewActivity is the label text.
            if (label.equals(grid.getItemAtPosition(i))) {
                // The view passed is null, so the click listener must go by the position alone.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Runs the action, whose request fails on the network, and waits for the toast that tells it; no progress is left up. */
    protected static void failed(String toast, Runnable action) {
        // Counts the toasts first, so a toast shown earlier can't end the wait.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // No ProgressDialog may still be showing after the failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** The text of the latest my_dialog shown, once one is. */
    protected static String dialogText() {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(R.id.tvDialogText)).getText().toString();
    }
}
