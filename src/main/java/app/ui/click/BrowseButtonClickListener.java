/*
 * Forwards any click to the home activity's storageButton through performClick, so this view runs
 * that button's click handling.
 */
package app.ui.click;

import android.view.View;

import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

public final class BrowseButtonClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.storageButton.performClick();
    }

    public BrowseButtonClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
