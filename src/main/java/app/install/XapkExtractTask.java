/*
 * Background work that packs the source file into an .xapk beside it through XapkPacker, passing
 * the activity and loading dialog along, and emits the output File on success. Any exception on
 * that path goes to the emitter's onError.
 */
package app.install;

import android.app.Activity;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.IOException;

import app.ui.click.LoadingDialog;

import lib.task.async.core.BackgroundTask;
import lib.task.async.core.Emitter;

public final class XapkExtractTask implements BackgroundTask.Work {

    public final File file;
    public final Activity activity;
    public final LoadingDialog dialogHolder;

    public XapkExtractTask(File file, Activity activity, LoadingDialog loadingDialog) {
        this.file = file;
        this.activity = activity;
        this.dialogHolder = loadingDialog;
    }

    @Override
    public final void run(Emitter emitter) {
        File file2 = this.file;
        Activity activity2 = this.activity;

        LoadingDialog loadingDialog = this.dialogHolder;
        try {
            // The output goes in the source's parent folder, named from its base name with ".xapk"
            // appended.
            File file3 = new File(file2.getParentFile(), FileUtils.getFileNameNoExtension(file2).concat(".xapk"));
            // An existing output is used as is. Otherwise its parent folder is ensured and an
            // empty file created, and a failed creation is only logged, so packing still proceeds.
            if (file3.exists()) {
                file3.isFile();
            } else {
                File file4 = file3.getParentFile();
                if (FileUtils.createOrExistsDir(file4)) {
                    try {
                        file3.createNewFile();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            ActivityDialogHolder dialogHolder = new ActivityDialogHolder(activity2, loadingDialog);

            XapkPacker.pack(file2.getAbsolutePath(), file3.getAbsolutePath(), dialogHolder);
            // Reached only if pack returns normally, so onNext gets the finished file.
            emitter.onNext(file3);
            return;
        } catch (Exception e3) {
            emitter.onError(e3);
            return;
        }

    }
}
