/*
 * Runs the xapk flow: extractXapk packs a chosen file into an .xapk in the background, then passes
 * it to installXapk. installXapk unpacks it through XapkInstallTask and, on a true result, hands
 * the folder to SplitInstallLauncher or ApkFileInstaller. extractDir and apkCount are written by
 * XapkInstallTask during its work and read by the result subscriber, and getObbDir and unpackObb
 * serve the OBB step.
 */
package app.install;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import app.installer.model.ApkInfoParser;
import app.ui.click.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import lib.task.async.core.BackgroundTask;
import lib.task.async.core.Subscriber;
import lib.task.async.core.executor.TaskExecutors;

import maa.xapkinstaller.apkinstaller.R;

import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;

public class XapkInstaller {
    /**
     * Folder the APK entries were unpacked into; null until XapkInstallTask sets it.
     */
    public File extractDir;
    /**
     * Count of .apk files found there; above one, the split install path is taken.
     */
    public int apkCount = 0;

    public void installXapk(final String filePath, final String packageName, final LoadingDialog dialog, final Activity activity) {
        // The dialog stays up during the background work and is dismissed on every result or
        // error.
        dialog.show(StringUtils.getString(R.string.installing));
        BackgroundTask<Boolean> task = new BackgroundTask<>(new XapkInstallTask(this, filePath, packageName));
        task.workExecutor = TaskExecutors.workExecutor();
        task.resultExecutor = TaskExecutors.resultExecutor();
        task.execute(new Subscriber() {
            @Override
            public void onError(Throwable th) {
                Log.d("InstallerHelper", "resize throw error : " + th.getMessage());
                ToastUtils.showLong(th.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onNext(Object onNext) {
                // Each emitted value is cast to Boolean; false skips any launch.
                Boolean is_obb = ((Boolean) onNext).booleanValue();
                dialog.dismiss();

                if (is_obb) {
                    // Example: base.apk plus two config APKs give apkCount 3 and go to
                    // SplitInstallLauncher; one APK goes to ApkFileInstaller.
                    if (apkCount > 1) {
                        SplitInstallLauncher splitInstallLauncher = new SplitInstallLauncher(filePath, extractDir, packageName);
                        Intrinsics.checkParameterIsNotNull(activity, "activity");
                        try {
                            splitInstallLauncher.startInstall(splitInstallLauncher.xapkPath, activity, splitInstallLauncher.pkgName);
                        } catch (ZipException ex1) {
                            // Unpack failures are ignored here.
                        }
                    } else {
                        ApkFileInstaller apkFileInstaller = new ApkFileInstaller(filePath, extractDir, packageName);
                        Intrinsics.checkParameterIsNotNull(activity, "activity");
                        try {
                            apkFileInstaller.installApks(apkFileInstaller.xapkPath, activity, apkFileInstaller.pkgName);
                        } catch (ZipException ex) {
                            // Unpack failures are ignored here.
                        }
                    }
                }
            }
        });
    }

    public String getObbDir() {
        String obbDir;
        // With external storage mounted, the path is its root + "/Android/obb"; otherwise it is
        // built from the data directory's parent. Either way the folder is created if missing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            obbDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android" + File.separator + "obb";
        } else {
            obbDir = Environment.getDataDirectory().getParentFile().toString() + File.separator + "Android" + File.separator + "obb";
        }
        FileUtils.createOrExistsDir(FileUtils.getFileByPath(obbDir));
        return obbDir;
    }

    public void extractXapk(File file, Context context, Activity activity) {
        // This dialog shows while packing and is then passed to installXapk, which reuses it for
        // the install phase.
        LoadingDialog loadingDialog = new LoadingDialog(context , activity);

        loadingDialog.show(StringUtils.getString(R.string.loading));
        BackgroundTask<File> task = new BackgroundTask<>(new XapkExtractTask(file, activity, loadingDialog));
        task.workExecutor = TaskExecutors.workExecutor();
        task.resultExecutor = TaskExecutors.resultExecutor();
        task.execute(new Subscriber() {
            @Override
            public void onError(Throwable th) {
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(Object onNext) {
                File file = (File) onNext;
                loadingDialog.dismiss();
                // The package name is parsed from the produced file before the install starts.
                installXapk(file.getAbsolutePath(), new ApkInfoParser(context, file).packageName, loadingDialog, activity);
            }
        });
    }

    /**
     * Removes getObbDir() + "/" + the package name if it exists, then unpacks the "Android/obb"
     * entries into file2.
     */
    public boolean unpackObb(File file, File file2, String str) {
        boolean success;
        if (FileUtils.isFileExists(getObbDir() + "/" + str)) {
            FileUtils.delete(getObbDir() + "/" + str);
        }
        try {
            // The mapper strips "Android/obb", so "Android/obb/pkg/main.obb" lands at file2 +
            // "/pkg/main.obb".
            ZipUtil.unpack(file, file2, new PrefixNameMapper("Android/obb"));
            success = true;
        } catch (ZipException e2) {
            e2.getStackTrace();
            success = false;
        }

        return success;
    }
}
