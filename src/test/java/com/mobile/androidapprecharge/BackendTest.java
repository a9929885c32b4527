/*
 * Each test sends requests through the app's own WebService to the backend that AppTestSupport
 * starts, and reads the XML answers with XMLParser. The last test opens ActivityTermAndPrivacy and
 * waits for both of its tabs to fill.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

// The app's WebService and XMLParser against the stand-in backend.
@RunWith(RobolectricTestRunner.class)
public class BackendTest extends AppTestSupport {
    private final XMLParser parser = new XMLParser();

    private Element data(String call) throws Exception {
        // A one-slot array lets the listener, which can only capture effectively final locals,
        // hand back the answer; onError stores an empty string so that the wait below still ends.
        String[] answer = new String[1];
        new WebService(context, clsVariables.DomailUrl(context) + call, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                answer[0] = responseData;
            }

            @Override
            public void onError() {
                answer[0] = "";
            }
        }).execute();
        await(() -> answer[0] != null);
        return (Element) parser.getDomElement(answer[0]).getElementsByTagName("data").item(0);
    }

    /**
     * Reads the balance by logging in again, since the login answer carries it.
     */
    private String balance() throws Exception {
        // The %26 keeps an ampersand inside the password value instead of starting a new form
        // parameter.
        return parser.getValue(data("login.aspx?UserName=retailer&Password=ret%26123&update=true&token=t1"), "balance");
    }

    @Test
    public void loginAnswersTheUserOrRefuses() throws Exception {
        Element good = data("login.aspx?UserName=retailer&Password=ret%26123&update=true&token=t1");
        assertEquals("Success", parser.getValue(good, "status"));
        assertEquals("Retailer", parser.getValue(good, "usertype"));
        assertEquals("1000.00", parser.getValue(good, "balance"));

        Element wrong = data("login.aspx?UserName=retailer&Password=wrong&update=true&token=t1");
        assertEquals("Failure", parser.getValue(wrong, "status"));
        assertTrue(parser.getValue(wrong, "message").length() > 0);
        assertEquals("", parser.getValue(wrong, "EnableGateway2")); // every tag is there, also on failure
    }

    @Test
    public void rechargeDebitsTheBalanceOrRefusesTooLargeAnAmount() throws Exception {
        // The space in Google Play becomes %20, which WebService substitutes before sending; each
        // call appends its own amount.
        String recharge = "MobRecharge.aspx?UserName=retailer&Password=ret%26123&circlecode=12&operatorcode=PLAY&number=9876500005&rechargeType=Google Play&dob=na&amount=";
        assertEquals("Success", parser.getValue(data(recharge + "100"), "status"));
        // 1000.00 less the 100 recharged leaves 900.00.
        assertEquals("900.00", balance());

        Element refused = data(recharge + "5000");
        assertEquals("Failure", parser.getValue(refused, "status"));
        assertTrue(parser.getValue(refused, "message").contains("Insufficient"));
        // The refused 5000 must not debit anything, so the balance is still 900.00.
        assertEquals("900.00", balance());
    }

    @Test
    public void termsAndPrivacyTabsShowTheirPages() {
        ActivityTermAndPrivacy pages = Robolectric.buildActivity(ActivityTermAndPrivacy.class).setup().get();
        // A page's text may arrive later, so the test waits until every tab's tvData is non-empty
        // before checking it.
        for (Fragment page : pages.getSupportFragmentManager().getFragments()) {
            TextView text = page.getView().findViewById(R.id.tvData);
            await(() -> text.length() > 0);
        }
        Fragment terms = pages.getSupportFragmentManager().getFragments().get(0);
        Fragment privacy = pages.getSupportFragmentManager().getFragments().get(1);
        assertTrue(((TextView) terms.getView().findViewById(R.id.tvData)).getText().toString().startsWith("Terms"));
        assertTrue(((TextView) privacy.getView().findViewById(R.id.tvData)).getText().toString().startsWith("Privacy"));
    }
}
