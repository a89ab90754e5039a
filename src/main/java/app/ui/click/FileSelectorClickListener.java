/*
 * On click, opens a modal file chooser dialog that starts at the external storage root when it is
 * mounted. The chosen file goes through FileSelectedCallback to a new FileOpener for the activity.
 */
package app.ui.click;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;
import com.afollestad.materialdialogs.files.DialogFileChooserExtKt;

import java.io.File;
import java.util.Objects;

import app.install.FileSelectedCallback;
import kotlin.jvm.internal.Intrinsics;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public final class FileSelectorClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public FileSelectorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        File externalStorageDirectory;
        String absolutePath;
        // Browsing starts at the external storage root when it is mounted.
        if ("mounted".equals(Environment.getExternalStorageState())
                && (externalStorageDirectory = Environment.getExternalStorageDirectory()) != null) {
            absolutePath = externalStorageDirectory.getAbsolutePath();
        } else {
            absolutePath = "";
        }
        File initialFolder = new File(absolutePath);
        FileOpener fileOpener = new FileOpener(mainActivity);
        // Each Kotlin null check throws if its value is null, before any dialog is built.
        Intrinsics.checkParameterIsNotNull(mainActivity, "activity");
        Intrinsics.checkParameterIsNotNull(fileOpener, "fileSelectorCallBack");
        Intrinsics.checkParameterIsNotNull(initialFolder, "initialFolder");
        Intrinsics.checkParameterIsNotNull("", "prefix");
        // ModalDialog.INSTANCE selects the library's standard centred dialog behaviour.
        MaterialDialog dialog = new MaterialDialog(mainActivity, ModalDialog.INSTANCE);
        Context applicationContext = mainActivity.getApplicationContext();
        // The application context is checked the same way before it is handed to the chooser.
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "activity.applicationContext");
        // The chooser gets the start folder, no file filter and the library's default empty-folder
        // text; the final argument receives the chosen file.
        DialogFileChooserExtKt.fileChooser(dialog, applicationContext, initialFolder, null, false, com.afollestad.materialdialogs.files.R.string.files_default_empty_text, false, null, new FileSelectedCallback(mainActivity, initialFolder, fileOpener));
        // Nothing appears until show is called on the configured dialog.
        dialog.show();
    }


}
