/*
 * Click listener that starts the DeveloperModeTutorial screen from InstallSplitApksActivity with
 * an explicit intent, and leaves the install screen underneath because it is not finished.
 */
package app.ui.click;

import android.content.Intent;
import android.view.View;

import maa.xapkinstaller.apkinstaller.ui.DeveloperModeTutorial;
import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;

public final class OpenTutorialClickListener implements View.OnClickListener {
    public final InstallSplitApksActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, DeveloperModeTutorial.class));
    }

    public OpenTutorialClickListener(InstallSplitApksActivity activity) {
        this.activity = activity;
    }
}
