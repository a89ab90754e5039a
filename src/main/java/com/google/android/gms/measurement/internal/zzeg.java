package com.google.android.gms.measurement.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.FileUtils;

/**
 * The app's own small helpers kept under this name: this app's store page and a split APK's
 * config name.
 */
public final class zzeg {
    private zzeg() {
    }

    /**
     * Opens this app's page in the store.
     */
    public static void openStorePage(Activity activity) {
        // Throws ActivityNotFoundException when no app handles market: links.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * A split's config name: the file name without extension, after its last dot, e.g.
     * "config.arm64_v8a.apk" gives "arm64_v8a".
     */
    public static String splitConfigName(String fileName) {
        String name = FileUtils.getFileNameNoExtension(fileName);
        // With no dot, lastIndexOf gives -1 and the whole name is returned, e.g. "base.apk" gives
        // "base".
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
