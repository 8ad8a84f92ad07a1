/*
 * Reads a system property through reflection on the hidden SystemProperties.get. Any reflection
 * failure, such as that class being absent, yields false.
 */
package mobi.broil.library.utils;

/**
 * System checks.
 */
public class AppVersionUtil {

    /**
     * True on Xiaomi's MIUI, which sets ro.miui.ui.version.name.
     */
    public static boolean isMIUI() {
        try {
            Object name = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.name");
            return name != null && !name.toString().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
