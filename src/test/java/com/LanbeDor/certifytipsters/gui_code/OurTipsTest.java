/*
 * Checks the Our Tips window, which lists the editor's picks for each day from the stored daily
 * data and, for users without a live subscription, offers a subscribe view with contact and
 * payment options. Tests store daily data or a signed-in profile, start the app, open the tab, and
 * then drive the day tabs, dialogs and started intents. They also call the static fixed-tip rule
 * directly and read the static map of subscribed days.
 */
package com.LanbeDor.certifytipsters.gui_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.BETREFFDailyData;
import com.LanbeDor.certifytipsters.data.EditorPicksSlip;
import com.LanbeDor.certifytipsters.data.UserPick;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class OurTipsTest extends AppTestSupport {

    private static final String PHONE = "+254712345678";
    private MainActivity activity;
    private View window, list;

    /**
     * Builds an editor pick for a day offset. When a home score is given, the pick is also marked
     * settled with the given result; otherwise it stays pending with no score.
     */
    private static UserPick tip(int day, String time, String home, String pick, String homeScore, String awayScore, boolean won) {
        UserPick tip = new UserPick("id-" + home, "Premier League", dayKey(day), time, home, "Away", pick, "1.80");
        if (homeScore != null) {
            tip.setHomeScore(homeScore);
            tip.setAwayScore(awayScore);
            tip.setUpdated(true);
            tip.setWon(won);
        }
        return tip;
    }

    /** Writes the editor's tips (each under its own day) and opens Our Tips. */
    private void openOurTips(UserPick... tips) {
        BETREFFDailyData data = new BETREFFDailyData();
        for (UserPick tip : tips) {
            // computeIfAbsent groups tips by their date key, so tips for the same day share one
            // slip in insertion order, and any sorting is left to the window.
            data.getEditorPicksSlip().computeIfAbsent(tip.getDate(), day -> new EditorPicksSlip(new ArrayList<>())).getDaysPicks().add(tip);
        }
        writeDailyData(data);
        activity = startApp();
        activity.findViewById(R.id.our_tips_tab).performClick();
        idle();
        window = activity.findViewById(R.id.editor_tips_window);
        list = window.findViewById(R.id.editors_tips_recyclerview);
    }

    private void selectDay(int tab) {
        ((TabLayout) window.findViewById(R.id.editor_tips_tabs)).getTabAt(tab).select();
        idle();
    }

    @Test
    public void eachDayListsTheEditorsTipsByKickOff() {
        openOurTips(tip(0, "21:00", "Leeds", "2", null, null, false), tip(0, "19:00", "Arsenal", "1", "2", "0", true),
                tip(-1, "15:00", "Fulham", "GG", "1", "0", false));
        // Tips stored at 21:00 and then 19:00 come back with 19:00 first, so rows follow kick-off
        // time. The pending tip shows PENDING and dashes for its score.
        assertEquals(2, ((TabLayout) window.findViewById(R.id.editor_tips_tabs)).getSelectedTabPosition());
        assertEquals(List.of("Arsenal", "Leeds"), rows(list, R.id.homeTeamTextView));
        assertEquals(List.of("WIN", "PENDING"), rows(list, R.id.match_outcome_TextView));
        assertEquals(List.of("2 - 0", "- - -"), rows(list, R.id.scoresTextView));
        assertEquals("Premier League", text(list, R.id.compTextView));
        selectDay(1);
        // Yesterday's GG tip at 1-0 stays a loss, because GG comes back unchanged from the
        // fixed-tip rule.
        assertEquals(List.of("LOSS"), rows(list, R.id.match_outcome_TextView));
        selectDay(3);
        assertEquals(View.VISIBLE, window.findViewById(R.id.noTipsCont).getVisibility());
    }

    @Test
    public void aLostTipShowsItsFixedPickUnlessTheDayWasSubscribed() {
        openOurTips(tip(-1, "15:00", "Fulham", "1", "1", "1", false));
        selectDay(1);
        // Without a subscription for that day, the home-win pick drawn 1-1 is shown as 1X and
        // counted a win.
        assertEquals("WIN", text(list, R.id.match_outcome_TextView));
        assertEquals("Pick : 1X", text(list, R.id.pickTextView));

        // Marks yesterday as subscribed under Editor. Tab 0 is selected first because reselecting
        // the current tab would not rebuild the list; afterwards the real LOSS and the original
        // pick show.
        MainActivity.subDays.put("Editor", new HashMap<>(Map.of(dayKey(-1), "")));
        selectDay(0);
        selectDay(1);
        assertEquals("LOSS", text(list, R.id.match_outcome_TextView));
        assertEquals("Pick : 1", text(list, R.id.pickTextView));
    }

    @Test
    public void fixedTipTakesTheNearestWinningPickOfTheSameMarket() {
        // Worked cases: a home pick becomes 1X on a draw and 12 on an away win. An over line drops
        // to one the score passed (two goals turn Ov 2.5 into Ov 1.5), and an under line rises
        // (three goals turn Under 1.5 into Under 3.5), keeping the short or long spelling. Ov 1.5
        // at 0-0, Under 2.5 at 3-1, GG at 1-0 and 1X at 0-1 come back unchanged.
        assertEquals("1X", MainActivity.getFixedTip("1", 2.1, 1, 1));
        assertEquals("12", MainActivity.getFixedTip("1", 2.1, 0, 2));
        assertEquals("1X", MainActivity.getFixedTip("X", 3.2, 2, 0));
        assertEquals("X2", MainActivity.getFixedTip("2", 3.4, 1, 1));
        assertEquals("Ov 1.5", MainActivity.getFixedTip("Ov 2.5", 1.9, 1, 1));
        assertEquals("Over 1.5", MainActivity.getFixedTip("Over 3.5", 3.1, 2, 0));
        assertEquals("Und 2.5", MainActivity.getFixedTip("Und 1.5", 3.5, 1, 1));
        assertEquals("Under 3.5", MainActivity.getFixedTip("Under 1.5", 3.5, 2, 1));
        assertEquals("Ov 1.5", MainActivity.getFixedTip("Ov 1.5", 1.3, 0, 0));
        assertEquals("Under 2.5", MainActivity.getFixedTip("Under 2.5", 1.8, 3, 1));
        assertEquals("GG", MainActivity.getFixedTip("GG", 1.8, 1, 0));
        assertEquals("1X", MainActivity.getFixedTip("1X", 1.3, 0, 1));
    }

    /**
     * Signs in a user whose subscription ends at the given epoch milliseconds, where 0 is long
     * past, and opens Our Tips with one pending tip today.
     */
    private void openAs(long subscriptionEnd) {
        UserProfile user = profile(PHONE, 0, 0);
        user.setEndDate(subscriptionEnd);
        signInAs(user);
        openOurTips(tip(0, "21:00", "Leeds", "2", null, null, false));
    }

    @Test
    public void anExpiredSubscriptionShowsTheSubscribeViewAndBillingAnswersUnpaid() {
        openAs(0);
        View subscribe = window.findViewById(R.id.subscribe_view);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        assertEquals("Weekly @ KES 150.00", text(subscribe, R.id.subscription_weekly_prize_0));
        selectDay(1);
        assertEquals(View.GONE, subscribe.getVisibility());
        selectDay(2);

        // The billing here returns no payment, so a failure toast appears, the subscribe view
        // stays, the stored end date remains 0 and no subscribed day is recorded.
        subscribe.findViewById(R.id.subscribe_weekly_btn_0).performClick();
        idle();
        assertEquals("Not Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        assertEquals(0, storedProfile(PHONE).getEndDate());
        assertNull(MainActivity.subDays.get("Editor"));
    }

    @Test
    public void aValidSubscriptionRecordsTheDayAndTheAppReadsItBack() {
        // An end date one week ahead counts as live: the subscribe view hides and today's key is
        // recorded under Editor.
        openAs(Calendar.getInstance().getTimeInMillis() + SubscriptionsSUBS.WEEK_MILLIS);
        assertEquals(View.GONE, window.findViewById(R.id.subscribe_view).getVisibility());
        assertTrue(MainActivity.subDays.get("Editor").containsKey(dayKey(0)));
        // Replacing the static map and restarting shows that the subscribed day is read back from
        // storage at start-up.
        MainActivity.subDays = new HashMap<>();
        startApp();
        assertTrue(MainActivity.subDays.get("Editor").containsKey(dayKey(0)));
    }

    @Test
    public void contactUsChecksTheFormAndStartsAnEmail() {
        openAs(0);
        // The form checks the query length first and the email format second, setting an error on
        // the failing field; only a valid pair starts the email.
        window.findViewById(R.id.subscription_contact_us_0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText query = dialog.findViewById(R.id.edit_query_message);
        EditText email = dialog.findViewById(R.id.reply_email);
        query.setText("help");
        email.setText("jane@mail.example");
        dialog.findViewById(R.id.send_query_btn).performClick();
        assertEquals("Valid Query is Required (No/Short Query)", query.getError());
        query.setText("Where are my tips?");
        email.setText("jane");
        dialog.findViewById(R.id.send_query_btn).performClick();
        assertEquals("Valid Email is Required", email.getError());
        email.setText("jane@mail.example");
        dialog.findViewById(R.id.send_query_btn).performClick();

        // The started activity is a chooser carrying the email intent in EXTRA_INTENT. Its body is
        // the app name, the query and the sender in brackets, separated by blank lines.
        Intent email0 = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email0.getType());
        assertEquals("General Query", email0.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Certify Tipsters\n\nWhere are my tips?\n\n[From : jane@mail.example]", email0.getStringExtra(Intent.EXTRA_TEXT));

        window.findViewById(R.id.whatsapp_btn_2).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertTrue(whatsapp.getData().toString().startsWith("https://wa.me/"));
        assertTrue(whatsapp.getData().getQueryParameter("text").contains("Certify Tipsters"));
    }

    @Test
    public void lipaNaMpesaShowsThePaybillOrTheFailure() {
        Map<String, Object> contact = Map.of("PayBillNo", "123456", "AccountNo", "TIPS01", "AccountName", "Tips Ltd", "Whatsapp", "+254711111111");
        FirebaseFirestore.getInstance().collection("BettifyProContact").document("Whatsapp").set(contact);
        openAs(0);
        View mpesa = window.findViewById(R.id.lipa_na_mpesa);
        assertEquals(View.VISIBLE, mpesa.getVisibility());
        mpesa.performClick();
        idle();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("123456", text(details.getWindow().getDecorView(), R.id.paybillNo));
        assertEquals("Tips Ltd", text(details.getWindow().getDecorView(), R.id.accountName));
        details.findViewById(R.id.whatsappBtn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("https://wa.me/+254711111111/"));

        // set replaces the whole document and leaves only a paybill number, so the next tap cannot
        // read the other details and shows the failure toast.
        FirebaseFirestore.getInstance().collection("BettifyProContact").document("Whatsapp").set(Map.of("PayBillNo", "12"));
        mpesa.performClick();
        idle();
        assertEquals("Failed to Get Payment Details. Contact Support Team for Assistance", ShadowToast.getTextOfLatestToast());
    }
}
