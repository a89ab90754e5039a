/*
 * Click listener that finishes the InstallSplitApksActivity it was given, ending that screen on
 * any click of the view it is set on.
 */
package app.ui.click;

import android.view.View;

import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;

public final class FinishInstallClickListener implements View.OnClickListener {
    public final InstallSplitApksActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FinishInstallClickListener(InstallSplitApksActivity activity) {
        this.activity = activity;
    }
}
