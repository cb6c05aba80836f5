/*
 * Shows the result of a finished exercise session and stores its calories per day. onCreate reads
 * the stored weight and last row id from SharedPreferences and takes step count, remaining
 * seconds, exercise count and exercise position from the intent. From these it works out the
 * elapsed time and burned calories, shows them, and loads the stored calorie list through
 * verileriGetir. On the first onPause, addOrUpdateEntry adds a new row for today or merges into
 * today's row, then writes the whole list back as JSON. The save button may show an interstitial
 * ad after a two-second spinner, then navigates back.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EgzersizSonuc extends AppCompatActivity {

    Context context = this;
    /**
     * Name of the SharedPreferences file that holds the weight, the calorie list JSON and the last
     * row id.
     */
    public String dosyaAdi = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private String kiloAnahtar ="com.rentetix.detaylivucutkitleindeksi.KILO";
    private String kaloriListesiAnahtar = "com.rentetix.detaylivucutkitleindeksi.KALORI_LIST_KEY";
    private String kaloriListesiIdAnahtar = "com.rentetix.detaylivucutkitleindeksi.KALORI_LIST_ID";
    /**
     * anasayfaKilo is the stored weight in kg, and tabloId is the id of the newest calorie row.
     */
    int anasayfaKilo,tabloId;

    Gson gson;
    /**
     * Base hourly calorie values, indexed by exercise position.
     */
    int[] kaloriTablosu;

    TextView guncelkg,gecensure,yakilankcal,tarih;
    Button egzersizkaydet;

    int egzersizSayisi, adimsayac, position; String saniye;
    int gecenSaniye, gecenDakika, gecenDakikaSaniye, yakilanKcalSaat;
    float yakilanKcal;
    /**
     * Stays false until the first onPause, which is what makes saving run only once.
     */
    boolean kaydedildi;
    String guncelTarih;
    /**
     * In-memory copy of the stored list; each save serializes the entire list again.
     */
    ArrayList<KaloriEntry> kaloriList;

    KProgressHUD progressHud;
    InterstitialAd interstitialAd;

    /**
     * Rows are keyed by the date string in guncelTarih, and only the last row is ever compared, so
     * rows stay in the order they were saved.
     */
    @SuppressLint("LogConditional")
    private void addOrUpdateEntry(int durationSeconds,float kalori) {
        // A zero calorie value saves nothing, even when some seconds passed.
        if (kalori == 0) {

        } else {
            // The placeholder row's day never matches a date built in onCreate, so the first real
            // save always appends a row.
            if (!kaloriList.get(kaloriList.size() - 1).getDay().equals(guncelTarih)) {
                // The id is raised before the row is built, so the new row and the stored id share
                // the same value.
                tabloId++;
                kaloriList.add(new KaloriEntry(tabloId, guncelTarih, durationSeconds, kalori));
                String json = gson.toJson(kaloriList);
                editor = sharedPreferences.edit();
                editor.putString(kaloriListesiAnahtar, json);
                editor.putInt(kaloriListesiIdAnahtar, tabloId);
                // apply writes in the background, so the pause is not blocked while the JSON is
                // saved.
                editor.apply();
                Log.d("TAG_KALORILIST", "if block id:  " + tabloId + "  json:  " + kaloriList.size() + json);
            } else {
                int seconds = kaloriList.get(kaloriList.size() - 1).getDurationSeconds();
                float cal = kaloriList.get(kaloriList.size() - 1).getCalories();
                // Same-day merge: duration and calories are added to the last row, and the row
                // keeps the current tabloId.
                kaloriList.set(kaloriList.size() - 1, new KaloriEntry(tabloId, guncelTarih, seconds + durationSeconds, cal + kalori));
                String json = gson.toJson(kaloriList);
                editor = sharedPreferences.edit();
                editor.putString(kaloriListesiAnahtar, json);
                editor.putInt(kaloriListesiIdAnahtar, tabloId);
                editor.apply();
                Log.d("TAG_KALORILIST", "else block id:  " + tabloId + "  json:  " + kaloriList.size() + json);
            }
        }
    }

    /**
     * Needs sharedPreferences to be set first, so onCreate calls it only after opening the
     * preferences file.
     */
    @SuppressLint("LogConditional")
    public void verileriGetir(){
        gson = new Gson();
        String json = sharedPreferences.getString(kaloriListesiAnahtar, null);
        Type type = new TypeToken<ArrayList<KaloriEntry>>() {}.getType();
        // Gson returns null for a null string, which sends a first run into the placeholder
        // branch.
        kaloriList = gson.fromJson(json, type);
        if (kaloriList == null) {
            kaloriList = new ArrayList<>();
            // Seeds one zero row, so addOrUpdateEntry has a last row to compare against.
            kaloriList.add(new KaloriEntry(0,"bosgun", 0, 0));
            editor = sharedPreferences.edit();
            String placeholderJson = gson.toJson(kaloriList);
            editor.putString(kaloriListesiAnahtar, placeholderJson);
            editor.apply();
            Log.d("TAG_KALORILIST","null");
        }
        Log.d("TAG_KALORILIST",kaloriList.size() + " " + json);
    }


    @SuppressLint({"SetTextI18n", "LogConditional"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //acik renkli durum cubugu, eski surumlerde tam ekran
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        //tum ekran
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_egzersiz_sonuc);

        sharedPreferences = context.getSharedPreferences(dosyaAdi, Context.MODE_PRIVATE);
        // Falls back to 86 kg when no weight is stored.
        anasayfaKilo = sharedPreferences.getInt(kiloAnahtar,86);
        // Starts from 1 when no id is stored, so the first appended row gets id 2.
        tabloId = sharedPreferences.getInt(kaloriListesiIdAnahtar, 1);

        egzersizSayisi = getIntent().getIntExtra("egzersizlenght",0); //kac kez egzersiz yapildigi
        adimsayac = getIntent().getIntExtra("stepview",0);      //kac kere adim atildi
        saniye = getIntent().getStringExtra("second");  //derste gecen saniye
        position = getIntent().getIntExtra("position",0); //hangi egzersiz olduğunu alıyoruz

        // Not cancellable, so the user cannot back out during the two-second wait before the ad.
        progressHud  = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(0.7f)
                .setLabel(getString(R.string.please_wait));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs asynchronously; the click handler checks isLoaded rather than assuming the
        // ad is ready.
        interstitialAd.loadAd(adRequest);

        guncelkg = findViewById(R.id.guncelkg);
        gecensure = findViewById(R.id.gecensure);
        yakilankcal = findViewById(R.id.yakilankcal);
        tarih = findViewById(R.id.tarih);
        egzersizkaydet = findViewById(R.id.egzersizkaydet);

        //Tarihi yazdırmak için yardımcı sınıf, tarih ve ay yi ayarlıyoruz
        Calendar takvim = Calendar.getInstance();
        int yil = takvim.get(Calendar.YEAR);
        int gun = takvim.get(Calendar.DAY_OF_MONTH);
        // The month name follows the default locale, so the same day must produce an identical
        // string for rows to merge.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM");
        String suankiAy = dateFormat.format(takvim.getTime());
        guncelTarih = gun+" "+suankiAy+" "+yil;
        tarih.setText(gun+" "+suankiAy+" "+yil + getString(R.string.bugun));

        // Each completed step counts 30 seconds, plus the seconds done of the current one (the
        // extra is the seconds left). Example: 3 steps and "12" give 108. A null or non-numeric
        // extra throws here.
        gecenSaniye = (adimsayac * 30) + (30 - Integer.parseInt(saniye));


        //hangi hareketi yaptığını ve kacıncı adımda olduğunu alıyoruz
        kaloriTablosu = new int[] {7 + 14, 11 + 18, 12 + 24, 14 + 30, 15 + 24, 14 + 26, 16 + 32, 17 + 34, 20 + 20, 18 + 38, 25 + 50, 30 + (40 + (4 * egzersizSayisi))};

        //yakilan kaloriyi hesaplamak için egzersiz kategorisinin kalorisini ve toplam gecen sureyi ayarliyoruz
        yakilanKcalSaat = kaloriTablosu[position] + ((anasayfaKilo - 20) / 10);
        // Full planned length in seconds, 30 per exercise; 10 exercises give 300.
        int toplamsure = egzersizSayisi * 30;
        // Float division, so zero exercises gives Infinity or NaN instead of throwing. Example: 27
        // * 108 / 300 = 9.72.
        yakilanKcal = (float) (yakilanKcalSaat * gecenSaniye) / toplamsure;

        Log.d("TAG_SONUC","toplamsure " + toplamsure);
        Log.d("TAG_SONUC","gecensure " + gecenSaniye);
        Log.d("TAG_SONUC","kcalhesapla " + yakilanKcalSaat);
        Log.d("TAG_SONUC","yakilankcal " + yakilanKcal);

        //gecen zamani dakika ve saniye olarak ayarliyoruz
        gecenDakikaSaniye = gecenSaniye % 60;
        // Minutes wrap at 60, so hours are dropped. Example: 108 seconds gives 1 minute and 48
        // seconds.
        gecenDakika = (gecenSaniye/60) % 60;

        verileriGetir(); //kalori listesinin degerlerini getiriyoruz

        //ekranda gosterilecek olan degerleri ayarliyoruz
        guncelkg.setText(anasayfaKilo + "");
        // Seconds are not zero-padded, so 65 seconds shows as "1.5".
        gecensure.setText(gecenDakika + "." + gecenDakikaSaniye);
        // Shows at most two decimals, for example 9.72.
        yakilankcal.setText(new DecimalFormat("##.##").format(yakilanKcal)+ "");

        egzersizkaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded ad, the button goes straight back.
                if (interstitialAd.isLoaded()) {
                    progressHud.show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            progressHud.dismiss();
                            // Checked again after the delay; if the ad is no longer loaded,
                            // nothing happens and the screen stays open.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                                // Going back when the ad closes means the result screen finishes
                                // only after the user dismisses the ad.
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        onBackPressed();
                                    }
                                });
                            }
                        }
                    }, 2000);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Any way of leaving the screen pauses it, including the back navigation the save button
     * triggers, so the result is stored whether or not the button is pressed.
     */
    @Override
    protected void onPause() {
       // The entry is saved on the first pause only, so a later pause does not count it again.
       if (!kaydedildi) addOrUpdateEntry(gecenSaniye,yakilanKcal);
       // Set even when nothing was saved because calories were zero.
       kaydedildi = true;
        super.onPause();
    }
}
