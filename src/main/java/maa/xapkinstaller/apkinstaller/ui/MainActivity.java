/*
 * Screen for finding package files to install. onCreate binds the list, spinner, title and
 * buttons, and creates the ad manager, loading dialog and scanner helpers. It then starts a
 * BackgroundTask built on ScanStorageCallback and run with AppListCallback; both callbacks receive
 * this activity. The file-picker button offers a manual choice. findApkFiles walks a directory
 * tree and appends files with installable package extensions to the shared apkFiles list.
 */
package maa.xapkinstaller.apkinstaller.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.click.ScanStorageCallback;
import app.ui.click.FileSelectorClickListener;
import app.ui.click.RateClickListener;
import app.ui.click.LoadingDialog;
import app.ui.click.AppListCallback;
import app.install.InterstitialAdManager;
import app.install.XapkInstaller;
import app.installer.list.AppListAdapter;
import app.installer.model.ApkInfoParser;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import lib.task.async.core.BackgroundTask;
import lib.task.async.core.executor.TaskExecutors;

import maa.xapkinstaller.apkinstaller.R;

public class MainActivity extends AppCompatActivity { 
 
    public RecyclerView recyclerView;
    public List<File> files = new ArrayList<>();
    public ProgressBar progressBar;
    public AppListAdapter appsLoader;
    public ImageView chooseFileButton;
    public final ArrayList<ApkInfoParser> appItems = new ArrayList<>();
    /**
     * findApkFiles only appends to this list; clearing it before a new scan is up to the caller.
     */
    public final ArrayList<File> apkFiles = new ArrayList<>();
    public InterstitialAdManager adapter;
    public TextView noAppsText;
    public LoadingDialog installHelper;
    public XapkInstaller sourceScanner;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar= findViewById(R.id.progressLoading);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        recyclerView = findViewById(R.id.appsSource);
        // Declares that item changes don't alter the RecyclerView's own size, so it can skip
        // resizing itself.
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays items out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        chooseFileButton = findViewById(R.id.chooseFile);
        noAppsText = findViewById(R.id.noAppsFounds);
        TextView textViewX = findViewById(R.id.title);
        // The font must exist at this assets path, otherwise createFromAsset throws and onCreate
        // fails.
        Typeface faceBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Medium.ttf");
        textViewX.setTypeface(faceBold, Typeface.BOLD);
        findViewById(R.id.rate).setOnClickListener(new RateClickListener(this));
        adapter = new InterstitialAdManager(this);
        installHelper = new LoadingDialog(getApplicationContext(), this);
        sourceScanner = new XapkInstaller();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            BarUtils.setStatusBarColor(this, Color.BLACK);
        ScanStorageCallback scanStorageCallback = new ScanStorageCallback(this);
        // Executors are assigned before execute, so the task has them when it starts.
        BackgroundTask scannerTask = new BackgroundTask<>(scanStorageCallback);
        scannerTask.workExecutor = TaskExecutors.workExecutor();
        scannerTask.resultExecutor = TaskExecutors.resultExecutor();
        scannerTask.execute(new AppListCallback(this));
        chooseFileButton.setOnClickListener(new FileSelectorClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Depth-first search: each subdirectory is searched recursively and its matches go straight
     * into apkFiles, so the recursive call's return value isn't needed. root is passed down
     * unchanged and not otherwise used. The returned list is the apkFiles field itself.
     */
    public ArrayList<File> findApkFiles(File directory, String root) {
        List<File> files = FileUtils.listFilesInDir(directory);
        for (File file : files) {
            if (file.isDirectory()) {
                findApkFiles(file, root);
            } else {
                String fileName = file.getName();
                // endsWith is case-sensitive. For example, "b.apk" and "d.xapk" match, but "f.APK"
                // and "e.txt" are skipped.
                boolean isApk = fileName.endsWith(".xapk") || fileName.endsWith(".apk") || fileName.endsWith(".apks") || fileName.endsWith(".apkm");
                if (isApk)
                    apkFiles.add(file);
            }
        }
        return apkFiles;
    }
}
