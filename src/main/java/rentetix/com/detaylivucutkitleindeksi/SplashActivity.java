/*
 * Routes each launch: it reads a boolean flag from the shared preferences file and opens the main
 * screen when it is true, or the introduction when it is false or absent. Each route finishes this
 * activity, so Back does not return to the splash.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private SharedPreferences preferences;
    /**
     * Same preferences file as ProfileActivity.prefsName.
     */
    private String prefsName = "com.rentetix.detaylivucutkitleindeksi.MAIN";
    private String launchKey = "com.rentetix.detaylivucutkitleindeksi.LAUNCH";
    private boolean launched;
    Context context = this;


    //yönlendirmeler
    private void startIntroduction() {
        Intent i = new Intent(this, IntroductionActivity.class);
        startActivity(i);
        finish();
    }

    private void startMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        preferences = context
                .getSharedPreferences(prefsName, MODE_PRIVATE);

        // This class only reads the flag; with no stored true value it defaults to false and the
        // introduction opens.
        launched = preferences.getBoolean(launchKey, false);
        if (launched) {
            startMain();
        } else {
            startIntroduction();
        }
    }
}
