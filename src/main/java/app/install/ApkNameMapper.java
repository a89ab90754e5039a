/*
 * Filters zip entries during unpacking: an entry is kept under its full name only if it ends in
 * ".apk" and has no ".." segment; returning null skips it.
 */
package app.install;

import org.zeroturnaround.zip.NameMapper;

public final class ApkNameMapper implements NameMapper {

    public static final ApkNameMapper INSTANCE = new ApkNameMapper();

    @Override
    public final String map(String fileName) {
        if (!fileName.endsWith(".apk")) {
            return null;
        }
        if (hasParentSegment(fileName)) {
            return null;
        }
        return fileName;
    }

    private static boolean hasParentSegment(String name) {
        // Splitting on both slash kinds catches "a/../x.apk" and "a\..\x.apk" alike.
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
