package app.ui.click;

import android.view.View;

import com.karumi.dexter.Dexter;

import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

public final class RequestStoragePermissionListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        // Requests both storage permissions in one Dexter check. The result goes to
        // HomePermissionListener, which receives the same activity.
        Dexter.withContext(activity.getApplicationContext())
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE").withListener(new HomePermissionListener(activity)).check();
    }

    public RequestStoragePermissionListener(HomeActivity activity) {
        this.activity = activity;
    }
}
