/*
 * Background work that picks the split APKs to install from a file list and emits them as one
 * list. A SplitApkSelector goes over files for the base APK of packageName, then the density,
 * language and ABI splits, and its splitApks result is read back. Any exception from these steps
 * goes to emitter.onError instead of onNext.
 */
package app.ui.click;

import android.util.Log;

import app.install.SplitApkSelector;

import java.io.File;
import java.util.ArrayList;

import lib.task.async.core.BackgroundTask;
import lib.task.async.core.Emitter;

import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;

public final class CollectSplitFilesCallback implements BackgroundTask.Work {
    public final InstallSplitApksActivity activity;
    public final String packageName;
    public final ArrayList files;

    @Override
    public final void run(Emitter emitter) {
        try {
            ArrayList list = new ArrayList<>();
            SplitApkSelector selector = new SplitApkSelector();
            selector.selectBaseApk(packageName, files);
            selector.selectDensityApk(files, activity.getApplicationContext());
            selector.selectLanguageApk(files);
            selector.selectAbiApk(files);
            // The primary file is added with no null check, so it is always the first entry. The
            // others follow in the order quaternary, secondary, tertiary, each only if it is
            // non-null.
            list.add(selector.splitApks.primaryFile);
            File languageFile = selector.splitApks.quaternaryFile;
            if (languageFile != null) {
                list.add(languageFile);
                Log.d("InstallerHelper", "languageFile is not null");
            } else {
                Log.d("InstallerHelper", "languageFile is null");
            }
            File densityFile = selector.splitApks.secondaryFile;
            if (densityFile != null) {
                list.add(densityFile);
                Log.d("InstallerHelper", "densityFile is not null");
            } else {
                Log.d("InstallerHelper", "densityFile is null");
            }
            File abisFile = selector.splitApks.tertiaryFile;
            if (abisFile != null) {
                list.add(abisFile);
                Log.d("InstallerHelper", "abisFile is not null");
            } else {
                Log.d("InstallerHelper", "abisFile is null");
            }
            // For example, when only the secondary file is found, the list holds two files and
            // this logs SIZE : 2.
            Log.d("InstallerHelper", "SIZE : " + list.size());
            emitter.onNext(list);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    public CollectSplitFilesCallback(InstallSplitApksActivity activity, String packageName, ArrayList files) {
        this.activity = activity;
        this.packageName = packageName;
        this.files = files;
    }
}
