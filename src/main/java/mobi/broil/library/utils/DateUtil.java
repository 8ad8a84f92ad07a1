package mobi.broil.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text conversion.
 */
public class DateUtil {

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" date; text in another form is returned as it is.
     */
    public static String getStringByFormat(String strDate, String format) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return new SimpleDateFormat(format, Locale.getDefault()).format(in.parse(strDate));
        } catch (ParseException | NullPointerException e) {
            return strDate;
        }
    }
}
