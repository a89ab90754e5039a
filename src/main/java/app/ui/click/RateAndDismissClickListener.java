package app.ui.click;

import android.app.Dialog;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.measurement.internal.zzeg;

import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;

public final class RateAndDismissClickListener implements View.OnClickListener {
    public final InstallSplitApksActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // isRate is stored before openStorePage runs, so the flag is saved even if that call
        // throws.
        SPUtils.getInstance().put("isRate", true);
        zzeg.openStorePage(this.activity);
        this.dialog.dismiss();
    }

    public RateAndDismissClickListener(InstallSplitApksActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
