package lib.common.util.tools;

import java.lang.reflect.Method;

/**
 * Brand names of the known ROMs (the first entry of each list is the ROM's name) and the lookups
 * that InstallSplitApksActivity uses to tell the device's ROM.
 */
public final class RomTools {
    /**
     * All names are lower case and matchesRom compares them exactly, so brand and manufacturer
     * must be lower-cased before the call.
     */
    public static final String[] HUAWEI_NAMES = {"huawei"};
    public static final String[] VIVO_NAMES = {"vivo"};
    public static final String[] XIAOMI_NAMES = {"xiaomi", "redmi"};
    public static final String[] OPPO_NAMES = {"oppo"};
    public static final String[] LEECO_NAMES = {"leeco", "letv"};
    public static final String[] QIKU_NAMES = {"360", "qiku"};
    public static final String[] ZTE_NAMES = {"zte"};
    public static final String[] ONEPLUS_NAMES = {"oneplus"};
    public static final String[] NUBIA_NAMES = {"nubia"};
    public static final String[] COOLPAD_NAMES = {"coolpad", "yulong"};
    public static final String[] LG_NAMES = {"lg", "lge"};
    public static final String[] GOOGLE_NAMES = {"google"};
    public static final String[] SAMSUNG_NAMES = {"samsung"};
    public static final String[] MEIZU_NAMES = {"meizu"};
    public static final String[] LENOVO_NAMES = {"lenovo"};
    public static final String[] SMARTISAN_NAMES = {"smartisan"};
    public static final String[] HTC_NAMES = {"htc"};
    public static final String[] SONY_NAMES = {"sony"};
    public static final String[] GIONEE_NAMES = {"gionee", "amigo"};
    public static final String[] MOTOROLA_NAMES = {"motorola"};

    /**
     * The detected ROM, null until first detected.
     */
    public static RomInfo romInfo;

    private RomTools() {
    }

    /**
     * True when the brand or the manufacturer (both lower case) is one of the names.
     */
    public static boolean matchesRom(String brand, String manufacturer, String... names) {
        for (String name : names) {
            // name is never null here, so a null brand or manufacturer just fails to match.
            if (name.equals(brand) || name.equals(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The system property's value, empty when it is unset or cannot be read.
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden API, so it is reached by reflection. Any failure,
            // including a missing or blocked method, yields "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            // The second argument is the value returned for an unset key.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static final class RomInfo {
        public String name;
        public String version;
    }
}
