package app.install;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FilePathUtil {
    /**
     * This static path is shared by all callers and overwritten on every call.
     */
    public  static String path = "";

    /**
     * Builds the extraction path beside the file from its base name. Both branches compute the
     * same path.
     */
    public static final String resolveApkPath(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        String path2 = file.getParent() + File.separator + FileUtils.getFileNameNoExtension(file);
        path = path2;
        if (FileUtils.isFileExists(path2)) {
            String path3 = file.getParent() + File.separator + FileUtils.getFileNameNoExtension(file);
            path = path3;
            FileUtils.delete(path3);
            FileUtils.createOrExistsDir(path);
        } else {
            FileUtils.createOrExistsDir(path);
        }
        return path;
    }
}
