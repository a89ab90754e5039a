/*
 * Click listener that finishes the DeveloperModeTutorial activity it holds, closing that screen
 * whichever view was clicked.
 */
package app.ui.click;

import android.view.View;

import maa.xapkinstaller.apkinstaller.ui.DeveloperModeTutorial;

public final class FinishClickListener implements View.OnClickListener {
    public final DeveloperModeTutorial activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FinishClickListener(DeveloperModeTutorial activity) {
        this.activity = activity;
    }
}
