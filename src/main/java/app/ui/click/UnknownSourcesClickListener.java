/*
 * Opens the system screen where the user can allow this app to install unknown apps.
 */
package app.ui.click;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

public final class UnknownSourcesClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        // That settings action exists from Android 8.0 (API 26), so on older versions the click
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            intent.setData(Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString()));
            activity.startActivity(intent);
        }
    }

    public UnknownSourcesClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
