/*
 * Chooses, from a list of split APK files, the ones that fit this device and stores each choice in
 * the shared ApkFiles holder. The fields are primaryFile for the base APK, secondaryFile for
 * screen density, tertiaryFile for ABI and quaternaryFile for language. Each select method writes
 * only its own field, so they can be called in any order. The density, ABI and language methods
 * store null when nothing matches. Config splits are compared by the value zzeg.splitConfigName
 * returns for the file name.
 */
package app.install;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.FileUtils;
import com.google.android.gms.measurement.internal.zzeg;

import app.installer.model.ApkFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public class SplitApkSelector{
    /**
     * Result holder, filled field by field by the select methods below.
     */
    public ApkFiles splitApks = new ApkFiles();


    /**
     * A file matches when its name without extension equals baseCode or "base", ignoring case. A
     * later match replaces an earlier one, so the last match in list order wins. The list is
     * expected to contain such an .apk.
     */
    public void selectBaseApk(String baseCode,ArrayList<File> baseApkFiles){
        File primaryFile = null;
        for (File file : baseApkFiles) {
            String fileNameSuffix = FileUtils.getFileExtension(file);
            if (fileNameSuffix.equalsIgnoreCase("apk")){
                String splitApkName = FileUtils.getFileNameNoExtension(file);
                if (!(splitApkName.equalsIgnoreCase(baseCode))){
                    if(splitApkName.equalsIgnoreCase("base")){
                        primaryFile = file;
                    }
                }else{
                    primaryFile = file;
                }
            }else {
                // Logged once for each non-apk file, not once per call.
                Log.d("InstallerHelper","NO BASE APK");
            }
        }

        Log.d("InstallerHelper","BASE APK NAME : "+primaryFile.getName());

        this.splitApks.primaryFile = primaryFile;
    }


    public void selectAbiApk( ArrayList<File> baseApkFiles){
        ArrayList<File> supportedAbiFiles = new ArrayList<>();
        for (File file: baseApkFiles){
            // Substring test, so "x86" already catches "x86_64" names and "mips" catches "mips64".
            if(FileUtils.getFileNameNoExtension(file).contains("armeabi_v7a") || FileUtils.getFileNameNoExtension(file).contains("arm64_v8a") || FileUtils.getFileNameNoExtension(file).contains("x86") || FileUtils.getFileNameNoExtension(file).contains("mips64") || FileUtils.getFileNameNoExtension(file).contains("mips") || FileUtils.getFileNameNoExtension(file).contains("x86_64"))
                supportedAbiFiles.add(file);
        }
        int abiFileIndex=-1;
        for (File file: supportedAbiFiles){
            String abiName = zzeg.splitConfigName(file.getName());
            ArrayList<String> arrayList= new ArrayList<>();

            ArrayList abis = new ArrayList();
            // Device ABIs are rewritten with underscores to match the split names, for example
            // "arm64-v8a" becomes "arm64_v8a". The list is rebuilt on each pass of the loop.
            abis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
            Iterator it = abis.iterator();
            while (it.hasNext()) {
                arrayList.add(((String) it.next()).replace("-", "_"));
            }
            Log.d("InstallerHelper",""+arrayList.toString());
            // The last matching file in list order wins, regardless of the order of
            // Build.SUPPORTED_ABIS.
            if (arrayList.contains(abiName)){
                abiFileIndex = supportedAbiFiles.indexOf(file);
            }
        }
        if (abiFileIndex==-1){
            this.splitApks.tertiaryFile = null;
        }else{
            this.splitApks.tertiaryFile = supportedAbiFiles.get(abiFileIndex);
        }
    }


    public void selectDensityApk(ArrayList<File> baseApkFiles,Context context){
        ArrayList<File> supportedDensityFiles = new ArrayList<>();
        for (File file: baseApkFiles){
            // "hdpi" also matches names containing "xhdpi", "xxhdpi" and "xxxhdpi".
            if(FileUtils.getFileNameNoExtension(file).contains("hdpi") || FileUtils.getFileNameNoExtension(file).contains("xhdpi") || FileUtils.getFileNameNoExtension(file).contains("xxxhdpi") || FileUtils.getFileNameNoExtension(file).contains("sw"))
                supportedDensityFiles.add(file);
        }

        int densityFileIndex=-1;
        for (File file: supportedDensityFiles){
            String densityName = zzeg.splitConfigName(file.getName());
            // Display metrics are read again for every candidate file.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int dens = metrics.densityDpi;
            int dpi;
            String deviceDensity;
            // Rounds densityDpi to the nearest of 160, 240, 320, 480 or 640, and ties go to the
            // higher bucket. 420 gives 60 versus 100, so xxhdpi. 400 ties 80 to 80, so also
            // xxhdpi. 200 gives 40 versus 40, so hdpi. 180 gives 60 versus 20, so mdpi. Anything
            // at or above 640 is xxxhdpi.
            if (dens < 640) {
                dpi = 640 - dens;
                int densDelta = dens - 480;
                if (dpi > densDelta) {
                    if (dens < 480) {
                        dpi = 480 - dens;
                        densDelta = dens - 320;
                        if (dpi > densDelta) {
                            if (320 - dens <= dens - 240 || dens == 320) {
                                deviceDensity = "xhdpi";
                            } else {
                                dpi = 240 - dens;
                                densDelta = dens - 160;
                                deviceDensity = dpi <= densDelta ? "hdpi" : "mdpi";
                            }
                        } else {
                            deviceDensity = "xxhdpi";
                        }
                    } else {
                        deviceDensity = "xxhdpi";
                    }
                } else {
                    deviceDensity = "xxxhdpi";
                }
            } else {
                deviceDensity = "xxxhdpi";
            }
            // Case-insensitive match of the bucket name against the split name. The last match in
            // list order wins.
            if (deviceDensity.equalsIgnoreCase(densityName)){
                densityFileIndex = supportedDensityFiles.indexOf(file);
            }
        }
        if (densityFileIndex==-1){
            this.splitApks.secondaryFile = null;
        }else{
            this.splitApks.secondaryFile = supportedDensityFiles.get(densityFileIndex);
        }

    }

    public void selectLanguageApk( ArrayList<File> baseApkFiles)
    {
        ArrayList<File> supportedLanguagesFiles = new ArrayList<>();
        for(File file : baseApkFiles){
            String fileName = zzeg.splitConfigName(file.getName());
            // Only splits whose name is a key in LanguageCodes.codes count as language splits.
            boolean isSupported=LanguageCodes.codes.get(fileName)!=null;
            if (isSupported) {
                supportedLanguagesFiles.add(file);
            }
        }
        int languageApkListIndex=-1;
        Log.d("InstallerHelper","LANG SIZE = "+supportedLanguagesFiles.size());
        if(supportedLanguagesFiles.size()!=0){
            for (File file :supportedLanguagesFiles){
                // Takes the first split whose name contains the default locale's language code,
                // such as "en". Because of the break, the first match wins here, unlike the ABI
                // and density choices.
                if (zzeg.splitConfigName(file.getName()).contains(Locale.getDefault().getLanguage())){
                    languageApkListIndex = supportedLanguagesFiles.indexOf(file);
                    break;
                }
            }
        }

        if (languageApkListIndex==-1){
            this.splitApks.quaternaryFile = null;
        }else{
            this.splitApks.quaternaryFile = supportedLanguagesFiles.get(languageApkListIndex);
        }
    }

}
