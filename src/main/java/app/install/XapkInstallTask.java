/*
 * Background work for installing an xapk: it unpacks the archive's .apk entries into a fresh
 * folder beside it, counts them into the installer, then unpacks OBB data into the shared obb
 * directory. It emits the OBB result and then TRUE, which XapkInstaller's subscriber reads as
 * Boolean flags. A failure in either phase is logged and sent to onError.
 */
package app.install;

import android.util.Log;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.zeroturnaround.zip.ZipUtil;

import lib.task.async.core.BackgroundTask;
import lib.task.async.core.Emitter;

public final class XapkInstallTask implements BackgroundTask.Work {

    public final XapkInstaller installer;
    public final String xapkPath;
    public final String packageName;

    public XapkInstallTask(XapkInstaller installer, String xapkPath, String packageName) {
        this.installer = installer;
        this.xapkPath = xapkPath;
        this.packageName = packageName;
    }

    @Override
    public final void run(Emitter emitter) {
        File file;
        XapkInstaller xapkInstaller = this.installer;
        String sourcePath = this.xapkPath;
        String packageName = this.packageName;
        Objects.requireNonNull(xapkInstaller);
        List<File> files;
        Exception error;

        try {

            if (sourcePath == null || sourcePath.isEmpty()) {
                emitter.onNext(Boolean.FALSE);
            }

            file = FileUtils.getFileByPath(sourcePath);
            // resolveApkPath empties and recreates a folder named from the archive's base name,
            // e.g. /sdcard/Game.xapk gives /sdcard/Game.
            String prefix = FilePathUtil.resolveApkPath(file);
            // The folder is recorded on the installer for the launchers used later.
            ZipUtil.unpack(file, xapkInstaller.extractDir = new File(prefix), ApkNameMapper.INSTANCE);

            // The listing is not recursive, so only files at the folder's top level are counted.
            files = FileUtils.listFilesInDir(FileUtils.getFileByPath(xapkInstaller.extractDir.getAbsolutePath()), false);

        } catch (Exception e2) {
            error = e2;
            Log.d("InstallerHelper", "createXapkInstaller throw error : " + error.getMessage());
            emitter.onError(error);
            return;
        }
        try {
            for (File f : files) {
                if (FileUtils.getFileExtension(f.getAbsolutePath()).equalsIgnoreCase("apk"))
                    xapkInstaller.apkCount++;
            }
            // The OBB unpack result is emitted first, followed by a final TRUE.
            emitter.onNext(xapkInstaller.unpackObb(file, new File(xapkInstaller.getObbDir()), packageName));
            emitter.onNext(Boolean.TRUE);
            return;
        } catch (Exception e2) {
            error = e2;
        }
        Log.d("InstallerHelper", "createXapkInstaller throw error : " + error.getMessage());
        emitter.onError(error);

    }
}
