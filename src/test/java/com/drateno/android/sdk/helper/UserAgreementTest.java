/*
 * Drives the agreement checks of Yodo1CoreHelper and Yodo1UIHelper against the local server's
 * licence data, then checks their callbacks, the dialogs they show and the values they store in
 * Yodo1SharedPreferences. Each test boots the game first, then calls query or consent. Both
 * helpers collect the callback arguments into answers and idle the main looper until an answer, or
 * a newly showing dialog, appears. Before each test the licence data and its endpoint are
 * restored, so versions, switch or failure set by one test never reach the next.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.steppypants.GameTestBase;
import com.drateno.steppypants.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The licence query and the age / re-agreement dialogs against the licence data of the local
 * server.
 */
public class UserAgreementTest extends GameTestBase {

    private static final String TERMS_EN = "https://licence.drateno.example/terms/en.html";

    /**
     * Set by boot from R.string.app_id; serverErrorAnswersTheSwitchOff overwrites it with a key
     * the server does not know.
     */
    private String appKey;
    /**
     * One list per callback, holding its arguments. It is cleared before each query or consent, so
     * index 0 is always that call's first answer.
     */
    private final List<List<Object>> answers = new ArrayList<>();

    @Before
    public void resetLicence() {
        server.licence.reset();
        server.setFailing("/config/userLicense/", false);
    }

    /**
     * Must run before query or consent: startGame creates the activity they pass, and appKey is
     * read from its resources.
     */
    private void boot() {
        startGame();
        appKey = activity.getString(R.string.app_id);
    }

    /**
     * Returns hasUpdate from the first answer. The privacy argument is not recorded, so each
     * answer holds [hasUpdate, limitAge, term].
     */
    private boolean query() {
        answers.clear();
        Yodo1CoreHelper.getInstance().queryUserAgreementHasUpdate(activity,
                (hasUpdate, limitAge, term, privacy) -> answers.add(Arrays.asList(hasUpdate, limitAge, term)));
        // waitFor idles the main looper between checks, so a callback posted there is delivered;
        // it fails after ten seconds.
        waitFor("licence answer", () -> !answers.isEmpty());
        return (Boolean) answers.get(0).get(0);
    }

    @Test
    public void queryTellsWhetherTheAgreementChanged() throws Exception {
        boot();
        // Nothing is stored yet, so the first query counts as changed and stores terms version 1.0
        // and the English link.
        assertTrue(query());
        assertEquals(Arrays.asList(true, 16, TERMS_EN), answers.get(0));
        assertEquals("1.0", Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT));
        assertEquals(TERMS_EN, Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT_LINK));

        // The same data again answers false. Raising privacy to 2.0 makes it true again and stores
        // 2.0.
        assertFalse(query());
        server.licence.setVersion(appKey, "privacy", "2.0");
        assertTrue(query());
        assertEquals("2.0", Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.PLOICYAGREEMENT));
        // With the switch off, even a new privacy version answers no update.
        server.licence.setSwitch(appKey, false);
        server.licence.setVersion(appKey, "privacy", "3.0");
        assertFalse(query());
    }

    /**
     * Returns the dialog this call opened, or null if it answered without a new one. Comparing
     * with the dialog that was latest before the call tells a new dialog from an old one.
     */
    private Dialog consent() {
        Dialog before = ShadowDialog.getLatestDialog();
        answers.clear();
        Yodo1UIHelper.getInstance().dialogShowUserConsent(appKey, activity,
                (age, isAgeRestrictedUser, hasUserConsent) -> answers.add(Arrays.asList(age, isAgeRestrictedUser, hasUserConsent)));
        // A new dialog counts only once it is showing, so the dialog returned is ready for clicks.
        waitFor("a dialog or an answer", () -> !answers.isEmpty()
                || (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(RR.id(activity, name));
    }

    /**
     * Drags the age bar's thumb to the given age, as the user would.
     */
    private void dragTo(Dialog dialog, int age) {
        // Ages map linearly between two thumb-radius insets: with radius r, age 0 falls at x = r
        // and age 100 at width - r. For example, density 1 and a 324-pixel bar give r = 12, and
        // age 30 gives 12 + 300 * 0.3 = 102.
        View bar = view(dialog, "drateno_dialog_uc_seekbar");
        float radius = 12 * activity.getResources().getDisplayMetrics().density;
        float x = radius + (bar.getWidth() - 2 * radius) * age / 100f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN is sent at x = 0, then MOVE and UP at the target, so the bar sees a drag rather
            // than a tap. idle then runs whatever the listener posted.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? 0 : x, bar.getHeight() / 2f, 0));
        }
        idle();
    }

    @Test
    public void ageDialogRefusesNoAgeThenAnswersAnAgeOverTheLimit() {
        boot();
        Dialog dialog = consent();
        TextView year = (TextView) view(dialog, "drateno_dialog_uc_year");
        assertEquals("0", year.getText().toString());

        // Confirming at age 0 gives the select-age toast, keeps the dialog open and gives no
        // answer.
        view(dialog, "drateno_dialog_uc_confrim").performClick();
        idle();
        assertEquals(RR.stringTo(activity, "drateno_string_uc_selectage"), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(answers.isEmpty());

        dragTo(dialog, 30);
        assertEquals("30", year.getText().toString());
        view(dialog, "drateno_dialog_uc_confrim").performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Age 30 answers [30, false, true], meaning not age-restricted and consent given. It also
        // stores the age and policy version 1.0.
        assertEquals(Arrays.asList(30, false, true), answers.get(0));
        assertEquals("30", Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.USERCONTENT_AGE));
        assertEquals("1.0", Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.PLOICYAGREEMENT));
    }

    @Test
    public void storedAgeComesBackUntilAVersionChanges() throws Exception {
        boot();
        // An age and both versions at 1.0 are stored, as an earlier agreement leaves them, so
        // consent answers from storage.
        Yodo1SharedPreferences.put(activity, Yodo1UIHelper.USERCONTENT_AGE, "20");
        Yodo1SharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT, "1.0");
        Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT, "1.0");
        Dialog before = ShadowDialog.getLatestDialog();
        // null means no new dialog: the latest dialog is still the one from before.
        assertSame(null, consent());
        assertEquals(Arrays.asList(20, false, true), answers.get(0));
        assertSame(before, ShadowDialog.getLatestDialog());

        // A new default version brings the re-agreement dialog instead of the age dialog.
        // Confirming it answers with the stored age 20 and stores terms version 2.0.
        server.licence.setVersion(appKey, "default", "2.0");
        Dialog dialog = consent();
        assertNotSame(null, dialog);
        String prompt = ((TextView) view(dialog, "drateno_dialog_agree_prompt")).getText().toString();
        assertTrue(prompt, prompt.contains(RR.stringTo(activity, "drateno_string_protocol_privacy")));
        view(dialog, "drateno_dialog_agree_confrim").performClick();
        idle();
        assertEquals(Arrays.asList(20, false, true), answers.get(0));
        assertEquals("2.0", Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT));
    }

    @Test
    public void earlierAgreementWithoutAgeIsConfirmedOnce() {
        boot();
        // Only the older PLOICYAGREEMENT2 flag is set, with no age. Confirming the agreement
        // answers age 100 and stores terms 1.0.
        Yodo1SharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT2, "1");
        Dialog dialog = consent();
        view(dialog, "drateno_dialog_agree_confrim").performClick();
        idle();
        assertEquals(Arrays.asList(100, false, true), answers.get(0));
        assertEquals("1.0", Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT));

        // the next check asks for the age that was never given, not for the agreement again
        dialog = consent();
        // The year view shows that this dialog is the age dialog.
        assertNotSame(null, view(dialog, "drateno_dialog_uc_year"));
    }

    @Test
    public void serverErrorAnswersTheSwitchOff() {
        boot();
        // With an unknown key, consent answers at once with [100, false, true] and opens no
        // dialog.
        appKey = "unknown-game";
        assertSame(null, consent());
        assertEquals(Arrays.asList(100, false, true), answers.get(0));
    }

    @Test
    public void failingServerStillAsksWithTheBundledLinks() {
        // Set before boot so that the first licence request already fails. Age 10 then answers
        // [10, true, true], and the bundled terms link is stored with version 1.0.
        server.setFailing("/config/userLicense/", true);
        boot();
        Dialog dialog = consent();
        dragTo(dialog, 10);
        view(dialog, "drateno_dialog_uc_confrim").performClick();
        idle();
        assertEquals(Arrays.asList(10, true, true), answers.get(0));
        assertEquals(RR.stringTo(activity, "drateno_string_license_terms_link"),
                Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT_LINK));
        assertEquals("1.0", Yodo1SharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT));
    }
}
