// Stand-in for the B4A runtime's DateTime keywords that this app calls.
package anywheresoftware.b4a.keywords;

import java.util.Calendar;

public class DateTime {
    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static int GetYear(long ticks) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ticks);
        return calendar.get(Calendar.YEAR);
    }
}
