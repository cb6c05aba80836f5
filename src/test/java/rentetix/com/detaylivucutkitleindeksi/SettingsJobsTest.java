package rentetix.com.detaylivucutkitleindeksi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.suke.widget.SwitchButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** BMR formula, macro plan, settings (with the exercise time sheet). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Prefix shared by the preferences file name and every key the tests seed or read.
     */
    static final String P = "com.rentetix.detaylivucutkitleindeksi.";
    final android.app.Application app = RuntimeEnvironment.getApplication();

    SharedPreferences prefs() { return app.getSharedPreferences(P + "MAIN", Context.MODE_PRIVATE); }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** MainActivity inflates on AsyncLayoutInflater's own thread: run the main looper until its layout is set. */
    static ActivityController<MainActivity> main(Intent intent) {
        // Takes the Intent a choice screen returned, or null for a plain start.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainLayout.await(c.get(), Duration.ofSeconds(20));
        // Runs 200 ms of looper time after the layout appears, so work posted then has run before
        // figures are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return c;
    }

    /** Clicks a card and returns the MainActivity the screen opens (null if it opens none). */
    static Intent choose(Activity screen, int card) {
        // The screen must finish either way; a null result means it finished without starting
        // anything, as when the stored choice is clicked again.
        screen.findViewById(card).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void formulaChoiceRoundTripsIntoMainsBmrAndKcal() {
        FormulActivity f = Robolectric.buildActivity(FormulActivity.class).setup().get();
        // Harris-Benedict original is preselected while nothing is stored.
        assertTrue("no choice stored: Harris-Benedict original", ((RadioButton) f.findViewById(R.id.harrisorj_rdbtn)).isChecked());
        Intent back = choose(f, R.id.mifflinbtnrelay);
        assertEquals(3, prefs().getInt(P + "FORMUL", -1));
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // defaults: man, 86 kg, 186 cm, 21 y, sedentary, keep weight; Mifflin 10*86+6.25*186-5*21+5
        MainActivity m = main(back).get();
        // The sum is 1922.5, shown as 1922; times 1.2 for sedentary gives 2307.
        assertEquals("1922 kcal", text(m, R.id.bmrsonuctw));
        assertEquals("2307 kcal", text(m, R.id.gunlukkalorisonuctw));

        f = Robolectric.buildActivity(FormulActivity.class).setup().get();
        assertTrue(((RadioButton) f.findViewById(R.id.mifflin_rdbtn)).isChecked());
        // Mifflin is now preselected, and clicking it again finishes without a new start.
        assertNull("the same choice just goes back", choose(f, R.id.mifflinbtnrelay));
    }

    @Test
    public void macroPlanRoundTripsIntoMainsGramsAndKcal() {
        MacroActivity mc = Robolectric.buildActivity(MacroActivity.class).setup().get();
        assertTrue("no plan stored: average", ((RadioButton) mc.findViewById(R.id.ortalama_rbtn)).isChecked());
        Intent back = choose(mc, R.id.ketogeniccvlayout);
        assertEquals(6, prefs().getInt(P + "MACRO", -1));
        // Harris-Benedict original (no formula stored) 2037 kcal * 1.2 = 2444 kcal, split 5 / 25 / 70 %
        MainActivity m = main(back).get();
        assertEquals("2444 kcal", text(m, R.id.gunlukkalorisonuctw));
        // The expected values match 2444 kcal split 5 / 25 / 70 %: 122.2 kcal carbohydrate / 4 ≈
        // 30 gr, 611 kcal protein / 4 = 152.75, shown as 152 gr, 1710.8 kcal fat / 9 ≈ 190 gr.
        assertEquals("122 kcal", text(m, R.id.karbonhidratkalori));
        assertEquals("30 gr", text(m, R.id.karbonhidratgr));
        assertEquals("611 kcal", text(m, R.id.proteinkalori));
        assertEquals("152 gr", text(m, R.id.proteingr));
        assertEquals("1710 kcal", text(m, R.id.yagkalori));
        assertEquals("190 gr", text(m, R.id.yaggr));

        mc = Robolectric.buildActivity(MacroActivity.class).setup().get();
        assertTrue(((RadioButton) mc.findViewById(R.id.ketogenic_rbtn)).isChecked());
        assertNull("the same plan just goes back", choose(mc, R.id.ketogeniccvlayout));
    }

    @Test
    public void everyCardStoresTheIndexThatSettingsNamesBack() {
        int[][] formulas = {{R.id.harrisbtnrelay, R.id.harrisorj_tv}, {R.id.harrisbtnrerelay, R.id.harrisre_tv},
                {R.id.mcardlebtnrelay, R.id.mcardle_tv}, {R.id.mifflinbtnrelay, R.id.mifflin_tv},
                {R.id.cunninghambtnrelay, R.id.cunningham_tv}, {R.id.whopratikbtnrelay, R.id.whopratik_tv},
                {R.id.whodetaylibtnrelay, R.id.whodetayli_tv}};
        int[][] plans = {{R.id.ortalamalayout, R.id.ortalamatw}, {R.id.dengelilayout, R.id.dengelitw},
                {R.id.fitnesslayout, R.id.fitnesstw}, {R.id.dusukyaglayout, R.id.dusukyagtw},
                {R.id.dusukkarbonhidratlayout, R.id.dusukkarbonhidrattw}, {R.id.vucutgelistiricilayout, R.id.vucutgelistiricitw},
                {R.id.ketogeniccvlayout, R.id.ketogeniccvtw}};
        Activity f = Robolectric.buildActivity(FormulActivity.class).setup().get();
        Activity m = Robolectric.buildActivity(MacroActivity.class).setup().get();
        // Counts down from 6 so every click, the first included, picks a card other than the
        // current one, since nothing stored preselects card 0.
        for (int i = 6; i >= 0; i--) {
            f.findViewById(formulas[i][0]).performClick();
            m.findViewById(plans[i][0]).performClick();
            // The card's visible name is the failure message, so a mismatch names the card.
            assertEquals(text(f, formulas[i][1]), i, prefs().getInt(P + "FORMUL", -1));
            assertEquals(text(m, plans[i][1]), i, prefs().getInt(P + "MACRO", -1));
            // Only created, so the labels for the stored formula and plan must already be set
            // during create.
            Activity s = Robolectric.buildActivity(SettingsActivity.class).create().get();
            assertEquals(text(f, formulas[i][1]), text(s, R.id.btnformullertw));
            assertEquals(text(m, plans[i][1]), text(s, R.id.btnmacrotw));
        }
    }

    @Test
    public void settingsSwitchesAndEntries() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageView bell = s.findViewById(R.id.notification_top);
        // The bell starts with the notification drawable while BILDIRIM is unset.
        assertEquals(R.drawable.ic_notification, shadowOf(bell.getDrawable()).getCreatedFromResId());
        bell.performClick();
        // Each tap flips BILDIRIM and swaps the drawable; turning off also shows the
        // bildirimler_kapali toast.
        assertFalse(prefs().getBoolean(P + "BILDIRIM", true));
        assertEquals(R.drawable.ic_notification_off, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertEquals(s.getString(R.string.bildirimler_kapali), ShadowToast.getTextOfLatestToast());
        bell.performClick();
        assertTrue(prefs().getBoolean(P + "BILDIRIM", false));
        assertEquals(R.drawable.ic_notification, shadowOf(bell.getDrawable()).getCreatedFromResId());

        SwitchButton cache = s.findViewById(R.id.cache_switch);
        // Checked while CACHECLEAR is unset.
        assertTrue(cache.isChecked());
        cache.toggle(); // what a tap does
        // A second of looper time runs before the stored value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(prefs().getBoolean(P + "CACHECLEAR", true));
        s.findViewById(R.id.cachelinear).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog shows switch1 disabled, and anladim closes it.
        assertFalse(d.findViewById(R.id.switch1).isEnabled());
        d.findViewById(R.id.anladim).performClick();
        assertFalse(d.isShowing());

        int[] rows = {R.id.su_bildirim_ayarlari, R.id.tracker_bildirim_ayarlari, R.id.formulrelativelayout, R.id.macrolayout};
        Class<?>[] opens = {WaterSettingsActivity.class, TrackerSettingsActivity.class, FormulActivity.class, MacroActivity.class};
        // Each row must start its paired screen in opens, checked in order.
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
        String about = text(s, R.id.hakkindatwid);
        // The assertion runs before each tap, so the text is unchanged after eight taps and
        // changes to uygulamahakkinda only with the ninth.
        for (int tap = 1; tap <= 9; tap++) {
            assertEquals("tap " + tap, about, text(s, R.id.hakkindatwid));
            s.findViewById(R.id.hakkinda).performClick();
        }
        assertEquals(s.getString(R.string.uygulamahakkinda), text(s, R.id.hakkindatwid));
    }

    @Test
    public void exerciseTimeSheetSavesAndCancels() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // 09:30 with nothing stored; the picker shows the same time unpadded.
        assertEquals("09:30", text(s, R.id.egzersiz_saati));
        s.findViewById(R.id.egzersiz_linear).performClick();
        idle();
        ExerciseTimeSheet sheet = (ExerciseTimeSheet) s.getSupportFragmentManager().findFragmentByTag("egzersiz_time");
        TimePicker picker = sheet.getView().findViewById(R.id.bottomtime);
        assertEquals("9:30", picker.getCurrentHour() + ":" + picker.getCurrentMinute());
        picker.setCurrentHour(7);
        picker.setCurrentMinute(5);
        sheet.getView().findViewById(R.id.kaydettv).performClick();
        idle();
        // kaydettv stores hour and minute as two ints, and the row shows them padded to two
        // digits.
        assertEquals("7:5", prefs().getInt(P + "EGZERSIZ_SAAT", -1) + ":" + prefs().getInt(P + "EGZERSIZ_DK", -1));
        assertEquals("07:05", text(s, R.id.egzersiz_saati));

        // Tapping the time text also opens the sheet; the test keeps its first sheet reference, so
        // it relies on that same instance being shown again.
        s.findViewById(R.id.egzersiz_saati).performClick();
        idle();
        picker = sheet.getView().findViewById(R.id.bottomtime);
        assertEquals("opens at the stored time", 7, (int) picker.getCurrentHour());
        picker.setCurrentHour(22);
        // iptaltv drops the picker change: stored and shown times stay 07:05 and the sheet is
        // removed.
        sheet.getView().findViewById(R.id.iptaltv).performClick();
        idle();
        assertEquals("7:5", prefs().getInt(P + "EGZERSIZ_SAAT", -1) + ":" + prefs().getInt(P + "EGZERSIZ_DK", -1));
        assertEquals("07:05", text(s, R.id.egzersiz_saati));
        assertNull("the sheet is gone", s.getSupportFragmentManager().findFragmentByTag("egzersiz_time"));
    }

    @Test
    public void resetDataLeavesNothingStoredCancelsItsAlarmsAndRestartsAtSplash() {
        prefs().edit().putBoolean(P + "LAUNCH", true).apply(); // as the introduction leaves it
        ActivityController<MainActivity> mc = main(null);
        ActivityController<SettingsActivity> sc = Robolectric.buildActivity(SettingsActivity.class).setup();
        mc.pause().stop(); // main stops under settings: sets the water (7) and tracker (16) alarms, among others
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(codes(am).contains(7) && codes(am).contains(16));
        SettingsActivity s = sc.get();
        // Notifications are turned off first, so the cancel path can be seen to leave BILDIRIM
        // false.
        s.findViewById(R.id.notification_top).performClick();
        s.findViewById(R.id.verilerisifirla).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button clears nothing and settings stays open.
        idle();
        assertFalse(prefs().getBoolean(P + "BILDIRIM", true));
        assertFalse(s.isFinishing());

        s.findViewById(R.id.verilerisifirla).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The failure message prints whatever is left in the store.
        assertTrue(prefs().getAll().toString(), prefs().getAll().isEmpty());
        // Clearing also cancels the water (7) and tracker (16) alarms that main's stop set.
        assertFalse(codes(am).contains(7) || codes(am).contains(16));
        Intent restart = shadowOf(s).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(s.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // With LAUNCH gone from the cleared store, the splash opens the introduction.
        assertEquals(IntroductionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Request codes of all scheduled alarms in the shadow's order, duplicates kept.
     */
    static List<Integer> codes(AlarmManager am) {
        List<Integer> codes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) codes.add(shadowOf(a.operation).getRequestCode());
        return codes;
    }

    @Test
    public void notificationsTurnedOffInSettingsReachMainWhenItLeaves() {
        ActivityController<MainActivity> m = main(new Intent(app, MainActivity.class));
        m.pause();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(R.id.notification_top).performClick();
        s.finish();
        // Main resumes and stops only after settings wrote BILDIRIM, so the alarms it leaves
        // follow that value, not one read at create.
        m.resume();
        m.pause().stop();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertFalse(codes(am).contains(7));
        assertFalse(codes(am).contains(16));
        assertFalse(codes(am).contains(18));
    }

    @Test
    public void shareRateAndFeedbackSendTheirIntents() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(R.id.uygulamayi_paylas).performClick();
        // Share and feedback each start a chooser; the intent under test is its EXTRA_INTENT.
        Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(s.getString(R.string.paylas_tanitim) + "\n" + s.getString(R.string.paylas_url), share.getStringExtra(Intent.EXTRA_TEXT));

        s.findViewById(R.id.geribildirim_layout).performClick();
        Intent mail = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{s.getString(R.string.geribildirim_mail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // From here startActivity fails when no activity matches, so the rate link must pick a
        // scheme that one handles.
        shadowOf(app).checkActivities(true);
        handles("browser", "https");
        s.findViewById(R.id.uygulamayi_degerlendir).performClick();
        // Only https is handled, so rating falls back to the web link.
        assertEquals("no store app: web link", s.getString(R.string.paylas_url), shadowOf(s).getNextStartedActivity().getDataString());
        handles("store", "market");
        s.findViewById(R.id.uygulamayi_degerlendir).performClick();
        // With a market handler added and the browser still present, the store link is chosen.
        assertEquals(s.getString(R.string.paylas_url_market), shadowOf(s).getNextStartedActivity().getDataString());
    }

    void handles(String pkg, String scheme) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The component is added once however often a package is named; each call adds a VIEW
        // filter in the default category for one scheme.
        ComponentName c = new ComponentName(pkg, pkg + ".View");
        pm.addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(c, filter);
    }
}
