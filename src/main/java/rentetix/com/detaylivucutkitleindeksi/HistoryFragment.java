/*
 * Shows the user's weight entries as a list, newest id first, with each row's change from a
 * starting weight. onCreateView copies StatisticFragment's entries, sorts the copy by descending
 * id, and reads the start weight from that fragment as separate whole and decimal parts.
 * ChartAdapter then binds each entry into a chart_item row. The static instance points to the
 * fragment that last built its view, and reload detaches and reattaches it so onCreateView runs
 * again and picks up fresh data.
 */
package rentetix.com.detaylivucutkitleindeksi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class HistoryFragment extends Fragment {
    /**
     * Replaced in onCreateView, so getInstance returns a fragment with a view only after one has
     * been created.
     */
    private static HistoryFragment instance=new HistoryFragment();

    private int startKiloInt;//baslangic kilosunun tam kismi
    private int startKiloDecimal;//baslangic kilosunun ondalik kismi

    private ChartAdapter adapter;
    private ArrayList<WeightEntry> entries;//kullanicinin kilo verileri

    RecyclerView recyclerView;



    public static HistoryFragment getInstance() {return instance;}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        //kayitlarin kopyasi uzerinde calisilir
        entries = new ArrayList<WeightEntry>(StatisticFragment.getInstance().entries);
        instance=this;

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        //kullanicinin girdiiverilerini ID icin mantigi ters cevir
        Collections.sort(entries, new Comparator<WeightEntry>() {
            public int compare(WeightEntry one, WeightEntry other) {
                return Integer.compare(other.getId(), one.getId());
            }
        });


        adapter = new ChartAdapter(entries, getContext());
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);


        // Rows are bound during layout, after this method returns, so both start values are set
        // before onBindViewHolder reads them.
        startKiloInt=StatisticFragment.getInstance().kilo;
        startKiloDecimal=StatisticFragment.getInstance().startGr;

        return view;
    }



    public void reload() {//fragmenti ayirip yeniden ekleyerek gorunumu yeniler
        // Throws NullPointerException if getFragmentManager() gives null, instead of skipping the refresh.
        FragmentTransaction ft = Objects.requireNonNull(getFragmentManager()).beginTransaction();
        ft.detach(this);
        // Two transactions: from fragment 1.3 a detach and an attach in one cancel out and the
        // view would not be rebuilt.
        ft.commitNow();
        // The detach has already run through commitNow, so this attach makes the fragment build
        // its view again.
        ft = getFragmentManager().beginTransaction();
        ft.attach(this);
        ft.commit();
    }


    public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ChartViewHolder>
    {
        private Context ctx;
        private List<WeightEntry> items;

        ChartAdapter(List<WeightEntry> items, Context ctx) {
            this.items = items;
            this.ctx = ctx;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ChartViewHolder holder, int position) {

            WeightEntry currentItem = items.get(position);
            holder.weightView.setText(currentItem.getKg()+ ","+ currentItem.getGr()+ " KG");
            holder.dateView.setText(currentItem.getDate());
            holder.dayView.setText(currentItem.getDay());
            
            // These separate whole and decimal differences are only shown when the combined change
            // below is exactly zero.
            int kgDiff = currentItem.getKg() - startKiloInt;
            int grDiff = currentItem.getGr() -startKiloDecimal;


            // Rows with id 0, and every row while chartCounter is 0, get the fixed marker text
            // instead of a change.
            if(currentItem.getId() != 0 && StatisticFragment.getInstance().chartCounter!=0) {


                String startKgText =  String.valueOf(startKiloInt);
                String startGrText = String.valueOf(startKiloDecimal);
                String kgText = String.valueOf(currentItem.getKg());
                String grText = String.valueOf(currentItem.getGr());
                //kilo ve ondalik rakamlari yan yana yazilip fark onda birlik olarak hesaplanir
                String kgDigits = kgText + grText;
                String startDigits = startKgText + startGrText;
                int tenthsDiff = Integer.parseInt(kgDigits) - Integer.parseInt(startDigits);

                double kgChange=tenthsDiff;
                kgChange=kgChange/10;
                // The sign is written by hand in front of Math.abs, so a loss reads "-2.2 KG" and
                // a gain "+1.5 KG", each with its own colour.
                if (kgChange < 0) {
                    holder.weightChangeView.setTextColor(getResources().getColor(R.color.kiloazalis));
                    holder.weightChangeView.setText("-"+Math.abs(kgChange)+" KG");
                    Log.d("TAG_HISTORY","degisim kucuk\t"+holder.weightChangeView.getText());
                } else if (kgChange >0) {
                    holder.weightChangeView.setTextColor(getResources().getColor(R.color.kiloartis));
                    holder.weightChangeView.setText("+"+Math.abs(kgChange)+" KG");
                    Log.d("TAG_HISTORY","degisim buyuk\t"+holder.weightChangeView.getText());
                } else{
                    holder.weightChangeView.setTextColor(getResources().getColor(R.color.kilodegismemis));
                    // Reached only when the joined numbers are equal; with matching parts this
                    // prints "0.0 KG".
                    holder.weightChangeView.setText(kgDiff+"."+grDiff+" KG");
                    Log.d("TAG_HISTORY","degisim degil\t"+holder.weightChangeView.getText());
                }

                // Debug logging of the inputs and result of the change calculation; it does not
                // affect the row.
                Log.d("TAG_HISTORY","üleştirme\tbaşlangıç\t"+startKgText+startGrText);
                Log.d("TAG_HISTORY","üleştirme\tmodel\t"+kgText+grText);
                Log.d("TAG_HISTORY","üleştirme\tçıktı\t"+(tenthsDiff));
                Log.d("TAG_HISTORY","doube\tout\t"+kgChange);
                Log.d("TAG_HISTORY","ID\t"+currentItem.getId());
                Log.d("TAG_HISTORY","kilodeger\t"+kgDiff);
                Log.d("TAG_HISTORY","grdeger\t"+grDiff);
                Log.d("TAG_HISTORY",currentItem.getKg()+","+ currentItem.getGr()+ " KG");


            }else{
                holder.weightChangeView.setText("\uD83D\uDEA9");//sifirsa
            }


        }

        @Override
        public ChartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the row itself.
            View view = LayoutInflater.from(ctx).inflate(R.layout.chart_item, viewGroup, false);


            return new ChartViewHolder(view);
        }


        /**
         * Holds the four TextViews of one row so that onBindViewHolder does not look them up each
         * time.
         */
        class ChartViewHolder extends RecyclerView.ViewHolder
        {
            TextView dayView, dateView, weightView, weightChangeView;

            ChartViewHolder(View root) {
                super(root);
                dayView = root.findViewById(R.id.gun);
                weightChangeView = root.findViewById(R.id.kilodegisim);
                dateView = root.findViewById(R.id.tarih);
                weightView = root.findViewById(R.id.kilo);
            }
        }
    }


}
