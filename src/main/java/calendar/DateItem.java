package calendar;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day in the Persian (Solar Hijri) calendar: year, month 1..12 and day of the month. The flight
 * screens keep their search dates in this form. Setters take the day first, in the order the date
 * pickers report it (day, month, year).
 */
public class DateItem implements Serializable {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void set(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /** The same as {@link #set(int, int, int)}. */
    public void setDate(int day, int month, int year) {
        set(day, month, year);
    }

    /** Copies the Persian date that the factory holds. */
    public void set(DateItemFactory date) {
        set(date.getDay(), date.getMonth(), date.getYear());
    }

    /** Day of the week counted from the start of the Persian week: 0 is Saturday, 6 is Friday. */
    public int getWeekDayIndex() {
        int[] g = PersianCalendar.toGregorian(year, month, day);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(g[0], g[1] - 1, g[2]);
        return c.get(Calendar.DAY_OF_WEEK) % 7;
    }
}
