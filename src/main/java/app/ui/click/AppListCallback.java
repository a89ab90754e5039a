package app.ui.click;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.installer.list.AppListAdapter;
import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

/**
 * Fills the main list with the found apps. Until "isChooseFile" is set, it also overlays a tip
 * that points at the choose-file button.
 */
public class AppListCallback extends c.i.a.a.e {

    public final MainActivity activity;

    public AppListCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * An error only hides the progress bar, and no adapter is set.
     */
    @Override
    public void a(Throwable error) {
        Log.d("InstallHelper", "getAllApps throw error : " + error.getMessage());
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b(Object onNext) {

        ArrayList apkItems = (ArrayList) onNext;
        // An empty result shows the no-apps text instead of a list.
        if (apkItems.size() > 0) {
            this.activity.progressBar.setVisibility(View.GONE);
            // ApkListHolder receives the same list the adapter is built from.
            this.activity.appsLoader = new AppListAdapter(apkItems, new ApkListHolder(this, apkItems));
            MainActivity mainActivity = this.activity;
            mainActivity.recyclerView.setAdapter(mainActivity.appsLoader);
            // The tip is built on every successful load until "isChooseFile" becomes true, which
            // ChooseFileTipListener sets.
            if (!c.c.a.b.g_2.a().a.getBoolean("isChooseFile", false)) {
                View viewTip = activity.findViewById(R.id.chooseFile);
                String title = c.a.a.j.g_2.h(R.string.title_not_find_file);
                String details = c.a.a.j.g_2.h(R.string.not_find_file_details);
                c.f.a.c_2 tip = new c.f.a.g_2(viewTip, title, details);

                tip.g = R.color.blk;
                tip.h = R.color.blk;
                tip.i_4 = android.R.color.white;
                tip.j = android.R.color.white;
                {
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Poppins-Medium.ttf");
                    if (font == null) {
                        throw new IllegalArgumentException("Cannot use a null typeface");
                    }
                    tip.e = font;
                    tip.f = font;
                }
                {
                    // The font is loaded a second time and assigned to tip.e only. tip.f keeps the
                    // typeface from the block above.
                    Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Poppins-Medium.ttf");
                    if (customFont == null) {
                        throw new IllegalArgumentException("Cannot use a null typeface");
                    }
                    tip.e = customFont;
                }
                tip.k = true;
                tip.l = true;
                tip.m = false;
                tip.n = false;
                // This overwrites the android white value assigned to tip.i_4 earlier.
                tip.i_4 = R.color.colorAccent;
                ChooseFileTipListener tipListener = new ChooseFileTipListener(activity);
                int tapTargetFlag = c.f.a.d.t0;
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                // -1 is MATCH_PARENT in both dimensions, so the tip view is sized to the whole
                // decor view.
                ViewGroup.LayoutParams mCustomTipParams = new ViewGroup.LayoutParams(-1, -1);
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                View tipView = new c.f.a.d(activity, decorView, contentView, tip, tipListener);
                decorView.addView(tipView, mCustomTipParams);
            }

        } else {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.noAppsText.setVisibility(View.VISIBLE);
        }
    }
}
