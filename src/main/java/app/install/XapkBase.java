/*
 * Holds the XAPK path, the directory it was unzipped into and the package name for the installers
 * that read APKs from that directory.
 */
package app.install;

import java.io.File;

public abstract class XapkBase {
    public final String xapkPath;
    public final File unzipOutputDir;
    public String pkgName;

    public XapkBase(String xapkPath, File xapkUnzipOutputDir, String pkgName) {
        this.xapkPath = xapkPath;
        this.unzipOutputDir = xapkUnzipOutputDir;
        this.pkgName = pkgName;
    }
}
