/*
 * Click listener that starts MainActivity from the home activity with an explicit intent. The home
 * activity stays open, since it is not finished here.
 */
package app.ui.click;

import android.content.Intent;
import android.view.View;

import maa.xapkinstaller.apkinstaller.ui.HomeActivity;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public final class OpenMainClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public OpenMainClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
