package app.install;

import com.google.android.gms.measurement.internal.zzeg;

import java.io.File;

public final class FilePathUtil {
    /**
     * This static path is shared by all callers and overwritten on every call.
     */
    public  static String path = "";

    /**
     * Builds the extraction path beside the file from zzeg.D0's result. Both branches compute the
     * same path.
     */
    public static final String resolveApkPath(File file) {
        l.p.c.i_2.e(file, "file");
        String path2 = file.getParent() + File.separator + zzeg.D0(file);
        path = path2;
        if (c.c.a.b.d.k(path2)) {
            String path3 = file.getParent() + File.separator + zzeg.D0(file);
            path = path3;
            c.c.a.b.d.b(path3);
            zzeg.T(path);
        } else {
            zzeg.T(path);
        }
        return path;
    }
}
