package maa.xapkinstaller.apkinstaller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Package files the tests make themselves, and waiting for background work.
 */
public final class TestFiles {
    private TestFiles() {
    }

    /**
     * An APK of the package, packed by Debian's aapt from a small manifest.
     */
    public static File apk(File target, String packageName) throws Exception {
        // A fresh temp directory per call keeps manifests for different packages apart.
        File manifest = new File(Files.createTempDirectory("aapt").toFile(), "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\"><application android:label=\"Demo\"/></manifest>").getBytes(StandardCharsets.UTF_8));
        target.getParentFile().mkdirs();
        // This needs aapt on the PATH and the framework APK at this path. -f overwrites an
        // existing target.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", target.getPath())
                .redirectErrorStream(true).start();
        if (aapt.waitFor() != 0) {
            throw new IOException(new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        return target;
    }

    /**
     * A zip of name/content pairs; a content is a File to copy or a String to write.
     */
    public static File zip(File target, Object... entries) throws IOException {
        target.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            // Entries come in name/content pairs. An odd count throws
            // ArrayIndexOutOfBoundsException, and a name that is not a String throws
            // ClassCastException.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                Object content = entries[i + 1];
                out.write(content instanceof File ? Files.readAllBytes(((File) content).toPath())
                        : ((String) content).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return target;
    }

    /**
     * The first view of the type in the tree, depth first.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself counts, and null comes back when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds; background work goes on meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping lets background threads run. idle() then runs what they posted to the
            // paused main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
