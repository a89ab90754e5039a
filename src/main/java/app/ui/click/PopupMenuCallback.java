package app.ui.click;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.measurement.internal.zzeg;

import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

/**
 * Keeps the HomeActivity that was given when the popup menu was built.
 */
public final class PopupMenuCallback implements PopupMenu.OnMenuItemClickListener {
    public final HomeActivity activity;

    public PopupMenuCallback(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * The menu's one item, Rate, does what RateClickListener does: stores "isRate" and opens the
     * store page.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        SPUtils.getInstance().put("isRate", true);
        zzeg.openStorePage(this.activity);
        return true;
    }
}
