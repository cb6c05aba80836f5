/*
 * Lets the user choose one of seven macro-distribution presets, each shown as a card holding a
 * radio button and a label. On creation it reads the stored preset index from shared preferences
 * and highlights the matching card. Each apply method changes only the views, and each save method
 * only writes the index to preferences; onCreate's dispatch and the save methods must share the
 * same 0 to 6 mapping. Tapping a card saves and highlights it. If the choice is unchanged the
 * screen closes; otherwise the stored computed results are blanked and MainActivity is brought
 * back.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

public class MacroActivity extends androidx.appcompat.app.AppCompatActivity {

    RelativeLayout dengeliLayout, fitnessLayout, dusukYagLayout, dusukKarbonhidratLayout, vucutGelistiriciLayout, ortalamaLayout, ketogenicLayout;
    TextView dengeliTextView, fitnessTextView, dusukYagTextView, dusukKarbonhidratTextView, vucutGelistiriciTextView, ortalamaTextView, ketogenicTextView;
    /**
     * Label texts captured from the inflated layout in initViews; each apply method writes its
     * card's captured text back onto the label.
     */
    String dengeliText, fitnessText, dusukYagText, dusukKarbonhidratText, vucutGelistiriciText, ortalamaText, ketogenicText;
    /**
     * Assigned in onCreate and again by every save method; clearPrefsAndGoMain relies on it being
     * set already, which onCreate guarantees before any click can happen.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * A card's stroke color is the visible selection marker: fabback on the chosen card,
     * transparentcolor on the other six.
     */
    MaterialCardView dengeliCard, fitnessCard, dusukYagCard, dusukKarbonhidratCard, vucutGelistiriciCard, ortalamaCard, ketogenicCard;
    /**
     * Each apply method checks its own button and unchecks the other six explicitly, which keeps
     * exactly one of the seven checked.
     */
    RadioButton dengeliRadio, fitnessRadio, dusukYagRadio, dusukKarbonhidratRadio, vucutGelistiriciRadio, ortalamaRadio, ketogenicRadio;
    /**
     * The index loaded at creation; the click handlers never update it, so it keeps the value the
     * screen opened with and lets each handler tell whether the user picked a different preset.
     */
    int selectedMacro;
    ImageView backButton;
    public String PREFS_NAME = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    public String KEY_MACRO = "com.rentetix.detaylivucutkitleindeksi.MACRO";
    /**
     * The eight result keys from here down are not read in this class; clearPrefsAndGoMain only
     * overwrites them with empty strings.
     */
    public String KEY_KARBONHIDRAT_GR = "com.rentetix.detaylivucutkitleindeksi.KARBONHIDRAT_GR";
    public String KEY_KARBONHIDRAT_KALORI = "com.rentetix.detaylivucutkitleindeksi.KARBONHIDRAT_KALORI";
    public String KEY_PROTEIN_KALORI = "com.rentetix.detaylivucutkitleindeksi.PROTEIN_KALORI";
    public String KEY_PROTEIN_GR = "com.rentetix.detaylivucutkitleindeksi.PROTEIN_GR";
    public String KEY_YAG_KALORI = "com.rentetix.detaylivucutkitleindeksi.YAG_KALORI";
    public String KEY_YAG_GR = "com.rentetix.detaylivucutkitleindeksi.YAG_GR";
    public String KEY_GUNLUK_SONUC = "com.rentetix.detaylivucutkitleindeksi.GUNLUK_SONUC";
    public String KEY_BMR_SONUC = "com.rentetix.detaylivucutkitleindeksi.BMR_SONUC";
    /**
     * Field initializer that runs during construction and holds a reference to this activity;
     * clearPrefsAndGoMain uses it as the Intent's context.
     */
    Context context = this;

    /**
     * Must run after setContentView, because findViewById searches the inflated content view and
     * would return null before it exists.
     */
    private void initViews() {
        backButton = findViewById(R.id.geri_btn);
        dengeliCard = findViewById(R.id.dengelicv);
        ketogenicTextView = findViewById(R.id.ketogeniccvtw);
        ketogenicCard = findViewById(R.id.ketogeniccv);
        ketogenicLayout = findViewById(R.id.ketogeniccvlayout);
        ketogenicRadio = findViewById(R.id.ketogenic_rbtn);
        fitnessCard = findViewById(R.id.fitnesscv);
        dusukYagCard = findViewById(R.id.dusukyagcv);
        dusukKarbonhidratCard = findViewById(R.id.dusukkarbonhidratcv);
        vucutGelistiriciCard = findViewById(R.id.vucutgelistiricicv);
        ortalamaCard = findViewById(R.id.ortalamacv);
        dengeliRadio = findViewById(R.id.dengeli_rbtn);
        fitnessRadio = findViewById(R.id.fitness_rbtn);
        dusukYagRadio = findViewById(R.id.dusukyag_rbtn);
        dusukKarbonhidratRadio = findViewById(R.id.dusukkarbonhidrat_rbtn);
        vucutGelistiriciRadio = findViewById(R.id.vucutgelistirici_rbtn);
        ortalamaRadio = findViewById(R.id.ortalama_rbtn);
        dengeliLayout = findViewById(R.id.dengelilayout);
        fitnessLayout = findViewById(R.id.fitnesslayout);
        dusukYagLayout = findViewById(R.id.dusukyaglayout);
        dusukKarbonhidratLayout = findViewById(R.id.dusukkarbonhidratlayout);
        vucutGelistiriciLayout = findViewById(R.id.vucutgelistiricilayout);
        ortalamaLayout = findViewById(R.id.ortalamalayout);
        dengeliTextView = findViewById(R.id.dengelitw);
        fitnessTextView = findViewById(R.id.fitnesstw);
        dusukYagTextView = findViewById(R.id.dusukyagtw);
        dusukKarbonhidratTextView = findViewById(R.id.dusukkarbonhidrattw);
        vucutGelistiriciTextView = findViewById(R.id.vucutgelistiricitw);
        ortalamaTextView = findViewById(R.id.ortalamatw);
        // The labels are read here, before any apply method runs, so the stored strings are the
        // layout's original texts.
        dengeliText = dengeliTextView.getText().toString();
        fitnessText = fitnessTextView.getText().toString();
        dusukYagText = dusukYagTextView.getText().toString();
        dusukKarbonhidratText = dusukKarbonhidratTextView.getText().toString();
        vucutGelistiriciText = vucutGelistiriciTextView.getText().toString();
        ortalamaText = ortalamaTextView.getText().toString();
        ketogenicText = ketogenicTextView.getText().toString();
    }

    /**
     * Highlights the balanced card and unchecks the other six radio buttons. Only this card's
     * label is made bold; the typeface of the other labels is not touched.
     */
    public void applyDengeli(){
        ortalamaCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        ketogenicCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dengeliCard.setStrokeColor(getResources().getColor(R.color.fabback));
        dusukKarbonhidratCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukYagCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        fitnessCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        vucutGelistiriciCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dengeliRadio.setChecked(true);
        ketogenicRadio.setChecked(false);
        fitnessRadio.setChecked(false);
        dusukKarbonhidratRadio.setChecked(false);
        vucutGelistiriciRadio.setChecked(false);
        ortalamaRadio.setChecked(false);
        dusukYagRadio.setChecked(false);
        dengeliTextView.setTypeface(Typeface.DEFAULT_BOLD);
        dengeliTextView.setText(dengeliText);
    }

    /**
     * Stores index 1. apply() updates the in-memory preferences at once and writes to disk in the
     * background, so a read right after this call already sees the new value.
     */
    public void saveDengeli(){
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(KEY_MACRO, 1);
        prefsEditor.apply();
    }

    /**
     * Same pattern as applyDengeli, applied to the low-carbohydrate card, which is index 4 in the
     * saved mapping.
     */
    public void applyDusukKarbonhidrat(){
        ortalamaCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dengeliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        ketogenicCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukKarbonhidratCard.setStrokeColor(getResources().getColor(R.color.fabback));
        dusukYagCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        fitnessCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        vucutGelistiriciCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukKarbonhidratRadio.setChecked(true);
        vucutGelistiriciRadio.setChecked(false);
        dengeliRadio.setChecked(false);
        ortalamaRadio.setChecked(false);
        fitnessRadio.setChecked(false);
        ketogenicRadio.setChecked(false);
        dusukYagRadio.setChecked(false);
        dusukKarbonhidratTextView.setTypeface(Typeface.DEFAULT_BOLD);
        dusukKarbonhidratTextView.setText(dusukKarbonhidratText);
    }

    /**
     * Stores index 4, the value onCreate maps back to applyDusukKarbonhidrat.
     */
    public void saveDusukKarbonhidrat(){
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(KEY_MACRO, 4);
        prefsEditor.apply();
    }

    /**
     * Same pattern as applyDengeli, applied to the low-fat card, which is index 3.
     */
    public void applyDusukYag(){
        ortalamaCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dengeliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        ketogenicCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukKarbonhidratCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukYagCard.setStrokeColor(getResources().getColor(R.color.fabback));
        fitnessCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        vucutGelistiriciCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukYagRadio.setChecked(true);
        fitnessRadio.setChecked(false);
        dengeliRadio.setChecked(false);
        ortalamaRadio.setChecked(false);
        dusukKarbonhidratRadio.setChecked(false);
        ketogenicRadio.setChecked(false);
        vucutGelistiriciRadio.setChecked(false);
        dusukYagTextView.setTypeface(Typeface.DEFAULT_BOLD);
        dusukYagTextView.setText(dusukYagText);
    }

    /**
     * Stores index 3, the value onCreate maps back to applyDusukYag.
     */
    public void saveDusukYag(){
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(KEY_MACRO, 3);
        prefsEditor.apply();
    }

    /**
     * Same pattern as applyDengeli, applied to the fitness card, which is index 2.
     */
    public void applyFitness(){
        ortalamaCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        ketogenicCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dengeliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukKarbonhidratCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukYagCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        fitnessCard.setStrokeColor(getResources().getColor(R.color.fabback));
        vucutGelistiriciCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        fitnessRadio.setChecked(true);
        dengeliRadio.setChecked(false);
        dusukYagRadio.setChecked(false);
        vucutGelistiriciRadio.setChecked(false);
        dusukKarbonhidratRadio.setChecked(false);
        ketogenicRadio.setChecked(false);
        ortalamaRadio.setChecked(false);
        fitnessTextView.setTypeface(Typeface.DEFAULT_BOLD);
        fitnessTextView.setText(fitnessText);
    }

    /**
     * Stores index 2, the value onCreate maps back to applyFitness.
     */
    public void saveFitness(){
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(KEY_MACRO, 2);
        prefsEditor.apply();
    }

    /**
     * Called only after a save method in the same click, so prefs is already the instance just
     * written. Both edits go through apply(), which updates the in-memory map at once, so the new
     * index and the blanked results are visible together to whatever reads them next.
     */
    public void clearPrefsAndGoMain(){
        prefsEditor = prefs.edit();
        // Empty strings are written rather than the keys being removed, so a later getString on
        // these keys returns "" and not the caller's default.
        prefsEditor.putString(KEY_KARBONHIDRAT_KALORI, "");
        prefsEditor.putString(KEY_KARBONHIDRAT_GR, "");
        prefsEditor.putString(KEY_PROTEIN_KALORI, "");
        prefsEditor.putString(KEY_PROTEIN_GR, "");
        prefsEditor.putString(KEY_YAG_KALORI, "");
        prefsEditor.putString(KEY_YAG_GR, "");
        prefsEditor.putString(KEY_GUNLUK_SONUC, "");
        prefsEditor.putString(KEY_BMR_SONUC, "");
        prefsEditor.apply();
        // Starts MainActivity again rather than simply going back, presumably so it rebuilds its
        // results from the new preset and the blanked values.
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, every activity above it is
        // closed, so this screen does not stay on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Closes this activity explicitly as well, in case no existing MainActivity instance was
        // found for CLEAR_TOP to clear down to.
        finish();
    }

    /**
     * Same pattern as applyDengeli, applied to the ketogenic card, which is index 6.
     */
    public void applyKetogenic(){
        ketogenicCard.setStrokeColor(getResources().getColor(R.color.fabback));
        dengeliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        ortalamaCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukKarbonhidratCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukYagCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        fitnessCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        vucutGelistiriciCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        ortalamaRadio.setChecked(false);
        ketogenicRadio.setChecked(true);
        fitnessRadio.setChecked(false);
        dengeliRadio.setChecked(false);
        dusukKarbonhidratRadio.setChecked(false);
        vucutGelistiriciRadio.setChecked(false);
        dusukYagRadio.setChecked(false);
        ketogenicTextView.setTypeface(Typeface.DEFAULT_BOLD);
        ketogenicTextView.setText(ketogenicText);
    }

    /**
     * Stores index 6, the value onCreate maps back to applyKetogenic.
     */
    public void saveKetogenic(){
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(KEY_MACRO, 6);
        prefsEditor.apply();
    }

    /**
     * Same pattern as applyDengeli, applied to the average card, which is index 0 and also the
     * default when no index is stored.
     */
    public void applyOrtalama(){
        ortalamaCard.setStrokeColor(getResources().getColor(R.color.fabback));
        ketogenicCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dengeliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukKarbonhidratCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukYagCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        fitnessCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        vucutGelistiriciCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        ortalamaRadio.setChecked(true);
        fitnessRadio.setChecked(false);
        dengeliRadio.setChecked(false);
        ketogenicRadio.setChecked(false);
        dusukKarbonhidratRadio.setChecked(false);
        vucutGelistiriciRadio.setChecked(false);
        dusukYagRadio.setChecked(false);
        ortalamaTextView.setTypeface(Typeface.DEFAULT_BOLD);
        ortalamaTextView.setText(ortalamaText);
    }

    /**
     * Stores index 0. That equals getInt's default, so choosing this preset and never having
     * chosen any read back the same way.
     */
    public void saveOrtalama(){
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(KEY_MACRO, 0);
        prefsEditor.apply();
    }

    /**
     * Same pattern as applyDengeli, applied to the bodybuilder card, which is index 5.
     */
    public void applyVucutGelistirici(){
        ortalamaCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dengeliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        ketogenicCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukKarbonhidratCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        dusukYagCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        fitnessCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        vucutGelistiriciCard.setStrokeColor(getResources().getColor(R.color.fabback));
        vucutGelistiriciRadio.setChecked(true);
        dusukKarbonhidratRadio.setChecked(false);
        fitnessRadio.setChecked(false);
        dengeliRadio.setChecked(false);
        ketogenicRadio.setChecked(false);
        ortalamaRadio.setChecked(false);
        dusukYagRadio.setChecked(false);
        vucutGelistiriciTextView.setTypeface(Typeface.DEFAULT_BOLD);
        vucutGelistiriciTextView.setText(vucutGelistiriciText);
    }

    /**
     * Stores index 5, the value onCreate maps back to applyVucutGelistirici.
     */
    public void saveVucutGelistirici(){
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(KEY_MACRO, 5);
        prefsEditor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initViews looks up the views.
        setContentView(R.layout.activity_macros);
        initViews();
        // An empty StateListDrawable has no drawable for any state, which hides the radio circle;
        // the card stroke set by the apply methods is the only visual sign of selection.
        dengeliRadio.setButtonDrawable(new StateListDrawable());
        fitnessRadio.setButtonDrawable(new StateListDrawable());
        dusukYagRadio.setButtonDrawable(new StateListDrawable());
        dusukKarbonhidratRadio.setButtonDrawable(new StateListDrawable());
        vucutGelistiriciRadio.setButtonDrawable(new StateListDrawable());
        ortalamaRadio.setButtonDrawable(new StateListDrawable());
        ketogenicRadio.setButtonDrawable(new StateListDrawable());
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        selectedMacro = prefs.getInt(KEY_MACRO, 0); // 0 = ortalama(default), 1 = dengeli, 2 = fitness, 3 = düşük yağ, 4 = düşük karbonhidrat, 5 = vücut geliştirici, 6 = ketogenic
        // A stored value outside 0 to 6 matches no branch. For example, with 7 stored, no card is
        // highlighted and no radio button is checked until the user taps one.
        if(selectedMacro == 0){
            applyOrtalama();
        }else if(selectedMacro == 1){
            applyDengeli();
        }else if(selectedMacro == 2){
            applyFitness();
        }else if(selectedMacro == 3){
            applyDusukYag();
        }else if(selectedMacro == 4){
            applyDusukKarbonhidrat();
        }else if(selectedMacro == 5){
            applyVucutGelistirici();
        }else if(selectedMacro == 6){
            applyKetogenic();
        }
        // Every card handler follows the same order: save the new index, highlight the card, then
        // compare with the index the screen opened with. For example, if the screen opened with 0
        // and the user taps the balanced card, 1 is saved, 0 does not equal 1, and
        // clearPrefsAndGoMain runs. Tapping the card that was already selected just goes back and
        // leaves the stored results untouched.
        ortalamaLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveOrtalama();
                        applyOrtalama();
                        if(selectedMacro == 0){
                            onBackPressed();
                        }else{
                            clearPrefsAndGoMain();
                        }
                    }
                }
        );
        ketogenicLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here apply comes before save, unlike the other handlers. The order does
                        // not matter, because apply touches only views and save touches only
                        // preferences.
                        applyKetogenic();
                        saveKetogenic();
                        if(selectedMacro == 6){
                            onBackPressed();
                        }else{
                            clearPrefsAndGoMain();
                        }
                    }
                }
        );
        dengeliLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDengeli();
                        applyDengeli();
                        if(selectedMacro == 1){
                            onBackPressed();
                        }else{
                            clearPrefsAndGoMain();
                        }
                    }
                }
        );
        fitnessLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveFitness();
                        applyFitness();
                        if(selectedMacro == 2){
                            onBackPressed();
                        }else{
                            clearPrefsAndGoMain();
                        }
                    }
                }
        );
        dusukYagLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDusukYag();
                        applyDusukYag();
                        if(selectedMacro == 3){
                            onBackPressed();
                        }else{
                            clearPrefsAndGoMain();
                        }
                    }
                }
        );
        dusukKarbonhidratLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDusukKarbonhidrat();
                        applyDusukKarbonhidrat();
                        if(selectedMacro == 4){
                            onBackPressed();
                        }else{
                            clearPrefsAndGoMain();
                        }
                    }
                }
        );
        vucutGelistiriciLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveVucutGelistirici();
                        applyVucutGelistirici();
                        if(selectedMacro == 5){
                            onBackPressed();
                        }else{
                            clearPrefsAndGoMain();
                        }
                    }
                }
        );
        // Leaves without saving anything, so the stored index and results stay as they were when
        // the screen opened.
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
    }
}
