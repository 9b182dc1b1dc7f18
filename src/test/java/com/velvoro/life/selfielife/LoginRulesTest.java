/*
 * Runs the login rules under Robolectric, with AppDriver.startServer called before every test. The
 * tests cover five rules: a wrong SMS code is refused and the right one is then accepted, the
 * login button is enabled only at a full-length number, a session the server has dropped clears
 * the stored user and its chat rows, a stored user stays on the main screen, and an unfinished
 * registration is resumed. Screens are driven through the LoginJobsTest helpers and AppDriver, and
 * stored state is read back through MyConfiguration and the chat database helper.
 */
package com.velvoro.life.selfielife;

import android.app.Activity;
import android.content.Context;

import com.velvoro.life.selfielife.SqliteDatabase.ChatRecentList.ChatRecentListDatabaseHelper;
import com.velvoro.life.selfielife.configuration.MyConfiguration;
import com.velvoro.life.selfielife.feed.view.BottomNavigationActivity;
import com.velvoro.life.selfielife.login.view.LoginMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velvoro.life.selfielife.AppDriver.click;
import static com.velvoro.life.selfielife.AppDriver.launcher;
import static com.velvoro.life.selfielife.AppDriver.next;
import static com.velvoro.life.selfielife.AppDriver.post;
import static com.velvoro.life.selfielife.AppDriver.shown;
import static com.velvoro.life.selfielife.AppDriver.type;
import static com.velvoro.life.selfielife.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The rules the login jobs rest on: the SMS code check, the number length, the wipe of a refused session,
// and where the launcher sends a user.
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Application context shared by the preference writes and the database helpers, so the
     * activities read the same store.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheRightOneStillWorks() throws Exception {
        Activity login = LoginJobsTest.loginScreen();
        String number = LoginJobsTest.newNumber();
        // Picks a code that cannot match the server's: if the real code is "000000" it sends
        // "111111", otherwise "000000".
        LoginJobsTest.logIn(login, number, "000000".equals(AppDriver.smsCode("+91" + number)) ? "111111" : "000000");
        // The refusal shows the OTP_Entered dialog while the verify button stays up and
        // profile_mobile is still empty, so nothing was stored.
        waitUntil(() -> AppDriver.dialog(login.getString(R.string.OTP_Entered)) != null);
        assertTrue(shown(login, R.id.btn_Verify));
        assertEquals("", MyConfiguration.getPreferences(login, "profile_mobile"));

        // Retyping the server's code on the same screen shows that one refusal does not spoil the
        // attempt; the username field appears once verification passes.
        type(login, R.id.secondPinView, AppDriver.smsCode("+91" + number));
        click(login, R.id.btn_Verify);
        waitUntil(() -> shown(login, R.id.username));
    }

    @Test
    public void numberMustHaveTheCountrysLength() throws Exception {
        Activity login = LoginJobsTest.loginScreen();
        // Nine digits keep the button disabled; the tenth digit typed below enables it.
        type(login, R.id.et_phone, "987654321");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_phone, "9876543210");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    // A session the server no longer knows (logged out from another device) wipes the stored user and
    // its local data, and the app returns to login.
    // A user logged in on this device, as the login screens store one.
    private JSONObject storedUser(String name) throws Exception {
        // A fresh number keeps each registration unique, and it is appended to the given name to
        // make the username, for example "wiped" followed by the number.
        String number = LoginJobsTest.newNumber();
        JSONObject user = post("/user_registration.php", "token", "Notoken", "mobile_no", number, "country_code", "91",
                "username", name + number).getJSONObject("user_suggested_data").getJSONObject("endless_info");
        // These three preference writes are what the launcher test below relies on to find a
        // logged-in user.
        MyConfiguration.setPreferences(context, "profile_user_id", user.getString("user_id"));
        MyConfiguration.setPreferences(context, "profile_token", user.getString("token"));
        MyConfiguration.setPreferences(context, "profile_user_name", user.getString("username"));
        return user;
    }

    @Test
    public void refusedSessionWipesTheStoredUser() throws Exception {
        JSONObject user = storedUser("wiped");
        // A recent-chat row gives the wipe something to delete, which the count of 0 below then
        // checks.
        new ChatRecentListDatabaseHelper(context).insertRecentFriend("7", "A Friend", "friend", "");
        // The server drops the session before the launcher starts, so the stored token is refused
        // when the app next uses it.
        post("/logout_from_other_device.php", "user_id", user.getString("user_id"));

        Activity main = launcher();
        waitUntil(() -> MyConfiguration.getPreferences(context, "profile_user_id").isEmpty());
        assertEquals(0, new ChatRecentListDatabaseHelper(context).getNotesCount());
        assertTrue(next(main) instanceof LoginMainActivity);
    }

    @Test
    public void launcherKeepsAStoredUserOnTheMainScreen() throws Exception {
        storedUser("stored");
        Activity main = launcher();
        assertTrue(main instanceof BottomNavigationActivity);
        // profile_bio is written only after the launcher reads the profile with the stored token;
        // the two null checks then prove that neither the activity nor the application started
        // another screen.
        waitUntil(() -> MyConfiguration.getPreferences(context, "profile_bio") != null
                && context.getSharedPreferences(MyConfiguration.PREFERENCES, 0).contains("profile_bio"));
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNotNull(main.findViewById(R.id.frame_layout));
    }

    @Test
    public void loginScreenResumesAnUnfinishedRegistration() throws Exception {
        Activity login = LoginJobsTest.loginScreen();
        String number = LoginJobsTest.newNumber();
        // Stops at the username step; a second login screen opened afterwards starts straight at
        // that field.
        LoginJobsTest.logIn(login, number, null);
        waitUntil(() -> shown(login, R.id.username));

        Activity again = LoginJobsTest.loginScreen();
        assertTrue(shown(again, R.id.username));
    }
}
