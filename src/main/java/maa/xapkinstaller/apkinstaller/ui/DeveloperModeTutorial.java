/*
 * Shows a static tutorial screen whose only interaction is a back control that closes the
 * activity. Inflation runs through the ViewPump wrapper, and devices below API 23 get a black
 * status bar.
 */
package maa.xapkinstaller.apkinstaller.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.click.FinishClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import com.blankj.utilcode.util.BarUtils;

import maa.xapkinstaller.apkinstaller.R;

public class DeveloperModeTutorial extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only devices below API 23 take this branch; from API 23 on the status bar color is left
        // untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.BLACK);
        }
        setContentView(R.layout.activity_dev_mode_tutorial);
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
    }
}
