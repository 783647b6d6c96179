/*
 * Shared base for the app's Robolectric tests. Before each test, it puts the non-final static
 * fields of the app's compiled classes (except the R$ resource classes) back to their first
 * recorded values, clears the Firestore and Auth singletons and makes AsyncTasks run inline. After
 * each test, it drops Picasso's singleton. The remaining helpers build matches and profiles, write
 * them into the same Firestore instance the app reads, sign a phone number in, start MainActivity
 * and read texts from view trees. Helpers that start asynchronous work call idle() so that results
 * are in place when they return.
 */
package com.LanbeDor.certifytipsters.gui_code;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.LanbeDor.certifytipsters.data.BETREFFDailyData;
import com.LanbeDor.certifytipsters.data.Match;
import com.LanbeDor.certifytipsters.data.Matches;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Base of the app's tests. Each test starts the app as a new process would: Robolectric keeps the
 * app's and the stand-ins' static fields for all tests of a sandbox, so they are first put back to
 * their first values.
 */
abstract class AppTestSupport {

    @Before
    public void setUpApp() throws Exception {
        resetApp();
    }

    @After
    public void tearDownPicasso() throws Exception {
        resetPicasso();
    }

    /** Static field -> a maker of its first value (null for null), taken before any test ran. */
    private static Map<Field, Object> firstValues;

    static void resetApp() throws Exception {
        // The first call records the values; the map is itself a static of a test class outside
        // target/classes, so the reset loop below never clears it.
        if (firstValues == null) firstValues = recordFirstValues();
        for (Map.Entry<Field, Object> entry : firstValues.entrySet()) {
            // Each reset builds a new value from the record, so one test's in-place changes never
            // reach the recorded value seen by the next test.
            entry.getKey().set(null, freshValue(entry.getValue()));
        }
        // The private static instance field is set to null so that neither singleton carries an
        // object from an earlier test into this one.
        for (Class<?> singleton : new Class<?>[]{FirebaseFirestore.class, FirebaseAuth.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Map<Field, Object> recordFirstValues() throws Exception {
        Map<Field, Object> values = new HashMap<>();
        // The path is relative to the working directory, so tests must run from the module root
        // after the main classes are built; otherwise the walk throws.
        Path classes = new File("target/classes/com/LanbeDor/certifytipsters").toPath();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().startsWith("R$")).toList();
        }
        for (Path file : files) {
            String name = "com.LanbeDor.certifytipsters." + classes.relativize(file).toString()
                    .replace(".class", "").replace(File.separatorChar, '.');
            // Initializing the class runs its static initializers before the read, so the recorded
            // value is the one a new process would start with.
            Class<?> type = Class.forName(name, true, AppTestSupport.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final and synthetic fields are skipped; only the static fields the app declares
                // and can reassign are recorded.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object value = field.get(null);
                // Collections, maps and arrays are stored through copyMaker rather than as the
                // live object, because the app changes them in place and the live object would
                // carry those changes.
                values.put(field, value instanceof Collection || value instanceof Map || (value != null && value.getClass().isArray())
                        ? copyMaker(value) : value);
            }
        }
        return values;
    }

    /** First values that the app changes in place: an empty collection or map (its class), an array (a copy). */
    private static Object copyMaker(Object value) {
        // e.g. a static ArrayList is recorded as ArrayList.class, while an int[] is recorded as a
        // copy taken now, so later writes to the original do not reach it.
        return value.getClass().isArray() ? copyOf(value) : value.getClass();
    }

    private static Object copyOf(Object array) {
        // The copy is shallow: the elements of an object array are shared, not cloned.
        Object copy = Array.newInstance(array.getClass().getComponentType(), Array.getLength(array));
        System.arraycopy(array, 0, copy, 0, Array.getLength(array));
        return copy;
    }

    private static Object freshValue(Object recorded) throws Exception {
        // A recorded Class that is not a collection or map type is returned unchanged, as the
        // field's own value.
        if (recorded instanceof Class<?> type && (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type))) {
            return type.getDeclaredConstructor().newInstance();
        }
        // Arrays are copied again on every reset, so the recorded copy itself is never handed to
        // the app.
        return recorded != null && recorded.getClass().isArray() ? copyOf(recorded) : recorded;
    }

    /** Runs what the main looper holds until nothing is left (results of stand-ins and AsyncTasks). */
    static void idle() {
        // Five passes cover callbacks that post more main-looper work; longer chains would still
        // be pending afterwards.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startApp() {
        // setup() drives the activity through create, start, resume and visible before the looper
        // is idled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Drops Picasso's singleton, which holds the first test's context. */
    static void resetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso old = (Picasso) singleton.get(null);
        if (old == null) return;
        singleton.set(null, null);
        // The field is cleared before shutdown, so the next Picasso.get() builds a new instance
        // with the next test's context.
        old.shutdown();
        idle();
    }

    /** The day key of today plus the given days, as the app writes it. */
    static String dayKey(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // The date goes through MainActivity.formatDate so the key has the format the app stores;
        // negative values give past days, e.g. -1 is yesterday.
        return MainActivity.formatDate(calendar.getTime().toString());
    }

    static Match match(String id, int day, String time, String home, String away, String homeScore, String awayScore) {
        Match match = new Match();
        match.setId(id);
        match.setDate(dayKey(day));
        match.setTime(time);
        match.setHomeTeam(home);
        match.setAwayTeam(away);
        match.setHomeScore(homeScore);
        match.setAwayScore(awayScore);
        // Every match gets the same fixed odds, assigned in the order of the setters below, so
        // tests can check a cell against a known value.
        String[] odds = {"2.10", "3.20", "3.40", "1.30", "1.60", "1.35", "1.80", "1.95", "1.25", "1.90", "3.10", "3.50", "1.85", "1.30"};
        match.setHomeWin(odds[0]);
        match.setDraw(odds[1]);
        match.setAwayWin(odds[2]);
        match.setHomeWinOrDraw(odds[3]);
        match.setAwayWinOrDraw(odds[4]);
        match.setEitherTeamWin(odds[5]);
        match.setGg(odds[6]);
        match.setNg(odds[7]);
        match.setOver15(odds[8]);
        match.setOver25(odds[9]);
        match.setOver35(odds[10]);
        match.setUnder15(odds[11]);
        match.setUnder25(odds[12]);
        match.setUnder35(odds[13]);
        return match;
    }

    /** Writes BETREFFDailyData/DailyData holding the given matches, each under its own day. */
    static BETREFFDailyData writeMatches(Match... matches) {
        BETREFFDailyData data = new BETREFFDailyData();
        for (Match match : matches) {
            // Matches sharing a date go into one Matches bucket, which is created on first use.
            data.getMatches().computeIfAbsent(match.getDate(), day -> new Matches()).getMatches().add(match);
        }
        return writeDailyData(data);
    }

    static BETREFFDailyData writeDailyData(BETREFFDailyData data) {
        // The returned Task is not awaited; callers idle or start the app before anything reads
        // the data.
        FirebaseFirestore.getInstance().collection("BETREFFDailyData").document("DailyData").set(data);
        return data;
    }

    /** Stores the profile under UserProfiles/<phone> and signs that phone in through the Auth stand-in. */
    static void signInAs(UserProfile profile) {
        FirebaseFirestore.getInstance().collection("UserProfiles").document(profile.getPhoneNo()).set(profile);
        // One-element arrays let the anonymous callbacks and lambdas hand values out, since
        // captured locals must be effectively final.
        String[] verificationId = new String[1];
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(profile.getPhoneNo())
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        verificationId[0] = id;
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) { }

                    @Override
                    public void onVerificationFailed(FirebaseException e) { }
                }).build());
        idle();
        // The code is taken as the last six characters of the newest log line tagged FirebaseAuth;
        // with no such line, get(-1) throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        String message = logs.get(logs.size() - 1).msg;
        FirebaseAuth.getInstance().signInWithCredential(
                PhoneAuthProvider.getCredential(verificationId[0], message.substring(message.length() - 6)));
        idle();
    }

    /**
     * The unlockCoins argument sets the lock-coins balance; the name and USER level are the same
     * for every test profile.
     */
    static UserProfile profile(String phone, int betCoins, int unlockCoins) {
        UserProfile profile = new UserProfile("Jane", phone, null);
        profile.setUserLevel("USER");
        profile.setBetCoinsBal(betCoins);
        profile.setLockCoinsBal(unlockCoins);
        return profile;
    }

    /** The profile stored under UserProfiles/<phone>. */
    static UserProfile storedProfile(String phone) {
        UserProfile[] stored = new UserProfile[1];
        // The listener runs during idle(), so stored[0] stays null if the read has not completed
        // or no document exists.
        FirebaseFirestore.getInstance().collection("UserProfiles").document(phone).get()
                .addOnSuccessListener(snapshot -> stored[0] = snapshot.toObject(UserProfile.class));
        idle();
        return stored[0];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of a child of a view group, e.g. of an odds cell: 0 the label, 1 the odd. */
    static String childText(View group, int index) {
        // Throws ClassCastException if the view is not a ViewGroup or the child is not a TextView.
        return ((TextView) ((android.view.ViewGroup) group).getChildAt(index)).getText().toString();
    }

    /** The row of a match list that shows the given home team. */
    static View row(View list, String homeTeam) {
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            View row = ((android.view.ViewGroup) list).getChildAt(i);
            // Rows are compared by exact homeTeam text; the first matching row is returned, and no
            // match fails the test.
            if (text(row, com.LanbeDor.certifytipsters.R.id.homeTeam).equals(homeTeam)) return row;
        }
        throw new AssertionError("no row for " + homeTeam);
    }

    /** Taps an odds cell of a match row. */
    static View pick(View list, String homeTeam, int cell) {
        View odd = row(list, homeTeam).findViewById(cell);
        // The click is followed by idle(), so any write or UI update it starts has run before the
        // caller checks.
        odd.performClick();
        idle();
        return odd;
    }

    /** Texts of the shown children of a list, one string per row. */
    static List<String> rows(View list, int textId) {
        List<String> texts = new ArrayList<>();
        android.view.ViewGroup group = (android.view.ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            // Hidden rows are left out and the rest keep child order, so the list reflects only
            // what is shown.
            if (row.getVisibility() == View.VISIBLE) texts.add(text(row, textId));
        }
        return texts;
    }
}
