/*
 * Shows the app's settings screen, keeping its choices in one private SharedPreferences file and
 * writing back when the user toggles notifications or the cache switch. onCreate reads every
 * stored value into fields, binds the views and sets click handlers. Each handler flips a
 * preference, opens another screen, shows a dialog, or hands off to a share, store or mail app. A
 * change listener, registered only between onResume and onPause, copies stored values back into
 * the fields, and the toggle handlers rely on it to update their state after they write. The reset
 * path clears the whole file, cancels alarms aimed at AlarmReceiver and restarts from
 * SplashActivity.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.suke.widget.SwitchButton;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the most recently created instance; it is null until the first onCreate
     * and is never cleared in this class.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static SettingsActivity instance;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener nothing else referenced could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private SharedPreferences preferences;
    /**
     * Shared by the toggle handlers; each one gets a fresh editor, puts one value and applies it
     * before returning.
     */
    private SharedPreferences.Editor editor;
    TextView formulText, macroText;
    RelativeLayout formulLayout, aboutLayout, macroLayout;
    /**
     * Read once in onCreate and used only to pick the label text; the change listener does not
     * reload these two.
     */
    int formulType, macroType;
    LinearLayout rateLayout, shareLayout, feedbackLayout, resetLayout, waterLayout;
    TextView aboutText;
    int[] trackerIcons;
    ImageView aboutImage, backButton, notificationIcon;
    private boolean notificationsEnabled;
    public ImageView waterIcon;
    /**
     * Position in notifIcons, so a stored value must lie between 0 and 7, or onCreate throws when
     * it picks the water icon.
     */
    private int selectedNotifIndex;
    int[] notifIcons;
    LinearLayout cacheLayout;
    SwitchButton cacheSwitch;
    /**
     * Position in trackerIcons, valid from 0 to 5, default 4.
     */
    int trackerIconIndex;
    ImageView trackerImage;
    LinearLayout trackerLayout;
    TextView versionText;
    boolean cacheEnabled;
    LinearLayout exerciseLayout;
    TextView exerciseTimeText;
    ExerciseTimeSheet timeDialog;
    private int exerciseHours;
    private int exerciseMinutes;

    /**
     * Returns the static field as is, so callers get null if no SettingsActivity has been created
     * yet.
     */
    public static SettingsActivity getInstance() {
        return instance;
    }

    public String formulPrefKey = "com.rentetix.detaylivucutkitleindeksi.FORMUL";

    /**
     * Each key names one value in this file; the read defaults (true, 5, 4, 0, 0, true, 9, 30) are
     * repeated in onCreate and in the change listener and must stay the same in both.
     */
    public String prefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    public String macroPrefKey = "com.rentetix.detaylivucutkitleindeksi.MACRO";
    private String notificationsPrefKey = "com.rentetix.detaylivucutkitleindeksi.BILDIRIM";
    private String selectedNotifPrefKey = "com.rentetix.detaylivucutkitleindeksi.SELECTED_NOTIF";
    private String trackerIconPrefKey = "com.rentetix.detaylivucutkitleindeksi.TRACKER_ICON";
    private String cacheClearPrefKey = "com.rentetix.detaylivucutkitleindeksi.CACHECLEAR";
    private String exerciseMinutesPrefKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_DK";
    private String exerciseHoursPrefKey = "com.rentetix.detaylivucutkitleindeksi.EGZERSIZ_SAAT";
    /**
     * The field initializer runs at construction, so this holds the activity itself and serves the
     * anonymous listeners, where this means the listener.
     */
    Context context = this;
    /**
     * Counts taps on the about row for this instance only; nothing here resets it.
     */
    int tapCount = 0;

    /**
     * Builds broadcast PendingIntents for AlarmReceiver with request codes 7 and 16 and passes
     * each to AlarmManager.cancel, which removes any alarm set with a matching PendingIntent. Both
     * wrap the same plain intent, so only the request code tells them apart.
     */
    public void cancelAlarms() {
        AlarmManager manager = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent waterPendingIntent = PendingIntent.getBroadcast(this, 7, intent, 0);
        PendingIntent trackerPendingIntent = PendingIntent.getBroadcast(this, 16, intent, 0);
        // Throws at once if the system returned no AlarmManager, rather than failing inside the
        // cancel calls.
        Objects.requireNonNull(manager);
        manager.cancel(waterPendingIntent);
        manager.cancel(trackerPendingIntent);
    }

    /**
     * Codes compared in onActivityResult to decide which settings screen a returned result opens.
     */
    private int waterRequestCode = 1;
    private int trackerRequestCode = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching code with RESULT_OK shows the granted toast, opens that screen and returns; a
        // matching code with any other result falls through to the denied toast. For example, code
        // 2 with RESULT_CANCELED skips the inner block and reaches the denied toast, while an
        // unknown code such as 3 returns with no toast.
        if (requestCode == waterRequestCode) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, getString(R.string.permission_granted), Toast.LENGTH_LONG).show();
                Intent in = new Intent(context, WaterSettingsActivity.class);
                startActivity(in);
                return;
            }
        } else if (requestCode == trackerRequestCode) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, getString(R.string.permission_granted), Toast.LENGTH_LONG).show();
                Intent in = new Intent(context, TrackerSettingsActivity.class);
                startActivity(in);
                return;
            }
        } else {
            return;
        }
        Toast.makeText(context, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        instance = this;
        // Each value is read once with its default; later edits reach these fields only through
        // preferenceListener while the activity is resumed.
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        notificationsEnabled = preferences.getBoolean(notificationsPrefKey, true);
        // Default 5 selects the sixth entry of notifIcons, ic_notifications10.
        selectedNotifIndex = preferences.getInt(selectedNotifPrefKey, 5);
        trackerIconIndex = preferences.getInt(trackerIconPrefKey, 4);
        macroType = preferences.getInt(macroPrefKey, 0);
        formulType = preferences.getInt(formulPrefKey, 0);
        cacheEnabled = preferences.getBoolean(cacheClearPrefKey, true);
        exerciseHours = preferences.getInt(exerciseHoursPrefKey, 9);
        exerciseMinutes = preferences.getInt(exerciseMinutesPrefKey, 30);
        // Reloads the same six values on any key change, whatever key it was; it updates fields
        // only, so views are not refreshed here.
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                notificationsEnabled = prefs.getBoolean(notificationsPrefKey, true);
                selectedNotifIndex = prefs.getInt(selectedNotifPrefKey, 5);
                trackerIconIndex = prefs.getInt(trackerIconPrefKey, 4);
                cacheEnabled = prefs.getBoolean(cacheClearPrefKey, true);
                exerciseHours = prefs.getInt(exerciseHoursPrefKey, 9);
                exerciseMinutes = prefs.getInt(exerciseMinutesPrefKey, 30);
            }
        };
        trackerImage = findViewById(R.id.tarti_img);
        trackerLayout = findViewById(R.id.tracker_bildirim_ayarlari);
        waterIcon = findViewById(R.id.imgsuic);
        exerciseTimeText = findViewById(R.id.egzersiz_saati);
        waterLayout = findViewById(R.id.su_bildirim_ayarlari);
        exerciseLayout = findViewById(R.id.egzersiz_linear);
        notificationIcon = findViewById(R.id.notification_top);
        versionText = findViewById(R.id.version_control);
        cacheLayout = findViewById(R.id.cachelinear);
        cacheSwitch = findViewById(R.id.cache_switch);
        formulText = findViewById(R.id.btnformullertw);
        macroText = findViewById(R.id.btnmacrotw);
        formulLayout = findViewById(R.id.formulrelativelayout);
        resetLayout = findViewById(R.id.verilerisifirla);
        shareLayout = findViewById(R.id.uygulamayi_paylas);
        aboutLayout = findViewById(R.id.hakkinda);
        macroLayout = findViewById(R.id.macrolayout);
        rateLayout = findViewById(R.id.uygulamayi_degerlendir);
        shareLayout = findViewById(R.id.uygulamayi_paylas);
        feedbackLayout = findViewById(R.id.geribildirim_layout);
        aboutText = findViewById(R.id.hakkindatwid);
        backButton = findViewById(R.id.geri_btn);
        aboutImage = findViewById(R.id.imageView2);
        // Order matters: the stored selectedNotifIndex is a position in this array, so reordering
        // or removing entries changes which icon an existing setting shows.
        notifIcons = new int[]{
                R.mipmap.ic_launcher,
                R.mipmap.ic_notifications1,
                R.mipmap.ic_notifications2,
                R.mipmap.ic_notifications3,
                R.mipmap.ic_notifications4,
                R.mipmap.ic_notifications10,
                R.mipmap.ic_notifications6,
                R.mipmap.ic_notifications7
        };
        // Same rule as notifIcons: trackerIconIndex is a position here, so entries must keep their
        // order.
        trackerIcons = new int[]{
                R.mipmap.ic_launcher,
                R.mipmap.ic_tracker1,
                R.mipmap.ic_tracker2,
                R.mipmap.ic_tracker3,
                R.mipmap.ic_tracker4,
                R.mipmap.ic_tracker5
        };
        waterIcon.setImageResource(notifIcons[selectedNotifIndex]);
        trackerImage.setImageResource(trackerIcons[trackerIconIndex]);
        if (notificationsEnabled) notificationIcon.setImageResource(R.drawable.ic_notification);
        else
            notificationIcon.setImageResource(R.drawable.ic_notification_off);
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler does not flip notificationsEnabled itself; after apply, the listener
                // registered in onResume reloads it, so the next tap sees the new value. Taps only
                // arrive while the activity is resumed, when that listener is registered.
                if (notificationsEnabled) {
                    notificationIcon.setImageResource(R.drawable.ic_notification_off);
                    Toast.makeText(context, getString(R.string.bildirimler_kapali), Toast.LENGTH_SHORT).show();
                    editor = preferences.edit();
                    editor.putBoolean(notificationsPrefKey, false);
                } else {
                    notificationIcon.setImageResource(R.drawable.ic_notification);
                    Toast.makeText(context, getString(R.string.bildirimler_acik), Toast.LENGTH_SHORT).show();
                    editor = preferences.edit();
                    editor.putBoolean(notificationsPrefKey, true);
                }
                editor.apply();
            }
        });
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new full-width informational dialog on every tap; its two switches are
                // disabled examples and its button only dismisses it.
                final Dialog dialog = new Dialog(context);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
                dialog.setContentView(R.layout.cache_dialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);
                // A dialog cannot attach its window to an activity that is finishing, so showing
                // is skipped then; the lookups below still work because setContentView has already
                // inflated the layout.
                if (!isFinishing()) dialog.show();
                SwitchButton onExampleSwitch = dialog.findViewById(R.id.switch1);
                SwitchButton offExampleSwitch = dialog.findViewById(R.id.switch2);
                onExampleSwitch.setEnabled(false);
                offExampleSwitch.setEnabled(false);
                Button tamamBtn = dialog.findViewById(R.id.anladim);
                tamamBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // Set before the listener is attached, so this initial state does not cause a write.
        if (cacheEnabled)
            cacheSwitch.setChecked(true);
        else cacheSwitch.setChecked(false);
        cacheSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Stores the switch state as given; the change listener then copies it into
                // cacheEnabled.
                if (isChecked) {
                    editor = preferences.edit();
                    editor.putBoolean(cacheClearPrefKey, true);
                } else {
                    editor = preferences.edit();
                    editor.putBoolean(cacheClearPrefKey, false);
                }
                editor.apply();
            }
        });
        // Maps the stored number to a label: 0 harrisoriginal, 1 harrisduzenlemis, 2 mcardle, 3
        // mifflin, 4 cunningham, 5 whopratik, 6 whodetayli; any other value leaves the layout's
        // own text.
        if (formulType == 0) formulText.setText(getString(R.string.harrisoriginal));
        else if (formulType == 2) formulText.setText(getString(R.string.mcardle));
        else if (formulType == 5) formulText.setText(getString(R.string.whopratik));
        else if (formulType == 6) formulText.setText(getString(R.string.whodetayli));
        else if (formulType == 1) formulText.setText(getString(R.string.harrisduzenlemis));
        else if (formulType == 3) formulText.setText(getString(R.string.mifflin));
        else if (formulType == 4) formulText.setText(getString(R.string.cunningham));
        // Same scheme for macros: 0 ortalama, 1 dengeli, 2 fitness, 3 dusukyagorani, 4
        // dusukkarbonhidratorani, 5 vucutgelistirici, 6 ketogenic; other values leave the text
        // unchanged.
        if (macroType == 0) macroText.setText(getString(R.string.ortalama));
        else if (macroType == 1) macroText.setText(getString(R.string.dengeli));
        else if (macroType == 2) macroText.setText(getString(R.string.fitness));
        else if (macroType == 3) macroText.setText(getString(R.string.dusukyagorani));
        else if (macroType == 4) macroText.setText(getString(R.string.dusukkarbonhidratorani));
        else if (macroType == 5) macroText.setText(getString(R.string.vucutgelistirici));
        else if (macroType == 6) macroText.setText(getString(R.string.ketogenic));
        waterLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, WaterSettingsActivity.class);
                startActivity(in);
            }
        });
        trackerLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, TrackerSettingsActivity.class);
                startActivity(in);
            }
        });
        formulLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, FormulActivity.class);
                startActivity(in);
            }
        });
        macroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, MacroActivity.class);
                startActivity(in);
            }
        });
        timeDialog = new ExerciseTimeSheet();
        // Zero-pads both parts, so the defaults 9 and 30 show as 09:30, and 7 and 5 would show as
        // 07:05; the text is set only here, not when the listener reloads the values.
        exerciseTimeText.setText(String.format("%02d:%02d", exerciseHours, exerciseMinutes));
        exerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAdded stops a second show of the same fragment instance while it is attached,
                // which the fragment manager would reject with an exception; the time text below
                // uses the same check.
                if (!timeDialog.isAdded()) {
                    timeDialog.show(getSupportFragmentManager(), "egzersiz_time");
                }
            }
        });
        exerciseTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!timeDialog.isAdded()) {
                    timeDialog.show(getSupportFragmentManager(), "egzersiz_time");
                }
            }
        });
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; only the positive button erases data, and the
                // negative one just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.verileri_sifirla));
                builder.setMessage(getString(R.string.sifirla_message));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.evet), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clears every key in this preferences file, not only those read here;
                        // since the listener is registered, the fields fall back to their defaults
                        // right away.
                        preferences.edit().clear().apply();
                        cancelAlarms();
                        Toast.makeText(context, getString(R.string.sifirlandi_uyari), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, SplashActivity.class);
                        // CLEAR_TOP removes activities above an existing SplashActivity in the
                        // task, and finish closes this screen so it is not left on the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.hayir), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Message text is the promotional string, a newline, then the app URL.
                String shareBody = getString(R.string.paylas_tanitim) +
                        "\n" +
                        getString(R.string.paylas_url);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.paylas_tamamla)));
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The store URI is tried first; if no installed app can handle it,
                    // ActivityNotFoundException leads to the web URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.paylas_url_market))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.paylas_url))));
                }
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("message/rfc822");
                // setData after setType clears the type, so the intent resolves through the
                // mailto: scheme; recipient and subject come from string resources.
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.geribildirim_mail)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.geribildirim_konu));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(emailIntent, getString(R.string.geribildirim_gonder)));
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After more than eight taps the app info and logo are shown
                tapCount++;
                // tapCount is never reset, so the ninth tap is the first to pass and every later
                // tap sets the same text and image again.
                if (tapCount > 8) {
                    aboutText.setText(getString(R.string.uygulamahakkinda));
                    aboutImage.setImageResource(R.drawable.kmklogo);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity and then runs the default back handling, the same pair the
                // back key triggers in onKeyDown.
                finish();
                onBackPressed();
            }
        });
        versionText.setText(getString(R.string.app_name) + " " + "1.4.2.5");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets this extra handling; every key, back included, is still passed on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Unregisters the listener so fields update only while the screen is in the foreground;
        // getSharedPreferences with the same name returns the same object the listener was
        // registered on.
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // Registered on every resume, paired with the unregister in onPause, so the listener is
        // active exactly while the activity is in the foreground.
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        super.onResume();
    }
}
