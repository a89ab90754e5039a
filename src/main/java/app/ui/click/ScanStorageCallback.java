/*
 * Background work that finds ".xapk" files under external storage, parses each one into an
 * ApkInfoParser and emits the activity's appItems list. It writes to activity.files and appItems
 * directly, so those fields change before onNext delivers the result.
 */
package app.ui.click;

import android.os.Environment;

import app.installer.model.ApkInfoParser;

import lib.task.async.core.BackgroundTask;
import lib.task.async.core.Emitter;

import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public final class ScanStorageCallback implements BackgroundTask.Work {
    public final MainActivity activity;

    @Override
    public final void run(Emitter emitter) {
        // A failure anywhere, including while parsing a single file, drops the whole result and
        // goes to emitter.onError.
        try {
            activity.files = activity.findApkFiles(Environment.getExternalStorageDirectory(), ".xapk");
            for (int i = 0; i < activity.files.size(); i++) {
                ApkInfoParser apkInfo = new ApkInfoParser(activity.getApplicationContext(), activity.files.get(i));
                // appItems is added to and not cleared here, so any entries already in it stay
                // ahead of the new ones.
                activity.appItems.add(apkInfo);
            }
            emitter.onNext(activity.appItems);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    public ScanStorageCallback(MainActivity activity) {
        this.activity = activity;
    }
}
