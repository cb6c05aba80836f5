/*
 * Drives the weight statistics screen. It loads settings and a Gson-encoded list of WeightEntry
 * from one SharedPreferences file, plots the entries on a LineView, and offers dialogs to record
 * today's weight and to pick a goal weight. Recording a weight appends an entry when the day is
 * new, or overwrites the last one when it is the same day. It then redraws the chart, persists the
 * list through saveWeight, reloads HistoryFragment and may show ChartActivity's interstitial ad. A
 * preference listener, active only between onResume and onPause, keeps the cached fields in step
 * with later writes to the file.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import im.dacer.androidcharts.LineView;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class StatisticFragment extends Fragment {


    /**
     * Set in onCreateView, so it holds the most recently created fragment and stays null until the
     * first view is built.
     */
    @SuppressLint("StaticFieldLeak")
    private static StatisticFragment instance=null;
    public static StatisticFragment getInstance(){
        return instance;
    }
    /**
     * Every key below lives in this one preferences file. Renaming a key string orphans any value
     * already stored under the old one.
     */
    public String mainPrefsName="com.rentetix.detaylivucutkitleindeksi.MAIN";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String kiloKey="com.rentetix.detaylivucutkitleindeksi.KILO";
    private String closeKey="com.rentetix.detaylivucutkitleindeksi.CLOSE";
    private String chartKey="com.rentetix.detaylivucutkitleindeksi.CHART_KEY";
    private String kiloListKey="com.rentetix.detaylivucutkitleindeksi.KILO_LIST";
    private String startDateKey="com.rentetix.detaylivucutkitleindeksi.BASLANGIC_TARIH";
    private String startDateDayKey="com.rentetix.detaylivucutkitleindeksi.BASLANGIC_TARIH_GUN";
    public String addKiloKey ="com.rentetix.detaylivucutkitleindeksi.KILO_EKLE";
    public String goalKey ="com.rentetix.detaylivucutkitleindeksi.HEDEFIM";
    private String trackerHourKey="com.rentetix.detaylivucutkitleindeksi.TRACKER_SAAT";
    private String trackerMinuteKey="com.rentetix.detaylivucutkitleindeksi.TRACKER_DK";
    private String startKgKey="com.rentetix.detaylivucutkitleindeksi.BASLANGIC_KG";
    private String grKey="com.rentetix.detaylivucutkitleindeksi.GR_KEY";
    private String currentKgKey="com.rentetix.detaylivucutkitleindeksi.GUNCELKG";
    private String healthyMinKey="com.rentetix.detaylivucutkitleindeksi.SAGLIKLI_MIN";
    private String healthyMaxKey="com.rentetix.detaylivucutkitleindeksi.SAGLIKLI_MAX";

    private RelativeLayout goalLayout;
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    public int kilo;
    private String startDate;
    private String startDateDay;
    /**
     * Ordered oldest to newest. The last element is treated as the current weight, and its date
     * decides whether a new weighing appends or overwrites.
     */
    ArrayList<WeightEntry> entries;
    /**
     * Index given to the newest day's entry. It grows by one for each new day and is persisted by
     * saveWeight.
     */
    public int chartCounter;
    RelativeLayout infoLayout;
    private boolean infoHidden;
    TextView currentKgText;
    TextView startKgText;
    int startGr;
    String startKg;
    private String todayDate;
    private String dayName;
    String remainingText;
    int trackerHour;
    int trackerMinute;
    private int minWeight;
    private int maxWeight;
    private int selectedKg;
    private int selectedGr;
    private String todayDateLong;
    private int goalKg;
    String goalPrefix;
    String goalSuffix;
    TextView goalKgText;
    ImageView goalImage;
    public boolean showAddPrompt;
    String language;
    String country;
    private String languageUpper;
    ImageView closeImage;
    TextView reminderText;
    private Gson gson;


    /**
     * Needs gson to be assigned first. When nothing is stored, fromJson on null yields null, so
     * the list is seeded with one index-0 entry built from the start date, the stored kilo and 0
     * tenths. This gives onCreateView a last element to read on first use.
     */
    public void loadEntries(){
        prefs=Objects.requireNonNull(getContext()).getSharedPreferences(mainPrefsName,Context.MODE_PRIVATE);
        String listRead=prefs.getString(kiloListKey,null);
        Type typeEntries=new TypeToken<ArrayList<WeightEntry>>(){}.getType();
        entries=gson.fromJson(listRead,typeEntries);
        if (entries==null){
            entries=new ArrayList<>();
            entries.add(new WeightEntry(0,startDate,kilo,0,todayDateLong,startDateDay));
        }

    }
    /**
     * The goal gap is absolute, so for kg 80 and goal 75 the text reads "About 5 kg left to reach
     * your goal.", and the same holds for 70 and 75. The tenths digit is ignored. Writes go
     * through apply(), so they reach disk asynchronously.
     */
    public void saveWeight(int kg){

        int kgToGoal=kg-goalKg;
        kgToGoal=Math.abs(kgToGoal);
        String remaining=goalPrefix+kgToGoal+goalSuffix;
        prefsEditor=prefs.edit();
        String listSave=gson.toJson(entries);
        prefsEditor.putString(kiloListKey,listSave);
        prefsEditor.putString(currentKgKey,remaining);
        prefsEditor.putInt(chartKey,chartCounter);
        prefsEditor.apply();
    }

    @SuppressLint({"SetTextI18n", "LogConditional"})
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_statistic, container, false);
        instance=this;


        languageUpper= Locale.getDefault().getLanguage().toUpperCase();
        language= Locale.getDefault().getLanguage();
        country=Locale.getDefault().getCountry();
        Locale current =new Locale(language,country);
        // The short date is formatted for today, and the year field span reported by FieldPosition
        // is swapped for the four-digit year. For example, 14.03.24 becomes 14.03.2024, and after
        // the dot replacement 14/03/2024.
        StringBuffer shortDate = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,current);
        FieldPosition fp = new FieldPosition(DateFormat.YEAR_FIELD);
        df.format(cal.getTime(), shortDate, fp);
        shortDate.replace(fp.getBeginIndex(), fp.getEndIndex(), String.valueOf(cal.get(Calendar.YEAR)));
        String dateFormatControl=shortDate.toString();
        dateFormatControl=dateFormatControl.replace('.','/');
        // The resulting text contains only digits and separators, which SimpleDateFormat treats as
        // literals. Formatting today therefore reproduces that same string. todayDate is compared
        // with stored entry dates to detect a same-day weighing.
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatControl,current);
        todayDate = dateFormat.format(new Date());
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("EEEE",current);
        dayName = dateFormatDay.format(new Date());
        todayDateLong= DateFormat.getDateInstance(DateFormat.LONG, current).format(new Date());


        // Turkish, Azerbaijani, Kazakh, Kyrgyz and Uzbek locales get Turkish goal text, and every
        // other locale gets English.
        if (languageUpper.equals("TR")||languageUpper.equals("AZ")||languageUpper.equals("KK")||languageUpper.equals("KY")||languageUpper.equals("UZ")){
            goalPrefix="Hedefine ulaşmak için yaklaşık ";
            goalSuffix=" kg kaldı.";
        }
        else {
            goalPrefix="About ";
            goalSuffix=" kg left to reach your goal.";
        }

        prefs= Objects.requireNonNull(getActivity()).getSharedPreferences(mainPrefsName,Context.MODE_PRIVATE);
        // The defaults apply before anything is saved: 86 kg, a 10:30 reminder, and "bos" as the
        // marker for "start weight not set yet".
        kilo=prefs.getInt(kiloKey,86);
        chartCounter=prefs.getInt(chartKey,0);
        goalKg=prefs.getInt(goalKey,0);
        startDate=prefs.getString(startDateKey,"");
        startDateDay=prefs.getString(startDateDayKey,"");
        infoHidden=prefs.getBoolean(closeKey,false);
        prefs.getBoolean(addKiloKey,true);
        trackerHour=prefs.getInt(trackerHourKey,10);
        trackerMinute=prefs.getInt(trackerMinuteKey,30);
        startKg=prefs.getString(startKgKey,"bos");
        startGr=prefs.getInt(grKey,0);
        prefs.getString(currentKgKey,"");
        minWeight =prefs.getInt(healthyMinKey,0);
        maxWeight =prefs.getInt(healthyMaxKey,0);



        // Re-reads every cached value on any key change, whatever the key. It updates fields only:
        // no view is refreshed and entries is not reloaded.
        prefListener=new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

                kilo=prefs.getInt(kiloKey,86);
                startDate = prefs.getString(startDateKey, "");
                infoHidden=prefs.getBoolean(closeKey,false);
                showAddPrompt=prefs.getBoolean(addKiloKey,true);
                chartCounter=prefs.getInt(chartKey,0);
                startDateDay=prefs.getString(startDateDayKey,"");
                goalKg=prefs.getInt(goalKey,0);
                trackerHour=prefs.getInt(trackerHourKey,10);
                trackerMinute=prefs.getInt(trackerMinuteKey,30);
                startKg=prefs.getString(startKgKey,"bos");
                startGr=prefs.getInt(grKey,0);
                remainingText=prefs.getString(currentKgKey,"");
                minWeight =prefs.getInt(healthyMinKey,0);
                maxWeight =prefs.getInt(healthyMaxKey,0);

            }
        };
        // Must run before loadEntries, which deserialises with it.
        gson=new Gson();


        loadEntries();
        LineView lineView = layout.findViewById(R.id.line_view);
        reminderText=layout.findViewById(R.id.tartigunleri);
        goalKgText=layout.findViewById(R.id.hedefkg);
        goalImage=layout.findViewById(R.id.hedefimg);
        closeImage=layout.findViewById(R.id.closeimg);
        infoLayout=layout.findViewById(R.id.bilgilendirme);
        if (infoHidden){

            infoLayout.setVisibility(View.GONE);
        }


        // These lists are captured by the add handler and also filled once below. The handler
        // clears and rebuilds them on each save so the chart never shows duplicate points.
        final ArrayList<String> labelValues = new ArrayList<>();
        final ArrayList<ArrayList<Float>> dataLists =new ArrayList<>();
        final ArrayList<Float> floatValues = new ArrayList<>();

        final Dialog goalDialog=new Dialog(Objects.requireNonNull(getContext()));
        Objects.requireNonNull(goalDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        goalDialog.setContentView(R.layout.hedef_dialog);
        goalDialog.setCancelable(true);
        final Button goalBtn=goalDialog.findViewById(R.id.kaydetbtn);
        final NumberPicker numberPickerGoal=goalDialog.findViewById(R.id.kgnumberhedef);
        // The goal picker range comes from the stored healthy minimum and maximum, and both are 0
        // when unset.
        numberPickerGoal.setMinValue(minWeight);
        numberPickerGoal.setMaxValue(maxWeight);

        // A goal of 0 means no goal is set, so the placeholder image shows instead of the kilogram
        // text.
        if (goalKg==0){
            goalKgText.setVisibility(View.GONE);
            goalImage.setVisibility(View.VISIBLE);
        }else {
            goalKgText.setVisibility(View.VISIBLE);
            goalImage.setVisibility(View.GONE);
            goalKgText.setText(goalKg+" KG");
            numberPickerGoal.setValue(goalKg);
        }

        // Persisting goalKey fires the preference listener, which updates goalKg. The next
        // saveWeight then measures the distance to the new goal.
        goalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goalKgText.setVisibility(View.VISIBLE);
                goalKgText.setText(numberPickerGoal.getValue()+" KG");
                goalImage.setVisibility(View.GONE);
                prefsEditor=prefs.edit();
                prefsEditor.putInt(goalKey,numberPickerGoal.getValue());
                prefsEditor.apply();
                goalDialog.dismiss();
            }
        });


        final Dialog dialog=new Dialog(Objects.requireNonNull(getContext()));
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(R.layout.add_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        final Button addBtn=dialog.findViewById(R.id.eklebtn);
        final NumberPicker numberPickerKg=dialog.findViewById(R.id.kgnumber);
        final TextView kgText=dialog.findViewById(R.id.textkg);
        final TextView grText=dialog.findViewById(R.id.textgr);
        final NumberPicker numberPickerGr=dialog.findViewById(R.id.grnumber);
        // Whole kilograms run from 30 to 200, and a second picker holds one decimal digit from 0
        // to 9. So 72 and 5 display as "72,5 KG".
        numberPickerKg.setMinValue(30);
        numberPickerKg.setMaxValue(200);

        numberPickerGr.setMinValue(0);
        numberPickerGr.setMaxValue(9);

        goalLayout =  layout.findViewById(R.id.relative3);

        currentKgText = layout.findViewById(R.id.guncelkg);
        startKgText=layout.findViewById(R.id.baslangickg);
        // While the "bos" marker is stored, the start label falls back to the cached kilo with
        // ",0" appended.
        if(startKg.equals("bos")){
            startKgText.setText(kilo+",0"+" KG");
        }else {

            startKgText.setText(startKg);
        }
        // The latest entry pre-fills both the current weight label and the add dialog's pickers.
        currentKgText.setText(entries.get(entries.size()-1).getKg()+","+entries.get(entries.size()-1).getGr()+ " KG");
        numberPickerKg.setValue(entries.get(entries.size()-1).getKg());
        numberPickerGr.setValue(entries.get(entries.size()-1).getGr());
        numberPickerKg.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                kgText.setText(""+newVal);
            }
        });
        numberPickerGr.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                grText.setText(""+newVal);
            }
        });


        addBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "LogConditional"})
            public void onClick(View v) {

                selectedKg = numberPickerKg.getValue();
                selectedGr = numberPickerGr.getValue();

                    Log.d("TAG_CHART","m1\t" +entries.get(entries.size()-1).getDate());
                    Log.d("TAG_CHART","m1\t" +todayDate);
                    Log.d("TAG_CHART","m1\t" +chartCounter);

                    // Days are matched by the todayDate string. On a new day the counter advances,
                    // for example from 3 to 4, and a new entry is appended. On the same day the
                    // last entry is replaced and keeps the current counter.
                    if (!entries.get(entries.size()-1).getDate().equals(todayDate)){
                        chartCounter++;
                        entries.add(new WeightEntry(chartCounter,todayDate,selectedKg,selectedGr,todayDateLong,dayName));

                        Log.d("TAG_CHART","if içi\t" );
                    }
                    else {
                        Log.d("TAG_CHART","else içi\t" );
                        entries.set(entries.size()-1,new WeightEntry(chartCounter,todayDate,selectedKg,selectedGr,todayDateLong,dayName));

                        // Overwriting the start day's entry also rewrites the stored start weight,
                        // kilo and grams. It resets the counter to 0, because that entry sits at
                        // index 0, and has MainActivity recompute its results.
                        if (startDate.equals(todayDate)){

                            startKgText.setText(selectedKg+","+selectedGr+" KG");

                            prefsEditor=prefs.edit();
                            prefsEditor.putString(startKgKey,startKgText.getText().toString());
                            prefsEditor.putInt(kiloKey,selectedKg);
                            prefsEditor.putInt(grKey,selectedGr);
                            prefsEditor.apply();
                            chartCounter=0;
                            MainActivity.getInstance().updateResults();
                            Log.d("TAG_CHART","else içi if\t" );
                        }
                    }
                dataLists.clear();
                labelValues.clear();
                floatValues.clear();

                // Each chart value joins kg and the tenths digit as text before parsing, so 72 and
                // 5 become "72.5", which is 72.5f. This relies on the second picker never
                // exceeding one digit.
                for(int i=0; i<entries.size(); i++){
                    labelValues.add(entries.get(i).getDate());
                    floatValues.add(Float.parseFloat(entries.get(i).getKg()+"."+entries.get(i).getGr()));
                }
                dataLists.add(floatValues);
                lineView.setBottomTextList(labelValues);
                lineView.setFloatDataList(dataLists);
                currentKgText.setText(selectedKg+","+selectedGr+ " KG");
                HistoryFragment.getInstance().reload();
                // Persists the updated list and counter, and stores the goal-distance text
                // computed from the whole kilograms only.
                saveWeight(selectedKg);
                dialog.dismiss();
                // When ChartActivity's interstitial is loaded, a progress indicator shows for 2000
                // ms before it is dismissed and the ad is shown.
                if (ChartActivity.getInstance().interstitialAd.isLoaded()){
                    ChartActivity.getInstance().progressHud.show();
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            ChartActivity.getInstance().progressHud.dismiss();
                            ChartActivity.getInstance().interstitialAd.show();
                        }
                    }, 2000L);

                }

            }
        });


       // The add button belongs to ChartActivity, so creating this view requires
       // ChartActivity.getInstance() to be non-null. The dialog labels start from the pickers'
       // current values.
       ChartActivity.getInstance().addButton.setOnClickListener(new View.OnClickListener() {
           @SuppressLint("SetTextI18n")
           @Override
           public void onClick(View v) {
               dialog.show();
               kgText.setText("" + numberPickerKg.getValue());
               grText.setText("" + numberPickerGr.getValue());
           }
       });

        goalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goalDialog.show();
            }
        });

        // The initial plot uses the same kg-and-tenths text conversion as the add handler.
        for(int i=0; i<entries.size(); i++){
            labelValues.add(entries.get(i).getDate());
            floatValues.add(Float.parseFloat(entries.get(i).getKg()+"."+entries.get(i).getGr()));
        }
        dataLists.add(floatValues);


        lineView.setDrawDotLine(true);
        lineView.setBottomTextList(labelValues);
        // The first color in the array is the app's chart color, used for the single data line.
        lineView.setColorArray(new int[] {getResources().getColor(R.color.colorChart), Color.GREEN, Color.GRAY, Color.CYAN});
        lineView.setFloatDataList(dataLists);
        lineView.setShowPopup(1);

        // Zero-padding keeps the clock format, so 9 and 5 show as "09:05".
        String trackerTime = String.format("%02d:%02d",trackerHour,trackerMinute);
        if(languageUpper.equals("TR")||languageUpper.equals("AZ")||languageUpper.equals("KK")||languageUpper.equals("KY")||languageUpper.equals("UZ")){

            reminderText.setText("Saat "+trackerTime+"'da bildirim alacaksanız. Değiştirmek için buraya tıklayın.");
        }else {
            reminderText.setText("YOU WILL RECEIVE A NOTIFICATION AT+ "+trackerTime+". CLICK HERE TO CHANGE.");
        }

        reminderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent trackerIntent=new Intent(getActivity(),TrackerSettingsActivity.class);

                startActivity(trackerIntent);
            }
        });
        // Persisting closeKey keeps the info panel hidden on later visits through the infoHidden
        // check above.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoLayout.setVisibility(View.GONE);
                prefsEditor=prefs.edit();
                prefsEditor.putBoolean(closeKey,true);
                prefsEditor.apply();

            }
        });


        return layout;
    }


    /**
     * SharedPreferences holds its listeners weakly, so the prefListener field keeps the listener
     * alive while registered. Unregistering here stops updates whenever the fragment is not
     * resumed.
     */
    @Override
    public void onPause() {
        Objects.requireNonNull(getActivity()).getSharedPreferences(mainPrefsName,Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefListener);
        super.onPause();
    }

    /**
     * Registration happens here rather than in onCreateView, so changes made while another screen
     * was in front are not delivered. The listener picks up only writes made after the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        Objects.requireNonNull(getActivity()).getSharedPreferences(mainPrefsName,Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefListener);
        super.onResume();
    }
}
