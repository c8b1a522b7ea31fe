package app.format;

import java.util.Locale;

/**
 * Shows a whole-number price with thousands separators, e.g. "90000" as "90,000".
 */
public class PriceFormatter {

    public static String format(String price) {
        // Locale.US fixes the comma separator; an empty or non-digit price throws
        // NumberFormatException.
        return String.format(Locale.US, "%,d", Long.parseLong(price));
    }
}
