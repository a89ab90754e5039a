package app.install;

import org.zeroturnaround.zip.commons.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Repacks an .apkm into an .xapk: every entry of the source zip goes into the target zip, and the
 * percent done is posted to the loading dialog on the UI thread as it goes.
 */
public final class XapkPacker {
    private XapkPacker() {
    }

    public static void pack(String source, String target, ActivityDialogHolder holder) throws IOException {
        try (ZipFile zip = new ZipFile(source);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            int total = zip.size();
            int done = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // A new entry carrying only the name, so the source's method, sizes and CRC are
                // not copied and every entry is written with the stream's defaults.
                out.putNextEntry(new ZipEntry(entry.getName()));
                try (InputStream in = zip.getInputStream(entry)) {
                    IOUtils.copy(in, out);
                }
                out.closeEntry();
                done++;
                // Integer percent after each entry, e.g. 2 of 3 gives 66. An empty zip never
                // enters the loop, so total is never divided by zero.
                holder.activity.runOnUiThread(new ProgressUpdater(holder.dialogHolder, done * 100 / total));
            }
        }
    }
}
