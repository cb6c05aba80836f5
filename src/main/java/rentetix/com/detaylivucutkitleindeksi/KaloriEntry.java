package rentetix.com.detaylivucutkitleindeksi;

/**
 * One day's exercise record, stored as JSON (Gson) in the KALORI_LIST_KEY preference: written by
 * EgzersizSonuc, read back by ProfileActivity. day is the "day monthName year" text.
 */
public class KaloriEntry {

    private int id;
    private String day;
    private int durationSeconds;
    private float calories;

    public KaloriEntry(int id, String day, int durationSeconds, float calories) {
        this.id = id;
        this.day = day;
        this.durationSeconds = durationSeconds;
        this.calories = calories;
    }

    public String getDay() {
        return day;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public float getCalories() {
        return calories;
    }
}
