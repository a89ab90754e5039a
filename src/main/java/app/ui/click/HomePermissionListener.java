/*
 * Reacts to the storage permission request on the home screen. When every permission in the report
 * is granted, the storage button gets a check mark on its left. If the activity's
 * hasAllPermissions also holds, the permissions layout is hidden and the selection view shown; any
 * denial leaves the screen as it was.
 */
package app.ui.click;

import android.view.View;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.HomeActivity;

public class HomePermissionListener implements MultiplePermissionsListener {

    public final HomeActivity activity;

    public HomePermissionListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // Zeros clear the other three drawable sides.
            this.activity.storageButton
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_mark, 0, 0, 0);
            if (this.activity.hasAllPermissions()) {
                this.activity.permissionsLayout.setVisibility(View.GONE);
                this.activity.selectView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * No rationale is shown; the request goes on to the system dialog.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        permissionToken.continuePermissionRequest();
    }
}
