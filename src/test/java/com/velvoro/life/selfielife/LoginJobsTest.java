/*
 * Robolectric tests walk the phone-number login from the launcher: typing a number, reading back
 * the SMS code, verifying, and then either filling in registration or landing on
 * BottomNavigationActivity. Success is judged by values stored through MyConfiguration preferences
 * and by which activity is started next. Accounts that must exist already are created directly
 * with post, and every phone number comes from newNumber so tests do not collide; FeedJobsTest
 * uses the same sequence for usernames. Other screens reached from the login screen (country list,
 * language dialog, terms and privacy pages) are checked by their results.
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.login.countryView.view.CountryActivity;
import com.velvoro.life.selfielife.login.termsConditionView.AboutActivity;
import com.velvoro.life.selfielife.login.view.LoginMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicLong;

import static com.velvoro.life.selfielife.AppDriver.click;
import static com.velvoro.life.selfielife.AppDriver.launcher;
import static com.velvoro.life.selfielife.AppDriver.next;
import static com.velvoro.life.selfielife.AppDriver.post;
import static com.velvoro.life.selfielife.AppDriver.shown;
import static com.velvoro.life.selfielife.AppDriver.smsCode;
import static com.velvoro.life.selfielife.AppDriver.type;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The login jobs, each from the launcher against the stand-in server, as a user would do them.
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Seeded from the clock modulo 1,000,000, so runs started at different times begin at
     * different points; the AtomicLong keeps increments distinct across threads.
     */
    private static final AtomicLong numbers = new AtomicLong(System.currentTimeMillis() % 1000000);

    static String newNumber() {
        // The counter is kept to 8 digits and zero-padded behind "98", e.g. 123457 gives
        // "9800123457", a ten-digit number.
        return "98" + String.format("%08d", numbers.incrementAndGet() % 100000000);
    }

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    // The login screen the launcher sends a user with no stored account to.
    static Activity loginScreen() throws Exception {
        // With no stored account, the activity started after the launcher must be the login
        // screen.
        Activity login = next(launcher());
        assertTrue(login instanceof LoginMainActivity);
        return login;
    }

    // Types the number, asks for the code, and answers the SMS code screen with the given code (null: the one sent).
    static void logIn(Activity login, String number, String code) throws Exception {
        type(login, R.id.et_phone, number);
        click(login, R.id.btn_login);
        // Both must hold: the verify button is showing and a code was sent to the number with the
        // "+91" prefix, since the number is typed without it.
        waitUntil(() -> shown(login, R.id.btn_Verify) && smsCode("+91" + number) != null);
        type(login, R.id.secondPinView, code == null ? smsCode("+91" + number) : code);
        click(login, R.id.btn_Verify);
    }

    static void register(String number, String username) throws Exception {
        // The account is created without the UI, with country code 91, the full name equal to the
        // username and an empty bio.
        post("/user_registration.php", "token", "Notoken", "mobile_no", number, "country_code", "91",
                "username", username, "full_name", username, "bio", "");
    }

    @Test
    public void newNumberGoesOnToRegistrationAndSignsUp() throws Exception {
        Activity login = loginScreen();
        String number = newNumber();
        logIn(login, number, null);
        // An unknown number, once verified, shows the registration fields instead of moving on.
        waitUntil(() -> shown(login, R.id.username));

        type(login, R.id.username, "new" + number);
        type(login, R.id.fullname, "New User");
        type(login, R.id.bio_user, "Hello");
        // The login button also submits the registration form; a non-empty stored profile_user_id
        // marks the sign-up as done.
        click(login, R.id.btn_login);
        waitUntil(() -> !MyConfiguration.getPreferences(login, "profile_user_id").isEmpty());
        assertEquals("new" + number, MyConfiguration.getPreferences(login, "profile_user_name"));
        assertTrue(next(login) instanceof BottomNavigationActivity);
    }

    // Registration with a picture (as the camera or gallery flow leaves its path) and a friend's referral code.
    @Test
    public void registrationChecksTheReferralCodeAndSendsThePicture() throws Exception {
        String referrer = "friend" + newNumber();
        // The referrer must exist before its name can serve as a referral code.
        register(newNumber(), referrer);
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
        // An 8x8 JPEG is written to the app's files dir, and its path is stored as the picture
        // chosen for registration.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new java.io.FileOutputStream(picture));
        MyConfiguration.setPreferences(RuntimeEnvironment.getApplication(), "profile_image_username", picture.getPath());

        Activity login = loginScreen();
        String number = newNumber();
        logIn(login, number, null);
        waitUntil(() -> shown(login, R.id.username));
        type(login, R.id.username, "pic" + number);
        type(login, R.id.user_referral_code, "NOSUCHCODE");
        click(login, R.id.btn_login);
        TextView referral = login.findViewById(R.id.user_referral_code);
        // An unknown code sets an error on the field, and nothing is stored, so profile_user_id is
        // still "".
        waitUntil(() -> referral.getError() != null);
        assertEquals("", MyConfiguration.getPreferences(login, "profile_user_id"));

        // The referrer's username in upper case is accepted as the code; the stored image name
        // then contains "profile_picture".
        type(login, R.id.user_referral_code, referrer.toUpperCase());
        click(login, R.id.btn_login);
        waitUntil(() -> !MyConfiguration.getPreferences(login, "profile_user_id").isEmpty());
        assertTrue(MyConfiguration.getPreferences(login, "profile_image_name").contains("profile_picture"));
    }

    @Test
    public void knownNumberGoesToTheMainScreen() throws Exception {
        String number = newNumber();
        register(number, "known" + number);
        // The account's user_id is read from the login response and logged out from other devices,
        // so this login does not meet the device-logout dialog seen in the next test.
        post("/logout_from_other_device.php", "user_id", post("/user_login_auth.php", "token", "Notoken",
                "mobile_no", number, "country_code", "91").getJSONObject("user_suggested_data").getString("user_id"));

        Activity login = loginScreen();
        logIn(login, number, null);
        waitUntil(() -> !MyConfiguration.getPreferences(login, "profile_token").isEmpty());
        assertEquals("known" + number, MyConfiguration.getPreferences(login, "profile_user_name"));
        assertTrue(next(login) instanceof BottomNavigationActivity);
    }

    @Test
    public void numberLoggedInElsewhereIsAskedToLogThatDeviceOut() throws Exception {
        String number = newNumber();
        register(number, "elsewhere" + number);

        Activity login = loginScreen();
        type(login, R.id.et_phone, number);
        click(login, R.id.btn_login);
        // Without that logout step, asking for the code first brings up a dialog found by the
        // device_logout string; its positive button lets the SMS step go on.
        waitUntil(() -> AppDriver.dialog(login.getString(R.string.device_logout)) != null);
        AppDriver.dialog(login.getString(R.string.device_logout)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shown(login, R.id.btn_Verify) && smsCode("+91" + number) != null);

        type(login, R.id.secondPinView, smsCode("+91" + number));
        click(login, R.id.btn_Verify);
        waitUntil(() -> !MyConfiguration.getPreferences(login, "profile_token").isEmpty());
    }

    @Test
    public void countryChosenFromTheListSetsCodeAndNumberLength() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_countryCodeList);
        Activity countries = next(login);
        assertTrue(countries instanceof CountryActivity);
        android.support.v7.widget.RecyclerView list = countries.findViewById(R.id.mRecyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        type(countries, R.id.country_Search, "Emirates");
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.getChildAt(0).performClick();
        assertTrue(countries.isFinishing());
        // The country screen has finished with a result, which is handed back to the login screen
        // here so it can read the chosen country.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());

        assertEquals("+971", ((TextView) login.findViewById(R.id.tv_countryCode)).getText().toString());
        type(login, R.id.et_phone, "501234567");
        // After choosing the country, a 9-digit number enables the login button and a 10-digit one
        // disables it.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_phone, "5012345678");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void languageChoiceRestartsTheLoginScreenInThatLanguage() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = dialog.getListView();
        // The dialog offers 4 languages; picking index 1 restarts the login screen with the "hi"
        // locale and its language label in that language.
        assertEquals(4, languages.getCount());
        shadowOf(languages).performItemClick(1);

        Activity restarted = next(login);
        assertTrue(restarted instanceof LoginMainActivity);
        assertEquals("hi", restarted.getResources().getConfiguration().locale.getLanguage());
        assertEquals("भाषा बदलें", ((TextView) restarted.findViewById(R.id.tv_language)).getText().toString());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() throws Exception {
        Activity login = loginScreen();
        TextView links = login.findViewById(R.id.privacyPolicy);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        // The privacy text holds two clickable spans: the first opens the terms page and the
        // second the privacy page, each an AboutActivity with a WebView.
        assertEquals(2, spans.length);

        spans[0].onClick(links);
        Activity terms = next(login);
        assertTrue(terms instanceof AboutActivity);
        WebView page = findWebView(terms);
        assertEquals("https://www.photoapp.example/terms_of_service.html", shadowOf(page).getLastLoadedUrl());

        spans[1].onClick(links);
        assertEquals("https://www.photoapp.example/privacy_policy.html", shadowOf(findWebView(next(login))).getLastLoadedUrl());
    }

    private static WebView findWebView(Activity activity) {
        // The search starts at the decor view; assertNotNull fails the test if the page has no
        // WebView.
        WebView found = AppDriver.find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(found);
        return found;
    }
}
