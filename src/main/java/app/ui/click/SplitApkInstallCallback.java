/*
 * Installs a list of split APK files as one PackageInstaller session. It logs each name, opens a
 * full-install session, has the activity write every file into it, and commits with a
 * PendingIntent. That intent routes the result back to InstallSplitApksActivity under
 * installedAction with the package name. An IO or runtime failure abandons the session, shows a
 * toast and finishes the activity.
 */
package app.ui.click;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import lib.task.async.core.Subscriber;

import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;

public class SplitApkInstallCallback extends Subscriber {
    public final InstallSplitApksActivity activity;
    public final String packageName;

    public SplitApkInstallCallback(InstallSplitApksActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onError(Throwable throwable) {
        // An error only logs and hides the progress bar; the activity stays open.
        Log.d("InstallerHelper", throwable.getMessage(), throwable);
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNext(Object onNext) {
        ArrayList<File> files = (ArrayList<File>) onNext;

        Log.d("InstallerHelper", "********");
        for(File file : files)
        {
            Log.d("InstallerHelper", "FILE NAME : " + file.getName());
        }
        Log.d("InstallerHelper", "********");

        final InstallSplitApksActivity installActivity = this.activity;
        ArrayList apks = files;
        final String str = this.packageName;
        Objects.requireNonNull(installActivity);
        PackageInstaller.Session openSession = null;
        try {
            PackageInstaller packageInstaller = installActivity.getPackageManager().getPackageInstaller();
            // A full install replaces the whole app, so the base APK must be among the files
            // written.
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            // The system picks internal or external storage.
            sessionParams.setInstallLocation(PackageInfo.INSTALL_LOCATION_AUTO);
            // openSession is assigned before any write, so a later failure can still abandon it.
            openSession = packageInstaller.openSession(packageInstaller.createSession(sessionParams));
            Iterator it = apks.iterator();
            while (it.hasNext()) {
                installActivity.writeApkToSession((File) it.next(), openSession);
            }
            Intent intent = new Intent(installActivity, InstallSplitApksActivity.class);
            // The action and the pkgName extra let the activity recognise the returned intent as
            // this install's result.
            intent.setAction(InstallSplitApksActivity.installedAction);
            intent.putExtra("pkgName", str);
            // The outcome arrives later through that intent, not as a return value of commit.
            openSession.commit(PendingIntent.getActivity(installActivity, 0, intent, 0).getIntentSender());
        } catch (IOException | RuntimeException e) {
            // A session that failed part way is abandoned, so it does not stay open.
            if (openSession != null) {
                openSession.abandon();
            }
            ToastUtils.showLong("ERROR :" + e.getMessage());
            e.printStackTrace();
            installActivity.finish();
        }

    }
}
