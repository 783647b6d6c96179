/*
 * Robolectric tests of phone sign-in. The flow runs from the sign-in view of MainActivity to
 * VerifyPhoneNumberActivity, then to UploadProfile, and back to MainActivity. Each step is reached
 * by taking the intent the previous activity started and building the next activity from it. The
 * code sent during verification is read back from the log, and the saved profile is read from
 * Firestore. The tests check the happy path, the refusals at each step, the merge with a known
 * profile, and the failed-verification dialog.
 */
package com.LanbeDor.certifytipsters.gui_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    /** Fills the sign-in view of a started MainActivity and returns the intent it starts. */
    private static Intent signIn(MainActivity activity, String name, String phone) {
        activity.findViewById(R.id.drawer_sign_in).performClick();
        ((EditText) activity.findViewById(R.id.sign_in_name)).setText(name);
        ((EditText) activity.findViewById(R.id.sign_in_phone)).setText(phone);
        activity.findViewById(R.id.sign_in_btn).performClick();
        // Robolectric returns null when no activity was started, which is how refused input shows
        // up in the tests.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the activity from the sign-in intent and runs it through setup, then idles so its
     * start-up work has run.
     */
    private static VerifyPhoneNumberActivity verify(Intent intent) {
        VerifyPhoneNumberActivity verify = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, intent).setup().get();
        idle();
        return verify;
    }

    private static void enterCode(VerifyPhoneNumberActivity verify, String code) {
        TextView codeView = verify.findViewById(R.id.enter_code_text);
        codeView.setText(code);
        ((ViewGroup) verify.findViewById(R.id.change_number).getParent()).getChildAt(2).performClick();
        idle();
    }

    private static String sentCode() {
        // Needs at least one FirebaseAuth log entry, or the index below is -1 and the lookup
        // throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        String message = logs.get(logs.size() - 1).msg;
        // The code is taken as the last six characters of the newest message; for a message ending
        // in 123456 this returns 123456.
        return message.substring(message.length() - 6);
    }

    /**
     * Fails the test unless the next started activity is of the asked class, then builds it from
     * that same intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void newUserSignsInByPhoneAndHomeShowsTheProfile() {
        MainActivity start = startApp();
        Intent intent = signIn(start, "Jane", "712345678");
        // With the country code field left as is, the local number 712345678 is sent on as
        // +254712345678.
        assertEquals("+254712345678", intent.getStringExtra("codephonenumber"));

        VerifyPhoneNumberActivity verify = verify(intent);
        assertEquals(View.GONE, verify.findViewById(R.id.progressBarLoadMatches).getVisibility());
        // A minute of looper time passes without any dialog, so waiting alone does not fail the
        // verification.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        enterCode(verify, sentCode());

        UploadProfile upload = next(verify, UploadProfile.class);
        assertEquals("Jane", ((TextView) upload.findViewById(R.id.upload_name)).getText().toString());
        upload.findViewById(R.id.upload_save_btn).performClick();
        idle();
        // Saving stores the new profile with level USER before MainActivity is started.
        assertEquals("USER", storedProfile("+254712345678").getUserLevel());

        MainActivity home = next(upload, MainActivity.class);
        View homeWindow = home.findViewById(R.id.home_window);
        assertEquals("Jane", text(homeWindow, R.id.name_profile_home));
        assertEquals("USER", text(homeWindow, R.id.user_level_text));
        assertEquals("0.0%", text(homeWindow, R.id.user_yield_text));
        assertEquals("0", text(homeWindow, R.id.header_bet_coins));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lipa_na_mpesa).getVisibility());
    }

    @Test
    public void wrongInputIsRefusedOnEachStep() {
        MainActivity start = startApp();
        assertNull(signIn(start, "", "712345678"));
        assertEquals("Enter your name", ((EditText) start.findViewById(R.id.sign_in_name)).getError());
        assertNull(signIn(start, "Jane", "7123"));
        assertEquals("Enter a valid phone number", ((EditText) start.findViewById(R.id.sign_in_phone)).getError());

        VerifyPhoneNumberActivity verify = verify(signIn(start, "Jane", "712345678"));
        enterCode(verify, "123");
        assertEquals("Enter Code...", ((EditText) verify.findViewById(R.id.enter_code_text)).getError());
        // Chooses a six-digit code that differs from the sent one in every case, so the check
        // always fails.
        String wrongCode = sentCode().equals("000000") ? "111111" : "000000";
        enterCode(verify, wrongCode);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((android.app.AlertDialog) retry).getMessage().toString().endsWith("Retry again!"));
        ((android.app.AlertDialog) retry).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        MainActivity again = next(verify, MainActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.sign_in_view).getVisibility());
        assertEquals("Jane", ((EditText) again.findViewById(R.id.sign_in_name)).getText().toString());

        UploadProfile profile = upload("");
        profile.findViewById(R.id.upload_save_btn).performClick();
        idle();
        assertEquals("Enter your name", ((EditText) profile.findViewById(R.id.upload_name)).getError());
        assertNull(shadowOf(profile).getNextStartedActivity());
        // UploadProfile started with no extras finishes at once.
        assertTrue(Robolectric.buildActivity(UploadProfile.class).setup().get().isFinishing());
    }

    private static UploadProfile upload(String name) {
        // The extras are the ones UploadProfile reads: the source flags, the phone number and the
        // entered name.
        Intent upload = new Intent().putExtra("validSource", true).putExtra("startactivity", true)
                .putExtra("codephonenumber", "+254712345678").putExtra("username", name);
        return Robolectric.buildActivity(UploadProfile.class, upload).setup().get();
    }

    @Test
    public void knownUserKeepsItsDataAndTakesTheNewName() {
        UserProfile known = new UserProfile("Old", "+254712345678", null);
        known.setBetCoinsBal(500);
        // Stores a profile with 500 bet coins first, so saving has an existing document to update.
        FirebaseFirestore.getInstance().collection("UserProfiles").document("+254712345678").set(known);
        UploadProfile profile = upload("Jane");
        profile.findViewById(R.id.upload_save_btn).performClick();
        idle();
        // Saving keeps the stored balance of 500 but takes the newly entered name.
        assertEquals("Jane", storedProfile("+254712345678").getUserName());
        assertEquals(500, storedProfile("+254712345678").getBetCoinsBal());
    }

    @Test
    public void invalidNumberEndsInTheVerificationFailedDialog() {
        MainActivity start = startApp();
        ((EditText) start.findViewById(R.id.sign_in_country_code)).setText("254");
        verify(signIn(start, "Jane", "712345678"));
        android.app.AlertDialog failed = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Phone Number Verification is failed.Retry again!", shadowOf(failed).getMessage().toString());
    }
}
