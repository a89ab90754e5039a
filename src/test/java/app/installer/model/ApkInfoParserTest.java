/*
 * Checks which APK ApkInfoParser reads inside a zip, and what it keeps when a file cannot be
 * parsed.
 */
package app.installer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import maa.xapkinstaller.apkinstaller.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the list reads from a package file, and which APK of a zip it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkInfoParserTest {
    @Test
    public void zipsAreReadFromTheirBaseApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getCacheDir();
        File base = TestFiles.apk(new File(dir, "base.apk"), "com.example.game");
        File split = TestFiles.apk(new File(dir, "split.apk"), "com.example.split");

        // There is no base.apk here, so the scan skips config.en.apk and split_config.xxhdpi.apk
        // and reads com.example.game.apk.
        ApkInfoParser named = new ApkInfoParser(context, TestFiles.zip(new File(dir, "game.xapk"),
                "config.en.apk", split, "split_config.xxhdpi.apk", split, "com.example.game.apk", base));
        assertEquals("com.example.game", named.packageName);
        assertEquals("Demo", named.label);
        assertNotNull(named.icon);
        assertEquals("game.xapk", named.fileName);

        // a.apk comes first in the zip, but an entry named base.apk is looked up before any scan.
        ApkInfoParser apks = new ApkInfoParser(context, TestFiles.zip(new File(dir, "game.apks"),
                "a.apk", split, "base.apk", base));
        assertEquals("com.example.game", apks.packageName);
    }

    @Test
    public void unreadableFileKeepsAnEmptyLabel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File broken = new File(context.getCacheDir(), "broken.apk");
        // These are 2048 zero bytes, which the package manager cannot read as an APK, so
        // packageName stays null and label keeps its empty default.
        Files.write(broken.toPath(), new byte[2048]);

        ApkInfoParser info = new ApkInfoParser(context, broken);
        assertNull(info.packageName);
        assertEquals("", info.label);
        // FileUtils.getSize formats 2048 bytes as 2 KB with three decimals.
        assertEquals("2.000KB", info.size);
    }
}
