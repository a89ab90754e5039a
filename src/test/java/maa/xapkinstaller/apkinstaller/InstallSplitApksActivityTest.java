/*
 * Robolectric tests run InstallSplitApksActivity through its split install flow and through the
 * link to its tutorial screen. setUp clears stored flags and the cached ROM info and sets the
 * device ABI to arm64-v8a. It then copies one packed APK under seven split names into a cache
 * folder and starts the activity. Finally it waits for the status intent of the committed session
 * and keeps it. Most tests then send that same intent back through newIntent with a chosen
 * PackageInstaller status, as the installer would, and check the screen, the folder and the
 * activities started. The status intent must be taken in setUp before any test calls report.
 */
package maa.xapkinstaller.apkinstaller;

import static maa.xapkinstaller.apkinstaller.TestFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.install.FilePathUtil;
import lib.common.util.tools.RomTools;
import maa.xapkinstaller.apkinstaller.ui.DeveloperModeTutorial;
import maa.xapkinstaller.apkinstaller.ui.InstallSplitApksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The split install screen and the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class InstallSplitApksActivityTest {
    private Application app;
    private File folder;
    /**
     * Kept so that tests can deliver newIntent to the activity already running, rather than
     * building a new one.
     */
    private ActivityController<InstallSplitApksActivity> controller;
    private InstallSplitApksActivity activity;
    /** The status intent of the session that setUp's start committed. */
    private Intent status;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Utils.init has to run before SPUtils.getInstance, because the utility library takes its
        // context from it.
        Utils.init(app);
        // Each test starts with no stored isRate flag, so the rate dialog shows unless a test sets
        // that flag itself.
        SPUtils.getInstance().clear();
        // romInfo is static, so it can survive between tests; clearing it makes the failure
        // handler detect the ROM again under the brand each test sets.
        RomTools.romInfo = null;
        // With arm64-v8a as the only ABI, config.arm64_v8a is the ABI split expected to be
        // written, and config.x86 is not.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        folder = new File(app.getCacheDir(), "game");
        // Points the app at the same folder the tests later check for deletion.
        FilePathUtil.path = folder.getPath();
        // Base plus pairs of densities, languages and ABIs; with the xxhdpi qualifier and the
        // default English locale, the expected picks are base, config.en, config.xxhdpi and
        // config.arm64_v8a.
        start("com.example.game", "config.xxhdpi", "config.mdpi", "config.en", "config.fr", "config.arm64_v8a", "config.x86");
        // Writing the session happens off the main thread, so this waits until something is
        // started; peek leaves it queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, so later checks in a test only
        // see activities that the test itself caused.
        status = shadowOf(activity).getNextStartedActivity();
    }

    private void start(String... names) throws Exception {
        // Every copy is the same APK of com.example.game, so only the file names differ between
        // the splits.
        File packed = TestFiles.apk(new File(app.getCacheDir(), "packed.apk"), "com.example.game");
        ArrayList<String> apks = new ArrayList<>();
        for (String name : names) {
            File apk = new File(folder, name + ".apk");
            // Files.copy does not create parent folders, so the folder must exist before the first
            // copy.
            folder.mkdirs();
            // REPLACE_EXISTING lets start run a second time over files that setUp already wrote,
            // as noBaseApkHidesTheProgress does.
            Files.copy(packed.toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            apks.add(apk.getPath());
        }
        Intent start = new Intent(app, InstallSplitApksActivity.class)
                .putExtra("pkgName", "com.example.game").putExtra("xapk_path", "/sdcard/game.xapk").putStringArrayListExtra("apk_path", apks);
        // setup runs create, start and resume, which begins the install of the listed files.
        controller = Robolectric.buildActivity(InstallSplitApksActivity.class, start).setup();
        activity = controller.get();
    }

    private void report(int code) {
        // Adds the status to the kept intent and delivers it as a new intent, the way the
        // installer's callback arrives.
        controller.newIntent(status.putExtra(PackageInstaller.EXTRA_STATUS, code));
    }

    @Test
    public void writesTheChosenSplitsIntoOneCommittedSession() {
        assertEquals(InstallSplitApksActivity.installedAction, status.getAction());
        assertEquals("com.example.game", status.getStringExtra("pkgName"));
        // All chosen splits go into a single session, not one session per APK.
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
        List<String> written = ShadowLog.getLogsForTag("InstallerHelper").stream()
                .filter(log -> log.msg.startsWith("FILE NAME : ")).map(log -> log.msg.substring(12)).collect(Collectors.toList());
        // The order is base, language, density, ABI; config.mdpi, config.fr and config.x86 are
        // left out.
        assertEquals(Arrays.asList("com.example.game.apk", "config.en.apk", "config.xxhdpi.apk", "config.arm64_v8a.apk"), written);
    }

    @Test
    public void successOffersOpenAndRateAndDeletesTheFolder() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.game";
        main.activityInfo.name = "com.example.game.Main";
        // Registers a launcher activity for the package, so that the open button has a component
        // to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, main);
        report(PackageInstaller.STATUS_SUCCESS);

        assertEquals(app.getString(R.string.InstallationSuccess), activity.installActionText.getText().toString());
        assertFalse(folder.exists());
        android.app.Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Confirming the rate dialog stores isRate, closes the dialog and opens the store page for
        // this app.
        rate.findViewById(R.id.confirm_button).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("isRate"));
        assertFalse(rate.isShowing());
        assertEquals("market://details?id=maa.xapkinstaller.apkinstaller", shadowOf(activity).getNextStartedActivity().getDataString());

        assertEquals(View.VISIBLE, activity.doneButton.getVisibility());
        assertEquals(app.getString(R.string.open), activity.doneButton.getText().toString());
        // After success the done button opens the installed app's launcher activity and then
        // finishes this screen.
        activity.doneButton.performClick();
        assertEquals("com.example.game.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successAfterRatingShowsNoRateDialog() {
        SPUtils.getInstance().put("isRate", true);
        report(PackageInstaller.STATUS_SUCCESS);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failureShowsErrorAndHidesXiaomiHintElsewhere() {
        // Any failure code takes this path; a conflict is used here.
        report(PackageInstaller.STATUS_FAILURE_CONFLICT);

        assertEquals(app.getString(R.string.Installation_failed), activity.installActionText.getText().toString());
        assertEquals(View.VISIBLE, activity.errorImage.getVisibility());
        // The Xiaomi hint stays hidden on the default build's brand.
        assertEquals(View.GONE, activity.xiaomiLayout.getVisibility());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertFalse(folder.exists());
        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureOnXiaomiShowsItsHint() {
        // The brand is set before the report, because the ROM is detected while the failure is
        // handled.
        ShadowBuild.setBrand("Redmi");
        ShadowBuild.setManufacturer("Xiaomi");
        report(PackageInstaller.STATUS_FAILURE);

        assertEquals(View.VISIBLE, activity.xiaomiLayout.getVisibility());
        // The handler fills the cleared romInfo from the brand set above.
        assertEquals("xiaomi", RomTools.romInfo.name);
    }

    @Test
    public void pendingUserActionStartsTheSystemConfirmation() {
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // The confirmation intent in EXTRA_INTENT is started as it is, and the screen stays open
        // to receive the final status.
        controller.newIntent(status.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));

        assertEquals(confirm.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void statusIntentWithoutStatusFinishes() {
        // The kept intent has no EXTRA_STATUS at all, and the activity finishes on that.
        controller.newIntent(status);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDeletesTheFolder() {
        activity.onBackPressed();

        assertFalse(folder.exists());
    }

    @Test
    public void noBaseApkHidesTheProgress() throws Exception {
        // A second activity with only splits and no base APK; the field now points to this new
        // activity.
        start("config.en", "config.xxhdpi");

        // The file check runs in the background, so the test waits for the progress bar to go
        // away.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreadableApkToastsAndFinishes() throws Exception {
        File unreadable = new File(app.getCacheDir(), "other/base.apk");
        // mkdirs makes base.apk a directory, so it cannot be read as a package.
        unreadable.mkdirs();
        ArrayList<String> apks = new ArrayList<>(Arrays.asList(unreadable.getPath()));
        activity = Robolectric.buildActivity(InstallSplitApksActivity.class, new Intent(app, InstallSplitApksActivity.class)
                .putExtra("pkgName", "com.example.game").putStringArrayListExtra("apk_path", apks)).setup().get();

        waitFor(() -> activity.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void learnMoreOpensTheTutorialAndBackClosesIt() {
        activity.learnMoreView.performClick();
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeveloperModeTutorial.class.getName(), tutorial.getComponent().getClassName());

        DeveloperModeTutorial screen = Robolectric.buildActivity(DeveloperModeTutorial.class, tutorial).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
