package app.install;

import android.app.Activity;

import java.io.File;

import app.ui.click.FileOpener;

/**
 * Two-argument picker callback that forwards the selected file to FileOpener. activity and
 * initialFolder are accepted but not kept.
 */
public final class FileSelectedCallback extends l.p.c.j_2 implements l.p.b.p_2<c.a.a.e, File, l.j_2> {
    public final FileOpener callback;

    public FileSelectedCallback(Activity activity, File initialFolder, FileOpener callback) {
        // The arity 2 matches the dialog and file arguments.
        super(2);
        this.callback = callback;
    }

    @Override
    public Object d(Object obj, Object obj2) {
        c.a.a.e dialog = (c.a.a.e) obj;
        File file = (File) obj2;
        l.p.c.i_2.e(dialog, "dialog");
        l.p.c.i_2.e(file, "file");
        callback.openFile(file);
        return l.j_2.a;
    }
}
