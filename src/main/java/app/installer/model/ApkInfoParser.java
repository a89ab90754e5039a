package app.installer.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * What the list shows of one package file: its name and size, and the package name, label and
 * icon of its APK. For .xapk, .apks and .apkm, which are zips, they come from the base APK inside.
 */
public class ApkInfoParser {
    public final File file;
    public final String fileName;
    public final String size;
    public String packageName;
    /**
     * Empty when the label is unknown.
     */
    public String label = "";
    public Drawable icon;

    /**
     * Parses on the calling thread. When the file cannot be read, packageName and icon stay null
     * and label stays empty.
     */
    public ApkInfoParser(Context context, File file) {
        this.file = file;
        this.fileName = file.getName();
        // FileUtils formats the size, e.g. 2048 bytes as "2.000KB".
        this.size = FileUtils.getSize(file);
        // Any other extension, or none, is treated as a zip of APKs.
        if (FileUtils.getFileExtension(file).equalsIgnoreCase("apk")) {
            readApk(context, file);
        } else {
            readBaseApk(context, file);
        }
    }

    private void readApk(Context context, File apk) {
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 ask only for the basic package info. Null means the file is not a readable APK,
        // and nothing is set.
        PackageInfo info = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        if (info == null) {
            return;
        }
        packageName = info.packageName;
        ApplicationInfo app = info.applicationInfo;
        if (app != null) {
            // Label and icon load from the archive only when its source dirs are set.
            app.sourceDir = apk.getAbsolutePath();
            app.publicSourceDir = apk.getAbsolutePath();
            label = String.valueOf(app.loadLabel(packageManager));
            icon = app.loadIcon(packageManager);
        }
    }

    /**
     * Copies the base APK out of the zip into the cache, reads it there and deletes the copy.
     */
    private void readBaseApk(Context context, File zip) {
        File base = null;
        try (ZipFile zipFile = new ZipFile(zip)) {
            String entry = findBaseEntry(zipFile);
            if (entry != null) {
                // A unique temp name in the cache dir, so reads of different zips do not overwrite
                // each other's copy.
                base = File.createTempFile("base", ".apk", context.getCacheDir());
                ZipUtil.unpackEntry(zipFile, entry, base);
                readApk(context, base);
            }
        } catch (IOException e) {
            // Any read failure is logged and swallowed; the fields keep their defaults.
            Log.d("InstallerHelper", "read base apk error : " + e.getMessage());
        } finally {
            // This also runs after a failure, so a half-written copy is removed too.
            if (base != null) {
                base.delete();
            }
        }
    }

    /**
     * "base.apk", else the first ".apk" entry that is not a "config." or "split_" split.
     */
    private static String findBaseEntry(ZipFile zipFile) {
        // An exact root "base.apk" wins over any order of entries.
        if (zipFile.getEntry("base.apk") != null) {
            return "base.apk";
        }
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            // Only the last path segment is tested, and case matters, but the full entry path is
            // returned. For example, with config.en.apk, split_config.xxhdpi.apk and
            // com.example.game.apk, the last one is taken.
            String fileName = new File(name).getName();
            if (fileName.endsWith(".apk") && !fileName.startsWith("config.") && !fileName.startsWith("split_")) {
                return name;
            }
        }
        return null;
    }
}
