/*
 * Keeps only zip entries whose names start with the prefix, maps each to the remainder after it,
 * and skips any whose remainder has a ".." segment.
 */
package app.install;

import org.zeroturnaround.zip.NameMapper;

public final class PrefixNameMapper implements NameMapper {

    public final String prefix;

    public PrefixNameMapper(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final String map(String fileName) {
        String str = this.prefix;
        if (!fileName.startsWith(str)) {
            return null;
        }
        // Example: prefix "Android/obb" turns "Android/obb/com.x/main.obb" into "/com.x/main.obb",
        // keeping the leading slash.
        String substring = fileName.substring(str.length());
        if (hasParentSegment(substring)) {
            return null;
        }
        return substring;
    }

    private static boolean hasParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
