/*
 * Presents a permission checklist with an unknown-sources button, a storage button and a select
 * view that leads on to the next screen. onCreate looks up the views and wires the listeners, then
 * hides the permission panel at once when the device is below API 23 or hasAllPermissions is
 * already true. onResume runs the same checks again after the user comes back from a settings
 * screen: it marks each granted item with a check mark and reveals the select view once both
 * grants hold. hasAllPermissions is shared by both paths, so they agree on what counts as
 * complete.
 */
package maa.xapkinstaller.apkinstaller.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.click.OpenMainClickListener;
import app.ui.click.RequestStoragePermissionListener;
import app.ui.click.BrowseButtonClickListener;
import app.ui.click.UnknownSourcesClickListener;
import app.ui.click.InstallButtonClickListener;
import app.ui.click.ShowMenuClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;

import maa.xapkinstaller.apkinstaller.R;

public class HomeActivity extends AppCompatActivity {

    /**
     * Kept as fields because onResume changes these views after onCreate has looked them up; they
     * are null until onCreate runs.
     */
    public Button requestInstallButton,storageButton;
    public TextView selectView;
    public RelativeLayout permissionsLayout;
    public static final int defaultValue=0;
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.BLACK);
        }
        LinearLayout storageLinearLayout,requestInstallLL;
        selectView = findViewById(R.id.select);
        permissionsLayout = findViewById(R.id.permissions);
        requestInstallButton = findViewById(R.id.requestInstall);
        // Runtime permissions don't exist below API 23, so the select view is shown straight away.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestInstallButton.setVisibility(View.GONE);
            selectView.setVisibility(View.VISIBLE);
        }
        // The per-app unknown-sources grant exists only from API 26. This check runs after the API
        // 23 check and sets the button's final visibility, so on API 23 to 25 the button stays
        // hidden.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            requestInstallButton.setVisibility(View.GONE);
        }else {
            requestInstallButton.setVisibility(View.VISIBLE);
        }
        storageButton = findViewById(R.id.storage);
        requestInstallLL = findViewById(R.id.requestInstallLL);
        storageLinearLayout = findViewById(R.id.storageLL);
        // The surrounding rows get their own listeners, separate from the buttons inside them.
        storageLinearLayout.setOnClickListener(new BrowseButtonClickListener(this));
        requestInstallLL.setOnClickListener(new InstallButtonClickListener(this));
        checkDialog(permissionsLayout,selectView);

        findViewById(R.id.menu).setOnClickListener(new ShowMenuClickListener(this));
        requestInstallButton.setOnClickListener(new UnknownSourcesClickListener(this));
        storageButton.setOnClickListener(new RequestStoragePermissionListener(this));
        selectView.setOnClickListener(new OpenMainClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Below API 26 there is no per-app install grant to query, so installing is treated as
        // allowed.
        boolean canInstall = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            canInstall = getPackageManager().canRequestPackageInstalls();
        }
        // Runs on every resume, so check marks update without recreating the activity. The panel
        // is hidden only when the install grant and both storage permissions hold; otherwise it
        // keeps its current state.
        if(canInstall){
            requestInstallButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_mark, 0, 0, 0);
            if(hasAllPermissions()){
                permissionsLayout.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
            }
        }
        // PermissionUtils.isGranted is true only when every listed permission is granted, so both
        // read and write storage are needed for this check mark.
        if(PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)){
            storageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_mark, 0, 0, 0);
        }
    }

    /**
     * Sets the initial panel state. Below API 23 the panel is always hidden; otherwise it is
     * hidden only if hasAllPermissions is already true. It never makes the panel visible itself.
     */
    private void checkDialog(RelativeLayout permissionsLayout,TextView selectView) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsLayout.setVisibility(View.GONE);
            selectView.setVisibility(View.VISIBLE);
            return;
        }
        if(hasAllPermissions()){
            permissionsLayout.setVisibility(View.GONE);
            selectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: on API 30 with unknown sources allowed but storage denied, canInstall is true and
     * storagePermission is false, so it returns false and the panel stays visible. Below API 26
     * only the storage result decides.
     */
    public final boolean hasAllPermissions() {
        boolean canInstall = true,storagePermission;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canInstall = getPackageManager().canRequestPackageInstalls();
        }
        storagePermission = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
        return canInstall && storagePermission;
    }
}
