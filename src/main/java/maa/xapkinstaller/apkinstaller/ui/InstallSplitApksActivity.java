/*
 * Installs a set of APK files using PackageInstaller sessions and reports the outcome on screen.
 * onCreate reads the package name and APK paths from the launching intent and starts a
 * BackgroundTask. The task's constructor callback gets the file list, and its execute callback
 * gets the package name. writeApkToSession copies one file into an open session. Status updates
 * come back as new intents carrying installedAction and are handled in onNewIntent. That handler
 * launches the confirmation screen, shows success with an open button and a rating dialog, or
 * shows failure with a shake, a toast and, on Xiaomi ROMs, an extra panel. The files under
 * FilePathUtil.path are deleted after success, after failure and on back press.
 */
package maa.xapkinstaller.apkinstaller.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.click.FinishInstallClickListener;
import app.ui.click.LaunchPackageClickListener;
import app.ui.click.DismissDialogClickListener;
import app.ui.click.OpenTutorialClickListener;
import app.ui.click.SplitApkInstallCallback;
import app.ui.click.RateAndDismissClickListener;
import app.ui.click.CollectSplitFilesCallback;
import app.install.FilePathUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import lib.common.util.tools.RomTools;
import lib.task.async.core.BackgroundTask;
import lib.task.async.core.executor.TaskExecutors;

import maa.xapkinstaller.apkinstaller.R;

public class InstallSplitApksActivity extends AppCompatActivity {
    /**
     * Evaluated when the class loads, so Utils.getApp() must already return the application by
     * then. The package-name prefix keeps the action specific to this app.
     */
    public static final String installedAction = Utils.getApp().getPackageName() + ".SESSION_API_PACKAGE_INSTALLED";
    /**
     * Read from the pkgName extra and may be null; hasPackage records whether it is usable.
     */
    public String packageName;
    /**
     * Hidden until a final status arrives; its text and listener depend on whether the install
     * succeeded or failed.
     */
    public TextView doneButton;
    /**
     * One File per entry of the apk_path extra, in the same order; handed to the collecting
     * callback.
     */
    public ArrayList<File> apkFiles = new ArrayList<>();
    public ProgressBar progressBar;
    public TextView installActionText,learnMoreView;
    /**
     * Extra help panel, made visible only after a failure on a ROM detected as Xiaomi.
     */
    public RelativeLayout xiaomiLayout;
    public ImageView errorImage;
    /**
     * True only for a non-null, non-empty package name; it controls whether the open button
     * appears after success.
     */
    public boolean hasPackage = false;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        FileUtils.delete(FilePathUtil.path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);

        Bundle packageData = getIntent().getExtras();
        progressBar = findViewById(R.id.loadingProgressBar);
        // Tints the spinner with the accent color; SRC_IN keeps the drawable's shape and replaces
        // its color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        installActionText = findViewById(R.id.install_action_view);
        doneButton = findViewById(R.id.doneButton);
        xiaomiLayout = findViewById(R.id.isXiaomi);
        learnMoreView = findViewById(R.id.learnMore);
        errorImage = findViewById(R.id.error);
        learnMoreView.setOnClickListener(new OpenTutorialClickListener(this));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            BarUtils.setStatusBarColor(this, Color.BLACK);
        // Without extras there are no paths to install, so the activity closes at once.
        if (packageData == null) {
            finish();
        } else {
            packageName = packageData.getString("pkgName");
            String fileName = packageData.getString("xapk_path");
            // Precondition: when the intent has extras it must also carry the apk_path list, since
            // the loop and the size check below read it directly.
            List<String> apkList = getIntent().getStringArrayListExtra("apk_path");
            for (String apk : apkList) {
                apkFiles.add(FileUtils.getFileByPath(apk));
            }
            // Example: a pkgName of "" gives false, the same as a missing name.
            hasPackage = packageName != null && !packageName.isEmpty();
            // An empty path list finishes the activity without starting any task.
            if (apkList.size() > 0) {
                BackgroundTask installTask = new BackgroundTask<>(new CollectSplitFilesCallback(this, packageName, apkFiles));
                // Both executors are assigned before execute is called, so the task has them when
                // it starts.
                installTask.workExecutor = TaskExecutors.workExecutor();
                installTask.resultExecutor = TaskExecutors.resultExecutor();
                installTask.execute(new SplitApkInstallCallback(this, packageName));
            }
            else {
                finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with this app's installedAction are handled; any other new intent is
        // ignored.
        if (installedAction.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 65535 is the fallback when the bundle has no status. It matches no case below,
                // so it reaches default and closes the activity.
                switch (bundle.getInt(PackageInstaller.EXTRA_STATUS, 65535)) {
                    // The installer needs the user's confirmation. The system's confirmation
                    // intent travels in EXTRA_INTENT and is started as is; the final status
                    // arrives in a later intent.
                    case PackageInstaller.STATUS_PENDING_USER_ACTION:
                        startActivity((Intent) bundle.get(Intent.EXTRA_INTENT));
                        break;
                    case PackageInstaller.STATUS_SUCCESS:
                        progressBar.setVisibility(View.INVISIBLE);
                        installActionText.setText(StringUtils.getString(R.string.InstallationSuccess));
                        doneButton.setText(StringUtils.getString(R.string.open));
                        // The open button is shown only when a package name is known, but its
                        // listener is attached either way.
                        if (hasPackage)
                            doneButton.setVisibility(View.VISIBLE);
                        doneButton.setOnClickListener(new LaunchPackageClickListener(this));
                        // The rating dialog appears while the isRate preference is false or unset.
                        // setCancelable(false) blocks back and outside taps, so it closes only
                        // through its two buttons.
                        if (SPUtils.getInstance().getBoolean("isRate", false) == false) {
                            Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // A transparent window background leaves only the dialog layout's own
                            // drawing visible.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.rate_dialog);
                            Button confirm_button = dialog.findViewById(R.id.confirm_button);
                            Button cancel_button = dialog.findViewById(R.id.cancel_button);
                            confirm_button.setOnClickListener(new RateAndDismissClickListener(this, dialog));
                            cancel_button.setOnClickListener(new DismissDialogClickListener(dialog));
                            // Skipped when the activity is already finishing, because showing a
                            // dialog on a finishing activity can fail with a window error.
                            if (!isFinishing()) {
                                dialog.show();
                            }
                        }
                        // Runs after a final status, when the files under FilePathUtil.path are no
                        // longer needed.
                        FileUtils.delete(FilePathUtil.path);
                        break;
                    // Every listed failure status gets the same screen: the spinner is hidden, the
                    // done button ends the install flow, and the error image, a shake on the
                    // learn-more link and a long toast are shown.
                    case PackageInstaller.STATUS_FAILURE:
                    case PackageInstaller.STATUS_FAILURE_BLOCKED:
                    case PackageInstaller.STATUS_FAILURE_ABORTED:
                    case PackageInstaller.STATUS_FAILURE_INVALID:
                    case PackageInstaller.STATUS_FAILURE_CONFLICT:
                    case PackageInstaller.STATUS_FAILURE_STORAGE:
					case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                        String errorMessage = bundle.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
                        progressBar.setVisibility(View.INVISIBLE);
                        doneButton.setVisibility(View.VISIBLE);
                        doneButton.setOnClickListener(new FinishInstallClickListener(this));
                        installActionText.setText(StringUtils.getString(R.string.Installation_failed));
                        errorImage.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Shake).repeat(1).playOn(learnMoreView);
                        ToastUtils.showLong(StringUtils.getString(R.string.Installation_failed));
                        // The Xiaomi panel shows only when the detected ROM name equals the first
                        // XIAOMI_NAMES entry, which is the name getRomInfo assigns on a Xiaomi
                        // match; every other ROM hides it.
                        if (RomTools.XIAOMI_NAMES[0].equals(getRomInfo().name)) {
                            xiaomiLayout.setVisibility(View.VISIBLE);
                        } else {
                            xiaomiLayout.setVisibility(View.GONE);
                        }
                        FileUtils.delete(FilePathUtil.path);
                        break;
                    // Any other status, including the missing-status fallback, closes the
                    // activity.
                    default:
                        finish();
                        break;
                }
            }

        }
    }

    // Detects the device ROM once and caches the result in RomTools.romInfo
    private static RomTools.RomInfo getRomInfo() {
        // Vendor lists are tried in a fixed order and the first matchesRom hit wins. Moving a
        // branch changes the result for any device that matches more than one list.
        RomTools.RomInfo romInfo = RomTools.romInfo;
        if (romInfo == null) {
            RomTools.romInfo = new RomTools.RomInfo();
            String brand;
            // Brand and manufacturer are lower-cased and fall back to "unknown" when they are
            // empty or reading them throws.
            try {
                String value = Build.BRAND;
                if (!TextUtils.isEmpty(value)) {
                    brand = value.toLowerCase();
                } else {
                    brand = "unknown";
                }
            } catch (Throwable e) {
                brand = "unknown";
            }
            String manufacturer = "unknown";
            try {
                String value = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(value)) {
                    manufacturer = value.toLowerCase();
                }
            } catch (Throwable e) {
            }
            if (RomTools.matchesRom(brand, manufacturer, RomTools.HUAWEI_NAMES)) {
                RomTools.romInfo.name = RomTools.HUAWEI_NAMES[0];
                // The part after the first underscore becomes the version. For example
                // "EmotionUI_9.1.0" splits into two parts and gives "9.1.0", while a value with no
                // underscore is kept whole.
                String version = RomTools.getSystemProperty("ro.build.version.emui");
                String[] parts = version.split("_");
                if (parts.length > 1) {
                    RomTools.romInfo.version = parts[1];
                } else {
                    RomTools.romInfo.version = version;
                }
            } else if (RomTools.matchesRom(brand, manufacturer, RomTools.VIVO_NAMES)) {
                RomTools.romInfo.name = RomTools.VIVO_NAMES[0];
                RomTools.romInfo.version = RomTools.getSystemProperty("ro.vivo.os.build.display.id");
            } else if (RomTools.matchesRom(brand, manufacturer, RomTools.XIAOMI_NAMES)) {
                RomTools.romInfo.name = RomTools.XIAOMI_NAMES[0];
                RomTools.romInfo.version = RomTools.getSystemProperty("ro.build.version.incremental");
            } else if (RomTools.matchesRom(brand, manufacturer, RomTools.OPPO_NAMES)) {
                RomTools.romInfo.name = RomTools.OPPO_NAMES[0];
                RomTools.romInfo.version = RomTools.getSystemProperty("ro.build.version.opporom");
            } else if (RomTools.matchesRom(brand, manufacturer, RomTools.LEECO_NAMES)) {
                RomTools.romInfo.name = RomTools.LEECO_NAMES[0];
                RomTools.romInfo.version = RomTools.getSystemProperty("ro.letv.release.version");
            } else if (RomTools.matchesRom(brand, manufacturer, RomTools.QIKU_NAMES)) {
                RomTools.romInfo.name = RomTools.QIKU_NAMES[0];
                RomTools.romInfo.version = RomTools.getSystemProperty("ro.build.uiversion");
            } else if (RomTools.matchesRom(brand, manufacturer, RomTools.ZTE_NAMES)) {
                RomTools.romInfo.name = RomTools.ZTE_NAMES[0];
                RomTools.romInfo.version = RomTools.getSystemProperty("ro.build.MiFavor_version");
            } else if (RomTools.matchesRom(brand, manufacturer, RomTools.ONEPLUS_NAMES)) {
                RomTools.romInfo.name = RomTools.ONEPLUS_NAMES[0];
                RomTools.romInfo.version = RomTools.getSystemProperty("ro.rom.version");
            } else if (RomTools.matchesRom(brand, manufacturer, RomTools.NUBIA_NAMES)) {
                RomTools.romInfo.name = RomTools.NUBIA_NAMES[0];
                RomTools.romInfo.version = RomTools.getSystemProperty("ro.build.rom.id");
            } else {
                // Vendors in this group have no vendor-specific version property, so they only get
                // a name here.
                if (RomTools.matchesRom(brand, manufacturer, RomTools.COOLPAD_NAMES)) {
                    RomTools.romInfo.name = RomTools.COOLPAD_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.LG_NAMES)) {
                    RomTools.romInfo.name = RomTools.LG_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.GOOGLE_NAMES)) {
                    RomTools.romInfo.name = RomTools.GOOGLE_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.SAMSUNG_NAMES)) {
                    RomTools.romInfo.name = RomTools.SAMSUNG_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.MEIZU_NAMES)) {
                    RomTools.romInfo.name = RomTools.MEIZU_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.LENOVO_NAMES)) {
                    RomTools.romInfo.name = RomTools.LENOVO_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.SMARTISAN_NAMES)) {
                    RomTools.romInfo.name = RomTools.SMARTISAN_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.HTC_NAMES)) {
                    RomTools.romInfo.name = RomTools.HTC_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.SONY_NAMES)) {
                    RomTools.romInfo.name = RomTools.SONY_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.GIONEE_NAMES)) {
                    RomTools.romInfo.name = RomTools.GIONEE_NAMES[0];
                } else if (RomTools.matchesRom(brand, manufacturer, RomTools.MOTOROLA_NAMES)) {
                    RomTools.romInfo.name = RomTools.MOTOROLA_NAMES[0];
                } else {
                    // An unmatched device is named after its lower-cased manufacturer, or
                    // "unknown" if that was unavailable.
                    RomTools.romInfo.name = manufacturer;
                }
                RomTools.romInfo.version = RomTools.getSystemProperty("");
            }
            // Reads the shared field again so the freshly filled object is returned.
            romInfo = RomTools.romInfo;
        }
        return romInfo;
    }

    /**
     * Streams one APK into the session under its own file name. openWrite starts at offset 0 with
     * length -1, meaning the total size is not given up front. fsync forces the written bytes to
     * storage before the stream closes. The session must already be open, and any IOException from
     * reading or writing reaches the caller.
     */
    public final void writeApkToSession(File apkFile, PackageInstaller.Session session) throws IOException {
        // The input is opened before the try, so if opening throws there is nothing to close yet.
        FileInputStream input = new FileInputStream(apkFile);
        OutputStream sessionWriteStream = null;
        try {
            sessionWriteStream = session.openWrite(apkFile.getName(), 0, -1);
            byte[] buffer = new byte[16384];
            int count;
            // read returns -1 at end of file, which ends the loop. A count of 0 writes nothing and
            // the loop reads again.
            while ((count = input.read(buffer)) >= 0) {
                sessionWriteStream.write(buffer, 0, count);
            }
            session.fsync(sessionWriteStream);
        } finally {
            // Both streams are closed even when the copy fails partway.
            if (sessionWriteStream != null) {
                sessionWriteStream.close();
            }
            input.close();
        }
    }
}
