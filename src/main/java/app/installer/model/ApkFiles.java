/*
 * Groups four public File fields, each null until assigned.
 */
package app.installer.model;

import java.io.File;

public class ApkFiles {
    public File primaryFile;
    public File secondaryFile;
    public File tertiaryFile;
    public File quaternaryFile;
}
