/*
 * Robolectric tests cover MainActivity, which scans mounted external storage for package files and
 * lists them. Each test first writes real APKs and zips into storage through TestFiles.
 * startLoaded then starts the activity and waits for the background scan to hide the progress bar.
 * row lays out the list and finds the row whose item has a given file name. Tests click those
 * rows, the file chooser, the tip and the rate button, and check the toasts, dialogs and intents
 * that result. Stored flags such as isRate and isChooseFile are cleared before each test.
 */
package maa.xapkinstaller.apkinstaller;

import static maa.xapkinstaller.apkinstaller.TestFiles.find;
import static maa.xapkinstaller.apkinstaller.TestFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.io.File;

import app.installer.model.ApkInfoParser;
import app.ui.click.FileOpener;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The storage scan list, the file chooser, opening a file and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        SPUtils.getInstance().clear();
        // Storage is marked as mounted before any activity starts; the files the tests expect to
        // be found are written under this directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
    }

    private MainActivity startLoaded() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scan runs off the main thread, so tests read the list only once the progress bar is
        // gone.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    private static View row(MainActivity activity, String fileName) {
        RecyclerView list = activity.recyclerView;
        // A RecyclerView has no child rows until it is measured and laid out, so it is given a
        // 1080x1920 size here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // getChildAdapterPosition maps the row view to its index in appItems.
            ApkInfoParser item = activity.appItems.get(list.getChildAdapterPosition(row));
            if (item.fileName.equals(fileName)) {
                return row;
            }
        }
        // Only rows that are laid out are searched, so the file must be in the list and on screen.
        throw new AssertionError("no row for " + fileName);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsEveryPackageFileWithItsDetails() throws Exception {
        // Files differ in folder depth, extension case and kind, and other.apk lies outside
        // storage.
        File apk = TestFiles.apk(new File(storage, "Download/demo.apk"), "com.example.demo");
        TestFiles.zip(new File(storage, "games/deep/game.XAPK"), "com.example.game.apk", apk);
        File other = TestFiles.apk(new File(app.getCacheDir(), "other.apk"), "com.example.other");
        TestFiles.zip(new File(storage, "bundle.apkm"), "base.apk", other);
        TestFiles.zip(new File(storage, "note.txt"), "a", "b");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.demo";
        // demo is marked as installed, so its row should show Installed with the button disabled.
        shadowOf(app.getPackageManager()).installPackage(installed);

        MainActivity activity = startLoaded();

        // Only demo.apk and bundle.apkm are listed; game.XAPK, note.txt and the cache file are
        // not.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        View row = row(activity, "demo.apk");
        // "Demo" is the application label that TestFiles.apk puts in the manifest.
        assertEquals("Demo", text(row, R.id.tvName));
        assertEquals(" APK ", text(row, R.id.appType));
        assertTrue(text(row, R.id.tvSize).startsWith(" • "));
        assertFalse(row.findViewById(R.id.install).isEnabled());
        assertEquals(app.getString(R.string.Installed), text(row, R.id.install));
        View apkm = row(activity, "bundle.apkm");
        assertEquals(" APKM ", text(apkm, R.id.appType));

        // Binds the bundle.apkm item into demo's disabled row, to check that binding enables the
        // button again and restores the install text.
        activity.recyclerView.getAdapter().bindViewHolder(activity.recyclerView.getChildViewHolder(row),
                activity.recyclerView.getChildAdapterPosition(apkm));
        assertTrue(row.findViewById(R.id.install).isEnabled());
        assertEquals(app.getString(R.string.install), text(row, R.id.install));
    }
    private static String toastText() {
        // The toast's text is read from the first TextView in its view.
        return find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
    }

    @Test
    public void noFilesShowsTheNoAppsText() throws Exception {
        MainActivity activity = startLoaded();

        assertEquals(View.VISIBLE, activity.noAppsText.getVisibility());
        // With nothing found, no adapter is set at all.
        assertNull(activity.recyclerView.getAdapter());
    }

    @Test
    public void tipPointsAtChooseFileUntilTapped() throws Exception {
        TestFiles.apk(new File(storage, "demo.apk"), "com.example.demo");
        MainActivity activity = startLoaded();
        // Moves the main looper's clock on two seconds, so the tip is looked for only after that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        TapTargetView tip = find(activity.getWindow().getDecorView(), TapTargetView.class);
        assertNotNull(tip);
        int[] at = new int[2];
        activity.chooseFileButton.getLocationOnScreen(at);
        float x = at[0] + activity.chooseFileButton.getWidth() / 2f;
        float y = at[1] + activity.chooseFileButton.getHeight() / 2f;
        // A touch at the centre of the choose-file button, followed by a click, counts as tapping
        // the tip's target and stores isChooseFile.
        tip.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        tip.performClick();
        assertTrue(SPUtils.getInstance().getBoolean("isChooseFile"));

        MainActivity again = startLoaded();
        // With the flag stored, a new activity shows no tip.
        assertNull(find(again.getWindow().getDecorView(), TapTargetView.class));
    }

    @Test
    public void chooseFileOpensChooserAtStorageAndInstallsThePickedApk() throws Exception {
        TestFiles.apk(new File(storage, "demo.apk"), "com.example.demo");
        // Read permission is granted first, so the click opens the chooser dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = startLoaded();
        activity.chooseFileButton.performClick();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView files = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // An array lets the lambda store the matching row, since a local variable used in a lambda
        // cannot be reassigned.
        View[] picked = new View[1];
        // The chooser's file list fills in the background, so its rows are searched again each
        // time until demo.apk appears.
        waitFor(() -> {
            for (int i = 0; i < files.getChildCount(); i++) {
                TextView name = find(files.getChildAt(i), TextView.class);
                if (name != null && name.getText().toString().equals("demo.apk")) {
                    picked[0] = files.getChildAt(i);
                }
            }
            return picked[0] != null;
        });
        picked[0].performClick();

        Intent install = shadowOf(activity).getNextStartedActivity();
        // Picking an APK starts the system install intent, which has the package-archive MIME
        // type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void rowOpensApkXapkAndApkmEachItsWay() throws Exception {
        File apk = TestFiles.apk(new File(storage, "demo.apk"), "com.example.demo");
        File xapk = TestFiles.zip(new File(storage, "game.xapk"), "com.example.game.apk", apk);
        File apkm = TestFiles.zip(new File(storage, "bundle.apkm"), "base.apk", apk);
        MainActivity activity = startLoaded();

        row(activity, "demo.apk").findViewById(R.id.install).performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

        row(activity, "game.xapk").findViewById(R.id.install).performClick();
        // An xapk first shows the loading dialog with the showingAd message, then closes it after
        // the background work and installs the APK inside.
        assertEquals(app.getString(R.string.showingAd), activity.adapter.dialog.messageView.getText().toString());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(activity.adapter.dialog.isShowing());
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

        row(activity, "bundle.apkm").findViewById(R.id.install).performClick();
        // An apkm is repacked as bundle.xapk next to it before anything is started.
        File packed = new File(storage, "bundle.xapk");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(packed.isFile());
    }

    @Test
    public void loadingDialogShownTwiceClosesOnDismiss() throws Exception {
        MainActivity activity = startLoaded();
        activity.installHelper.show("a");
        activity.installHelper.show("b");
        // One dismiss has to close the dialog even after show was called twice, so no shown dialog
        // may stay open.
        activity.installHelper.dismiss();

        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void unsupportedAndInstalledFilesOnlyToast() throws Exception {
        File apk = TestFiles.apk(new File(storage, "demo.apk"), "com.example.demo");
        MainActivity activity = startLoaded();

        // Upper-case ZIP is not a supported extension; the file does not need to exist for the
        // toast.
        new FileOpener(activity).openFile(new File(storage, "notes.ZIP"));
        assertEquals(app.getString(R.string.file_not_supported), toastText());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.demo";
        // The package is installed after the scan, so a click on that row toasts AlreadyInstalled
        // and starts nothing.
        shadowOf(app.getPackageManager()).installPackage(installed);
        row(activity, "demo.apk").findViewById(R.id.install).performClick();
        assertEquals(app.getString(R.string.AlreadyInstalled), toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateStoresIsRateAndOpensStorePage() throws Exception {
        MainActivity activity = startLoaded();
        activity.findViewById(R.id.rate).performClick();

        assertTrue(SPUtils.getInstance().getBoolean("isRate"));
        assertEquals("market://details?id=maa.xapkinstaller.apkinstaller", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
