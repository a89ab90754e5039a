/*
 * Checks how SplitApkSelector picks one file per split kind from a list of names. Each choice
 * lands in its own field of splitApks: primaryFile for the base, secondaryFile for density,
 * tertiaryFile for ABI and quaternaryFile for language. Device state is set before each pick
 * through Robolectric qualifiers, the default Locale and ShadowBuild.
 */
package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The split choices of the split install: base, density, language and ABI.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitApkSelectorTest {
    private static ArrayList<File> files(String... names) {
        ArrayList<File> files = new ArrayList<>();
        for (String name : names) {
            files.add(new File("/data/game", name));
        }
        return files;
    }

    private static String name(File file) {
        return file == null ? null : file.getName();
    }

    @Test
    public void baseIsThePackageNamedOrBaseApk() {
        SplitApkSelector selector = new SplitApkSelector();
        selector.selectBaseApk("com.example.game", files("config.en.apk", "com.example.game.apk", "com.example.game.obb"));
        assertEquals("com.example.game.apk", name(selector.splitApks.primaryFile));

        // The same selector is reused and its base field is replaced; the match on base.apk
        // ignores case.
        selector.selectBaseApk("com.example.game", files("BASE.apk", "config.en.apk"));
        assertEquals("BASE.apk", name(selector.splitApks.primaryFile));
    }

    @Test
    public void densityTakesTheNearestBucket() {
        ArrayList<File> files = files("config.hdpi.apk", "config.xhdpi.apk", "config.xxhdpi.apk", "config.xxxhdpi.apk", "config.en.apk");
        // Each pair is a screen density and the split expected for it, or null where none fits.
        // 160 dpi has no bucket in the list, while 213 dpi and 400 dpi both go to the bucket above
        // them.
        String[][] cases = {{"160dpi", null}, {"213dpi", "config.hdpi.apk"}, {"240dpi", "config.hdpi.apk"},
                {"320dpi", "config.xhdpi.apk"}, {"400dpi", "config.xxhdpi.apk"}, {"480dpi", "config.xxhdpi.apk"},
                {"560dpi", "config.xxxhdpi.apk"}, {"640dpi", "config.xxxhdpi.apk"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers("+" + c[0]);
            Context context = RuntimeEnvironment.getApplication();
            SplitApkSelector selector = new SplitApkSelector();
            selector.selectDensityApk(files, context);
            // The density is passed as the failure message so that a failing case names itself.
            assertEquals(c[0], c[1], name(selector.splitApks.secondaryFile));
        }
    }

    @Test
    public void languageFollowsTheDefaultLocale() {
        Locale.setDefault(Locale.FRENCH);
        SplitApkSelector selector = new SplitApkSelector();
        selector.selectLanguageApk(files("config.en.apk", "config.fr.apk", "config.xxhdpi.apk"));
        assertEquals("config.fr.apk", name(selector.splitApks.quaternaryFile));

        Locale.setDefault(Locale.JAPANESE);
        // No config.ja.apk exists, so the field must go back to null rather than keep the earlier
        // French pick.
        selector.selectLanguageApk(files("config.en.apk", "config.fr.apk"));
        assertNull(selector.splitApks.quaternaryFile);
    }

    @Test
    public void abiMatchesASupportedAbi() {
        // Only x86_64 and x86 are supported here, so of the three names only config.x86_64.apk
        // fits.
        ShadowBuild.setSupportedAbis(new String[] {"x86_64", "x86"});
        SplitApkSelector selector = new SplitApkSelector();
        selector.selectAbiApk(files("config.arm64_v8a.apk", "config.x86_64.apk", "config.xxhdpi.apk"));
        assertEquals("config.x86_64.apk", name(selector.splitApks.tertiaryFile));

        // Neither ARM split fits, and the earlier pick is cleared.
        selector.selectAbiApk(files("config.arm64_v8a.apk", "config.armeabi_v7a.apk"));
        assertNull(selector.splitApks.tertiaryFile);
    }
}
