package app.ui.click;

import android.content.Intent;
import android.view.View;

import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;

public final class LaunchPackageClickListener implements View.OnClickListener {
    public final InstallSplitApksActivity activity;

    @Override
    public final void onClick(View view) {
        // The launch intent comes from packageName on the activity.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.packageName);
        // Packages without a launcher activity have no launch intent
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        }
        // The screen closes whether or not a launch intent was found.
        activity.finish();
    }

    public LaunchPackageClickListener(InstallSplitApksActivity activity) {
        this.activity = activity;
    }
}
