/*
 * Bottom sheet with a 24-hour TimePicker for choosing the daily exercise time. When the sheet is
 * registered under the tag "egzersiz_time", it preloads the saved hour and minute. Save then
 * writes the picked time to shared preferences and shows it as HH:mm in SettingsActivity's
 * exerciseTimeText. Without that tag, Save only dismisses SettingsActivity's timeDialog. Both
 * buttons then remove the sheet through a fragment transaction. A preference listener, active
 * between onResume and onPause, keeps the cached hour and minute in step with the stored values.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;
import java.util.Objects;

public class ExerciseTimeSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    TimePicker timePicker;
    TextView saveTextView;
    TextView cancelTextView;
    /**
     * Holds today's date with the last picked hour and minute and zero seconds; it is rebuilt on
     * every picker change.
     */
    public Calendar calendar;
    private androidx.fragment.app.FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private int selectedHour;
    private int selectedMinute;
    /**
     * Hour and minute are stored as ints in the preference file named by prefsName, the same file
     * name that WaterSettingsActivity uses.
     */
    private String hourKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_SAAT";
    private String minuteKey =  "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_DK";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String prefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_time_layout,container,false);
        timePicker = v.findViewById(R.id.bottomtime);
        saveTextView = v.findViewById(R.id.kaydettv);
        cancelTextView = v.findViewById(R.id.iptaltv);
        timePicker.setIs24HourView(true);
        // Looked up once per view creation. A non-null result decides both whether the picker is
        // preloaded and what Save does.
        Fragment taggedSheet = Objects.requireNonNull(getFragmentManager()).findFragmentByTag("egzersiz_time");
        Context context = getContext();
        Objects.requireNonNull(context);
        preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // When the picker is preloaded and nothing has been saved yet, it shows 09:30.
        selectedHour = preferences.getInt(hourKey,9);
        selectedMinute = preferences.getInt(minuteKey,30);

        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Fires for any key in the file and re-reads both values each time.
                selectedHour = sharedPreferences.getInt(hourKey , 7);
                selectedMinute = sharedPreferences.getInt(minuteKey , 30);
            }
        };

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager = getFragmentManager();
                transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
                // Removing itself through a transaction closes the sheet; the Save path ends with
                // the same steps.
                transaction.remove(ExerciseTimeSheet.this);
                transaction.commit();
            }
        });
        calendar = Calendar.getInstance();

        if(taggedSheet != null){
            // Runs only for the tagged sheet; otherwise the picker keeps the time the widget
            // starts with.
            timePicker.setCurrentHour(selectedHour);
            timePicker.setCurrentMinute(selectedMinute);
        }

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                calendar.set(Calendar.MINUTE,minute);
                calendar.set(Calendar.SECOND,0);
            }
        });

        saveTextView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onClick(View view) {
                if(taggedSheet !=null){
                    editor = preferences.edit();
                    editor.putInt(hourKey,timePicker.getCurrentHour());
                    editor.putInt(minuteKey,timePicker.getCurrentMinute());
                    editor.apply();
                    // The picker's current values are saved and shown, not the cached selectedHour
                    // and selectedMinute. Example: 7 and 5 are stored as ints and shown as
                    // "07:05".
                    SettingsActivity.getInstance().exerciseTimeText.setText(String.format("%02d:%02d",timePicker.getCurrentHour(),timePicker.getCurrentMinute()));
                }else{
                    SettingsActivity.getInstance().timeDialog.dismiss();
                }
                fragmentManager = getFragmentManager();
                transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
                transaction.remove(ExerciseTimeSheet.this);
                transaction.commit();
            }
        });

        return v;
    }

    @Override
    public void onPause() {
        // Paired with onResume, so the listener is registered only while the sheet is in the
        // foreground.
        Objects.requireNonNull(getActivity()).getSharedPreferences(prefsName, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        Objects.requireNonNull(getActivity()).getSharedPreferences(prefsName, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(preferenceListener);
        super.onResume();
    }
}
