package app.ui.click;

import android.view.View;

import i.b.i.l0;

import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

public final class ShowMenuClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.activity;
        // Popup menu anchored to the clicked view
        l0 popupMenu = new l0(activity, view);
        // Inflates the meno menu into the popup before the callback is attached.
        new i.b.h.f(popupMenu.a).inflate(R.menu.meno, popupMenu.b);
        popupMenu.d = new PopupMenuCallback(activity);
        // The popup needs its anchor view, and without one the click ends in an
        // IllegalStateException.
        if (!popupMenu.c.f()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    public ShowMenuClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
