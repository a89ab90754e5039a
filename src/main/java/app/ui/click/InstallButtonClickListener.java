/*
 * Forwards a click to the home activity's requestInstallButton through performClick, so this view
 * triggers whatever that button does on click.
 */
package app.ui.click;

import android.view.View;

import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

public final class InstallButtonClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.requestInstallButton.performClick();
    }

    public InstallButtonClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
