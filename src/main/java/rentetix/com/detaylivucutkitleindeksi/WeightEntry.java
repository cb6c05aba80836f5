package rentetix.com.detaylivucutkitleindeksi;

/**
 * One weight record of the tracker, stored as JSON (Gson) in the KILO_LIST preference:
 * whole kilograms plus one tenths digit, the short date, the long date and the day name.
 */
public class WeightEntry {

    private int id;
    private String date;
    private int kg;
    private int gr;
    private String longDate;
    private String day;

    public WeightEntry(int id, String date, int kg, int gr, String longDate, String day) {
        this.id = id;
        this.date = date;
        this.kg = kg;
        this.gr = gr;
        this.longDate = longDate;
        this.day = day;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getKg() {
        return kg;
    }

    public int getGr() {
        return gr;
    }

    public String getDay() {
        return day;
    }
}
