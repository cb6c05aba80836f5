/*
 * Settings screen for water reminders. The user picks a notification icon from a three-column grid
 * and a reminder interval from a two-column grid. Each tap stores the chosen position as an int
 * index in shared preferences and redraws that grid, so each saved value is an index into iconIds
 * or frequencyLabels. The OK button passes the chosen icon to SettingsActivity's waterIcon, when
 * that activity exists, and closes the screen. On API 23 and up, a banner asks the user to exempt
 * the app from battery optimization; it is hidden once the exemption is in place.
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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

@SuppressWarnings("ALL")
public class WaterSettingsActivity extends androidx.appcompat.app.AppCompatActivity {
    RecyclerView iconRecycler;
    RecyclerView intervalRecycler;
    LinearLayout okLayout;
    ImageView backButton;
    RelativeLayout notificationBanner;
    Button gotItButton;
    /**
     * Index into iconIds, read from preferences and changed by IconAdapter.selectIcon. It decides
     * which cell is highlighted and which icon is sent on OK.
     */
    int selectedIcon;
    /**
     * Index into frequencyLabels, changed by FrequencyAdapter.selectFrequency. In this class it is
     * used only for highlighting.
     */
    int selectedFrequency;
    /**
     * The field initializer runs as the activity is constructed, so context is the activity
     * itself; it is used for preferences, system services and the adapters.
     */
    Context context = this;
    String [] frequencyLabels;
    int [] iconIds;
    /**
     * Matched in onActivityResult to tell the battery-settings result apart from other results.
     */
    private int requestCode = 1;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String prefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN" ;
    private String selectedNotifKey = "com.rentetix.detaylivucutkitleindeksi.SELECTED_NOTIF";
    private String suCheckKey = "com.rentetix.detaylivucutkitleindeksi.SUCHECK"; //selected frequency key
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Opens the system request to ignore battery optimizations only when the app is not already
     * exempt, so a tap after the exemption is granted does nothing. isIgnoringBatteryOptimizations
     * exists from API 23, and the only caller is the button wired under that version check.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("BatteryLife")
    private void requestBatteryOptimizationExemption() {
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        Objects.requireNonNull(pm);
        if(!pm.isIgnoringBatteryOptimizations(packageName)){
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivityForResult(intent,requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK hides the banner at once; any other result leaves the banner as it is.
        if(requestCode == this.requestCode){
            if(resultCode == RESULT_OK){
                Toast.makeText(context, getString(R.string.permission_granted), Toast.LENGTH_LONG).show();
                notificationBanner.setVisibility(View.GONE);
            }else{
                Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_settings);
        preferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // Defaults: icon index 5, which is R.mipmap.ic_notifications10 in iconIds, and frequency
        // index 0, the first label.
        selectedIcon = preferences.getInt(selectedNotifKey,5);
        selectedFrequency = preferences.getInt(suCheckKey,0);

        // Keeps the in-memory selections in step when either key is written elsewhere. Both values
        // are re-read whatever the key is.
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                selectedIcon = sharedPreferences.getInt(selectedNotifKey,5);
                selectedFrequency = sharedPreferences.getInt(suCheckKey,0);
            }
        };

        notificationBanner=this.findViewById(R.id.bilgilendirmesu);
        gotItButton=this.findViewById(R.id.anladimsu);
        backButton=this.findViewById(R.id.geri_btn);
        okLayout = findViewById(R.id.okeybtn);
        iconRecycler=findViewById(R.id.recyclerView);
        intervalRecycler=findViewById(R.id.aralikRecyclerView);

        // Four labels whose order is the stored frequency index, so reordering them changes the
        // meaning of saved values.
        frequencyLabels=new String[]{getString(R.string.heryarimsaat),getString(R.string.hersaat),getString(R.string.herikisaat),getString(R.string.herucsaat)};
        // Eight icons whose positions match the stored icon indexes and the grid cells. Reordering
        // them changes which icon a saved index selects.
        iconIds=new int[]{R.mipmap.ic_launcher,R.mipmap.ic_notifications1,R.mipmap.ic_notifications2,R.mipmap.ic_notifications3,R.mipmap.ic_notifications4,R.mipmap.ic_notifications10,R.mipmap.ic_notifications6,R.mipmap.ic_notifications7};

        int iconColumnWidthDp = 96;
        int frequencyColumnWidthDp = 144;
        ScreenUnits.getScreenWidthInUnits(context, iconColumnWidthDp);
        ScreenUnits.getScreenWidthInUnits(context, frequencyColumnWidthDp);

        // Both adapters are inner classes that read the activity's arrays, selections, preferences
        // and editor directly; the context argument is not stored.
        IconAdapter iconAdapter = new IconAdapter(context);
        FrequencyAdapter frequencyAdapter = new FrequencyAdapter(context);

        // Tells RecyclerView that adapter changes do not change its own size.
        iconRecycler.setHasFixedSize(true);
        intervalRecycler.setHasFixedSize(true);

        // Three icon columns lay the eight icons out in three rows; two interval columns lay the
        // four labels out in two rows.
        GridLayoutManager iconLayoutManager = new GridLayoutManager(context,3);
        GridLayoutManager frequencyLayoutManager = new GridLayoutManager(context,2);

        iconRecycler.setLayoutManager(iconLayoutManager);
        intervalRecycler.setLayoutManager(frequencyLayoutManager);

        iconRecycler.setAdapter(iconAdapter);
        intervalRecycler.setAdapter(frequencyAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded because no SettingsActivity instance may exist. Example: with
                // selectedIcon 5, waterIcon gets R.mipmap.ic_notifications10. The frequency needs
                // no hand-off because each tap has already saved it.
                if(SettingsActivity.getInstance() != null){
                    SettingsActivity.getInstance().waterIcon.setImageResource(iconIds[selectedIcon]);
                }
                finish();
            }
        });

        // Below API 23 there is no battery optimization to be exempted from, so the banner is
        // always hidden. From API 23 it stays visible only while the app is not exempt.
        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion >= Build.VERSION_CODES.M){
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Objects.requireNonNull(pm);
            if(pm.isIgnoringBatteryOptimizations(packageName)){
                notificationBanner.setVisibility(View.GONE);
            }
        }else{
            notificationBanner.setVisibility(View.GONE);
        }

        // The got-it button gets a handler only from API 23, the only levels where the banner can
        // be visible.
        if(sdkVersion >= Build.VERSION_CODES.M){
            gotItButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    requestBatteryOptimizationExemption();
                }
            });
        }

    }

    @Override
    public void onPause() {
        // Unregistered here and registered in onResume, so preference changes update the
        // selections only while the screen is in the foreground.
        getSharedPreferences(prefsName, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        getSharedPreferences(prefsName, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(preferenceListener);
        super.onResume();
    }

    public static class ScreenUnits {
        /**
         * Divides the screen width in dp by unitWidth and rounds to the nearest whole number of
         * units that fit.
         */
        public static int getScreenWidthInUnits(Context context,float unitWidth) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Example: 1080 px at density 3.0 is 360 dp. With unitWidth 96 that gives 3.75, and
            // adding 0.5 before truncating yields 4.
            float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
            int units = (int) (screenWidthDp / unitWidth + 0.5);
            return units;
        }
    }


    /**
     * Draws each icon from iconIds and highlights the one at selectedIcon. A tap goes from the
     * view holder to selectIcon with the clicked position, which saves it and redraws the whole
     * grid.
     */
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
        public IconAdapter(Context context){

        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            private ImageView iconView;

            public IconViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_src);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOuter().selectIcon(getLayoutPosition());
                    }
                });
            }
            final IconAdapter getOuter() {
                return IconAdapter.this;
            }
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IconViewHolder iconViewHolder = new IconViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.water_icon_item, parent, false)
                    );
            return iconViewHolder;
        }

        /**
         * apply writes the preference in the background but updates the in-memory value at once.
         * While the screen is resumed, the change also fires the listener, which re-reads the same
         * index. notifyDataSetChanged rebinds every cell, so the previous highlight is cleared.
         */
        public void selectIcon(int pos){
            selectedIcon=pos;
            editor=preferences.edit();
            editor.putInt(selectedNotifKey,pos);
            editor.apply();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final IconViewHolder holder, int position) {
            holder.iconView.setImageResource(iconIds[position]);
            // Exactly one cell gets item_selected when selectedIcon is between 0 and 7. Every
            // other cell gets item_unselected, which also resets recycled views.
            if(position == selectedIcon){
                holder.iconView.setBackgroundResource(R.drawable.item_selected);
            }else{
                holder.iconView.setBackgroundResource(R.drawable.item_unselected);
            }
        }

        @Override
        public int getItemCount() {
            // The item count follows the array, so adding an icon needs only a new entry in
            // iconIds.
            return iconIds.length;
        }
    }

    /**
     * Same flow as IconAdapter for the interval labels, with selectFrequency saving under
     * suCheckKey.
     */
    public class FrequencyAdapter extends RecyclerView.Adapter<FrequencyAdapter.FrequencyViewHolder> {
        public FrequencyAdapter(Context context){

        }

        public class FrequencyViewHolder extends RecyclerView.ViewHolder {
            private TextView label;
            public FrequencyViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.fimg_tv);
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOuter().selectFrequency(getLayoutPosition());
                    }
                });
            }
            final FrequencyAdapter getOuter() {
                return FrequencyAdapter.this;
            }
        }

        @Override
        public FrequencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrequencyViewHolder frequencyViewHolder = new FrequencyViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.frequency_item_water, parent, false)
            );
            return frequencyViewHolder;
        }

        public void selectFrequency(int pos){
            selectedFrequency=pos;
            editor=preferences.edit();
            editor.putInt(suCheckKey,pos);
            editor.apply();
            notifyDataSetChanged();
        }
        @Override
        public void onBindViewHolder(final FrequencyViewHolder holder, int position) {
            holder.label.setText(frequencyLabels[position]);
            // Both states set the background and the text colour, so a recycled view never keeps
            // the colour from its previous state.
            if(position == selectedFrequency){
                holder.label.setBackgroundResource(R.drawable.item_selected);
                holder.label.setTextColor(getResources().getColor(R.color.beyaz));
            }else{
                holder.label.setBackgroundResource(R.drawable.item_unselected);
                holder.label.setTextColor(getResources().getColor(R.color.gridefault));
            }
        }

        @Override
        public int getItemCount() {
            return frequencyLabels.length;
        }
    }
}
