/*
 * Starts the system install prompt once for each APK file found in the unzip directory inherited
 * from XapkBase, using the given activity. Files are handled in the order FileUtils lists them.
 * Each launch is one startActivity call, and nothing waits for the previous prompt to finish
 * before the next one starts.
 */
package app.install;

import android.app.Activity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 将解压出来的apk文件的依次安装
 */
public final class ApkFileInstaller extends XapkBase {
    public ApkFileInstaller(String xapkPath, File xapkUnzipOutputDir, String pkgName) {
        super(xapkPath, xapkUnzipOutputDir, pkgName);
    }

    public void installApks(String xapkPath, Activity activity, String pkgName) {
        List<File> files = FileUtils.listFilesInDir(this.unzipOutputDir);
        Iterator iterator = files.iterator();

        while (true)
        {
            File file;
            String apkPath;
            // The three nested do-while loops act as a filter. They pull entries until one is a
            // regular file, its name ends in ".apk" and its absolute path is non-empty.
            do {
                do {
                    do {
                        // Running out of files is the only normal way out of the outer
                        // while(true).
                        if (!iterator.hasNext()) {
                            return;
                        }

                        file = (File) iterator.next();
                    } while (!file.isFile());
                } while (!file.getName().endsWith(".apk"));

                apkPath = file.getAbsolutePath();
            } while (apkPath == null || apkPath.length() == 0);
            try {
                File apkFile = FileUtils.getFileByPath(apkPath);
                if (apkFile != null) {
                    try {
                        if (apkFile.exists()) {

                                // One install intent per matching APK, fired back to back without
                                // waiting for a result.
                                activity.startActivity(IntentUtils.getInstallAppIntent(apkFile));

                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }

            }catch (Exception e){
                // Any other exception retries the same launch once. If that throws too, the
                // exception leaves the method and the remaining files are skipped.
                activity.startActivity(IntentUtils.getInstallAppIntent(FileUtils.getFileByPath(apkPath)));
            }
        }
    }
}
