/*
 * Lets the user pick one of seven calculation formulas and keeps the choice as an int in the
 * private SharedPreferences file named mainKey, under the key formulKey. onCreate binds the views
 * and reads the stored index, defaulting to 0. It then highlights the matching card through one of
 * the select methods. Each row's click handler calls its save method, then its select method, and
 * then either simply leaves or restarts MainActivity. The codes are 0 harrisOrj, 1 harrisRe, 2
 * mcardle, 3 mifflin, 4 cunningham, 5 whopratik and 6 whodetayli, and the save methods, select
 * methods, click handlers and onCreate dispatch must all use the same mapping.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;

public class FormulActivity extends AppCompatActivity {
    /**
     * Reference to this activity, used as the Context when goBackToMain builds its Intent.
     */
    Context context = this;
    ImageView backButton;
    /**
     * Card containers whose stroke color marks the current choice. After any select method runs,
     * exactly one of the seven has the fabback outline and the rest are transparent.
     */
    MaterialCardView harrisOrjCard,
            mcardleCard,
            whopratikCard,
            whodetayliCard,
            cunninghamCard,
            mifflinCard,
            harrisReCard;
    /**
     * Formula label views; their text is read once in onCreate. moreText is only ever hidden.
     */
    TextView harrisOrjText,
            harrisReText,
            mcardleText,
            mifflinText,
            cunninghamText,
            whopratikText,
            whodetayliText,
            moreText;
    /**
     * Selection indicators with their default button drawables removed. Each select method checks
     * exactly one of the seven and unchecks the other six.
     */
    RadioButton harrisOrjRadio,
                harrisReRadio,
                mcardleRadio,
                mifflinRadio,
                cunninghamRadio,
                whopratikRadio,
                whodetayliRadio;
    /**
     * Clickable rows, one per formula, each wired in onCreate to its save, select and navigate
     * sequence.
     */
    RelativeLayout harrisOrjRelay,
            harrisReRelay,
            mcardleRelay,
            mifflinRelay,
            cunninghamRelay,
            whopratikRelay,
            whodetayliRelay;
    /**
     * Reassigned by every save method to the same mainKey file that onCreate reads.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    String harrisOrjLabel,mcardleLabel,harrisReLabel,whodetayliLabel,whopratikLabel,mifflinLabel,cunninghamLabel;
    /**
     * Read once in onCreate. The save methods write the store but never update this field, so
     * every click handler compares against the value the screen opened with, not the one just
     * saved.
     */
    int formulIndex;
    /**
     * formulKey is the entry name inside the preferences file named by mainKey. The int stored
     * there is in the range 0 to 6.
     */
    public String formulKey="com.rentetix.detaylivucutkitleindeksi.FORMUL",
            mainKey="com.rentetix.detaylivucutkitleindeksi.MAIN";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindViews, because findViewById searches it.
        // Otherwise every field would be null and the first setButtonDrawable call would throw.
        setContentView(R.layout.activity_formul);

        bindViews();

        // Empty drawables hide the default radio indicators
        harrisOrjRadio.setButtonDrawable(new StateListDrawable());
        cunninghamRadio.setButtonDrawable(new StateListDrawable());
        mcardleRadio.setButtonDrawable(new StateListDrawable());
        harrisReRadio.setButtonDrawable(new StateListDrawable());
        mifflinRadio.setButtonDrawable(new StateListDrawable());
        cunninghamRadio.setButtonDrawable(new StateListDrawable());
        whopratikRadio.setButtonDrawable(new StateListDrawable());
        whodetayliRadio.setButtonDrawable(new StateListDrawable());

        // Labels are captured before any select method runs, because each select method writes its
        // label back with setText.
        harrisOrjLabel=harrisOrjText.getText().toString();
        mcardleLabel=mcardleText.getText().toString();
        harrisReLabel=harrisReText.getText().toString();
        whodetayliLabel=whodetayliText.getText().toString();
        whopratikLabel=whopratikText.getText().toString();
        mifflinLabel=mifflinText.getText().toString();
        cunninghamLabel=cunninghamText.getText().toString();

        preferences=getSharedPreferences(mainKey, MODE_PRIVATE);
        // With nothing stored yet, the default of 0 means harrisOrj is shown as selected on first
        // use.
        formulIndex=preferences.getInt(formulKey,0);

        // Runs before the selection so that the card about to be outlined is already visible.
        showResultCards();

        // A stored value outside 0 to 6 matches no branch, so no card is outlined and the radios
        // keep their layout state.
        if(formulIndex==0){
            selectHarrisOrj();
        }else if(formulIndex==2){
            selectMcardle();
        }else if(formulIndex==5){
            selectWhopratik();
        }else if(formulIndex==6){
            selectWhodetayli();
        }else if(formulIndex==1){
            selectHarrisRe();
        }else if(formulIndex==3){
            selectMifflin();
        }else if(formulIndex==4){
            selectCunningham();
        }

        // Picking the already stored formula just goes back; a different one reopens MainActivity
        harrisOrjRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs before the comparison. Example: the screen opened with 3 stored;
                // tapping here writes 0 and moves the outline, and because formulIndex is still 3,
                // which is not 0, the user is sent to MainActivity.
                saveHarrisOrj();
                selectHarrisOrj();
                if(formulIndex==0){
                    // The tapped formula was already stored, so rewriting 0 changes nothing and
                    // the screen simply closes.
                    onBackPressed();
                }else {
                    goBackToMain();
                }
            }
        });
        harrisReRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save, select and compare sequence as the harrisOrj row, using code 1.
                saveHarrisRe();
                selectHarrisRe();
                if(formulIndex==1){
                    onBackPressed();
                }else {
                    goBackToMain();
                }
            }
        });
        whodetayliRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, using code 6.
                saveWhodetayli();
                selectWhodetayli();
                if(formulIndex==6){
                    onBackPressed();
                }else {
                    goBackToMain();
                }
            }
        });
        mifflinRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, using code 3.
                saveMifflin();
                selectMifflin();
                if(formulIndex==3){
                    onBackPressed();
                }else {
                    goBackToMain();
                }
            }
        });
        cunninghamRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, using code 4.
                saveCunningham();
                selectCunningham();
                if(formulIndex==4){
                    onBackPressed();
                }else{
                    goBackToMain();
                }
            }
        });
        mcardleRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, using code 2.
                saveMcardle();
                selectMcardle();
                if(formulIndex==2){
                    onBackPressed();
                }else {
                    goBackToMain();
                }
            }
        });
        whopratikRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence, using code 5.
                saveWhopratik();
                selectWhopratik();
                if(formulIndex==5){
                    onBackPressed();
                }else {
                    goBackToMain();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without writing anything, so the stored index stays as it was when the
                // screen opened.
                onBackPressed();
            }
        });


    }
    /**
     * Hides the "more" text and forces five cards visible. harrisOrjCard and mcardleCard are left
     * with whatever visibility the layout gives them.
     */
    private void showResultCards(){
        // The five cards made visible below are all of the outlined cards except harrisOrjCard and
        // mcardleCard.
        moreText.setVisibility(View.GONE);
        harrisReCard.setVisibility(View.VISIBLE);
        whodetayliCard.setVisibility(View.VISIBLE);
        whopratikCard.setVisibility(View.VISIBLE);
        cunninghamCard.setVisibility(View.VISIBLE);
        mifflinCard.setVisibility(View.VISIBLE);
    }
    /**
     * Outlines cunninghamCard in fabback, makes the other six outlines transparent, checks only
     * cunninghamRadio, and makes cunninghamText bold with its captured label. Every select method
     * follows this pattern for its own card, radio and text. No select method resets the typeface
     * of any other label.
     */
    public void selectCunningham(){
        cunninghamCard.setStrokeColor(getResources().getColor(R.color.fabback));
        mifflinCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mcardleCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisReCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whodetayliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whopratikCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjRadio.setChecked(false);
        harrisReRadio.setChecked(false);
        mcardleRadio.setChecked(false);
        mifflinRadio.setChecked(false);
        cunninghamRadio.setChecked(true);
        whopratikRadio.setChecked(false);
        whodetayliRadio.setChecked(false);
        cunninghamText.setTypeface(Typeface.DEFAULT_BOLD);
        cunninghamText.setText(cunninghamLabel);
    }
    public void saveCunningham(){
        // The file is fetched again rather than reusing the instance from onCreate, so this works
        // even if preferences had been reassigned.
        preferences=getSharedPreferences(mainKey, MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        // Code 4 must match both the cunningham branch in onCreate and the comparison in the
        // cunningham click handler.
        preferencesEditor.putInt(formulKey,4);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // A read right after, in the same process, such as one by MainActivity once it starts,
        // sees 4.
        preferencesEditor.apply();
    }
    /**
     * Same pattern as selectCunningham, for code 1.
     */
    public void selectHarrisRe(){
        cunninghamCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mifflinCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        // harrisReCard is the card outlined for harrisRe, and harrisOrjCard (index 0) is the one
        // outlined for harrisOrj.
        harrisReCard.setStrokeColor(getResources().getColor(R.color.fabback));
        mcardleCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whodetayliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whopratikCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjRadio.setChecked(false);
        harrisReRadio.setChecked(true);
        mcardleRadio.setChecked(false);
        mifflinRadio.setChecked(false);
        cunninghamRadio.setChecked(false);
        whopratikRadio.setChecked(false);
        whodetayliRadio.setChecked(false);
        harrisReText.setTypeface(Typeface.DEFAULT_BOLD);
        // Restores the label captured in onCreate.
        harrisReText.setText(harrisReLabel);
    }
    /**
     * Stores code 1, which onCreate maps back to selectHarrisRe.
     */
    public void saveHarrisRe(){
        preferences=getSharedPreferences(mainKey, MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        preferencesEditor.putInt(formulKey,1);
        preferencesEditor.apply();
    }
    /**
     * Same pattern for code 0. This is also what onCreate selects when nothing has been stored
     * yet.
     */
    public void selectHarrisOrj(){
        cunninghamCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mifflinCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjCard.setStrokeColor(getResources().getColor(R.color.fabback));
        harrisReCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mcardleCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whodetayliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whopratikCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjRadio.setChecked(true);
        harrisReRadio.setChecked(false);
        mcardleRadio.setChecked(false);
        mifflinRadio.setChecked(false);
        cunninghamRadio.setChecked(false);
        whopratikRadio.setChecked(false);
        whodetayliRadio.setChecked(false);
        harrisOrjText.setTypeface(Typeface.DEFAULT_BOLD);
        harrisOrjText.setText(harrisOrjLabel);
    }
    /**
     * Stores code 0, which is also the default returned by getInt when the key is absent.
     */
    public void saveHarrisOrj(){
        preferences=getSharedPreferences(mainKey, MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        preferencesEditor.putInt(formulKey,0);
        preferencesEditor.apply();
    }
    /**
     * Must run after setContentView and before any other method here, since every other method
     * dereferences these fields. Each card, row, radio and text view is looked up by its own id,
     * so renaming an id in the layout breaks the matching lookup.
     */
    public void bindViews(){
        backButton=findViewById(R.id.geri_btn);
        harrisOrjCard=findViewById(R.id.harrisbtnformul);
        mcardleCard=findViewById(R.id.mcardlebtnformul);
        whopratikCard=findViewById(R.id.whopratikbtnformul);
        moreText=findViewById(R.id.dahafazla);
        harrisOrjText=findViewById(R.id.harrisorj_tv);
        harrisReText=findViewById(R.id.harrisre_tv);
        mcardleText=findViewById(R.id.mcardle_tv);
        mifflinText=findViewById(R.id.mifflin_tv);
        cunninghamText=findViewById(R.id.cunningham_tv);
        whopratikText=findViewById(R.id.whopratik_tv);
        whodetayliText=findViewById(R.id.whodetayli_tv);
        whodetayliCard=findViewById(R.id.whodetaylibtnformul);
        cunninghamCard=findViewById(R.id.cunninghambtnformul);
        mifflinCard=findViewById(R.id.mifflinbtnformul);
        harrisReCard=findViewById(R.id.harrisdbtnformul);
        harrisOrjRelay=findViewById(R.id.harrisbtnrelay);
        harrisReRelay=findViewById(R.id.harrisbtnrerelay);
        mcardleRelay=findViewById(R.id.mcardlebtnrelay);
        mifflinRelay=findViewById(R.id.mifflinbtnrelay);
        cunninghamRelay=findViewById(R.id.cunninghambtnrelay);
        whopratikRelay=findViewById(R.id.whopratikbtnrelay);
        whodetayliRelay=findViewById(R.id.whodetaylibtnrelay);
        harrisOrjRadio=findViewById(R.id.harrisorj_rdbtn);
        harrisReRadio=findViewById(R.id.harrisre_rdbtn);
        mcardleRadio=findViewById(R.id.mcardle_rdbtn);
        mifflinRadio=findViewById(R.id.mifflin_rdbtn);
        cunninghamRadio=findViewById(R.id.cunningham_rdbtn);
        whopratikRadio=findViewById(R.id.whopratik_rdbtn);
        whodetayliRadio=findViewById(R.id.whodetayli_rdbtn);
    }
    public void goBackToMain(){
        Intent mainIntent=new Intent(context,MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing MainActivity in
        // the task instead of pushing a second copy on top.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        // finish() removes this screen even when MainActivity was not in the task, so pressing
        // back from MainActivity does not return here.
        finish();
    }
    /**
     * Same pattern for code 2.
     */
    public void selectMcardle(){
        cunninghamCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mcardleCard.setStrokeColor(getResources().getColor(R.color.fabback));
        harrisOrjCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisReCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mifflinCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whodetayliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whopratikCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjRadio.setChecked(false);
        harrisReRadio.setChecked(false);
        mcardleRadio.setChecked(true);
        mifflinRadio.setChecked(false);
        cunninghamRadio.setChecked(false);
        whopratikRadio.setChecked(false);
        whodetayliRadio.setChecked(false);
        mcardleText.setTypeface(Typeface.DEFAULT_BOLD);
        mcardleText.setText(mcardleLabel);
    }
    /**
     * Stores code 2, matched by the mcardle branch and its click handler.
     */
    public void saveMcardle(){
        preferences=getSharedPreferences(mainKey, MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        preferencesEditor.putInt(formulKey,2);
        preferencesEditor.apply();
    }
    /**
     * Same pattern for code 3.
     */
    public void selectMifflin(){
        mifflinCard.setStrokeColor(getResources().getColor(R.color.fabback));
        cunninghamCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mcardleCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisReCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whodetayliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whopratikCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjRadio.setChecked(false);
        harrisReRadio.setChecked(false);
        mcardleRadio.setChecked(false);
        mifflinRadio.setChecked(true);
        cunninghamRadio.setChecked(false);
        whopratikRadio.setChecked(false);
        whodetayliRadio.setChecked(false);
        mifflinText.setTypeface(Typeface.DEFAULT_BOLD);
        mifflinText.setText(mifflinLabel);
    }
    /**
     * Stores code 3, matched by the mifflin branch and its click handler.
     */
    public void saveMifflin(){
        preferences=getSharedPreferences(mainKey, MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        preferencesEditor.putInt(formulKey,3);
        preferencesEditor.apply();
    }
    /**
     * Same pattern for code 6, the highest code in use.
     */
    public void selectWhodetayli(){
        cunninghamCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mcardleCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisReCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mifflinCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whodetayliCard.setStrokeColor(getResources().getColor(R.color.fabback));
        whopratikCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjRadio.setChecked(false);
        harrisReRadio.setChecked(false);
        mcardleRadio.setChecked(false);
        mifflinRadio.setChecked(false);
        cunninghamRadio.setChecked(false);
        whopratikRadio.setChecked(false);
        whodetayliRadio.setChecked(true);
        whodetayliText.setTypeface(Typeface.DEFAULT_BOLD);
        whodetayliText.setText(whodetayliLabel);
    }
    /**
     * Stores code 6, matched by the whodetayli branch and its click handler.
     */
    public void saveWhodetayli(){
        preferences=getSharedPreferences(mainKey,MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        preferencesEditor.putInt(formulKey,6);
        preferencesEditor.apply();
    }
    /**
     * Same pattern for code 5.
     */
    public void selectWhopratik(){
        cunninghamCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mcardleCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisOrjCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        harrisReCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        mifflinCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whodetayliCard.setStrokeColor(getResources().getColor(R.color.transparentcolor));
        whopratikCard.setStrokeColor(getResources().getColor(R.color.fabback));
        harrisOrjRadio.setChecked(false);
        harrisReRadio.setChecked(false);
        mcardleRadio.setChecked(false);
        mifflinRadio.setChecked(false);
        cunninghamRadio.setChecked(false);
        whopratikRadio.setChecked(true);
        whodetayliRadio.setChecked(false);
        whopratikText.setTypeface(Typeface.DEFAULT_BOLD);
        whopratikText.setText(whopratikLabel);
    }
    /**
     * Stores code 5, matched by the whopratik branch and its click handler. Like every save
     * method, it leaves formulIndex unchanged.
     */
    public void saveWhopratik(){
        preferences=getSharedPreferences(mainKey, MODE_PRIVATE);
        preferencesEditor=preferences.edit();
        preferencesEditor.putInt(formulKey,5);
        preferencesEditor.apply();
    }
}
