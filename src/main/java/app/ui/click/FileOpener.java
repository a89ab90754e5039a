package app.ui.click;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public final class FileOpener {
    public final MainActivity activity;

    public final void openFile(File file) {
        MainActivity activity = this.activity;
        // The value from d.f is compared case-insensitively. "apk" starts an intent directly,
        // "xapk" and "apks" share one install path, "apkm" uses another, and anything else shows a
        // toast.
        if (c.c.a.b.d.f(file).equalsIgnoreCase("apk")) {
            activity.startActivity(c.a.a.j.g_2.g(file));
        } else if (!c.c.a.b.d.f(file).equalsIgnoreCase("xapk") && !c.c.a.b.d.f(file).equalsIgnoreCase("apks")) {
            if (c.c.a.b.d.f(file).equalsIgnoreCase("apkm")) {
                activity.installDialog.show();
                activity.installDialog.listener = new ApkmInstallListener(activity, file);
            } else {
                ToastUtils.b(c.a.a.j.g_2.h(R.string.file_not_supported));
            }
        } else {
            activity.installDialog.show();
            activity.installDialog.listener = new XapkInstallListener(activity, file);
        }
    }

    public FileOpener(MainActivity activity) {
        this.activity = activity;
    }
}
