/*
 * Adapts the file chooser's two-argument selection callback, which takes the dialog and the chosen
 * file, to FileOpener. After the Kotlin null checks the file goes straight to openFile, and Unit
 * is returned as the function's result.
 */
package app.install;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ui.click.FileOpener;

public final class FileSelectedCallback extends Lambda<Unit> implements Function2<MaterialDialog, File, Unit> {
    public final FileOpener callback;

    public FileSelectedCallback(Activity activity, File initialFolder, FileOpener callback) {
        // Arity 2 matches the Function2 interface.
        super(2);
        this.callback = callback;
    }

    @Override
    public Unit invoke(MaterialDialog dialog, File file) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        Intrinsics.checkParameterIsNotNull(file, "file");
        callback.openFile(file);
        return Unit.INSTANCE;
    }
}
