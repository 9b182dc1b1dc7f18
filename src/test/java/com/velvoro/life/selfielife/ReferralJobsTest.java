/*
 * Tests the referral flow through the home screen's coin, driven the way a user would with the
 * AppDriver helpers. Each test first registers joiners with the user's upper-cased username as the
 * referral code through referred. It then logs in, opens the referral screen and checks the code,
 * the points, the share intents, the referral book and redeeming. The points seen in the tests
 * grow by ten per joiner: two joiners give 20, four give 40 and six give 60. A redeem below 50
 * points is refused, and a successful one brings the points back to 0.
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.velvoro.life.selfielife.AppDriver.as;
import static com.velvoro.life.selfielife.AppDriver.click;
import static com.velvoro.life.selfielife.AppDriver.loggedIn;
import static com.velvoro.life.selfielife.AppDriver.post;
import static com.velvoro.life.selfielife.AppDriver.texts;
import static com.velvoro.life.selfielife.AppDriver.user;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static com.velvoro.life.selfielife.FeedJobsTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The referral jobs from the home screen's coin, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so each test starts its own server and begins with no earlier
        // test's requests.
        AppDriver.startServer();
    }

    // New users who sign up with that user's code, as the registration screen sends it
    static void referred(JSONObject referrer, int count) throws Exception {
        // A count of 0 posts nothing; each pass registers one more joiner with a fresh number and
        // a name from name, so repeated joiners don't collide.
        for (int i = 0; i < count; i++) {
            // The code sent is the referrer's username upper-cased, the same string the referral
            // screen is expected to show as the code.
            post("/user_registration.php", "token", "Notoken", "mobile_no", LoginJobsTest.newNumber(), "country_code", "91",
                    "username", name("joiner"), "full_name", "Joiner", "bio", "", "referral_code", referrer.getString("username").toUpperCase());
        }
    }

    static String text(Activity main, int id) {
        // Reads the current text of a TextView on the main screen; the wait loops poll it until
        // the network answer has filled it in.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void myCodeAndPointsShowAndTheInviteCarriesTheCode() throws Exception {
        JSONObject me = user(name("inviter"));
        // Two joiners, so the screen should show 20 points, ten for each.
        referred(me, 2);
        Activity main = loggedIn(me);
        click(main, R.id.referral_coin);
        String code = me.getString("username").toUpperCase();
        // The code arrives from the server, so the test polls until it shows before it reads the
        // points next to it.
        waitUntil(() -> code.equals(text(main, R.id.tv_referral_code)));
        assertEquals("20", text(main, R.id.tv_referral_points));

        click(main, R.id.iv_whatsapp);
        // Each share icon starts an activity; Robolectric records it instead of launching it, and
        // getNextStartedActivity takes it off that record.
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("Use referral code " + code));
        click(main, R.id.iv_insta);
        assertEquals("com.instagram.android", shadowOf(main).getNextStartedActivity().getPackage());
        // Empties whatever else the Instagram tap started, so the next read answers the Facebook
        // intent rather than a leftover one.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        click(main, R.id.iv_fb);
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The Facebook share carries the text in its extras, with a lower-case "use", unlike the
        // WhatsApp text.
        assertTrue(String.valueOf(facebook.getExtras()).contains("use referral code " + code));
        click(main, R.id.iv_more);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The more icon starts a chooser, and the text sits in the intent wrapped in its
        // EXTRA_INTENT.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    @Test
    public void referralBookListsWhoJoinedAndRedeemsThePointsWithAPaymentMethod() throws Exception {
        JSONObject me = user(name("earner"));
        referred(me, 6);
        Activity main = loggedIn(me);
        click(main, R.id.referral_coin);
        click(main, R.id.btn_referral_points);
        RecyclerView records = main.findViewById(R.id.referral_Recycler_View);
        // Six joiners give 60 coins, but the book lists only 5 records at first.
        waitUntil(() -> "60".equals(text(main, R.id.your_coins)) && records.getAdapter().getItemCount() == 5);
        click(main, R.id.tv_showmore);
        // Show more leaves the adapter with 1 row, and show less brings it back to 5.
        waitUntil(() -> records.getAdapter().getItemCount() == 1);
        click(main, R.id.tv_showless);
        waitUntil(() -> records.getAdapter().getItemCount() == 5);

        click(main, R.id.btn_referral_points);
        AlertDialog methods = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second payment method in the dialog's list; the redeem history read below then
        // holds UPI.
        shadowOf(methods.getListView()).performItemClick(1);
        // A redeem of all the points shows 0 coins.
        waitUntil(() -> "0".equals(text(main, R.id.your_coins)));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Admin will connect you", ((TextView) done.findViewById(R.id.tv_alert_text)).getText().toString());
        RecyclerView redeems = main.findViewById(R.id.redeem_Recycler_View);
        // Measure and layout make the RecyclerView bind its rows, so texts has views to read.
        redeems.measure(0, 0);
        redeems.layout(0, 0, 320, 400);
        assertTrue(texts(redeems).contains("UPI"));
    }

    // Points come from referred registrations; a redeem needs the minimum and takes the points.
    @Test
    public void redeemNeedsTheMinimumPoints() throws Exception {
        JSONObject me = user(name("saver"));
        referred(me, 4);
        // Four joiners give only 40 points, so a direct redeem answers a result of "false" before
        // the screen is even opened.
        assertEquals("false", as(me, "/redeem_point.php", "payment_mode", "UPI").getString("result"));
        Activity main = loggedIn(me);
        click(main, R.id.referral_coin);
        click(main, R.id.btn_referral_points);
        waitUntil(() -> "40".equals(text(main, R.id.your_coins)));
        click(main, R.id.btn_referral_points);
        // With 40 coins, tapping redeem opens the alert with the minimum message instead of the
        // payment methods.
        assertEquals("Collect minimum 50 coins", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_text)).getText().toString());

        // One more joiner brings the points to exactly 50, the minimum.
        referred(me, 1);
        JSONObject redeem = as(AppDriver.me(), "/redeem_point.php", "payment_mode", "Paytm");
        assertEquals("Success", redeem.getString("reason"));
        // After the redeem the server reports 0 points, so a redeem takes all of them, not just
        // the 50.
        assertEquals("0", as(AppDriver.me(), "/get_referral_point.php").getJSONObject("user_suggested_data").getString("points"));
    }
}
