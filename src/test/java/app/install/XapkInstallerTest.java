/*
 * Runs XapkInstaller and XapkPacker against zips that TestFiles builds in external storage. For a
 * multi-APK XAPK it checks that the APKs are unpacked into a folder named after the file, the OBB
 * is written under Android/obb and the split install opens. It also covers a one-APK XAPK going to
 * the system installer, a broken file raising a toast, and an APKM repacked beside itself and then
 * installed. The tests poll for the started activity and idle the main looper to run what the work
 * posts.
 */
package app.install;

import static maa.xapkinstaller.apkinstaller.TestFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.ui.click.LoadingDialog;
import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.TestFiles;
import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Installing an XAPK and repacking an APKM.
 */
@RunWith(RobolectricTestRunner.class)
public class XapkInstallerTest {
    private File storage;
    private File apk;
    private MainActivity activity;
    private LoadingDialog dialog;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // Marks external storage as mounted so that the tests can write their zips under the
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        apk = TestFiles.apk(new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.apk"), "com.example.game");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = new LoadingDialog(activity, activity);
    }

    private Intent nextStarted() throws InterruptedException {
        // Polls until the install has queued an activity start, then removes it from the queue so
        // that later checks see only what comes after it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splitXapkUnpacksApksAndObbAndOpensSplitInstall() throws Exception {
        File xapk = TestFiles.zip(new File(storage, "game.xapk"), "com.example.game.apk", apk,
                "config.xxhdpi.apk", apk, "config.en.apk", apk, "Android/obb/com.example.game/main.obb", "obb data");
        // A leftover file in the unpack folder and an old file in the package's OBB folder; the
        // install must delete both.
        File stale = new File(storage, "game/old.apk");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        File oldObb = new File(storage, "Android/obb/com.example.game/old.obb");
        oldObb.getParentFile().mkdirs();
        oldObb.createNewFile();

        XapkInstaller installer = new XapkInstaller();
        installer.installXapk(xapk.getPath(), "com.example.game", dialog, activity);
        // The installing message is already set when installXapk returns, before the test waits
        // for any result.
        assertEquals(activity.getString(R.string.installing), dialog.messageView.getText().toString());
        Intent split = nextStarted();
        // Runs what the install posted to the main thread, which closes the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(InstallSplitApksActivity.class.getName(), split.getComponent().getClassName());
        assertEquals(xapk.getPath(), split.getStringExtra("xapk_path"));
        assertEquals("com.example.game", split.getStringExtra("pkgName"));
        ArrayList<String> apks = split.getStringArrayListExtra("apk_path");
        // Three APK entries are unpacked, and the OBB entry is not counted among them.
        assertEquals(3, apks.size());
        assertEquals(3, installer.apkCount);
        assertTrue(apks.contains(new File(storage, "game/config.en.apk").getPath()));
        assertFalse(stale.exists());
        // FilePathUtil.path is left pointing at the unpack folder, storage/game, which is named
        // after game.xapk without its extension.
        assertEquals(new File(storage, "game").getPath(), FilePathUtil.path);
        assertFalse(oldObb.exists());
        assertEquals("obb data", new String(Files.readAllBytes(new File(storage, "Android/obb/com.example.game/main.obb").toPath())));
        assertFalse(dialog.isShowing());
        // Only the split install is started; nothing else is queued after it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void singleApkXapkGoesToTheSystemInstaller() throws Exception {
        File xapk = TestFiles.zip(new File(storage, "one.xapk"), "com.example.game.apk", apk);

        new XapkInstaller().installXapk(xapk.getPath(), "com.example.game", dialog, activity);

        Intent install = nextStarted();
        // With one APK the intent carries the package-archive MIME type of the system installer
        // instead of opening the split install.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void brokenXapkToastsAndClosesTheDialog() throws Exception {
        File broken = new File(storage, "broken.xapk");
        Files.write(broken.toPath(), "not a zip".getBytes());

        new XapkInstaller().installXapk(broken.getPath(), "com.example.game", dialog, activity);
        // Nothing is started in this case, so the test waits for the dialog to close instead.
        waitFor(() -> !dialog.isShowing());

        assertTrue(ShadowToast.shownToastCount() > 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void apkmIsRepackedIntoXapkThenInstalled() throws Exception {
        // The APKM's base entry is base.apk, and its split keeps the split_ prefix.
        File apkm = TestFiles.zip(new File(storage, "bundle.apkm"), "base.apk", apk, "split_config.en.apk", apk);

        new XapkInstaller().extractXapk(apkm, activity, activity);

        Intent split = nextStarted();
        // The repacked file sits beside the APKM with the same name and an .xapk extension, and it
        // is what the split install receives.
        File xapk = new File(storage, "bundle.xapk");
        assertEquals(xapk.getPath(), split.getStringExtra("xapk_path"));
        assertEquals("com.example.game", split.getStringExtra("pkgName"));
        assertEquals(2, split.getStringArrayListExtra("apk_path").size());
    }

    @Test
    public void packerCopiesEveryEntryAndShowsPercent() throws Exception {
        // With three entries, the packer posts 1 * 100 / 3 = 33, then 66, then 100 percent.
        File apkm = TestFiles.zip(new File(storage, "bundle.apkm"), "base.apk", apk, "info.json", "{}", "icon.png", "x");
        File target = new File(storage, "bundle.xapk");
        dialog.show("Loading…");

        XapkPacker.pack(apkm.getPath(), target.getPath(), new ActivityDialogHolder(activity, dialog));
        shadowOf(Looper.getMainLooper()).idle();

        // The last posted percent, 100, is placed before the ellipsis of the message shown at the
        // start.
        assertEquals("Loading (100%)…", ((TextView) dialog.messageView).getText().toString());
        java.util.zip.ZipFile packed = new java.util.zip.ZipFile(target);
        assertEquals(3, packed.size());
        assertEquals("{}", new String(packed.getInputStream(packed.getEntry("info.json")).readAllBytes()));
        packed.close();
    }
}
