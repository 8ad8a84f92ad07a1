/*
 * Stateless string helpers for emptiness, number parsing, format checks, emoji detection, masking
 * and map filtering. Every method except filterEmptyParams accepts null and returns a default or
 * false instead of throwing.
 */
package mobi.broil.library.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * String checks and conversions.
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int def) {
        try {
            // Trimming lets " 42 " parse as 42. Decimals such as "3.5" or values beyond int range
            // give def.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String str) {
        // matches() requires the whole string to fit, so "+86" prefixes or spaces fail.
        return str != null && str.matches("1\\d{10}");
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            // Reads whole code points, so a surrogate pair such as U+1F600 arrives as one value
            // inside 0x1F000–0x1FAFF. The step below skips both of its chars.
            int cp = str.codePointAt(i);
            // Besides symbol blocks, this catches variation selectors and the zero-width joiner
            // that appear inside emoji sequences.
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF) || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * Masks the middle of a phone number (138****5678) or the name part of an e-mail (a****@b.com).
     */
    public static String setMobileInvisible(String str) {
        if (isNullOrEmpty(str)) {
            return str;
        }
        int at = str.indexOf('@');
        if (at >= 0) {
            return (at > 0 ? str.substring(0, 1) : "") + "****" + str.substring(at);
        }
        // Below 7 chars, the 3 kept at the front and the 4 kept at the end would overlap, so the
        // text is returned unmasked.
        if (str.length() < 7) {
            return str;
        }
        // "13812345678" gives "138****5678". With exactly 7 chars, "1234567" gives "123****4567",
        // and nothing is hidden.
        return str.substring(0, 3) + "****" + str.substring(str.length() - 4);
    }

    /**
     * A copy of the map without null or empty values.
     */
    public static Map<String, String> filterEmptyParams(Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!isNullOrEmpty(entry.getValue())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
