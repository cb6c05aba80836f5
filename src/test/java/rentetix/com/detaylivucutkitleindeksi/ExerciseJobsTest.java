/*
 * Robolectric tests, run under en-US resources, that drive the exercise program list, the workout
 * screen and its result screen through their views. They check texts, visibility, started intents
 * and what was stored. Each test reads and writes the app's preferences file directly, with the
 * same prefixed keys, to set the weight and to check the saved day rows. Time moves on by idling
 * the main looper for whole seconds, so every countdown, rest and handler delay is passed by a
 * chosen idle length. Glide pictures load on other threads, so they are polled for and then
 * compared byte for byte with the GIFs under stubs/media/Egzersizler.
 */
package rentetix.com.detaylivucutkitleindeksi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/** Exercise programs, the workout and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class ExerciseJobsTest {
    /**
     * Prefix of both the preferences file name (KEY + "MAIN") and each key inside that file.
     */
    private static final String KEY = "com.rentetix.detaylivucutkitleindeksi.";
    private Context ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        mediahost.MediaHost.install();
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(KEY + "MAIN", Context.MODE_PRIVATE);
        // Registers the ding resource with a 400 ms duration and no preparation delay, so that the
        // shadow player can play it to PLAYBACK_COMPLETED, as the workout test expects.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/"
                + R.raw.sys_ding), new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @Test
    public void programsGenderDialogPagerListPicturesAndDetailSheet() throws Exception {
        // The stored weight feeds into the page kcal that is checked below.
        prefs.edit().putInt(KEY + "KILO", 100).commit();
        Intent intent = new Intent(ctx, EgzersizlerActivity.class) // as MainActivity starts it
                .putExtra("EXTRA_CIRCULAR_REVEAL_X", 100).putExtra("EXTRA_CIRCULAR_REVEAL_Y", 400);
        EgzersizlerActivity a = Robolectric.buildActivity(EgzersizlerActivity.class, intent).setup().get();
        // A zero-length idle runs the posted tasks that show the gender dialog.
        idle(0);
        Dialog gender = ShadowDialog.getLatestDialog();
        View start = a.findViewById(R.id.antremanbaslabtn);
        // Start stays hidden until a gender is saved.
        assertEquals(View.GONE, start.getVisibility());
        gender.findViewById(R.id.kadincinsiyet).performClick();
        gender.findViewById(R.id.kaydetcinsiyet).performClick();
        idle(1);
        assertEquals(View.VISIBLE, start.getVisibility());

        ViewPager pager = a.findViewById(R.id.egzersizler_pager);
        // There are twelve programs, so eleven ileri clicks reach the last one.
        assertEquals(12, pager.getAdapter().getCount());
        // Collects the texts of every page the pager has laid out, not only the current page.
        List<String> pageTexts = texts(pager, new ArrayList<>());
        // page 0: 21 kcal + (100 kg - 20) / 10, 7 moves of 30 s
        assertTrue(pageTexts.toString(), pageTexts.containsAll(List.of("Warm-up Exercises\nBeginner Level", "29 KCAL", "3.5 DK")));
        RecyclerView list = a.findViewById(R.id.egzersizler_list);
        View row = list.getChildAt(0);
        assertEquals("Side Stretch", text(row.findViewById(R.id.egzersiz_text)));
        View pageImage = pager.getChildAt(0).findViewById(R.id.pager_image);
        // Both requests must finish before the drawable or the request state is read.
        awaitPictures(row.findViewById(R.id.egzersiz_image), pageImage);
        // Picking kadincinsiyet makes each move show its female GIF.
        assertGif(row.findViewById(R.id.egzersiz_image), "e69_side_stretch_female.gif");
        assertTrue(request(pageImage).isComplete());

        row.performClick();
        idle(1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Side Stretch", text(sheet.findViewById(R.id.egzersiz_adi)));
        assertEquals(ctx.getString(R.string.e69_side_stretch_desc), text(sheet.findViewById(R.id.egzersiz_aciklama)));

        // Ileri moves to the next program: geri appears, and the list shows that program's moves.
        View next = a.findViewById(R.id.egzersiz_ileri);
        next.performClick();
        idle(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.egzersiz_geri).getVisibility());
        assertEquals("Crunches", text(list.getChildAt(0).findViewById(R.id.egzersiz_text)));
        // Ten more clicks from program 1 reach program 11, where ileri is hidden and the list
        // holds 73 moves.
        for (int i = 2; i <= 11; i++) next.performClick();
        idle(1);
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(73, list.getAdapter().getItemCount());

        // The started workout receives the current page and the chosen gender as text.
        start.performClick();
        Intent workout = shadowOf(a).getNextStartedActivity();
        assertEquals(EgzersizActivity.class.getName(), workout.getComponent().getClassName());
        assertEquals("11 female", workout.getIntExtra("pager_pos", -1) + " " + workout.getStringExtra("cinsiyet"));
    }

    @Test
    public void workoutCountdownMoveVoiceDingRestPauseSoundAndFinishDialog() throws Exception {
        // Program 6 for a man; the backframe overlay covers the 5 s starting countdown.
        EgzersizActivity a = startWorkout(6, "male");
        assertEquals(View.VISIBLE, a.findViewById(R.id.backframe).getVisibility());
        idle(5);
        assertEquals(View.GONE, a.findViewById(R.id.backframe).getVisibility());
        String desc = ctx.getString(R.string.e10_cross_crunches_desc);
        assertEquals("Cross Crunches", text(a.findViewById(R.id.antremanadi)));
        assertEquals(desc, text(a.findViewById(R.id.antremanaciklama)));
        // Speech gives the move name with the egzersizi suffix and then its description; by now
        // the ding has played to its end.
        assertEquals(List.of("Cross Crunches" + ctx.getString(R.string.egzersizi), desc), shadowOf(a.tts).getSpokenTextList());
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(a.kesmeSesi).getState());
        awaitPictures(a.findViewById(R.id.antremangif));
        assertGif(a.findViewById(R.id.antremangif), "e10_cross_crunches_male.gif");
        TextView time = a.findViewById(R.id.textViewTime);
        // The clock shows the progress bar's value as two digits, e.g. 7 as "07".
        assertEquals(text(time), String.format("%02d", ((ProgressBar) a.findViewById(R.id.progressBarCircle)).getProgress()));

        // baslatbtn toggles pause: 5 s of idling leave the clock as it was, and the second click
        // lets it run again.
        View pause = a.findViewById(R.id.baslatbtn);
        pause.performClick();
        String paused = text(time);
        idle(5);
        assertEquals(paused, text(time));
        pause.performClick();
        idle(2);
        assertNotEquals(paused, text(time));

        // media_stop toggles sound: the first click sets the player field to null and shuts speech
        // down, and the second click brings both back.
        a.findViewById(R.id.media_stop).performClick();
        assertTrue(a.kesmeSesi == null && shadowOf(a.tts).isShutdown());
        a.findViewById(R.id.media_stop).performClick();
        assertTrue(a.kesmeSesi != null && !shadowOf(a.tts).isShutdown());

        // After the 30 s move, the rest dialog names the next move, and speech counts 3, 2, 1
        // before announcing it.
        idle(30);
        assertTrue(a.restDialog.isShowing());
        String nextMove = ctx.getString(R.string.sonraki_hareket) + "Cobra Stretch";
        assertEquals(nextMove, text(a.restDialog.findViewById(R.id.sonrakihareket)));
        assertTrue(shadowOf(a.tts).getSpokenTextList().containsAll(List.of("3", "2", "1", nextMove)));
        // Once the 16 s rest ends, the second move is shown and the step view is on step 1.
        idle(16);
        assertFalse(a.restDialog.isShowing());
        assertEquals("Cobra Stretch", text(a.findViewById(R.id.antremanadi)));
        assertEquals(1, a.stepView.getCurrentStep());

        // Back opens the finish dialog; devamet closes it, and the clock keeps running.
        a.onBackPressed();
        assertTrue(a.finishDialog.isShowing());
        a.finishDialog.findViewById(R.id.devamet).performClick();
        assertFalse(a.finishDialog.isShowing());
        String resumed = text(time);
        idle(2);
        assertNotEquals(resumed, text(time));
        a.onBackPressed();
        // bitir ends the workout and opens the result with the current step and the clock text as
        // the seconds left.
        a.finishDialog.findViewById(R.id.bitir).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(EgzersizSonuc.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("stepview", -1));
        assertEquals(text(time), result.getStringExtra("second"));
    }

    @Test
    public void backDuringTheStartingCountdownEndsTheWorkoutForGood() {
        EgzersizActivity a = startWorkout(5, "female");
        idle(1);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        idle(7 * 46 + 10); // longer than the whole program with its rests
        // The overlay still showing, the clock still at 30 and no started result show that no move
        // timer ran after back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.backframe).getVisibility());
        assertEquals("30", text(a.findViewById(R.id.textViewTime)));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void returningDuringARestBringsTheSoundBackAndDestroyStopsEveryTimer() {
        ActivityController<EgzersizActivity> c = workout(5, "female");
        EgzersizActivity a = c.get();
        idle(5);
        // After the countdown, nextbtn starts a rest, and the activity is then stopped and brought
        // back during that rest.
        a.findViewById(R.id.nextbtn).performClick();
        c.pause().stop();
        c.restart().start().resume();
        // Returning restores the player and the speech that were released on stop.
        assertTrue(a.kesmeSesi != null && !shadowOf(a.tts).isShutdown());
        // 17 s covers the 16 s rest, after which the next move is announced.
        idle(17);
        assertTrue(shadowOf(a.tts).getSpokenTextList().containsAll(
                List.of("Left Side Plank" + ctx.getString(R.string.egzersizi), ctx.getString(R.string.e40_side_plank_left_desc))));
        a.findViewById(R.id.nextbtn).performClick();
        // A rest is started and the activity is destroyed; idling past the whole program leaves
        // the shown move unchanged and starts no result, so no timer outlives destroy.
        c.pause().stop().destroy();
        idle(7 * 46 + 10);
        assertEquals("Right Side Plank", text(a.findViewById(R.id.antremanadi)));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void nextAndPreviousStopAtFirstAndLastMoveAndTheLastEndsInTheResult() {
        EgzersizActivity a = startWorkout(5, "female");
        idle(5);
        View prev = a.findViewById(R.id.prevbtn), next = a.findViewById(R.id.nextbtn);
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // Each nextbtn click opens a rest and 17 s passes it; six clicks go from the first to the
        // last of program 5's seven moves.
        for (int i = 1; i <= 6; i++) {
            next.performClick();
            assertTrue(a.restDialog.isShowing());
            idle(17);
        }
        assertEquals("Right Side Plank Crunches", text(a.findViewById(R.id.antremanadi)));
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        // Six prevbtn clicks walk back to the first move, and nextbtn is visible again after the
        // first of them.
        for (int i = 1; i <= 6; i++) {
            prev.performClick();
            assertEquals(View.VISIBLE, next.getVisibility());
            idle(17);
        }
        assertEquals("Plank Saw", text(a.findViewById(R.id.antremanadi)));
        assertEquals(View.INVISIBLE, prev.getVisibility());

        idle(6 * 46 + 10); // six moves of 30 s, each followed by 16 s of rest
        // At 286 s the last move has run for 10 of its 30 s, so no result has started yet.
        assertEquals("Right Side Plank Crunches", text(a.findViewById(R.id.antremanadi)));
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The remaining time ends the last move, and the result gets 7 moves, step 6, "00" left
        // and program 5.
        idle(30);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(EgzersizSonuc.class.getName(), result.getComponent().getClassName());
        assertEquals("7 6 00 5", result.getIntExtra("egzersizlenght", -1) + " " + result.getIntExtra("stepview", -1)
                + " " + result.getStringExtra("second") + " " + result.getIntExtra("position", -1));
    }

    @Test
    public void resultOfAFinishedProgramShowsItsKcalAndSavesTheDay() {
        prefs.edit().putInt(KEY + "KILO", 70).commit();
        ActivityController<EgzersizSonuc> c = result(6, 5, "00", 7);
        EgzersizSonuc s = c.get();
        assertEquals("70", text(s.findViewById(R.id.guncelkg)));
        // Six finished moves of 30 s make 180 s, shown as 3.0.
        assertEquals("3.0", text(s.findViewById(R.id.gecensure)));
        assertEquals("56", text(s.findViewById(R.id.yakilankcal))); // program 7: 51 + (70 - 20) / 10
        String today = today(s);
        // Saving finishes the screen, and the row is written on pause, as the result helper notes.
        s.findViewById(R.id.egzersizkaydet).performClick();
        assertTrue(s.isFinishing());
        c.pause();
        // With nothing stored before, the list starts with a bosgun row of zeros, followed by
        // today's 180 s and 56 kcal.
        assertEquals(List.of("bosgun 0 0.0", today + " 180 56.0"), stored());
    }

    @Test
    public void resultKcalFormulaAddsANewDayThenMergesIntoTodaysRow() {
        prefs.edit().putInt(KEY + "KILO", 70)
                .putString(KEY + "KALORI_LIST_KEY", new Gson().toJson(List.of(new KaloriEntry(0, "bosgun", 0, 0),
                        new KaloriEntry(3, "1 January 2020", 60, 5f))))
                .putInt(KEY + "KALORI_LIST_ID", 3).commit();
        // program 1 (7 moves, 29 kcal): stopped in move 3 with 18 s left = 2 * 30 + 12 s done
        EgzersizSonuc s = result(7, 2, "18", 1).pause().resume().pause().get(); // left and come back: saved once
        // 72 s done is shown as minutes and seconds: 1.12.
        assertEquals("1.12", text(s.findViewById(R.id.gecensure)));
        // Program kcal plus the weight part, 29 + 5, is scaled by the share of time done, 72 of
        // 210 s: 34 * 72 / 210 ≈ 11.657, which ##.## shows as 11.66.
        float kcal = (29 + 5) * 72f / 210;
        assertEquals(new java.text.DecimalFormat("##.##").format(kcal), text(s.findViewById(R.id.yakilankcal)));
        String today = today(s);
        // A new day is appended as its own row and keeps the unrounded kcal.
        assertEquals(List.of("bosgun 0 0.0", "1 January 2020 60 5.0", today + " 72 " + kcal), stored());
        // The id counter goes from the stored 3 to 4.
        assertEquals(4, prefs.getInt(KEY + "KALORI_LIST_ID", 0));

        result(7, 7 - 1, "00", 0).pause(); // program 0 done the same day: 210 s, 21 + 5 kcal
        // A second result on the same day makes today's row grow to 72 + 210 = 282 s and adds 26
        // kcal, without adding a row.
        assertEquals(List.of("bosgun 0 0.0", "1 January 2020 60 5.0", today + " 282 " + (kcal + 26)), stored());
    }

    private EgzersizActivity startWorkout(int program, String gender) {
        return workout(program, gender).get();
    }

    private ActivityController<EgzersizActivity> workout(int program, String gender) {
        Intent intent = new Intent(ctx, EgzersizActivity.class).putExtra("pager_pos", program).putExtra("cinsiyet", gender);
        // setup() runs create, start and resume, so the activity's timers begin at once.
        return Robolectric.buildActivity(EgzersizActivity.class, intent).setup();
    }

    /** Opens the result as EgzersizActivity.openSonuc does; it saves when paused. */
    private ActivityController<EgzersizSonuc> result(int moves, int step, String secondsLeft, int program) {
        // The extras are named as the result screen reads them.
        Intent intent = new Intent(ctx, EgzersizSonuc.class).putExtra("egzersizlenght", moves)
                .putExtra("stepview", step).putExtra("second", secondsLeft).putExtra("position", program);
        return Robolectric.buildActivity(EgzersizSonuc.class, intent).setup();
    }

    private String today(EgzersizSonuc s) {
        // The date label is the day text followed by bugun; stripping that suffix gives the key
        // used in the stored rows.
        String shown = text(s.findViewById(R.id.tarih));
        assertTrue(shown.endsWith(ctx.getString(R.string.bugun)));
        return shown.substring(0, shown.length() - ctx.getString(R.string.bugun).length());
    }

    /** The day rows as ProfileActivity reads them back. */
    private List<String> stored() {
        // Gson reads the list back as KaloriEntry objects, and each row is then flattened to "day
        // seconds kcal".
        List<KaloriEntry> days = new Gson().fromJson(prefs.getString(KEY + "KALORI_LIST_KEY", null),
                new TypeToken<ArrayList<KaloriEntry>>() {}.getType());
        return days.stream().map(d -> d.getDay() + " " + d.getDurationSeconds() + " " + d.getCalories()).collect(Collectors.toList());
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock, running every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(text(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static Request request(View view) {
        // Glide keeps the view target's request as a tag under this id; the tag is null until a
        // load starts.
        return (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    /** Glide fetches and decodes on its own threads, then posts to the main looper: a bounded wait. */
    private static void awaitPictures(View... views) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 s in all; if the pictures are still not ready, the
        // loop just ends and the assertions that follow fail.
        for (int i = 0; i < 200 && !Arrays.stream(views).allMatch(v -> request(v) != null && request(v).isComplete()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void assertGif(View view, String file) throws Exception {
        // duplicate gives a separate position, so reading here does not move the drawable's own
        // buffer, and rewind makes the read start at byte 0.
        ByteBuffer shown = ((GifDrawable) ((ImageView) view).getDrawable()).getBuffer().duplicate();
        shown.rewind();
        byte[] bytes = new byte[shown.remaining()];
        shown.get(bytes);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/Egzersizler", file)), bytes);
    }
}
