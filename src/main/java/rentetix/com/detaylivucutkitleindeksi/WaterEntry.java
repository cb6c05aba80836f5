package rentetix.com.detaylivucutkitleindeksi;

/**
 * One day's water record, stored as JSON (Gson) in the SU_LIST_KEY preference: written by
 * WaterActivity, read back by ProfileActivity. day is the "day monthName year" text.
 */
public class WaterEntry {

    private int id;
    private String day;
    private int ml;
    private float progress;

    public WaterEntry(int id, String day, int ml, float progress) {
        this.id = id;
        this.day = day;
        this.ml = ml;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public int getMl() {
        return ml;
    }

    public float getProgress() {
        return progress;
    }
}
