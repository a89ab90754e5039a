/*
 * Wraps a non-cancelable Dialog holding one message text, rebuilt on every show. dismiss and
 * isShowing are null-safe, so both work before the first show. messageView stays exposed so
 * ProgressUpdater can change the text while the dialog is up.
 */
package app.ui.click;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import maa.xapkinstaller.apkinstaller.R;

public class LoadingDialog {
    public TextView messageView;
    public Dialog dialog;
    public Activity activity;


    public LoadingDialog(Context context , Activity activity){
        this.activity=activity;
    }

    public void dismiss(){
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing(){
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }

    public void show(String message){
        // A dialog still showing from an earlier call is closed before it is replaced.
        dismiss();
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialog = new Dialog(activity);
        View layout = inflater.inflate(R.layout.loading_dialog, null);
        dialog.setContentView(layout);
        // Back presses and outside taps cannot close it; only dismiss does.
        dialog.setCancelable(false);
        messageView = layout.findViewById(R.id.text);
        messageView.setText(message);
        // Showing on a finishing activity can throw, so that case is skipped and the dialog stays
        // hidden.
        if (!activity.isFinishing() && !isShowing()) {
            dialog.show();
        }
    }
}
