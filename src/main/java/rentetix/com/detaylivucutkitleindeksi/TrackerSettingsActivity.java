/*
 * Lets the user pick a reminder frequency, a tracker icon and a 24-hour reminder time, and keeps
 * all three in one private SharedPreferences file. onCreate loads the stored values into fields.
 * The two inner grid adapters both draw from those fields and write back to them, saving each tap
 * at once and redrawing their grid. The time is stored only when the OK control is pressed, which
 * also pushes the chosen icon into SettingsActivity before closing. A preference listener, active
 * between onResume and onPause, re-reads all four values whenever the file changes. An info panel
 * offers a battery-optimization exemption through a system dialog whose result arrives in
 * onActivityResult.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class TrackerSettingsActivity extends androidx.appcompat.app.AppCompatActivity {

    ImageView backButton;
    LinearLayout okButton;
    RecyclerView frequencyRecycler;
    RecyclerView iconsRecycler;
    TimePicker timePicker;
    Button understoodButton;
    RelativeLayout infoLayout;
    // Tracker icons
    int[] trackerIcons;
    // Selected Icon and selected Frequency
    int selectedIcon;
    /**
     * Index into frequencyLabels, 0 to 3 in label order. The same number is what gets stored under
     * checkKey, so reordering the labels changes the meaning of values already saved.
     */
    int selectedFrequency;
    /**
     * Reminder time read from preferences, defaulting to 10:30 when nothing is stored yet.
     */
    int savedHour;
    int savedMinute;
    // Frequency Labels
    String[] frequencyLabels;

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    /**
     * Every key below lives in this one file, and onResume and onPause must use the same name to
     * register the listener on the file the adapters write to.
     */
    private String prefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    private String iconKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_ICON";
    private String checkKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_CHECK";
    private String hourKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_SAAT";
    private String minuteKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_DK";
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    Context context = this;

    /**
     * Tag that onActivityResult matches to pick out the result of the battery-exemption dialog.
     */
    private int requestCode = 2;

    /**
     * Opens the system dialog asking to exempt this package from battery optimizations, but only
     * when it is not already exempt; otherwise nothing is started and no result comes back.
     * requireNonNull makes a missing PowerManager fail right here instead of at the call. It is
     * wired to the button only on API 23 and later.
     */
    @SuppressLint("BatteryLife")
    private void requestBatteryExemption() {
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
        Objects.requireNonNull(pm);
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The settings intent names the app through a package: URI.
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the exemption request. On RESULT_OK the info panel is hidden because its
        // prompt is no longer needed; any other result leaves it visible so the user can try
        // again.
        if (requestCode == this.requestCode) {
            // handle response here
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, getString(R.string.permission_granted), Toast.LENGTH_LONG).show();
                infoLayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_settings);
        // Initialize preferences
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // First-launch defaults: icon 0 (the launcher icon), the first frequency, and 10:30.
        selectedIcon = prefs.getInt(iconKey, 0);
        selectedFrequency = prefs.getInt(checkKey, 0);
        savedHour = prefs.getInt(hourKey, 10);
        savedMinute = prefs.getInt(minuteKey, 30);
        // Keeps the fields in step with the file after any key changes, including the writes made
        // by the adapters and the OK button. It is registered only while the activity is resumed.
        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                selectedIcon = prefs.getInt(iconKey, 0);
                selectedFrequency = prefs.getInt(checkKey, 0);
                savedHour = prefs.getInt(hourKey, 10);
                savedMinute = prefs.getInt(minuteKey, 30);
            }
        };
        timePicker = findViewById(R.id.bottomtime);
        understoodButton = findViewById(R.id.anladim);
        infoLayout = findViewById(R.id.bilgilendirmetracker);
        // Initialize views
        backButton = findViewById(R.id.geri_btn);
        okButton = findViewById(R.id.okeybtnv2);
        frequencyRecycler = findViewById(R.id.frequencyRecycler);
        iconsRecycler = findViewById(R.id.iconsRecycler);
        // Initialize frequency labels
        frequencyLabels = new String[]{
                getString(R.string.hergun),
                getString(R.string.ikigundebir),
                getString(R.string.ucgundebir),
                getString(R.string.haftadabir)
        };
        // Initialize tracker icons
        trackerIcons = new int[]{
                R.mipmap.ic_launcher,
                R.mipmap.ic_tracker1,
                R.mipmap.ic_tracker2,
                R.mipmap.ic_tracker3,
                R.mipmap.ic_tracker4,
                R.mipmap.ic_tracker5
        };
        // Span counts; the computed column counts are not used
        final int frequencySpan = 2;
        final float frequencySpanWidth = 96f;
        ScreenUtil.computeColumns(context, frequencySpanWidth);
        final int iconSpan = 3;
        final float iconSpanWidth = 164f;
        ScreenUtil.computeColumns(context, iconSpanWidth);
        // Use 24 hour view
        timePicker.setIs24HourView(true);
        // Set hour and minute
        timePicker.setCurrentHour(savedHour);
        timePicker.setCurrentMinute(savedMinute);
        // Create the adapters
        FrequencyAdapter frequencyAdapter = new FrequencyAdapter(context);
        IconAdapter iconAdapter = new IconAdapter(context);
        // Set fixed size
        frequencyRecycler.setHasFixedSize(true);
        iconsRecycler.setHasFixedSize(true);
        // Initialize layout managers
        GridLayoutManager frequencyLayoutManager = new GridLayoutManager(context, frequencySpan);
        GridLayoutManager iconLayoutManager = new GridLayoutManager(context, iconSpan);
        // Set layout managers
        frequencyRecycler.setLayoutManager(frequencyLayoutManager);
        iconsRecycler.setLayoutManager(iconLayoutManager);
        // Set adapters
        frequencyRecycler.setAdapter(frequencyAdapter);
        iconsRecycler.setAdapter(iconAdapter);
        // Handle back button pressed
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Save the reminder time and close
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the time is written here. Icon and frequency were already saved when
                // tapped, so leaving through back keeps those but drops any time change.
                editor = prefs.edit();
                editor.putInt(hourKey, timePicker.getCurrentHour());
                editor.putInt(minuteKey, timePicker.getCurrentMinute());
                editor.apply();
                // getInstance can return null when that screen is gone, and then only the
                // preference is updated. selectedIcon must be 0 to 5 to index trackerIcons, which
                // holds while it is only written by selectIcon.
                if (SettingsActivity.getInstance() != null) {
                    SettingsActivity.getInstance().trackerImage.setImageResource(trackerIcons[selectedIcon]);
                }
                finish();
            }
        });
        // Hide the info panel when battery optimizations are already ignored
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
            Objects.requireNonNull(pm);
            if (pm.isIgnoringBatteryOptimizations(packageName))
                infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        // On older versions the understood button gets no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            understoodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestBatteryExemption();
                }
            });
        }
    }

    // Computes how many columns of the given dp width fit the screen width
    public static class ScreenUtil {

        /**
         * Rounds to the nearest whole column. Example: a 1080-pixel-wide screen at density 3 is
         * 360 dp; 360 / 96 = 3.75, and adding 0.5 then truncating gives 4.
         */
        public static int computeColumns(Context context, float columnWidth) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            float dpWidth = displayMetrics.widthPixels
                    / displayMetrics.density;

            double rawSpan = dpWidth / columnWidth;

            return (int) (rawSpan + 0.5);
        }
    }

    // Inner class for frequency recyclerview items
    public class FrequencyAdapter extends RecyclerView.Adapter<FrequencyAdapter.FrequencyViewHolder> {
        public FrequencyAdapter(Context context) {

        }

        @Override
        public FrequencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.frequency_item_tracker, parent, false);
            return new FrequencyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FrequencyViewHolder holder, int position) {
            // Set text label
            holder.frequencyView.setText(frequencyLabels[position]);
            // Set color of text label according to the selected
            if (position == selectedFrequency) {
                // The highlight comes only from comparing each row to the field. After
                // selectedFrequency changes, every row must be rebound or the old highlight stays.
                holder.frequencyView.setTextColor(getResources().getColor(R.color.beyaz));
                holder.frequencyView.setBackgroundResource(R.drawable.item_selected);
            } else {
                holder.frequencyView.setTextColor(getResources().getColor(R.color.gridefault));
                holder.frequencyView.setBackgroundResource(R.drawable.item_unselected);
            }
        }

        @Override
        public int getItemCount() {
            // Must equal the label count so every position indexes frequencyLabels within bounds.
            return frequencyLabels.length;
        }

        // Inner class for handling click events
        public class FrequencyViewHolder extends RecyclerView.ViewHolder {

            private TextView frequencyView;

            public FrequencyViewHolder(View itemView) {
                super(itemView);
                frequencyView = itemView.findViewById(R.id.frequency_tv);
                // getLayoutPosition is read at click time rather than captured here, because
                // recycled holders move between positions.
                frequencyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tell the adapter to select the clicked frequency
                        getAdapter().selectFrequency(getLayoutPosition());
                    }
                });
            }

            final FrequencyAdapter getAdapter() {
                return FrequencyAdapter.this;
            }

        }

        /**
         * Sets the field first so the rebind shows the new choice, then saves the index with
         * apply, which also fires the preference listener. notifyDataSetChanged rebinds all four
         * rows so the previous highlight is cleared.
         */
        public void selectFrequency(int position) {
            selectedFrequency = position;
            editor = prefs.edit();
            editor.putInt(checkKey, position);
            editor.apply();
            // Notify adapter data is changed
            notifyDataSetChanged();
        }

    }

    // Inner class for tracker icons recyclerview items
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

        public IconAdapter(Context context) {

        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.tracker_icon_item, parent, false);
            return new IconViewHolder(view);
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int position) {
            // Set image
            holder.iconView.setImageResource(trackerIcons[position]);
            // Set specific background drawable(selected, not-selected)
            if (position == selectedIcon)
                holder.iconView.setBackgroundResource(R.drawable.item_selected);
            else
                holder.iconView.setBackgroundResource(R.drawable.item_unselected);
        }

        @Override
        public int getItemCount() {
            return trackerIcons.length;
        }

        // Inner class for handling click events
        public class IconViewHolder extends RecyclerView.ViewHolder {

            private ImageView iconView;

            public IconViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.img_tracker);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tell the adapter to select the clicked icon
                        getAdapter().selectIcon(getLayoutPosition());
                    }
                });
            }

            final IconAdapter getAdapter() {
                return IconAdapter.this;
            }

        }

        /**
         * Same pattern as selectFrequency: set the field, save it, then rebind every cell so only
         * the new icon has the selected background. The saved position later indexes trackerIcons
         * in the OK handler.
         */
        public void selectIcon(int position) {
            // Change the selected position
            selectedIcon = position;
            editor = prefs.edit();
            editor.putInt(iconKey, position);
            editor.apply();
            // Notify adapter data is changed
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Unregisters from the same named file that onResume registered on, so the listener runs
        // only while the activity is in the foreground.
        SharedPreferences sharedPref = getSharedPreferences(prefsName, MODE_PRIVATE);
        sharedPref.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        SharedPreferences sharedPref = getSharedPreferences(prefsName, MODE_PRIVATE);
        sharedPref.registerOnSharedPreferenceChangeListener(prefsListener);
        super.onResume();
    }

}
