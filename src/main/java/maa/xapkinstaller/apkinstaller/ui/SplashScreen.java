/*
 * Forwards straight to HomeActivity and finishes itself, so going back from the home screen
 * doesn't return here.
 */
package maa.xapkinstaller.apkinstaller.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
