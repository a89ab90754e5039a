package app.ui.click;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

public final class ShowMenuClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        // Popup menu anchored to the clicked view
        PopupMenu popupMenu = new PopupMenu(activity, view);
        // Inflates the meno menu into the popup before the callback is attached.
        popupMenu.getMenuInflater().inflate(R.menu.meno, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenuCallback(activity));
        // The popup needs its anchor view, and without one show() ends in an
        // IllegalStateException.
        popupMenu.show();
    }

    public ShowMenuClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
