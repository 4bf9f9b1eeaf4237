package calendar;

import java.util.Calendar;

/**
 * A day held as a Gregorian {@link Calendar} and read in the Persian calendar: {@link #getYear()},
 * {@link #getMonth()} (1..12) and {@link #getDay()}. It is made from a Calendar, from a Persian
 * date, or set from a Gregorian one with {@link #setDate(int, int, int)}, and moves by whole days.
 */
public class DateItemFactory {

    private final Calendar calendar = Calendar.getInstance();

    /** Today. */
    public DateItemFactory() {
    }

    /** The day of the given (Gregorian) calendar. */
    public DateItemFactory(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
    }

    /** The given Persian date. */
    public DateItemFactory(int year, int month, int day) {
        int[] g = PersianCalendar.toGregorian(year, month, day);
        setDate(g[0], g[1], g[2]);
    }

    /** Moves to the given Gregorian date (month 1..12). */
    public void setDate(int year, int month, int day) {
        calendar.clear();
        calendar.set(year, month - 1, day);
    }

    public void addDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public void subtractDays(int days) {
        calendar.add(Calendar.DAY_OF_MONTH, -days);
    }

    private int[] persian() {
        return PersianCalendar.toPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return persian()[0];
    }

    public int getMonth() {
        return persian()[1];
    }

    public int getDay() {
        return persian()[2];
    }

    /** The Persian year as text. */
    public String year() {
        return String.valueOf(getYear());
    }

    /** The Persian month (1..12) as text, without padding. */
    public String month() {
        return String.valueOf(getMonth());
    }

    /** The Persian day of the month as text, without padding. */
    public String day() {
        return String.valueOf(getDay());
    }
}
