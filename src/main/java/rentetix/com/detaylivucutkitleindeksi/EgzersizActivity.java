/*
 * Runs a timed exercise session. onCreate reads the "pager_pos" and "cinsiyet" extras and picks a
 * list of move codes and names. It then builds the views, two dialogs, a ding player and a
 * text-to-speech engine, and a short start countdown calls startTimer. Each move runs a
 * CountDownTimer that speaks the move and counts down its last ten seconds aloud. At its end the
 * session either opens the result screen or advances currentExercise and shows the rest dialog,
 * whose own timer starts the next move. The buttons, timers and lifecycle callbacks all share
 * currentExercise, remainingTimeMillis and timerRunning.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.shuhart.stepview.StepView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class EgzersizActivity extends AppCompatActivity {

    /**
     * Added after the move code to form each GIF file name; read once from the "cinsiyet" extra in
     * onCreate.
     */
    String gender;
    /**
     * Chooses the move list in setupHareketlerListesi, which has branches for the values 0 to 11.
     * It comes from the "pager_pos" extra, which defaults to 0, and is passed on to the result
     * screen.
     */
    int pagerPosition;
    private Button finishButton, continueButton;
    private TextView timeText, exerciseDescView, exerciseNameView, backCountView, restTimerView, nextMoveView;
    LinearLayout buttonLayout;
    private ProgressBar progressBar;
    ImageView startButton, prevButton, nextButton, exerciseGifView;
    private ImageView nextGifView;
    private FrameLayout backFrame;
    /**
     * exerciseCodes and exerciseNames are the full catalog, matched by index. selectedCodes and
     * selectedNames are the session's subset, built from the same indices so they stay parallel;
     * both are indexed by currentExercise.
     */
    String[] exerciseCodes, exerciseNames, selectedCodes, selectedNames;
    StepView stepView;
    /**
     * finishDialog asks whether to end the session on back press. restDialog shows the rest
     * countdown and the coming move between moves.
     */
    Dialog finishDialog, restDialog;
    /**
     * Set when the activity object is built, so it always refers to this activity.
     */
    Context context = EgzersizActivity.this;
    private CountDownTimer countDownTimer, restTimer;
    CountDownTimer startCountdownTimer;
    /**
     * Time left in the current move and the start value of every new move timer, so pause and
     * resume continue from it. For example, 30200 shows as "30" in updateTimerText.
     */
    private long remainingTimeMillis = 30200;
    /**
     * Used as both the maximum and the starting value of the progress bar. Each tick then sets the
     * progress to whole seconds left, so the bar drains from 30 toward 0.
     */
    int exerciseSeconds = 30;
    /**
     * Length of every rest countdown built in the move timer's onFinish and in the next and
     * previous handlers.
     */
    private long restTimeMillis = 16 * 1000;
    /**
     * Index shared by selectedCodes, selectedNames, descriptionKeys and the StepView step. The
     * move timer and the next and previous buttons change it.
     */
    private int currentExercise = 0;
    //Zamanlayici calisiyor mu
    private boolean timerRunning;
    //Loader degisken
    androidx.swiperefreshlayout.widget.CircularProgressDrawable loader;
    //Google mob. reklam
    AdView adView;
    //glide options değişkeni
    com.bumptech.glide.request.RequestOptions options;
    //media player kesme sesi
    MediaPlayer kesmeSesi;
    //Hareket aciklama anahtarlari
    ArrayList<String> descriptionKeys = new ArrayList<>();
    //sesi durdur/baslatmak icin kullancagimiz switch
    ImageView sesToggle;
    //Ses gostergesi icin kullanacagimiz animasyon
    Animation bounceAnim;
    /**
     * Toggled by sesToggle. onRestart builds the ding player and TTS engine again only while this
     * is true.
     */
    boolean soundOn = true;
    /**
     * True until the start countdown finishes. onBackPressed uses it to choose between closing at
     * once and asking through finishDialog.
     */
    boolean inStartCountdown = true;
    //google Language Variables
    String langcode;
    /**
     * Either "TR" or "EN", chosen in onCreate from the device language and given to Locale each
     * time a TTS engine initialises.
     */
    String ttsLanguage;
    /**
     * Replaced by a new engine when sound is switched on and in onRestart. Its language is set
     * only inside the init callback, since the engine is not ready before that.
     */
    TextToSpeech tts;

    //Zamanlayici bilgisini yakalamak icin.
    private void updateTimerText() {
        // Whole seconds, wrapped to 0–59. For example, 30200 / 1000 = 30 shows "30", and 9500
        // gives 9, shown as "09" by the %02d format. Minutes are never displayed.
        long seconds = (remainingTimeMillis / 1000) % 60;
        String timeString = String.format(Locale.getDefault(), "%02d", seconds);
        timeText.setText(timeString);
    }

    //Zamanlayiciyi baslat
    private void startTimer() {
        // Starting from remainingTimeMillis rather than a fixed length lets a paused move resume
        // where it stopped. Each call builds a new timer that ticks every 1000 ms.
        countDownTimer = new CountDownTimer(remainingTimeMillis, 1000) {
            // This flag belongs to each timer instance, so every start, including a resume after
            // pause, plays the ding and speaks the name and description again on its first tick.
            boolean ilkdefa = true;

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick fires right after start(), so it only plays the ding and queues
                // the speech. The time text and the progress bar are first updated on the second
                // tick.
                if (ilkdefa) { // İlk tıklamada içeride olacaklar için burada çalışırız.
                    if (kesmeSesi != null && !kesmeSesi.isPlaying()) {
                        kesmeSesi.start();
                    }
                    speakTextAtTheStart();
                    ilkdefa = false; // İlk tıklama bir kez önceden yapıldı
                } else { // 29 saniyede başlayacak olayı buraya yazdık.
                    // Integer division truncates; for example, 10999 ms gives 10, so the spoken
                    // count starts at 10 and the bar shows the same whole number.
                    long secondsLeft = millisUntilFinished / 1000;
                    // speakNewCount uses QUEUE_FLUSH, so once the count begins each number cuts
                    // off whatever is still being spoken, including a long description queued on
                    // the first tick.
                    if (secondsLeft <= 10)  // If there are 10 seconds left
                        speakNewCount((int) secondsLeft); // Seslendirme
                    progressBar.setProgress((int) secondsLeft);
                    // Saving the remaining time on every tick is what lets pauseTimer followed by
                    // startTimer pick up from the same point.
                    remainingTimeMillis = millisUntilFinished;
                    updateTimerText();
                }
            }

            @Override
            public void onFinish() {
                // The ding plays at the end of every move while sound is on. Switching sound off
                // sets the player to null, so this check skips it.
                if (kesmeSesi != null)
                    kesmeSesi.start();

                // onFinish does not change remainingTimeMillis, so the text keeps the value saved
                // by the last tick.
                updateTimerText();
                // Refills the bar before the next move or the result screen.
                resetProgress();
                // Tests for the last index; with seven moves, finishing index 6 ends the session
                // instead of starting a rest.
                if (currentExercise >= selectedCodes.length - 1) {
                    //Egerki son hareketse sonuc ekranina gider
                    openSonuc();
                    // Marks every step as done in the StepView after the result screen has been
                    // started.
                    stepView.done(true);
                    // Stops any queued speech and clears timerRunning, so the start button would
                    // begin a new timer rather than pause.
                    pauseTimer();
                    prevButton.setVisibility(View.VISIBLE);
                } else {
                    //Sonraki harekete gecer
                    currentExercise++;
                    // Keeps dialog showing and Glide loads from running on an activity that is
                    // already closing.
                    if (!isFinishing()) {
                        try {
                            // restDialog is not cancelable, so it closes only through the rest
                            // timer's onFinish or dismissDialogs.
                            restDialog.show();
                            nextMoveView.setText(getString(R.string.sonraki_hareket) + selectedNames[currentExercise]);
                            // The GIF file name is the code followed by gender and ".gif". Glide
                            // is given the application context so the request is not tied to this
                            // activity's lifecycle.
                            Glide.with(getApplicationContext())
                                    .asGif()
                                    .load("https://raw.githubusercontent.com/example-user/" +
                                            "DiyetRehberimData/master/Egzersizler/" + selectedCodes[currentExercise] + gender + ".gif")
                                    .apply(options)
                                    .into(nextGifView);
                            // QUEUE_FLUSH drops any speech left from the finished move before
                            // announcing the next one.
                            speakText(getString(R.string.sonraki_hareket) + selectedNames[currentExercise]);
                        } catch (Exception e) {
                            // Any exception from showing the dialog, setting the text or loading
                            // the GIF is only logged, and the move still advances below.
                            Log.d("TAGS", "Hata");
                        }
                    }
                    //Yeni aldigimiz degerleri yeni hareketlere atiyoruz
                    exerciseNameView.setText(selectedNames[currentExercise]);
                    // Builds a resource name from the key (code plus "desc") and looks it up at
                    // run time. A key with no matching string resource makes getIdentifier return
                    // 0, and getString then throws.
                    exerciseDescView.setText(getResources().getString(getResources().getIdentifier(descriptionKeys.get(currentExercise), "string", getPackageName())));

                    if (!isFinishing()) {
                        // Loads the new move's GIF into the main view behind the rest dialog, so
                        // it is in place when the rest ends.
                        Glide.with(getApplicationContext())
                                .asGif()
                                .load("https://raw.githubusercontent.com/example-user/" +
                                        "DiyetRehberimData/master/Egzersizler/" + selectedCodes[currentExercise] + gender + ".gif")
                                .apply(options)
                                .into(exerciseGifView);
                        // Moves the step indicator to the new index with animation.
                        stepView.go(currentExercise, true);
                        prevButton.setVisibility(View.VISIBLE);
                        // On the last move nothing follows, so the next button is hidden.
                        if (currentExercise >= selectedCodes.length - 1) nextButton.setVisibility(View.INVISIBLE);
                    }
                    //Dinlenme alanı 15 geri sayim yapiyor
                    restTimer = new CountDownTimer(restTimeMillis, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows whole seconds left as two digits.
                            restTimerView.setText(String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                            int seconds = (int) (millisUntilFinished / 1000);
                            // Only the final seconds of the rest are spoken, for example 5, 4, 3,
                            // 2, 1, each one flushing the one before.
                            if (seconds <= 5)
                                speakNewRestCount(seconds);
                        }

                        @Override
                        public void onFinish() {
                            // Closes the rest view, puts the move length back to its full value
                            // and starts a fresh move timer. Because the timer is new, its first
                            // tick plays the ding and speaks the move.
                            restDialog.dismiss();
                            resetRemainingTime();
                            startTimer();
                        }
                    };
                    //Dinlenme Suresi baslatiliyor
                    restTimer.start();
                }
            }
        };
        // timerRunning is set only after start(), and the start button reads it to choose between
        // pause and resume.
        countDownTimer.start();
        timerRunning = true;
    }

    //Zamanlayiciyi durdurmak
    private void pauseTimer() {
        // Stopping speech here keeps a countdown number or description from playing on after a
        // pause.
        if (tts != null) {
            tts.stop();
        }
        // The timer is null until the first startTimer, for example when back is pressed during
        // the start countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timerRunning = false;
    }

    /**
     * Both parts use QUEUE_ADD, so the description is spoken after the move name instead of
     * cutting it off.
     */
    private void speakTextAtTheStart() {
        String spokenText = selectedNames[currentExercise] + getString(R.string.egzersizi);
        // Same name-based lookup as in the timer, so the spoken description always matches the one
        // shown on screen.
        String description = getResources().getString(getResources().getIdentifier(descriptionKeys.get(currentExercise),
                "string", getPackageName()));
        tts.speak(spokenText, TextToSpeech.QUEUE_ADD, null);
        tts.speak(description, TextToSpeech.QUEUE_ADD, null);
    }

    /**
     * Flushes whatever is queued, so an announcement always replaces older speech instead of
     * waiting behind it.
     */
    private void speakText(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }


    /**
     * Turns the number into text and speaks it with a flush, so if the engine lags only the latest
     * number is heard.
     */
    private void speakNewRestCount(int secondsRemaining) {
        String countText = String.valueOf(secondsRemaining);
        tts.speak(countText, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Same as the rest countdown: each second's number replaces any speech still playing.
     */
    private void speakNewCount(int secondsRemaining) {
        String countText = String.valueOf(secondsRemaining);
        tts.speak(countText, TextToSpeech.QUEUE_FLUSH, null);
    }

    //Zamanlayici sifirlama ve durum takibi
    private void resetRemainingTime() {
        // Puts back the same starting length used for the first move. Callers then call startTimer
        // or pauseTimer to act on it.
        remainingTimeMillis = 30200;
        updateTimerText();
    }

    //ProgessBar'i sifirliyor.
    private void resetProgress() {
        // Setting max and progress to the same value shows a full bar; the ticks then lower it one
        // second at a time.
        progressBar.setMax(exerciseSeconds);
        progressBar.setProgress(exerciseSeconds);
    }

    //Egzersiz listelerini ve isimlerini belirledigimiz alan
    public void setupHareketlerListesi() {
        // Each branch copies the same indices from the code and name arrays, which keeps
        // selectedNames[i] paired with selectedCodes[i]. Position 11 uses the full catalog. This
        // must run after both catalog arrays are filled, as onCreate does.
        if (pagerPosition == 0) {
            // For position 0, the first move is exerciseCodes[67], then index 23, and so on in the
            // listed order.
            selectedCodes = new String[]{exerciseCodes[67], exerciseCodes[23], exerciseCodes[25], exerciseCodes[26], exerciseCodes[57], exerciseCodes[58],
                    exerciseCodes[56]};
            selectedNames = new String[]{exerciseNames[67], exerciseNames[23], exerciseNames[25], exerciseNames[26], exerciseNames[57], exerciseNames[58],
                    exerciseNames[56]};
        } else if (pagerPosition == 1) {
            selectedCodes = new String[]{exerciseCodes[0], exerciseCodes[12], exerciseCodes[11], exerciseCodes[5], exerciseCodes[16],
                    exerciseCodes[22], exerciseCodes[17]};
            selectedNames = new String[]{exerciseNames[0], exerciseNames[12], exerciseNames[11], exerciseNames[5], exerciseNames[16],
                    exerciseNames[22], exerciseNames[17]};
        } else if (pagerPosition == 2) {
            selectedCodes = new String[]{exerciseCodes[0], exerciseCodes[11], exerciseCodes[5], exerciseCodes[16],
                    exerciseCodes[22], exerciseCodes[6], exerciseCodes[9]};
            selectedNames = new String[]{exerciseNames[0], exerciseNames[11], exerciseNames[5], exerciseNames[16],
                    exerciseNames[22], exerciseNames[6], exerciseNames[9]};
        } else if (pagerPosition == 3) {
            selectedCodes = new String[]{exerciseCodes[8], exerciseCodes[7], exerciseCodes[10], exerciseCodes[16],
                    exerciseCodes[15], exerciseCodes[6], exerciseCodes[14]};
            selectedNames = new String[]{exerciseNames[8], exerciseNames[7], exerciseNames[10], exerciseNames[16],
                    exerciseNames[15], exerciseNames[6], exerciseNames[14]};
        } else if (pagerPosition == 4) {
            selectedCodes = new String[]{exerciseCodes[27], exerciseCodes[31], exerciseCodes[32], exerciseCodes[33],
                    exerciseCodes[35], exerciseCodes[36], exerciseCodes[37]};
            selectedNames = new String[]{exerciseNames[27], exerciseNames[31], exerciseNames[32], exerciseNames[33],
                    exerciseNames[35], exerciseNames[36], exerciseNames[37]};
        } else if (pagerPosition == 5) {
            selectedCodes = new String[]{exerciseCodes[31], exerciseCodes[38], exerciseCodes[39], exerciseCodes[40],
                    exerciseCodes[41], exerciseCodes[44], exerciseCodes[45]};
            selectedNames = new String[]{exerciseNames[31], exerciseNames[38], exerciseNames[39], exerciseNames[40],
                    exerciseNames[41], exerciseNames[44], exerciseNames[45]};
        } else if (pagerPosition == 6) {
            selectedCodes = new String[]{exerciseCodes[8], exerciseCodes[56], exerciseCodes[31], exerciseCodes[14],
                    exerciseCodes[26], exerciseCodes[17]};
            selectedNames = new String[]{exerciseNames[8], exerciseNames[56], exerciseNames[31], exerciseNames[14],
                    exerciseNames[26], exerciseNames[17]};
        } else if (pagerPosition == 7) {
            selectedCodes = new String[]{exerciseCodes[53], exerciseCodes[6], exerciseCodes[10], exerciseCodes[50],
                    exerciseCodes[26], exerciseCodes[17]};
            selectedNames = new String[]{exerciseNames[53], exerciseNames[6], exerciseNames[10], exerciseNames[50],
                    exerciseNames[26], exerciseNames[17]};
        } else if (pagerPosition == 8) {
            selectedCodes = new String[]{exerciseCodes[0], exerciseCodes[5], exerciseCodes[7], exerciseCodes[13],
                    exerciseCodes[16], exerciseCodes[18], exerciseCodes[21], exerciseCodes[25]};
            selectedNames = new String[]{exerciseNames[0], exerciseNames[5], exerciseNames[7], exerciseNames[13],
                    exerciseNames[16], exerciseNames[18], exerciseNames[21], exerciseNames[25]};
        } else if (pagerPosition == 9) {
            selectedCodes = new String[]{exerciseCodes[27], exerciseCodes[30], exerciseCodes[31], exerciseCodes[40],
                    exerciseCodes[41], exerciseCodes[44], exerciseCodes[45], exerciseCodes[50], exerciseCodes[53]};
            selectedNames = new String[]{exerciseNames[27], exerciseNames[30], exerciseNames[31], exerciseNames[40],
                    exerciseNames[41], exerciseNames[44], exerciseNames[45], exerciseNames[50], exerciseNames[53]};
        } else if (pagerPosition == 10) {
            selectedCodes = new String[]{exerciseCodes[52], exerciseCodes[54], exerciseCodes[55], exerciseCodes[59],
                    exerciseCodes[61], exerciseCodes[63], exerciseCodes[65], exerciseCodes[68], exerciseCodes[69], exerciseCodes[71]};
            selectedNames = new String[]{exerciseNames[52], exerciseNames[54], exerciseNames[55], exerciseNames[59],
                    exerciseNames[61], exerciseNames[63], exerciseNames[65], exerciseNames[68], exerciseNames[69], exerciseNames[71]};
        } else if (pagerPosition == 11) {
            //Tum egzersizler
            selectedCodes = exerciseCodes;
            // This branch shares the catalog arrays themselves, not copies.
            selectedNames = exerciseNames;
        }
        // Adds one description key per selected move in the same order, so descriptionKeys can be
        // indexed by currentExercise. For example, "e2_crunches_" becomes "e2_crunches_desc".
        for (int i = 0; i <= selectedCodes.length - 1; i++) {
            descriptionKeys.add(selectedCodes[i] + "desc");
        }
    }
    /**
     * Checks each dialog for null and isShowing, so it can be called whether or not the dialogs
     * were built or opened.
     */
    private void dismissDialogs() {
        if (restDialog != null && restDialog.isShowing()) {
            restDialog.dismiss();
        }
        if (finishDialog != null && finishDialog.isShowing()) {
            finishDialog.dismiss();
        }
    }
    /**
     * Starts the result screen with the move count, the StepView's current step, the time text
     * shown at that moment and the list position.
     */
    public void openSonuc() {
        Intent intent = new Intent(context, EgzersizSonuc.class);
        intent.putExtra("egzersizlenght", selectedCodes.length);
        intent.putExtra("stepview", stepView.getCurrentStep());
        // getText returns a CharSequence, so this extra is stored as a CharSequence, not a String.
        intent.putExtra("second", timeText.getText());
        intent.putExtra("position", pagerPosition);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {

        // During the start countdown, cancelling it stops its onFinish from starting a move timer
        // after the screen closes. pauseTimer copes with the move timer still being null.
        if (inStartCountdown == true) {
            startCountdownTimer.cancel();
            pauseTimer();
            finish();

        } else {

            // Pausing before the dialog appears keeps the move time from running while the user
            // decides.
            pauseTimer();
            if (!isFinishing()) {
                // finishDialog is not cancelable, so only its two buttons close it.
                finishDialog.show();
            }
            //finish butonuna basinca
            finishButton.setOnClickListener(view -> {
                try {
                    // The pause is repeated here because the timer may have been resumed since the
                    // dialog opened.
                    pauseTimer();
                } catch (Exception e) {
                    Log.d("EGZERSIZ_HATA", "hata");
                }
                if (!isFinishing()) {
                    finishDialog.dismiss();
                }
                // finish() only marks the activity to close, so openSonuc can still start the
                // result screen right after it.
                finish();
                openSonuc();

            });
            //Devam butonuna basınca
            continueButton.setOnClickListener(view -> {
                try {
                    // Resumes from the saved remainingTimeMillis, and the first tick of the new
                    // timer plays the ding and speaks the move again.
                    startTimer();
                } catch (Exception e) {
                    Log.d("EGZERSIZ_HATA", "hata");
                }
                if (!isFinishing()) {
                    finishDialog.dismiss();
                }
            });
        }
    }
    @SuppressLint("LogConditional")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Upper-cased language code, for example "tr" becomes "TR". It is compared below against
        // the language list that selects Turkish names and Turkish speech.
        langcode = Locale.getDefault().getLanguage().toUpperCase();
        // Hareket pozisyonunu ve cinsiyet bilgisi alma
        // Hareket pozisyon numarasini al
        pagerPosition = getIntent().getIntExtra("pager_pos", 0);
        // Read before the first GIF load in this method, which appends it to the file name.
        gender = getIntent().getStringExtra("cinsiyet");


        //Layout baglanmasi
        setContentView(R.layout.activity_egzersiz);

        //Adview addLoader inite
        adView = findViewById(R.id.egzersiz_banner);
        // Requests a banner ad for the view found just above.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //Buton alani
        buttonLayout = findViewById(R.id.buttonlayout);

        stepView = findViewById(R.id.step_view);

        //Matching Views
        startButton = findViewById(R.id.baslatbtn);

        prevButton = findViewById(R.id.prevbtn);
        nextButton = findViewById(R.id.nextbtn);

        progressBar = findViewById(R.id.progressBarCircle);
        timeText = findViewById(R.id.textViewTime);

        //Gif componenti
        exerciseGifView = findViewById(R.id.antremangif);
        backFrame = findViewById(R.id.backframe);
        exerciseDescView = findViewById(R.id.antremanaciklama);
        backCountView = findViewById(R.id.backcount);
        exerciseNameView = findViewById(R.id.antremanadi);

        //Ses degistirici icin toggle degiskeni tanimladik
        sesToggle = findViewById(R.id.media_stop);
        //animationbutonuna animasyon yükledik.
        bounceAnim = AnimationUtils.loadAnimation(context, R.anim.bounce_anim);

        // A spinning drawable used as Glide's placeholder while each GIF downloads. It is started
        // here so it animates from the first load.
        loader = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(context);
        loader.setStrokeWidth(20f);
        loader.setCenterRadius(120f);
        loader.start();
        //Glide optionlarini atıyoruz
        options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(loader)
                .error(R.drawable.ic_placeholder);

        //kesme sesi icin kurulumu yap
        kesmeSesi = MediaPlayer.create(getApplicationContext(), R.raw.sys_ding);
        // TTS Language Check
        if (langcode.equals("TR") || langcode.equals("AZ") || langcode.equals("KK") || langcode.equals("KY") || langcode.equals("UZ")) {
            // Turkish and the four languages listed with it all use the Turkish voice; every other
            // language uses English.
            ttsLanguage = "TR";
        } else {
            ttsLanguage = "EN";
        }

        //TTS initi
        tts = new TextToSpeech(context, status -> {
            // Holds the message for the log line in whichever branch runs below.
            String voiceissue;
            if (status == TextToSpeech.SUCCESS) {
                // Runs only after the engine reports success. By then the constructor has returned
                // and tts refers to this engine.
                int result = tts.setLanguage(new Locale(ttsLanguage));
                // A missing or unsupported language is only logged; later speak calls still go to
                // the engine.
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    voiceissue = "This Language is not supported";
                    Log.d("TTS_tag", voiceissue);
                } else {
                    voiceissue = "oldu";
                    Log.d("TTS_tag", voiceissue);
                }
            } else {
                voiceissue = "Initilization Failed!";
                Log.d("TTS_tag", voiceissue);
            }
        }, "com.google.android.tts");

        // Turning sound off releases the ding player and shuts down the engine; turning it on
        // creates new ones. The bounce animation plays on every click.
        sesToggle.setOnClickListener(view -> {
            sesToggle.startAnimation(bounceAnim);
            if (soundOn) {
                // Ses kapatma işlemleri
                sesToggle.setImageResource(R.drawable.ic_volume_off);
                if (kesmeSesi != null) {
                    kesmeSesi.stop();
                    // Setting the field to null after release is what makes the null checks in the
                    // timer skip the ding while sound is off.
                    kesmeSesi.release();
                    kesmeSesi = null;
                }
                if (tts != null) {
                    tts.stop();
                    // Stops any speech in progress before the engine shuts down.
                    tts.shutdown();
                }
                soundOn = false;
            } else {
                // Ses açma işlemleri
                sesToggle.setImageResource(R.drawable.ic_volume_on);
                // A fresh player is needed because the old one was released when sound was
                // switched off.
                kesmeSesi = MediaPlayer.create(getApplicationContext(), R.raw.sys_ding);
                // Builds a new engine, since the previous one was shut down. Its language is set
                // in the callback, as in onCreate.
                tts = new TextToSpeech(context, status -> {
                    String voiceissue;
                    if (status == TextToSpeech.SUCCESS) {
                        // This reads the field when the callback runs. By then tts already points
                        // at the engine just created.
                        int result = tts.setLanguage(new Locale(ttsLanguage));
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            voiceissue = "This Language is not supported";
                            Log.d("TTS_tag", voiceissue);
                        } else {
                            voiceissue = "oldu";
                            Log.d("TTS_tag", voiceissue);
                        }
                    } else {
                        voiceissue = "Initilization Failed!";
                        Log.d("TTS_tag", voiceissue);
                    }
                }, "com.google.android.tts"); // TTS motorunu açık bir şekilde belirtin
                // Set after the new player and engine have been created.
                soundOn = true;
            }

        });

        // Hareketlerin Listesi
        exerciseCodes = new String[]{"e2_crunches_", "e3_high_crunches_", "e4_sit_ups_", "e5_long_arm_crunches_",
                "e6_knee_crunches_", "e7_reverse_crunches_", "e8_bicycle_crunches_",
                "e9_crunch_kicks_", "e10_cross_crunches_", "e11_hundreds_", "e12_heel_touches_",
                "e13_scissors_", "e14_flutter_kicks_", "e15_leg_raises_", "e16_pulse_ups_",
                "e17_raised_leg_circles_", "e18_sitting_twists_", "e19_sitting_punches_",
                "e20_mountain_climbers_", "e21_climbers_with_toe_touches_", "e22_dead_bug_",
                "e23_arm_and_leg_raises_birddog_", "e24_wipers_", "e25_half_wipers_",
                "e26_back_extensions_", "e27_superman_", "e28_bridges_", "e29_plank_",
                "e30_full_plank_", "e31_star_plank_", "e32_plank_rolls_", "e33_plank_saw_",
                "e34_plank_knee_to_elbow_", "e35_plank_leg_raises_", "e36_plank_arm_raises_",
                "e37_plank_arm_leg_raises_", "e38_up_and_down_planks_", "e39_plank_jacks_",
                "e40_side_plank_left_", "e41_side_plank_right_", "e42_side_plank_dips_left_",
                "e43_side_plank_dips_right_", "e44_side_plank_rotations_left_",
                "e45_side_plank_rotations_right_", "e46_side_plank_crunches_left_",
                "e47_side_plank_crunches_right_", "e48_side_leg_lifts_left_",
                "e49_side_leg_lifts_right_", "e50_side_jackknives_left_",
                "e51_side_jackknives_right_", "e52_knee_to_elbow_", "e53_torso_rotations_",
                "e54_standing_side_leg_raises_", "e55_jumping_jacks_", "e56_high_knees_",
                "e57_burpees_", "e58_cobra_stretch_", "e59_back_arches_", "e60_child_pose_",
                "e61_l_sit_", "e62_hollow_hold_", "e63_v_ups_", "e64_leg_pull_ins_",
                "e65_toe_reaching_crunches_", "e66_raised_leg_crunches_", "e67_scissor_crunches_",
                "e68_torso_stretch_", "e69_side_stretch_", "e70_plank_jump_in_", "e71_single_leg_plank_",
                "e72_reverse_plank_", "e73_reverse_plank_dips_", "e74_crab_kicks_"};
        // Hareketlerin listesinin karsiligi
        if (langcode.equals("TR") || langcode.equals("AZ") || langcode.equals("KK") || langcode.equals("KY") || langcode.equals("UZ")) {
            // Turkish display names in the same order as exerciseCodes; the index is the only link
            // between a code and its name.
            exerciseNames = new String[]{
                    "Yarım Mekik",
                    "Yüksek Mekik",
                    "Mekik",
                    "Kol Gererek Mekik",
                    "Diz Mekiği",
                    "Ters Mekik",
                    "Bisiklet Mekiği",
                    "Tekmeli Mekik",
                    "Çapraz Mekik",
                    "Yüzlük",
                    "Topuklara Dokunma",
                    "Makas",
                    "Darbeli Tekme",
                    "Bacak Kaldırma",
                    "Nabız Arttırma",
                    "Daire Çizme",
                    "Oturarak Dönme",
                    "Oturarak Yumruklama",
                    "Dağ Tırmanışı",
                    "Ayaklara Dokunarak Tırmanma",
                    "Ölü Böcek",
                    "Bacak ve Kol Esnetme",
                    "Cam Silme",
                    "Yarım Cam Silme",
                    "Sırt Germe",
                    "Superman",
                    "Köprü",
                    "Plank",
                    "Tam Plank",
                    "Yıldız Plank",
                    "Plank Yuvarlanma",
                    "Plank Testere",
                    "Dizden Dirseğe Plank",
                    "Plank Bacak Kaldırma",
                    "Plank Kol Kaldırma",
                    "Plank Kol - Bacak Kaldırma",
                    "Şınavlı Plank",
                    "Zıplamalı Plank",
                    "Sol Plank",
                    "Sağ Plank",
                    "Sol Plank Eğilme",
                    "Sağ Plank Eğilme",
                    "Sol Plank Dönme",
                    "Sağ Plank Dönme",
                    "Sol Plank Mekiği",
                    "Sağ Plank Mekiği",
                    "Sol Bacak Kaldırma",
                    "Sağ Bacak Kaldırma",
                    "Sol Çakı Hareketi",
                    "Sağ Çakı Hareketi",
                    "Dizden Dirseğe",
                    "Gövde Döndürme",
                    "Ayakta Bacak Kaldırma",
                    "Zıplama",
                    "Yüksek Diz",
                    "Ayağa Fırlama",
                    "Kobra Germesi",
                    "Sırt Esnetme",
                    "Çocuk Pozu",
                    "L Oturuşu",
                    "Aziz Duruş",
                    "V Mekiği",
                    "Bacak Çekme",
                    "Parmak Ucuna Dokunarak Mekik Çekme",
                    "Bacak Kaldırarak Mekik",
                    "Makaslı Mekik",
                    "Gövde Esnetme",
                    "Yan Esnetme",
                    "Plank Sıçraması",
                    "Tek Bacaklı Plank",
                    "Ters Plank",
                    "Ters Plank Eğilme",
                    "Yengeç Tekmesi"
            };
        } else {
            // English names in the same catalog order, used for every language not in the Turkish
            // group.
            exerciseNames = new String[]{
                    "Crunches",
                    "High Crunches",
                    "Sit-Ups",
                    "Long Arm Crunches",
                    "Knee Crunches",
                    "Reverse Crunches",
                    "Bicycle Crunches",
                    "Crunch Kicks",
                    "Cross Crunches",
                    "Hundreds",
                    "Heel Touches",
                    "Scissors",
                    "Flutter Kicks",
                    "Leg Raises",
                    "Pulse Ups",
                    "Raised Leg Circles",
                    "Sitting Twists",
                    "Sitting Punches",
                    "Mountain Climbers",
                    "Climbers with Toe Touches",
                    "Dead Bug",
                    "Arm and Leg Raises",
                    "Windshield Wipers",
                    "Half Windshield Wipers",
                    "Back Extensions",
                    "Superman",
                    "Bridges",
                    "Plank",
                    "Full Plank",
                    "Star Plank",
                    "Plank Rolls",
                    "Plank Saw",
                    "Plank Knee to Elbow",
                    "Plank Leg Raises",
                    "Plank Arm Raises",
                    "Plank Arm-Leg Raises",
                    "Up and Down Planks",
                    "Plank Jacks",
                    "Left Side Plank",
                    "Right Side Plank",
                    "Left Side Plank Dips",
                    "Right Side Plank Dips",
                    "Left Side Plank Rotations",
                    "Right Side Plank Rotations",
                    "Left Side Plank Crunches",
                    "Right Side Plank Crunches",
                    "Left Side Leg Lifts",
                    "Right Side Leg Lifts",
                    "Left Side Jack-Knives",
                    "Right Side Jack-Knives",
                    "Knee to Elbow",
                    "Torso Rotations",
                    "Standing Side Leg Raises",
                    "Jumping Jacks",
                    "High Knees",
                    "Burpees",
                    "Cobra Stretch",
                    "Back Arches",
                    "Child's pose",
                    "L-Sit",
                    "Hollow Hold",
                    "V Ups",
                    "Leg Pull-Ins",
                    "Toe Reaching Crunches",
                    "Raised Leg Crunches",
                    "Scissor Crunches",
                    "Torso Stretch",
                    "Side Stretch",
                    "Plank Jump In",
                    "Single Leg Plank",
                    "Reverse Plank",
                    "Reverse Plank Dips",
                    "Crab Kicks"
            };
        }

        // Must run after both catalog arrays are assigned, because it copies entries from them by
        // index.
        setupHareketlerListesi();
        //Burada sadece listelerdeki ilk degerleri yukluer
        exerciseNameView.setText(selectedNames[currentExercise]);
        // Shows the first move's description using the key built in setupHareketlerListesi.
        exerciseDescView.setText(getResources().getString(getResources().getIdentifier(descriptionKeys.get(currentExercise), "string", getPackageName())));
        //Burada activity bitmeden glide ye veri yollamasini engelliyoruz.
        if (!isFinishing()) {
            // Loads the first move's GIF; later moves are loaded by the timer and by the next and
            // previous buttons.
            Glide.with(getApplicationContext())
                    .asGif()
                    .load("https://raw.githubusercontent.com/example-user/" +
                            "DiyetRehberimData/master/Egzersizler/" + selectedCodes[currentExercise] + gender + ".gif")
                    .apply(options)
                    .into(exerciseGifView);
        }
        // Logs the first description key.
        Log.d("RGGE", "" + descriptionKeys.get(currentExercise));
        //Finish Dialog Initliazizi
        finishDialog = new Dialog(context);
        // requireNonNull fails fast if the dialog has no window. The transparent background lets
        // the layout's own shape show.
        Objects.requireNonNull(finishDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        finishDialog.setContentView(R.layout.finish_dialog);
        // The width must be set after setContentView, or the dialog would keep its default width.
        finishDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-cancelable dialog ignores back presses and outside touches, so only its two
        // buttons close it.
        finishDialog.setCancelable(false);
        // dialog widgetlari
        finishButton = finishDialog.findViewById(R.id.bitir);
        // Looked up in the dialog's layout, not the activity's, because these buttons live in
        // finish_dialog.
        continueButton = finishDialog.findViewById(R.id.devamet);


        //restDialog initliazizi
        restDialog = new Dialog(context);
        Objects.requireNonNull(restDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        restDialog.setContentView(R.layout.rest_dialog);
        restDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        restDialog.setCancelable(false);
        // dialog widgetlari
        restTimerView = restDialog.findViewById(R.id.restTimer);
        // next tum hareketler gif componenti
        nextGifView = restDialog.findViewById(R.id.sonrakigif);
        // Shows the "next move" label and name during each rest.
        nextMoveView = restDialog.findViewById(R.id.sonrakihareket);
        // Shows the countdown overlay; the start countdown's onFinish hides it again.
        backFrame.setVisibility(View.VISIBLE);

        // timerRunning decides the action: pause keeps remainingTimeMillis, and start resumes from
        // it. The icon is switched to match.
        startButton.setOnClickListener(v -> {
            startButton.startAnimation(bounceAnim);
            if (timerRunning) {
                pauseTimer();
                startButton.setImageResource(R.drawable.ic_start);
            } else {
                startTimer();
                startButton.setImageResource(R.drawable.ic_pause);
            }
        });
        // Shows the full move time and a full progress bar before anything starts.
        updateTimerText();
        resetProgress();
        // Uses one step per selected move, so stepView.go(currentExercise) stays within range.
        stepView.setStepsNumber(selectedCodes.length);


        // With 4150 ms and a 1000 ms interval, the ticks show roughly 4, 3, 2, 1 before onFinish,
        // since each value is whole seconds from integer division.
        startCountdownTimer = new CountDownTimer(4150, 1000) {

            public void onTick(long millisUntilFinished) {
                // Set on every tick, so a back press during the countdown always takes the
                // close-at-once path.
                inStartCountdown = true;
                backCountView.setText("" + millisUntilFinished / 1000);
                backCountView.setClickable(false);
            }

            public void onFinish() {

                // Hides the overlay, starts the first move, shows the controls, then clears the
                // flag so back presses from now on open finishDialog.
                backFrame.setVisibility(View.GONE);
                startTimer();
                buttonLayout.setVisibility(View.VISIBLE);
                inStartCountdown = false;

            }
        };
        startCountdownTimer.start();
        // Skips forward by the same steps the move timer takes at its end: stop, reset, advance,
        // rest dialog, then the next move when the rest timer finishes.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The icon shows pause because the rest timer will start the next move by itself.
                startButton.setImageResource(R.drawable.ic_pause);
                resetProgress();
                resetRemainingTime();
                // Resetting before pausing means the cancelled timer leaves the full length in
                // remainingTimeMillis for the next start.
                pauseTimer();

                currentExercise++;
                if (!isFinishing()) {
                    try {
                        restDialog.show();
                        nextMoveView.setText(getString(R.string.sonraki_hareket) + selectedNames[currentExercise]);
                        Glide.with(getApplicationContext())
                                .asGif()
                                .load("https://raw.githubusercontent.com/example-user/" +
                                        "DiyetRehberimData/master/Egzersizler/" + selectedCodes[currentExercise] + gender + ".gif")
                                .apply(options)
                                .into(nextGifView);
                        speakText(getString(R.string.sonraki_hareket) + selectedNames[currentExercise]); // Seslendirme

                    } catch (Exception e) {
                        Log.d("TAGS", "Hata");
                    }
                }
                exerciseNameView.setText(selectedNames[currentExercise]);
                exerciseDescView.setText(getResources().getString(getResources().getIdentifier(descriptionKeys.get(currentExercise), "string", getPackageName())));
                if (!isFinishing()) {
                    Glide.with(getApplicationContext())
                            .asGif()
                            .load("https://raw.githubusercontent.com/example-user/" +
                                    "DiyetRehberimData/master/Egzersizler/" + selectedCodes[currentExercise] + gender + ".gif")
                            .apply(options)
                            .into(exerciseGifView);
                    stepView.go(currentExercise, true);
                    prevButton.setVisibility(View.VISIBLE);
                }
                // On the last move the next button is hidden and the previous button kept visible.
                if (currentExercise >= selectedCodes.length - 1) {
                    nextButton.setVisibility(View.INVISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                }
                // Builds a new rest countdown for each click; its onFinish starts the move shown
                // on screen.
                restTimer = new CountDownTimer(restTimeMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        restTimerView.setText(String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                        int seconds = (int) (millisUntilFinished / 1000);
                        if (seconds <= 5)
                            speakNewRestCount(seconds);
                    }

                    @Override
                    public void onFinish() {
                        restDialog.dismiss();
                        resetRemainingTime();
                        startTimer();
                    }
                };
                restTimer.start();
            }
        });
        // Goes back one move with the same rest-then-start sequence as the next button.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                startButton.setImageResource(R.drawable.ic_pause);
                resetProgress();
                resetRemainingTime();
                pauseTimer();

                currentExercise--;
                if (!isFinishing()) {
                    try {
                        restDialog.show();
                        // During a step back the dialog uses the same "next move" label and shows
                        // the earlier move.
                        nextMoveView.setText(getString(R.string.sonraki_hareket) + selectedNames[currentExercise]);
                        Glide.with(getApplicationContext())
                                .asGif()
                                .load("https://raw.githubusercontent.com/example-user/" +
                                        "DiyetRehberimData/master/Egzersizler/" + selectedCodes[currentExercise] + gender + ".gif")
                                .apply(options)
                                .into(nextGifView);
                        speakText(getString(R.string.sonraki_hareket) + selectedNames[currentExercise]); // Seslendirme

                    } catch (Exception e) {
                        Log.d("TAGS", "Hata");
                    }
                }
                exerciseNameView.setText(selectedNames[currentExercise]);
                exerciseDescView.setText(getResources().getString(getResources().getIdentifier(descriptionKeys.get(currentExercise), "string", getPackageName())));
                if (!isFinishing()) {
                    Glide.with(getApplicationContext())
                            .asGif()
                            .load("https://raw.githubusercontent.com/example-user/" +
                                    "DiyetRehberimData/master/Egzersizler/" + selectedCodes[currentExercise] + gender + ".gif")
                            .apply(options)
                            .into(exerciseGifView);
                    stepView.go(currentExercise, true);
                    // Stepping back always leaves a later move, so the next button is shown again.
                    nextButton.setVisibility(View.VISIBLE);
                }

                // At index 0 there is nothing before, so previous is hidden.
                if (currentExercise < 1) {
                    prevButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }

                // Same rest countdown as the next button; its onFinish starts the earlier move
                // from a full timer.
                restTimer = new CountDownTimer(restTimeMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        restTimerView.setText(String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                        int seconds = (int) (millisUntilFinished / 1000);
                        if (seconds <= 5)
                            speakNewRestCount(seconds);
                    }

                    @Override
                    public void onFinish() {
                        restDialog.dismiss();
                        resetRemainingTime();
                        startTimer();
                    }
                };
                restTimer.start();
            }
        });

    }
    /**
     * Any dialog still showing is dismissed before super.onDestroy, so no dialog window stays
     * attached to the destroyed activity. No timer of it runs on to start a move or the result.
     */
    @Override
    protected void onDestroy() {
        // Dialogları kapat
        dismissDialogs();
        // Stops the start countdown so its onFinish does not call startTimer on a destroyed
        // activity.
        startCountdownTimer.cancel();
        // Both timers are null until first used, hence the checks.
        if (countDownTimer != null) countDownTimer.cancel();
        if (restTimer != null) restTimer.cancel();

        super.onDestroy();
    }
    /**
     * The ding player and TTS engine are released whenever the screen stops. soundOn is left
     * unchanged, and onRestart creates them again while it is on.
     */
    @Override
    protected void onStop() {
        // kapatirken otomatik kapansin
        if (kesmeSesi != null) {
            // Stopping before release ends any ding in progress. The null assignment lets later
            // checks skip the player until it is created again.
            kesmeSesi.stop();
            kesmeSesi.release();
            kesmeSesi = null;
        }

        // Stops speech and frees the engine while the screen is not visible.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onStop();
    }

    @Override
    protected void onRestart() {
        // Builds the audio again only if the user left sound on. This callback sets the language
        // without logging the result.
        super.onRestart();
        if (soundOn) {
            kesmeSesi = MediaPlayer.create(getApplicationContext(), R.raw.sys_ding);
            tts = new TextToSpeech(context, status -> {
                if (status == TextToSpeech.SUCCESS) tts.setLanguage(new Locale(ttsLanguage));
            }, "com.google.android.tts");
        }
    }
}
