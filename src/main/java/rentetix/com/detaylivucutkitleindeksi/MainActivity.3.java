package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class MainActivity extends AppCompatActivity {
    private NumberPicker goalPicker;
    private TextView calorieValueView;
    private TextView calorieLabel;
    private TextView activityLabel;
    private TextView bmrLabel;
    private TextView ageLabel;
    private TextView bmiLabel;
    private CardView trackerCard;
    private TextView trackerLabel;
    private CardView result3Card;
    private CardView bmiCard;
    private CardView hipRatioCard;
    private TextView cacheLabel;
    private TextView rateLabel;
    private TextView hipRatioValue;
    private TextView bmiCategoryText;
    private TextView bmiResultText;
    private TextView bmiResultText2;
    private TextView bmiAdviceText;
    private TextView bodySurfaceAreaText;
    private TextView fatMassResultText;
    private TextView bodyFatPercentText;
    private TextView fatFreeMassResultText;
    private TextView captionText;
    private TextView bmrText;
    private TextView carbKcalText;
    private TextView activityLevelText;
    private ImageView bodyFatImage;
    private ImageView hipImage2;
    private ImageView headerImage;
    private ImageView bmiGeneralPhoto;
    private ImageView cacheIcon;
    private ImageView bodySurfaceIcon;
    private ImageView excessWeightIcon;
    private TextView excessWeightText;
    private TextView idealWeightText;
    private TextView subtitleView;
    private ViewPager introPager;
    LinearLayout linearLayout;
    private String gender;
    String countryCode;
    private int age;
    private int bodyHeightCm;
    private int bodyWeightKg;
    private int waistCm;
    private int hipCm;
    private int neckCm;
    int genderIndex;
    int activityIndex;
    int carbKcal;
    int carbGrams;
    int fatKcal;
    private int activityIndex2;
    private int bmrSelection;
    private int macroChoice;
    int proteinKcal;
    int activityCalories;
    int goalIndexValue;
    private double bmiValue;
    private String healthyMinKey = "com.rentetix.detaylivucutkitleindeksi.SAGLIKLI_MIN",
            healthyMaxKey = "com.rentetix.detaylivucutkitleindeksi.SAGLIKLI_MAX";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The L suffixes keep the product in long
     * arithmetic.
     */
    private long dayMillis = 24L * 60L * 60L * 1000L;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private EditText dailyWaterEdit;
    private EditText dailyWaterGlassEdit;

    /**
     * Recomputes every result from the stored measurement fields and writes them into the views.
     * Measurements are in cm and kg. gender, countryCode, preferences and all the view fields must
     * be non-null before this is called.
     */
    @SuppressLint({"SetTextI18n", "LogConditional"})
    public void updateResults() {
        // Any gender other than the erkek string gets the women's icons here. The later sections,
        // by contrast, require an exact match with the kadin string.
        if (gender.equals(getString(R.string.erkek))) {
            excessWeightIcon.setImageResource(R.drawable.mansport);
            bodySurfaceIcon.setImageResource(R.drawable.yuzeyalanierkekicon);
        } else {
            excessWeightIcon.setImageResource(R.drawable.womansport);
            bodySurfaceIcon.setImageResource(R.drawable.yuzeyalanikadinicon);
        }


        double fatMass = 0;
        double fatFreeMass = 0;
        double bmiHesaplama;

        // Despite its name this holds the height in centimetres. The 10_000 factor turns cm² into
        // m², so 70 kg at 175 cm gives 10000 * 70 / 30625 = 22.9 kg/m². A height of 0 makes this
        // Infinity, which lands in the top BMI band. Weight and height both 0 give NaN, which
        // matches no band and leaves the previous texts in place.
        double heightMeters = (double) (bodyHeightCm);
        bmiHesaplama = 10_000.0 * bodyWeightKg / (heightMeters * heightMeters);

        // 0.3937 converts centimetres to inches, and every inch above 60 adds 2.3 kg. At 175 cm:
        // 0.3937 * 175 - 60 = 8.90 inches, giving 70.5 kg here and 66.0 kg on the next line.
        // idealWeightMin is therefore always 4.5 kg above idealWeightMax. Heights under 152.4 cm
        // make the inch term negative.
        double idealWeightMin = 50 + 2.3 * (0.3937 * heightMeters - 60);
        double idealWeightMax = 45.5 + 2.3 * (0.3937 * heightMeters - 60);

        // Square root of height (cm) × weight (kg) / 3600: 175 cm and 70 kg give about 1.84 m².
        double areaCalc = Math.sqrt((heightMeters * bodyWeightKg) / 3600);
        double healthyWeightMin = 0;
        double healthyWeightMax = 0;

        healthyWeightMin = 18.5 * (heightMeters * heightMeters) / 10_000;
        healthyWeightMax = heightMeters * heightMeters * 24.9 / 10_000;

        double excessWeight = 0;
        double lossWeight = 0;
        double lossWeight2 = 0;
        excessWeight = (bodyWeightKg - (idealWeightMax));
        lossWeight = idealWeightMin - bodyWeightKg;
        lossWeight2 = idealWeightMax - bodyWeightKg;

        double bodyFat1 = 0;
        bodyFat1 = (bodyWeightKg - idealWeightMin);

        double waist = waistCm;
        double neck = neckCm;
        double hip = hipCm;
        double height = bodyHeightCm;

        // log10 of zero is -Infinity and of a negative number is NaN. If the neck is not smaller
        // than the waist (or waist + hip), the percentages below become -Infinity or NaN. (int) of
        // NaN is 0 and of -Infinity is Integer.MIN_VALUE. Either way no image band matches, and
        // the previous body-fat image stays.
        double v = Math.log10(waist - neck);
        double v1 = Math.log10(height);
        double v2 = Math.log10((waist + hip) - (neck));

        Log.d("TAGGGG", "e" + "\t" + (double) (idealWeightMin));
        Log.d("TAGGGG", "k" + "\t" + (double) (idealWeightMax));

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The bounds are stored under the two keys declared above.
        preferencesEditor = preferences.edit();
        // The cast truncates, so 18.5 * 175² / 10000 = 56.66 is stored as 56, and the 24.9 bound
        // (76.26) as 76.
        preferencesEditor.putInt(healthyMinKey, (int) (healthyWeightMin));
        preferencesEditor.putInt(healthyMaxKey, (int) (healthyWeightMax));

        preferencesEditor.apply();

        // 33 ml per kg of body weight: 70 kg gives 2310 ml.
        dailyWaterEdit.setText((int) (bodyWeightKg * 3.3 * 10.0) + " ml (min)");

        // Glasses of 250 ml, truncated: 2310 / 250 = 9.24 is shown as 9.
        dailyWaterGlassEdit.setText("~ " + (int) (bodyWeightKg * 3.3 * 10.0 / 250.0) + getString(R.string.bardak));

        String formatKmHealthyMin = "{ " + String.format("%.1f", healthyWeightMin) + " kg - ";
        String formatKmHealthyMax = String.format("%.1f", healthyWeightMax) + " kg }";

        // String.format uses the default locale, so the decimal separator may be a comma.
        String formatKm = String.format("%.1f  kg/m\u00B2", bmiHesaplama);
        String area = String.format("%.2f m\u00B2", areaCalc);

        bmiResultText2.setText(formatKm);
        bodySurfaceAreaText.setText(area);

        calorieValueView.setText(formatKmHealthyMin + formatKmHealthyMax);

        bmiCard.setVisibility(View.VISIBLE);

        result3Card.setVisibility(View.VISIBLE);

        // Men are shown idealWeightMin and women idealWeightMax. The excess and shortfall figures
        // use the same value as the ideal weight shown. If gender matches neither string, none of
        // the text below is refreshed, even though both cards were already made visible.
        if (gender.equals(getString(R.string.erkek))) {


            String anan = String.format("%.1f kg", idealWeightMin);

            idealWeightText.setText(anan);
            Log.d("TAGGG", "ice" + "\t" + anan);
            if (bodyFat1 < 0) {
                excessWeightText.setText("-");
            } else {
                excessWeightText.setText(String.format("%.1f kg", bodyFat1));
            }


            if (lossWeight < 0) {
                subtitleView.setText("-");
            } else {
                subtitleView.setText(String.format("%.1f kg", lossWeight));
            }

            // body fat percentage from waist, neck and height
            double erkeneBel = 30.3 + (v * 86.010 - v1 * 70.041);
            // At 70 kg and 17.0 % fat this gives 58.1 kg fat-free and 11.9 kg fat.
            fatFreeMass = (1 - erkeneBel / 100) * bodyWeightKg;
            fatMass = bodyWeightKg - fatFreeMass;

            // Puts the percent sign before the number, as in "% 17.0".
            String formatKg = String.format("%c %.1f", '%', erkeneBel);
            String formatKgFatMass = String.format("%.1f kg", fatFreeMass);
            String formatKgYag = String.format("%.1f kg", fatMass);

            fatMassResultText.setText(formatKgYag);
            bodyFatPercentText.setText(formatKg);
            fatFreeMassResultText.setText(formatKgFatMass);

            Log.d("YAGYAGE", "" + erkeneBel);

            // Bands are tested on the truncated percentage, so 13.9 counts as 13. A value below 2
            // here, or below 10 in the women's branch, matches no band and keeps the previous
            // image.
            if ((int) (erkeneBel) >= 2 && (int) (erkeneBel) <= 5) {
                // A country code of "TR" picks the images without the en_ prefix. Every other
                // code, including an empty one, picks the en_ variants. countryCode must not be
                // null.
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani1);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani1);

            } else if ((int) (erkeneBel) >= 6 && (int) (erkeneBel) <= 13) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani2);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani2);
            } else if ((int) (erkeneBel) >= 14 && (int) (erkeneBel) <= 17) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani3);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani3);
            } else if ((int) (erkeneBel) >= 18 && (int) (erkeneBel) <= 24) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani4);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani4);
            } else if ((int) (erkeneBel) >= 25) {
                if (countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.erkekyagorani5);
                else
                    bodyFatImage.setImageResource(R.drawable.en_erkekyagorani5);
            }

            // BMI bands: below 18.5, then 25, 30, 35 and 45 as upper limits, with 45 and above as
            // the top band. The three bands from 30 up share the sisman1nutuk advice text.
            if (bmiHesaplama < 18.5) {
                bmiGeneralPhoto.setImageResource(R.drawable.zayifbmi);
                bmiCategoryText.setText(R.string.zayif);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
                bmiAdviceText.setText(R.string.zayifnutuk);
            } else if (bmiHesaplama >= 18.5 && bmiHesaplama < 25.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.normalbmi);
                bmiCategoryText.setText(R.string.normal);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
                bmiAdviceText.setText(R.string.normalnutuk);
            } else if (bmiHesaplama >= 25.0 && bmiHesaplama < 30.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.fazlabmi);
                bmiCategoryText.setText(R.string.fazlakilolu);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.fazlakilolu));
                bmiAdviceText.setText(R.string.fazlakilolunutuk);
            } else if (bmiHesaplama >= 30.0 && bmiHesaplama < 35.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.sisman1bmi);
                bmiCategoryText.setText(R.string.sisman1);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.sisman1));
                bmiAdviceText.setText(R.string.sisman1nutuk);
            } else if (bmiHesaplama >= 35.0 && bmiHesaplama < 45.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.sisman2bmi);
                bmiCategoryText.setText(R.string.sisman2);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.sisman2));
                bmiAdviceText.setText(R.string.sisman1nutuk);
            } else if (bmiHesaplama >= 45.0) {
                bmiCategoryText.setText(R.string.sisman3);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
                bmiGeneralPhoto.setImageResource(R.drawable.sisman3bmi);
                bmiAdviceText.setText(R.string.sisman1nutuk);
            }
            
            headerImage.setImageResource(R.drawable.ic_erkekbel);
            hipImage2.setImageResource(R.drawable.ic_erkekkalca);
            cacheIcon.setImageResource(R.drawable.erkek_gunluksuic);

        } else if (gender.equals(getString(R.string.kadin))) {

            String anan = String.format("%.1f kg", idealWeightMax);

            idealWeightText.setText(anan);

            if (excessWeight < 0) {
                excessWeightText.setText("-");
            } else {
                excessWeightText.setText(String.format("%.1f kg", excessWeight));
            }

            if (lossWeight2 < 0) {
                subtitleView.setText("-");
            } else {
                subtitleView.setText(String.format("%.1f kg", lossWeight2));
            }


            // body fat percentage from waist, hip, neck and height
            double kadineBel = v2 * 163.205 - v1 * 97.684 - 104.912;
            // The fat-free mass is also written into the bmiValue field. BMR choices 2 and 4 read
            // it from there as kilograms: 55 kg under choice 2 gives 55 * 21.6 + 370 = 1558 kcal.
            fatFreeMass = bmiValue = (1 - kadineBel / 100) * bodyWeightKg;
            fatMass = bodyWeightKg - fatFreeMass;

            Log.d("YAGYAGK", "" + kadineBel);

            String formatKg = String.format("%c %.1f", '%', kadineBel);
            String formatKgFatMass = String.format("%.1f kg", bmiValue);
            String formatKgYag = String.format("%.1f kg", fatMass);

            fatMassResultText.setText(formatKgYag);
            bodyFatPercentText.setText(formatKg);
            fatFreeMassResultText.setText(formatKgFatMass);

            if ((int) (kadineBel) >= 10 && (int) (kadineBel) <= 13) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani1);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani1);
            } else if ((int) (kadineBel) >= 14 && (int) (kadineBel) <= 20) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani2);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani2);
            } else if ((int) (kadineBel) >= 21 && (int) (kadineBel) <= 24) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani3);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani3);
            } else if ((int) (kadineBel) >= 25 && (int) (kadineBel) <= 31) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani4);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani4);
            } else if ((int) (kadineBel) >= 32) {
                if(countryCode.equals("TR"))
                    bodyFatImage.setImageResource(R.drawable.kadinyagorani5);
                else
                    bodyFatImage.setImageResource(R.drawable.en_kadinyagorani5);
            }
            if (bmiHesaplama < 18.5) {
                bmiGeneralPhoto.setImageResource(R.drawable.zayifbmik);
                bmiCategoryText.setText(R.string.zayif);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
                bmiAdviceText.setText(R.string.zayifnutuk);
            } else if (bmiHesaplama >= 18.5 && bmiHesaplama < 25.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.normalbmik);
                bmiCategoryText.setText(R.string.normal);
                bmiAdviceText.setText(R.string.normalnutuk);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (bmiHesaplama >= 25.0 && bmiHesaplama < 30.0) {
                bmiCategoryText.setText(R.string.fazlakilolu);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.fazlakilolu));
                bmiGeneralPhoto.setImageResource(R.drawable.fazlabmik);
                bmiAdviceText.setText(R.string.fazlakilolunutuk);
            } else if (bmiHesaplama >= 30.0 && bmiHesaplama < 35.0) {
                bmiCategoryText.setText(R.string.sisman1);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.sisman1));
                bmiGeneralPhoto.setImageResource(R.drawable.sisman1bmik);
                bmiAdviceText.setText(R.string.sisman1nutuk);
            } else if (bmiHesaplama >= 35.0 && bmiHesaplama < 45.0) {
                bmiGeneralPhoto.setImageResource(R.drawable.sisman2bmik);
                bmiCategoryText.setText(R.string.sisman2);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.sisman2));
                bmiAdviceText.setText(R.string.sisman1nutuk);
            } else if (bmiHesaplama >= 45.0) {
                bmiCategoryText.setText(R.string.sisman3);
                bmiCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
                bmiGeneralPhoto.setImageResource(R.drawable.sisman3bmik);
                bmiAdviceText.setText(R.string.sisman1nutuk);
            }
            
            cacheIcon.setImageResource(R.drawable.kadin_gunluksuic);
            headerImage.setImageResource(R.drawable.ic_kadinbel);
            hipImage2.setImageResource(R.drawable.ic_kadinkalca);
        }

        // The division is done in int before widening, so 175 cm gives 87 and the caption below
        // reads "< 87.0 cm".
        double yuzcmYarisi = bodyHeightCm / 2;

        // The cast forces floating-point division. In integer arithmetic 85 / 175 would be 0.
        double beloranie = waistCm / (double) (bodyHeightCm);

        // A hip of 0 gives Infinity and falls in the highest band. A waist and hip of both 0 give
        // NaN, which only the final else catches.
        double kalcaoranie = waistCm / (double) (hipCm);

        if (gender.equals(getString(R.string.erkek))) {
            if (beloranie < 0.35) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.cokdusukbeloranie));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (beloranie >= 0.35 && beloranie < 0.43) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.dusukbeloranie));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (beloranie >= 0.43 && beloranie < 0.53) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.normalbeloranie));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (beloranie >= 0.53 && beloranie < 0.58) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.risklibeloranie));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.fazlakilolu));
            } else if (beloranie >= 0.58 && beloranie < 0.63) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.yuksekbeloranie));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.sisman1));
            } else if (beloranie >= 0.63) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.cokyuksekbeloranie));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
            } else {
                String formatKmHealthyMin2 = "-";
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText("");
            }
        } else if (gender.equals(getString(R.string.kadin))) {
            if (beloranie < 0.35) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.cokdusukbeloranik));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (beloranie >= 0.35 && beloranie < 0.42) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.dusukbeloranik));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (beloranie >= 0.42 && beloranie < 0.49) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.normalbeloranik));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (beloranie >= 0.49 && beloranie < 0.54) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.risklibeloranik));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.fazlakilolu));
            } else if (beloranie >= 0.54 && beloranie < 0.58) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.yuksekbeloranik));
                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.sisman1));
            } else if (beloranie >= 0.58) {
                String formatKmHealthyMin2 = String.format("%.3f", beloranie);
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText(getString(R.string.cokyuksekbeloranik));

                trackerCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
            } else {
                String formatKmHealthyMin2 = "-";
                rateLabel.setText(formatKmHealthyMin2);
                trackerLabel.setText("");

            }
        }
        if (gender.equals(getString(R.string.erkek))) {
            // Waist-to-hip bands for men: below 0.96, 0.96 up to 1.01, and 1.01 or more. Women use
            // 0.81 and 0.85.
            if (kalcaoranie < 0.96) {
                String formatKmHealthyMin2 = String.format("%.3f", kalcaoranie);
                hipRatioValue.setText(formatKmHealthyMin2);
                cacheLabel.setText(getString(R.string.dusukkalcaoranie));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));
            } else if (kalcaoranie >= 0.96 && kalcaoranie < 1.01) {
                String formatKmHealthyMin2 = String.format("%.3f", kalcaoranie);
                hipRatioValue.setText(formatKmHealthyMin2);
                cacheLabel.setText(getString(R.string.ortakalcaoranie));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (kalcaoranie >= 1.01) {
                String formatKmHealthyMin2 = String.format("%.3f", kalcaoranie);
                hipRatioValue.setText(formatKmHealthyMin2);
                cacheLabel.setText(getString(R.string.yuksekkalcaoranie));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
            } else {
                String formatKmHealthyMin2 = "-";
                hipRatioValue.setText(formatKmHealthyMin2);
                cacheLabel.setText("");
            }
        } else if (gender.equals(getString(R.string.kadin))) {
            if (kalcaoranie < 0.81) {
                String formatKmHealthyMin2 = String.format("%.3f", kalcaoranie);
                hipRatioValue.setText(formatKmHealthyMin2);
                cacheLabel.setText(getString(R.string.dusukkalcaoranik));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.zayif));

            } else if (kalcaoranie >= 0.81 && kalcaoranie < 0.85) {

                String formatKmHealthyMin2 = String.format("%.3f", kalcaoranie);
                hipRatioValue.setText(formatKmHealthyMin2);
                cacheLabel.setText(getString(R.string.ortakalcaoranik));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.normal));
            } else if (kalcaoranie >= 0.85) {
                String formatKmHealthyMin2 = String.format("%.3f", kalcaoranie);
                hipRatioValue.setText(formatKmHealthyMin2);
                cacheLabel.setText(getString(R.string.yuksekkalcaoranik));
                hipRatioCard.setCardBackgroundColor(getResources().getColor(R.color.sisman3));
            } else {
                String formatKmHealthyMin2 = "-";
                hipRatioValue.setText(formatKmHealthyMin2);
                cacheLabel.setText("");
            }
        }

        captionText.setText("< " + yuzcmYarisi + " cm");
        double metabolizma = 0;

        if (gender.equals(getString(R.string.erkek))) {
            if (bmrSelection == 0) {
                // Example with 70 kg, 175 cm, age 30 under choice 3: 700 + 1093.75 - 150 + 5 =
                // 1648.75 kcal.
                metabolizma = 13.7516 * bodyWeightKg + 66.4730 + 5.0033 * bodyHeightCm - age * 6.7750;
            } else if (bmrSelection == 1) {
                metabolizma = 13.397 * bodyWeightKg + 88.362 + 4.799 * bodyHeightCm - age * 5.677;
            } else if (bmrSelection == 2) {
                // Reads the bmiValue field. Within this method that field is assigned only in the
                // women's body-fat step, so here it holds whatever an earlier call or other code
                // left in it.
                metabolizma = bmiValue * 21.6 + 370f;

            } else if (bmrSelection == 3) {
                metabolizma = (10 * bodyWeightKg) + (6.25 * bodyHeightCm) - (5 * age) + 5;

            } else if (bmrSelection == 5) {
                // 24 kcal per kg: 70 kg gives 1680 kcal. The women's version takes 95 % of that.
                metabolizma = 24 * (bodyWeightKg) * 1;

            } else if (bmrSelection == 6) {
                // The three age bands cover every int, so a value is always assigned under this
                // choice.
                if (age < 30)
                    metabolizma = (15.3 * bodyWeightKg) + 679;
                else if (age >= 30 && age < 60)
                    metabolizma = (1.6 * bodyWeightKg) + 879;
                else if (age >= 60)
                    metabolizma = (13.5 * bodyWeightKg) + 487;

            } else if (bmrSelection == 4) {
                metabolizma = bmiValue * 22 + 500;
            }

            // The cast truncates toward zero, so 1648.75 is shown as 1648 kcal.
            bmrText.setText((int) metabolizma + " kcal");

            Log.d("TAATTATGV", "formül" + "\t" + bmrSelection);
            Log.d("TAATTATGV", "macro" + "\t" + macroChoice);
            Log.d("TAATTATGV", "hareket" + "\t" + activityIndex2);
            Log.d("TAATTATGV", "önce" + "\t" + activityCalories);

            // Only indices 0 to 3 are handled. Any other value leaves activityCalories as it was.
            // For example, 1648.75 kcal * 1.375 = 2267.03, truncated to 2267.
            if (activityIndex2 == 0) {
                activityCalories = (int) (metabolizma * 1.2);
            } else if (activityIndex2 == 1) {
                activityCalories = (int) (metabolizma * 1.375);
            } else if (activityIndex2 == 2) {
                activityCalories = (int) (metabolizma * 1.725);
            } else if (activityIndex2 == 3) {
                activityCalories = (int) (metabolizma * 1.9);
            }

            Log.d("TAATTATGV", "sonra" + "\t" + activityCalories);
            Log.d("TAATTATGV", "sonra" + "\t" + metabolizma);

            // Picker values map to: 0 maintain, 1 minus 10 %, 2 minus 20 %, 3 plus 20 %, 4 plus 10
            // %. Any other value keeps the previous goalIndexValue. The deduction is truncated
            // before subtracting, so 2267 - (int) 226.7 = 2041.
            if (goalPicker.getValue() == 2) {
                goalIndexValue = activityCalories - (int) (activityCalories * 0.20);
                calorieLabel.setText(goalIndexValue + " kcal");
            } else if (goalPicker.getValue() == 1) {
                goalIndexValue = activityCalories - (int) (activityCalories * 0.10);
                calorieLabel.setText(goalIndexValue + " kcal");
            } else if (goalPicker.getValue() == 0) {
                goalIndexValue = activityCalories;
                calorieLabel.setText(goalIndexValue + " kcal");
            } else if (goalPicker.getValue() == 4) {
                goalIndexValue = activityCalories + (int) (activityCalories * 0.10);
                calorieLabel.setText(goalIndexValue + " kcal");
            } else if (goalPicker.getValue() == 3) {
                goalIndexValue = activityCalories + (int) (activityCalories * 0.20);
                calorieLabel.setText(goalIndexValue + " kcal");
            }
            Log.d("TAATTATGV",  calorieLabel.getText() + "");

            // Each split sums to 100 %. Grams use 4 kcal/g for carbohydrate and protein and 9
            // kcal/g for fat, with integer division. From 2041 kcal: carbs 1020 kcal / 255 g,
            // protein 306 kcal / 76 g, fat 714 kcal / 79 g. Here genderIndex holds protein grams
            // and activityIndex holds fat grams. Choices not listed leave these fields and labels
            // unchanged.
            if (macroChoice == 0) {
                carbKcal = (int) (goalIndexValue * 0.50);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.15);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.35);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 1) {
                carbKcal = (int) (goalIndexValue * 0.50);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.25);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.25);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 2) {
                carbKcal = (int) (goalIndexValue * 0.50);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.30);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.20);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 3) {
                carbKcal = (int) (goalIndexValue * 0.60);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.25);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.15);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 5) {
                carbKcal = (int) (goalIndexValue * 0.25);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.40);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.35);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 6) {
                carbKcal = (int) (goalIndexValue * 0.40);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.40);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.20);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 8) {
                carbKcal = (int) (goalIndexValue * 0.05);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.25);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.70);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            }

        } else if (gender.equals(getString(R.string.kadin))) {

            double bmiKadin = 0;

            if (bmrSelection == 0) {
                bmiKadin = 9.5634 * bodyWeightKg + 665.0955 + 1.8496 * bodyHeightCm - age * 4.6756;
            } else if (bmrSelection == 1) {
                bmiKadin = 9.247 * bodyWeightKg + 447.593 + 3.098 * bodyHeightCm - age * 4.330;
            } else if (bmrSelection == 3) {

                // Same as the men's choice 3 but with -161 instead of +5. 60 kg, 165 cm, age 30
                // gives 1320.25 kcal.
                bmiKadin = (10 * bodyWeightKg) + (6.25 * bodyHeightCm) - (5 * age) - 161;
            } else if (bmrSelection == 2) {
                bmiKadin = bmiValue * 21.6 + 370f;
            } else if (bmrSelection == 5) {
                bmiKadin = 0.95 * (24 * bodyWeightKg);

            } else if (bmrSelection == 6) {
                if (age < 30)
                    bmiKadin = (14.7 * bodyWeightKg) + 496;
                else if (age >= 30 && age < 60)
                    bmiKadin = (8.7 * bodyWeightKg) + 829;
                else if (age >= 60)
                    bmiKadin = (10.5 * bodyWeightKg) + 596;

            } else if (bmrSelection == 4) {
                bmiKadin = bmiValue * 22 + 500;
            }

            bmrText.setText((int) bmiKadin + " kcal");


            // Unlike the men's branch, the multiplier here is chosen by comparing the activity
            // label's current text with the four string resources. If the label shows anything
            // else, activityCalories keeps the value from an earlier call.
            if (activityLevelText.getText().equals(getText(R.string.hareketsiz))) {
                activityCalories = (int) (bmiKadin * 1.2);
            } else if (activityLevelText.getText().equals(getText(R.string.azhareketli))) {
                activityCalories = (int) (bmiKadin * 1.375);
            } else if (activityLevelText.getText().equals(getText(R.string.hareketli))) {
                activityCalories = (int) (bmiKadin * 1.725);
            } else if (activityLevelText.getText().equals(getText(R.string.cokhareketli))) {
                activityCalories = (int) (bmiKadin * 1.9);
            }

            if (goalPicker.getValue() == 2) {
                goalIndexValue = activityCalories - (int) (activityCalories * 0.20);
                calorieLabel.setText(goalIndexValue + " kcal");
            } else if (goalPicker.getValue() == 1) {
                goalIndexValue = activityCalories - (int) (activityCalories * 0.10);
                calorieLabel.setText(goalIndexValue + " kcal");
            } else if (goalPicker.getValue() == 0) {
                goalIndexValue = activityCalories;
                calorieLabel.setText(goalIndexValue + " kcal");
            } else if (goalPicker.getValue() == 4) {
                goalIndexValue = activityCalories + (int) (activityCalories * 0.10);
                calorieLabel.setText(goalIndexValue + " kcal");
            } else if (goalPicker.getValue() == 3) {
                goalIndexValue = activityCalories + (int) (activityCalories * 0.20);
                calorieLabel.setText(goalIndexValue + " kcal");
            }

            // In this branch choices 4, 5 and 6 carry the 25/40/35, 40/40/20 and 5/25/70 splits.
            // In the men's branch those splits are choices 5, 6 and 8.
            if (macroChoice == 0) {
                carbKcal = (int) (goalIndexValue * 0.50);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.15);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.35);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 1) {
                carbKcal = (int) (goalIndexValue * 0.50);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.25);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.25);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 2) {
                carbKcal = (int) (goalIndexValue * 0.50);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.30);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.20);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 3) {
                carbKcal = (int) (goalIndexValue * 0.60);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.25);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.15);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 4) {
                carbKcal = (int) (goalIndexValue * 0.25);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.40);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.35);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 5) {
                carbKcal = (int) (goalIndexValue * 0.40);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.40);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.20);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            } else if (macroChoice == 6) {
                carbKcal = (int) (goalIndexValue * 0.05);
                carbGrams = (int) (carbKcal / 4);
                proteinKcal = (int) (goalIndexValue * 0.25);
                genderIndex = (int) (proteinKcal / 4);
                fatKcal = (int) (goalIndexValue * 0.70);
                activityIndex = (int) (fatKcal / 9);

                carbKcalText.setText(carbKcal + " kcal");
                bmiResultText.setText(carbGrams + " gr");
                bmiLabel.setText(proteinKcal + " kcal");
                ageLabel.setText(genderIndex + " gr");
                bmrLabel.setText(fatKcal + " kcal");
                activityLabel.setText(activityIndex + " gr");

            }

        }


        // A Handler created without a Looper binds to the calling thread's Looper. This method
        // must therefore run on a thread that has one, normally the main thread.
        Handler handler = new Handler();

        // 500 ms after the results are filled in, the intro pager is moved back to its first page
        // if it is not already there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (introPager.getCurrentItem() != 0) {
                    introPager.setCurrentItem(0);
                }
            }
        }, 500);
    }

}
