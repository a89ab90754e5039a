package app.install;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The two-letter ISO 639 language codes, each mapped to the language's English name. A split
 * whose config name is a key here is a language split.
 */
public final class LanguageCodes {
    public static final Map<String, String> codes = new HashMap<>();

    static {
        // Filled once at class load from Locale's lower-case two-letter codes, so a config name
        // must be lower case to match, e.g. "fr" maps to "French".
        for (String code : Locale.getISOLanguages()) {
            codes.put(code, new Locale(code).getDisplayLanguage(Locale.ENGLISH));
        }
    }

    private LanguageCodes() {
    }
}
