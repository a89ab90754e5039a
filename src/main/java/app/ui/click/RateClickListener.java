package app.ui.click;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.measurement.internal.zzeg;

import java.util.Objects;

import maa.xapkinstaller.apkinstaller.ui.MainActivity;

/**
 * Click handler that sets the "isRate" key to true before opening this app's store page.
 */
public final class RateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        SPUtils.getInstance().put("isRate", true);
        zzeg.openStorePage(mainActivity);
    }
}
