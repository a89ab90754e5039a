/*
 * Runnable that rewrites the loading dialog's message to show a progress percentage when run.
 */
package app.install;

import com.blankj.utilcode.util.StringUtils;

import app.ui.click.LoadingDialog;

import maa.xapkinstaller.apkinstaller.R;

public final class ProgressUpdater implements Runnable {

    public final LoadingDialog dialogHolder;
    public final int progress;

    public ProgressUpdater(LoadingDialog dialogHolder, int progress) {
        this.dialogHolder = dialogHolder;
        this.progress = progress;
    }

    @Override
    public final void run() {
        LoadingDialog loadingDialog = this.dialogHolder;
        int percent = this.progress;
        {
            // The ellipsis is stripped and re-added after the percentage: a string reading
            // "Loading…" with progress 40 gives "Loading (40%)…".
            String message = StringUtils.getString(R.string.loading).replace("…", "").concat(" (") + percent + "%)…";
            LoadingDialog dialogHolder = loadingDialog;
            // Nothing changes unless the dialog exists and is showing.
            if (dialogHolder.dialog != null && dialogHolder.dialog.isShowing()) {
                dialogHolder.messageView.setText(message);
            }
        }
    }


}
