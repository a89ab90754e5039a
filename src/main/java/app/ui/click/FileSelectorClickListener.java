package app.ui.click;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.Objects;

import app.install.FileSelectedCallback;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

/**
 * Opens a file picker dialog that starts at external storage and passes the chosen file to a
 * FileOpener for this activity.
 */
public final class FileSelectorClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public FileSelectorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        int storageFlag = c.c.a.b.e.a;
        File externalStorageDirectory;
        String absolutePath;
        // Browsing starts at the external storage root when it is mounted.
        if ("mounted".equals(Environment.getExternalStorageState())
                && (externalStorageDirectory = Environment.getExternalStorageDirectory()) != null) {
            absolutePath = externalStorageDirectory.getAbsolutePath();
        } else {
            absolutePath = "";
        }
        // When storage is not mounted, the start folder is built from an empty path instead of the
        // storage root.
        File initialFolder = new File(absolutePath);
        FileOpener fileOpener = new FileOpener(mainActivity);
        l.p.c.i_2.e(mainActivity, "activity");
        l.p.c.i_2.e(fileOpener, "fileSelectorCallBack");
        l.p.c.i_2.e(initialFolder, "initialFolder");
        l.p.c.i_2.e("", "prefix");
        c.a.a.e dialog = new c.a.a.e(mainActivity, null, 2);
        Context applicationContext = mainActivity.getApplicationContext();
        l.p.c.i_2.d(applicationContext, "activity.applicationContext");
        // The picker is set up with the application context, the start folder and the selection
        // callback before show() is called.
        c.a.a.f.b(dialog, applicationContext, initialFolder, null, false, 0, false, null, new FileSelectedCallback(mainActivity, initialFolder, fileOpener), 116);
        dialog.show();
    }


}
