/*
 * Drives HomeActivity through Robolectric and checks its permission panel. The storage row asks
 * through Dexter and the unknown-sources row opens the system setting; each gains a check mark
 * once its permission is held. The panel gives way to the select view only when both permissions
 * are held, and resume repeats these checks. The menu's single rate item and the select view are
 * checked as well.
 */
package maa.xapkinstaller.apkinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.karumi.dexter.DexterActivity;

import maa.xapkinstaller.apkinstaller.ui.HomeActivity;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home screen's storage and unknown-sources steps, its menu and select.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Stored preferences are cleared so that isRate from one test does not carry into the
        // next.
        SPUtils.getInstance().clear();
        // Installs are refused before the activity is built, so it starts with the unknown-sources
        // step unchecked.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean checked(android.widget.TextView button) {
        // A button counts as checked when it shows a drawable on its left.
        return button.getCompoundDrawables()[0] != null;
    }

    @Test
    public void storageGrantChecksButtonAndShowsSelectOnceInstallsAreAllowed() {
        // Both permissions are held before the click, so the panel can close.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        grantStorage();
        home.storageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(checked(home.storageButton));
        assertEquals(View.GONE, home.permissionsLayout.getVisibility());
        assertEquals(View.VISIBLE, home.selectView.getVisibility());
    }

    @Test
    public void storageGrantAloneKeepsThePanel() {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        grantStorage();
        // The whole storage row takes the click, not only its button.
        home.findViewById(R.id.storageLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(checked(home.storageButton));
        // Storage alone is not enough: the unknown-sources step is still open, so the select view
        // stays hidden.
        assertEquals(View.VISIBLE, home.permissionsLayout.getVisibility());
        assertEquals(View.GONE, home.selectView.getVisibility());
    }

    @Test
    public void storageRefusalChangesNothing() {
        home.storageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With storage not granted, the click starts Dexter's activity, which the test builds from
        // that intent to answer its permission request.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), asked.getComponent().getClassName());
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, asked).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter.get()).getLastRequestedPermission();
        // Both requested storage permissions are denied.
        dexter.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        dexter.destroy();

        assertFalse(checked(home.storageButton));
        assertEquals(View.VISIBLE, home.permissionsLayout.getVisibility());
    }

    @Test
    public void storageIsAskedAgainWhenARationaleIsDue() {
        // Runs the same refusal flow with a rationale due for the read permission; the outcome
        // must not differ.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        storageRefusalChangesNothing();
    }

    @Test
    public void resumeRepeatsTheChecks() {
        assertFalse(checked(home.requestInstallButton));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        grantStorage();
        // Pausing and resuming with both permissions now held must update both buttons and swap
        // the panel for the select view.
        controller.pause().resume();

        assertTrue(checked(home.requestInstallButton));
        assertTrue(checked(home.storageButton));
        assertEquals(View.GONE, home.permissionsLayout.getVisibility());
        assertEquals(View.VISIBLE, home.selectView.getVisibility());
    }

    @Test
    public void unknownSourcesRowOpensThisPackagesSetting() {
        home.findViewById(R.id.requestInstallLL).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.getAction());
        // The setting is opened for this app's own package.
        assertEquals("package:maa.xapkinstaller.apkinstaller", intent.getDataString());
    }

    @Test
    public void menuRateStoresIsRateAndOpensStorePage() {
        home.findViewById(R.id.menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = TestFiles.find(popup.getContentView(), ListView.class);
        // The menu holds a single item, rate.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(app.getString(R.string.rate), items.getAdapter().getItem(0).toString());
        // Clicking it stores isRate as true and opens this app's market page.
        items.performItemClick(items.getChildAt(0), 0, 0);

        assertTrue(SPUtils.getInstance().getBoolean("isRate"));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=maa.xapkinstaller.apkinstaller", store.getDataString());
    }

    @Test
    public void selectOpensMainOnTopOfHome() {
        home.selectView.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Home is not finished, so Main opens on top of it.
        assertFalse(home.isFinishing());
    }
}
