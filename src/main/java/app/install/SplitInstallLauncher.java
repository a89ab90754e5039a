/*
 * Collects the absolute paths of the .apk files in the inherited unzip directory and passes them
 * to InstallSplitApksActivity, which does the installing. The intent carries the extras
 * "xapk_path", "pkgName" and the string list "apk_path". The activity is started for a result with
 * request code 1111, so the caller's result handler must check that code.
 */
package app.install;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;

public final class SplitInstallLauncher extends XapkBase {
    public SplitInstallLauncher(String xapkPath, File xapkUnzipOutputDir, String pkgName) {
        super(xapkPath, xapkUnzipOutputDir, pkgName);
    }

    /**
     * 开始安装拆分包apk
     * @param xapkPath xapk文件路径
     * @param activity 当前activity
     * @param pkgName 原始应用包名
     */
    public void startInstall(String xapkPath, Activity activity, String pkgName) {
        List<File> files = FileUtils.listFilesInDir(this.unzipOutputDir);

        ArrayList<File> apkFiles = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".apk")) {
                apkFiles.add(file);
            }
        }
        // collectionSizeOrDefault only pre-sizes the list to the number of APKs found.
        List<String> apkFilePaths2list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(apkFiles, 10));
        for (File file : apkFiles) {
            apkFilePaths2list.add(file.getAbsolutePath());
        }
        // putStringArrayListExtra needs an ArrayList, hence the copy.
        ArrayList apkFilePaths = new ArrayList(apkFilePaths2list);
        Intent intent = new Intent(activity, InstallSplitApksActivity.class);
        intent.putExtra("xapk_path", xapkPath);
        Log.d("InstallerHelper", "xapkPath: " + xapkPath);
        intent.putExtra("pkgName", pkgName);
        Log.d("InstallerHelper", "pkgName: " + pkgName);
        intent.putStringArrayListExtra("apk_path", apkFilePaths);
        Log.d("InstallerHelper", "apkFilePaths: " + apkFilePaths.size());
        // Starts the installer screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 1111);
    }
}
