package app.ui.click;

import i.b.i.l0;

import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

/**
 * Keeps the HomeActivity that was given when the popup menu was built.
 */
public final class PopupMenuCallback implements l0.a {
    public final HomeActivity activity;

    public PopupMenuCallback(HomeActivity activity) {
        this.activity = activity;
    }
}
