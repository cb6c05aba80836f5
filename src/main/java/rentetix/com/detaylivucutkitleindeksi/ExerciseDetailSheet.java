/*
 * Bottom sheet that shows an exercise's name and description, both read from the fragment
 * arguments each time its view is built. The description argument is looked up as a string
 * resource by name, and the text of that resource is shown.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

public class ExerciseDetailSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    TextView nameView;
    TextView descriptionView;
    String exerciseName;
    String exerciseDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        // Without arguments, both fields keep whatever they held before, which is null on first
        // use.
        if(arguments != null){
            exerciseName = arguments.getString("egzersiz_adi");
            exerciseDescription = arguments.getString("egzersiz_aciklama");
        }

        View v = inflater.inflate(R.layout.bottom_egzersiz_layout,container,false);
        nameView = v.findViewById(R.id.egzersiz_adi);
        descriptionView = v.findViewById(R.id.egzersiz_aciklama);

        nameView.setText(exerciseName);
        // the description argument holds the name of a string resource
        descriptionView.setText(getResources().getString(getResources().getIdentifier(exerciseDescription,"string", Objects.requireNonNull(getActivity()).getPackageName())));
        return v;
    }
}
