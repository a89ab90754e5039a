/*
 * Pairs an activity with its loading dialog so both pass as one argument, as XapkExtractTask does
 * into XapkPacker.pack.
 */
package app.install;

import android.app.Activity;

import app.ui.click.LoadingDialog;

public final class ActivityDialogHolder {
    public final Activity activity;
    public final LoadingDialog dialogHolder;

    public ActivityDialogHolder(Activity activity, LoadingDialog dialogHolder) {
        this.activity = activity;
        this.dialogHolder = dialogHolder;
    }
}
