package velvitro.reader.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date patterns of the app's current locale, and the offset between the server's clock and this device's.
 */
public final class DateFormats {

    private static long serverTimeOffset;

    private DateFormats() {
    }

    /** The locale's short date pattern with a four-digit year, e.g. "dd/MM/yyyy" or "M/d/yyyy". */
    public static String getDatePattern() {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "dd/MM/yyyy";
        return pattern.contains("yyyy") ? pattern : pattern.replaceAll("y+", "yyyy");
    }

    public static String format(long time) {
        return new SimpleDateFormat(getDatePattern(), Locale.getDefault()).format(new Date(time));
    }

    /** Notes the server's time (from a response's Date header) as an offset to this device's clock. */
    public static void setServerDate(long serverTime) {
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + serverTimeOffset;
    }
}
