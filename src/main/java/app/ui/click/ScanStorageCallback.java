package app.ui.click;

import android.os.Environment;

import app.installer.model.ApkInfoParser;

import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public final class ScanStorageCallback implements c.i.a.a.c_2.a {
    public final MainActivity activity;

    @Override
    public final void a(c.i.a.a.d emitter) {
        MainActivity activity = this.activity;
        // A failure anywhere, including while parsing a single file, drops the whole result and
        // goes to emitter.a.
        try {
            // The search starts at the external storage root for ".xapk", and the results are
            // stored on the activity.
            activity.files = activity.findApkFiles(Environment.getExternalStorageDirectory(), ".xapk");
            for (int i = 0; i < activity.files.size(); i++) {
                ApkInfoParser apkInfo = new ApkInfoParser(activity.getApplicationContext(), activity.files.get(i));
                activity.appItems.add(apkInfo);
            }
            emitter.b(activity.appItems);
        } catch (Exception e) {
            emitter.a(e);
        }
    }

    public ScanStorageCallback(MainActivity activity) {
        this.activity = activity;
    }
}
