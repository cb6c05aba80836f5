/*
 * Robolectric tests of the first launch, the onboarding slides, the body report on MainActivity,
 * its card dialogs, the tutorial and the rating prompt. Inputs go straight into the app's
 * preferences file with the app's keys, through store and storePerson, and most tests then read
 * the results off the report views by id. startMain waits for main's asynchronous inflation and
 * its 100 ms handler before any view is touched. pick moves a NumberPicker through the private
 * method that notifies listeners, so the change reaches the app as user input would. Expected
 * figures are fixed per gender for the two stored persons.
 */
package rentetix.com.detaylivucutkitleindeksi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.wooplr.spotlight.SpotlightView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Launch, onboarding, body report, editing on main, card dialogs, tour, rate/exit. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Prefix of the preferences file name and of every key inside it.
     */
    private static final String P = "com.rentetix.detaylivucutkitleindeksi.";
    /**
     * Report views, in the same order as the expected strings passed with them to assertTexts.
     */
    private static final int[] REPORT = {R.id.vkisonuctw, R.id.vkitwgenel, R.id.saglikliaraliksonuctw, R.id.idealkilosonuctwx,
            R.id.fazlakilosonuctw, R.id.almanizgerekenkilosonuctw, R.id.vucutyuzeyalanitw, R.id.gunluksusonuctw,
            R.id.gunluksubardaksonuctw, R.id.yagoranisonuctw, R.id.yagkutlesisonuctw, R.id.yagsizkutlesonuctw,
            R.id.belboysonuctw, R.id.belboysonuctwinfo, R.id.idealbelsonuctw, R.id.belkalcasonuctw,
            R.id.belkalcasonuctwinfo, R.id.bmrsonuctw, R.id.gunlukkalorisonuctw};
    /**
     * Three gram/kcal pairs; the first two gram values are kcal / 4 and the third is kcal / 9, as
     * the macro test computes them.
     */
    private static final int[] MACROS = {R.id.karbonhidratgr, R.id.karbonhidratkalori, R.id.proteingr, R.id.proteinkalori,
            R.id.yaggr, R.id.yagkalori};
    /**
     * Picker order shared by the onboarding and main slides; the stored values show it as BOY,
     * KILO, BEL_CEV, BOYUN_CEV, KALCA_CEV.
     */
    private static final int[] PICKERS = {R.id.boynumberpicker, R.id.kilonumberpicker, R.id.belnumberpicker,
            R.id.boyunnumberpicker, R.id.kalcanumberpicker};
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences(P + "MAIN", Context.MODE_PRIVATE);
    private final String man = ctx.getString(R.string.erkek), woman = ctx.getString(R.string.kadin);

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Moves a picker as the user does (NumberPicker tells its listener only of user input). */
    private static void pick(Activity a, int pickerId, int value) throws Exception {
        // setValueInternal(value, true) notifies the OnValueChangeListener, which setValue does
        // not; the method is private, so it is reached by reflection, and setting the value the
        // picker already holds does nothing.
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(a.findViewById(pickerId), value, true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int picture(Activity a, int id) {
        // The resource id that the ImageView's drawable was loaded from, as the shadow records it.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertTexts(Activity a, int[] ids, String... expected) {
        for (int i = 0; i < ids.length; i++) {
            // The view's entry name labels a failure; expected needs at least ids.length entries.
            assertEquals(a.getResources().getResourceEntryName(ids[i]), expected[i], text(a, ids[i]));
        }
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Stores as the app does (same file and keys); main's listener reads it while main is resumed. */
    private void store(Object... keyValues) {
        SharedPreferences.Editor e = prefs.edit();
        // Arguments come as key, value pairs: Integer and Boolean get their own put, anything else
        // must be a String, and an odd count throws.
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof Integer) e.putInt(P + keyValues[i], (Integer) v);
            else if (v instanceof Boolean) e.putBoolean(P + keyValues[i], (Boolean) v);
            else e.putString(P + keyValues[i], (String) v);
        }
        // apply changes the in-memory values at once, and the calculate clicks and view reads that
        // follow rely on that.
        e.apply();
    }

    private void storePerson(int g) {
        // Person 0 is a man of 70 kg and 175 cm, person 1 a woman of 60 kg and 165 cm, both aged
        // 30.
        if (g == 0) store("CINSIYET", man, "KILO", 70, "BOY", 175, "YAS", 30, "BOYUN_CEV", 38, "BEL_CEV", 85, "KALCA_CEV", 95);
        else store("CINSIYET", woman, "KILO", 60, "BOY", 165, "YAS", 30, "BOYUN_CEV", 32, "BEL_CEV", 70, "KALCA_CEV", 95);
    }

    /** Starts main and waits for its AsyncLayoutInflater (a real thread) and its 100 ms handler. */
    private MainActivity startMain() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)).setup().get();
        // Waits up to 60 s for the inflater thread, then gives the handler 1000 ms of looper time.
        MainLayout.await(m, Duration.ofSeconds(60));
        idle(1000);
        return m;
    }

    private MainActivity startMainWithoutTutorial() {
        // SPOTLIGHT false keeps the tutorial dialog from opening over main.
        store("SPOTLIGHT", false);
        return startMain();
    }

    private static void calculate(MainActivity m) {
        m.findViewById(R.id.btnhesapla).performClick();
    }

    @Test
    public void splashOpensIntroductionUntilItHasFinishedThenMain() {
        // A fresh install: splash opens the introduction and finishes.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), name(next));
        assertTrue(splash.isFinishing());
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, next).setup().get();
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(9, false);
        intro.findViewById(R.id.hadi_basla_btn).performClick();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), name(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void onboardingStoresEveryAnswerAndOpensMain() throws Exception {
        IntroductionActivity a = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        View next = a.findViewById(R.id.ileri_btn), back = a.findViewById(R.id.geri_btn);
        // Back is hidden on the first slide and is shown after devambtn.
        assertEquals(View.GONE, back.getVisibility());
        a.findViewById(R.id.devambtn).performClick();
        assertEquals(View.VISIBLE, back.getVisibility());
        a.findViewById(R.id.rdbtnkadin).performClick();
        pick(a, R.id.yasnumberpicker, 35);
        // Values for the pickers in PICKERS order; each one is set after next reaches its slide.
        int[] values = {165, 60, 70, 32, 95};
        for (int i = 0; i < PICKERS.length; i++) {
            next.performClick();
            pick(a, PICKERS[i], values[i]);
        }
        next.performClick();
        // hareket3 and ghareket4 are stored as HAREKET 2 and ISTEK 3, because the radios count
        // from 1 and the stored values from 0.
        a.findViewById(R.id.hareket3).performClick();
        next.performClick();
        a.findViewById(R.id.ghareket4).performClick();
        next.performClick();
        assertEquals(9, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        // The last slide hides both navigation buttons.
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        a.findViewById(R.id.hadi_basla_btn).performClick();

        assertEquals(woman, prefs.getString(P + "CINSIYET", ""));
        String[] keys = {"YAS", "BOY", "KILO", "BEL_CEV", "BOYUN_CEV", "KALCA_CEV", "HAREKET", "ISTEK"};
        int[] stored = {35, 165, 60, 70, 32, 95, 2, 3};
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], stored[i], prefs.getInt(P + keys[i], -1));
        assertFalse(prefs.getString(P + "BASLANGIC_TARIH", "").isEmpty());
        // BASLANGIC_TARIH_GUN holds today's day name in the default locale.
        assertEquals(new java.text.SimpleDateFormat("EEEE").format(new java.util.Date()), prefs.getString(P + "BASLANGIC_TARIH_GUN", ""));
        assertTrue(prefs.getBoolean(P + "LAUNCH", false));
        assertEquals(MainActivity.class.getName(), name(shadowOf(a).getNextStartedActivity()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void bodyReportShowsTheStoredMeasuresForAManAndAWoman() {
        storePerson(0);
        store("HAREKET", 1, "ISTEK", 1, "FORMUL", 3, "MACRO", 0);
        MainActivity m = startMainWithoutTutorial();
        // BMI 70 / 1.75² = 22.86 gives 22.9; the healthy range is 18.5 and 24.9 times 1.75², i.e.
        // 56.7 to 76.3 kg; waist to height is 85 / 175 = 0.486 and waist to hip 85 / 95 = 0.895;
        // 17.0 % fat of 70 kg is 11.9 kg, which leaves 58.1 kg.
        assertTexts(m, REPORT, "22.9  kg/m\u00B2", ctx.getString(R.string.normal), "{ 56.7 kg - 76.3 kg }", "70.5 kg", "-",
                "0.5 kg", "1.84 m\u00B2", "2310 ml (min)", "~ 9 bardak", "% 17.0", "11.9 kg", "58.1 kg", "0.486",
                ctx.getString(R.string.normalbeloranie), "< 87.5 cm", "0.895", ctx.getString(R.string.dusukkalcaoranie),
                "1648 kcal", "2041 kcal");
        // MACRO 0 splits 2041 kcal as 50/15/35 %: 1020 kcal is 255 g at 4 kcal per gram, 306 kcal
        // is 76 g, and 714 kcal is 79 g at 9 kcal per gram.
        assertTexts(m, MACROS, "255 gr", "1020 kcal", "76 gr", "306 kcal", "79 gr", "714 kcal");
        assertEquals(R.drawable.en_erkekyagorani3, picture(m, R.id.yagoranigenelfoto));

        storePerson(1);
        store("HAREKET", 2, "ISTEK", 3, "FORMUL", 2, "MACRO", 5);
        // A fresh main reads the new values when it starts.
        m = startMain();
        // For the woman: 60 / 1.65² = 22.04, the waist ratios are 70 / 165 = 0.424 and 70 / 95 =
        // 0.737, and 25.1 % fat of 60 kg is 15.1 kg.
        assertTexts(m, REPORT, "22.0  kg/m\u00B2", ctx.getString(R.string.normal), "{ 50.4 kg - 67.8 kg }", "56.9 kg", "3.1 kg",
                "-", "1.66 m\u00B2", "1980 ml (min)", "~ 7 bardak", "% 25.1", "15.1 kg", "44.9 kg", "0.424",
                ctx.getString(R.string.normalbeloranik), "< 82.5 cm", "0.737", ctx.getString(R.string.dusukkalcaoranik),
                "1340 kcal", "2543 kcal");
        // MACRO 5 splits 2543 kcal as 40/40/20 % with integer division: 1017 kcal twice, each 254
        // g, and 508 kcal, i.e. 56 g.
        assertTexts(m, MACROS, "254 gr", "1017 kcal", "254 gr", "1017 kcal", "56 gr", "508 kcal");
        assertEquals(R.drawable.en_kadinyagorani4, picture(m, R.id.yagoranigenelfoto));
    }

    @Test
    public void slidesStoreTheMeasuresAndCalculateRecomputes() throws Exception {
        MainActivity m = startMainWithoutTutorial();
        ViewPager pager = m.findViewById(R.id.vkipager);
        m.findViewById(R.id.rdbtnkadinvki).performClick();
        // Choosing the gender moves the pager to slide 1 after a delay that 200 ms covers.
        idle(200);
        assertEquals(1, pager.getCurrentItem());
        pick(m, R.id.yasnumberpickervki, 40);
        int[] values = {160, 64, 72, 33, 98};
        for (int i = 0; i < PICKERS.length; i++) {
            // Slides 2 to 6 hold the five PICKERS.
            pager.setCurrentItem(i + 2);
            pick(m, PICKERS[i], values[i]);
        }
        pager.setCurrentItem(7);
        m.findViewById(R.id.hareket4).performClick();
        pager.setCurrentItem(8);
        m.findViewById(R.id.ghareket2).performClick();
        calculate(m);
        // 64 / 1.6² = 25.0 falls in the fazlakilolu band.
        assertTexts(m, new int[]{R.id.vkisonuctw, R.id.vkitwgenel, R.id.yagoranisonuctw, R.id.bmrsonuctw, R.id.gunlukkalorisonuctw},
                "25.0  kg/m\u00B2", ctx.getString(R.string.fazlakilolu), "% 28.5", "1376 kcal", "2353 kcal");
        assertEquals(ctx.getString(R.string.cokhareketli), text(m, R.id.harekettw));
        // Choosing ghareket2 shows as value 1 in the goal picker.
        assertEquals(1, ((NumberPicker) m.findViewById(R.id.numberpicker)).getValue());
        // 600 ms later the pager is back at slide 0.
        idle(600);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void cardDialogsNameThePlanAndFormulaAndOpenTheirSettings() {
        // MACRO 5 and FORMUL 6 are the plan and the formula that the dialogs name.
        store("MACRO", 5, "FORMUL", 6);
        MainActivity m = startMainWithoutTutorial();
        // Each row holds a card id, the string its dialog message ends with, and the settings
        // screen its negative button opens; null means the card only has a positive button, which
        // just closes the dialog.
        Object[][] cards = {{R.id.vkicv, R.string.vki_bilgilendirme, null},
                {R.id.makrosonucw, R.string.vucutgelistirici, MacroActivity.class},
                {R.id.bmr_layout, R.string.whodetayli, FormulActivity.class},
                {R.id.gunlukkalori_layout, R.string.whodetayli, FormulActivity.class}};
        for (Object[] card : cards) {
            m.findViewById((Integer) card[0]).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
            assertTrue(message, message.endsWith(ctx.getString((Integer) card[1])));
            d.getButton(card[2] == null ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(100);
            assertFalse(d.isShowing());
            Intent started = shadowOf(m).getNextStartedActivity();
            assertEquals(card[2] == null ? null : ((Class<?>) card[2]).getName(), started == null ? null : name(started));
        }
    }

    private static SpotlightView spotlight(Activity a) {
        // The spotlight overlay is added as the decor view's last child; any other view there
        // means no spotlight is showing.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof SpotlightView ? (SpotlightView) last : null;
    }

    @Test
    public void tutorialYesRunsTheSixSpotlightsInOrderAndNoClosesIt() {
        // With no SPOTLIGHT stored, main opens the tutorial dialog.
        MainActivity m = startMain();
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.tutorial_evet).performClick();
        assertFalse(tutorial.isShowing());
        assertFalse(prefs.getBoolean(P + "SPOTLIGHT", true));
        // 300 ms lets the first spotlight appear.
        idle(300);
        int[] headings = {R.string.anamenu, R.string.chartmenu, R.string.sumenu, R.string.egzersizmenu, R.string.profile, R.string.profilemenu};
        // A click on each spotlight moves to the next one, and each must carry the next heading's
        // text.
        for (int heading : headings) {
            SpotlightView step = spotlight(m);
            ArrayList<View> found = new ArrayList<>();
            if (step != null) step.findViewsWithText(found, m.getString(heading), View.FIND_VIEWS_WITH_TEXT);
            assertFalse(m.getString(heading), found.isEmpty());
            step.performClick();
        }
        assertNull(spotlight(m));

        // SPOTLIGHT true brings the dialog back; hayir closes it, shows no spotlight and stores
        // false, just as evet does.
        store("SPOTLIGHT", true);
        m = startMain();
        tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.tutorial_hayir).performClick();
        idle(300);
        assertFalse(tutorial.isShowing());
        assertNull(spotlight(m));
        assertFalse(prefs.getBoolean(P + "SPOTLIGHT", true));
    }

    @Test
    public void backAsksForARatingUntilAnsweredAndThePromoCardOpensTheStore() {
        MainActivity m = startMainWithoutTutorial();
        m.findViewById(R.id.buyvki).performClick();
        // The promo card opens its store link.
        assertEquals(ctx.getString(R.string.paylas_url_market_diyet_rehberim), shadowOf(m).getNextStartedActivity().getDataString());
        // The first back asks for a rating; btntamam opens the app's store link, and main stays
        // open.
        m.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btntamam).performClick();
        assertFalse(rate.isShowing());
        assertEquals(ctx.getString(R.string.paylas_url_market), shadowOf(m).getNextStartedActivity().getDataString());
        assertFalse(m.isFinishing());
        // After that, back finishes main without asking again.
        m.onBackPressed();
        assertFalse(rate.isShowing());
        assertTrue(m.isFinishing());

        // RATEME true makes the prompt return; btncikis finishes main and stores RATEME false.
        store("RATEME", true);
        m = startMain();
        m.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btncikis).performClick();
        assertFalse(rate.isShowing());
        assertTrue(m.isFinishing());
        assertFalse(prefs.getBoolean(P + "RATEME", true));
    }

    private static int res(Activity a, String name, String type) {
        // Looks up a resource by entry name, so one band name selects that band's string, colour
        // and drawable.
        return a.getResources().getIdentifier(name, type, a.getPackageName());
    }

    @Test
    public void bmiBandsSetTextColourPictureAndAdviceForBothGenders() {
        MainActivity m = startMainWithoutTutorial();
        store("BOY", 175);
        // At 175 cm these weights give a BMI of about 18.0, 22.9, 26.1, 32.7, 39.2 and 45.7, one
        // for each band.
        int[] weights = {55, 70, 80, 100, 120, 140};
        String[] bands = {"zayif", "normal", "fazlakilolu", "sisman1", "sisman2", "sisman3"};
        String[] pictures = {"zayifbmi", "normalbmi", "fazlabmi", "sisman1bmi", "sisman2bmi", "sisman3bmi"};
        // The last three bands share the sisman1nutuk advice.
        String[] advice = {"zayifnutuk", "normalnutuk", "fazlakilolunutuk", "sisman1nutuk", "sisman1nutuk", "sisman1nutuk"};
        for (int g = 0; g < 2; g++) {
            store("CINSIYET", g == 0 ? man : woman);
            for (int i = 0; i < weights.length; i++) {
                store("KILO", weights[i]);
                calculate(m);
                String c = g + " " + weights[i];
                assertEquals(c, m.getString(res(m, bands[i], "string")), text(m, R.id.vkitwgenel));
                assertEquals(c, m.getColor(res(m, bands[i], "color")),
                        ((CardView) m.findViewById(R.id.vkigenelsonucw)).getCardBackgroundColor().getDefaultColor());
                assertEquals(c, m.getString(res(m, advice[i], "string")), text(m, R.id.nutuktw));
                // The women's pictures carry a k suffix on the same name.
                assertEquals(c, res(m, pictures[i] + (g == 0 ? "" : "k"), "drawable"), picture(m, R.id.vkigenelfoto));
            }
        }
    }

    @Test
    public void bodyFatBandsFollowTheGenderLimits() {
        MainActivity m = startMainWithoutTutorial();
        // The waists are chosen so that, with the other measures from storePerson, the five
        // readings fall in fat bands 1 to 5 in turn.
        int[][] waists = {{71, 81, 85, 96, 97}, {50, 61, 68, 82, 84}};
        String[][] fat = {{"% 3.8", "% 13.7", "% 17.0", "% 24.9", "% 25.5"}, {"% 13.5", "% 20.1", "% 24.0", "% 31.2", "% 32.2"}};
        for (int g = 0; g < 2; g++) {
            storePerson(g);
            for (int i = 0; i < 5; i++) {
                store("BEL_CEV", waists[g][i]);
                calculate(m);
                assertEquals(fat[g][i], text(m, R.id.yagoranisonuctw));
                String band = "en_" + (g == 0 ? "erkek" : "kadin") + "yagorani" + (i + 1);
                assertEquals(band, res(m, band, "drawable"), picture(m, R.id.yagoranigenelfoto));
            }
        }
    }

    @Test
    public void eachBmrFormulaForBothGenders() {
        MainActivity m = startMainWithoutTutorial();
        // Seven FORMUL values per gender at age 30; formula 3 gives the man 1648, as in the
        // report.
        int[][] bmr = {{1701, 1695, 1624, 1648, 1778, 1680, 1691}, {1393, 1383, 1340, 1320, 1488, 1368, 1351}};
        // After the formula loop FORMUL stays at 6, whose result changes with age: age 45 gives
        // the same as age 30 (1691 and 1351), while 25 and 65 differ.
        int[][] whoByAge = {{1750, 1691, 1432}, {1378, 1351, 1226}};
        int[] ages = {25, 45, 65};
        for (int g = 0; g < 2; g++) {
            storePerson(g);
            for (int f = 0; f < 7; f++) {
                store("FORMUL", f);
                calculate(m);
                assertEquals(g + " formula " + f, bmr[g][f] + " kcal", text(m, R.id.bmrsonuctw));
            }
            for (int i = 0; i < ages.length; i++) {
                store("YAS", ages[i]);
                calculate(m);
                assertEquals(g + " WHO age " + ages[i], whoByAge[g][i] + " kcal", text(m, R.id.bmrsonuctw));
            }
        }
    }

    @Test
    public void activityRadiosAndGoalPickerSetDailyKcalForBothGenders() throws Exception {
        MainActivity m = startMainWithoutTutorial();
        int[] radios = {R.id.hareket1view, R.id.hareket2view, R.id.hareket3view, R.id.hareket4view};
        // Daily kcal per activity radio with the goal unset, then per goal 0 to 4 with activity 0;
        // goal 0 equals activity 0.
        int[][] byActivity = {{1978, 2267, 2844, 3132}, {1584, 1815, 2277, 2508}};
        int[][] byGoal = {{1978, 1781, 1583, 2175, 2373}, {1584, 1426, 1268, 1742, 1900}};
        for (int g = 0; g < 2; g++) {
            storePerson(g);
            store("FORMUL", 3);
            for (int a = 0; a < 4; a++) {
                m.findViewById(radios[a]).performClick();
                assertEquals(a, prefs.getInt(P + "HAREKET", -1));
                assertEquals(g + " activity " + a, byActivity[g][a] + " kcal", text(m, R.id.gunlukkalorisonuctw));
            }
            // Resets the activity to radio 0 before the goals are walked.
            m.findViewById(radios[0]).performClick();
            // Counting down makes each pick a new value, because a NumberPicker set to its current
            // value does not notify.
            for (int goal = 4; goal >= 0; goal--) {
                pick(m, R.id.numberpicker, goal);
                assertEquals(goal, prefs.getInt(P + "ISTEK", -1));
                assertEquals(g + " goal " + goal, byGoal[g][goal] + " kcal", text(m, R.id.gunlukkalorisonuctw));
            }
        }
    }

    @Test
    public void macroSplitsForEachPlanAndBothGenders() {
        MainActivity m = startMainWithoutTutorial();
        int[][] percents = {{50, 15, 35}, {50, 25, 25}, {50, 30, 20}, {60, 25, 15}, {25, 40, 35}, {40, 40, 20}, {5, 25, 70}};
        // Activity 0, goal 0 daily kcal with FORMUL 3, from the test above; HAREKET and ISTEK are
        // left unset here and give the same figures.
        int[] dailyKcal = {1978, 1584};
        for (int g = 0; g < 2; g++) {
            storePerson(g);
            store("FORMUL", 3);
            for (int plan = 0; plan < 7; plan++) {
                store("MACRO", plan);
                calculate(m);
                // Integer arithmetic, as in the app's output: for the man, plan 0 gives 1978 * 50
                // / 100 = 989 kcal and 989 / 4 = 247 g.
                int[] kcal = {dailyKcal[g] * percents[plan][0] / 100, dailyKcal[g] * percents[plan][1] / 100, dailyKcal[g] * percents[plan][2] / 100};
                assertTexts(m, MACROS, kcal[0] / 4 + " gr", kcal[0] + " kcal", kcal[1] / 4 + " gr", kcal[1] + " kcal",
                        kcal[2] / 9 + " gr", kcal[2] + " kcal");
            }
        }
    }
}
