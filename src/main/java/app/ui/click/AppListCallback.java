/*
 * Handles the result of loading the app list into MainActivity. A non-empty list hides the
 * progress bar and installs an AppListAdapter over it. Until the "isChooseFile" flag is stored,
 * each such load also lays a TapTargetView tip over the window, pointing at the choose-file
 * button. An empty list shows the no-apps text instead, and an error only logs and hides the
 * progress bar.
 */
package app.ui.click;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.util.ArrayList;

import app.installer.list.AppListAdapter;
import lib.task.async.core.Subscriber;

import maa.xapkinstaller.apkinstaller.R;
import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public class AppListCallback extends Subscriber {

    public final MainActivity activity;

    public AppListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable error) {
        Log.d("InstallHelper", "getAllApps throw error : " + error.getMessage());
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onNext(Object onNext) {

        ArrayList apkItems = (ArrayList) onNext;
        if (apkItems.size() > 0) {
            this.activity.progressBar.setVisibility(View.GONE);
            // The adapter and its click holder share the same list object.
            this.activity.appsLoader = new AppListAdapter(apkItems, new ApkListHolder(this, apkItems));
            MainActivity mainActivity = this.activity;
            mainActivity.recyclerView.setAdapter(mainActivity.appsLoader);
            // ChooseFileTipListener stores this flag when the target is tapped, so the tip appears
            // on every non-empty load until then.
            if (!SPUtils.getInstance().getBoolean("isChooseFile", false)) {
                View viewTip = activity.findViewById(R.id.chooseFile);
                String title = StringUtils.getString(R.string.title_not_find_file);
                String details = StringUtils.getString(R.string.not_find_file_details);
                TapTarget tip = TapTarget.forView(viewTip, title, details);

                // These TapTarget colour calls take colour resource IDs.
                tip.outerCircleColor(R.color.blk);
                tip.dimColor(R.color.blk);
                tip.targetCircleColor(android.R.color.white);
                tip.textColor(android.R.color.white);
                {
                    // Both typeface blocks load the same asset and stop with an exception if the
                    // result is null.
                    Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Poppins-Medium.ttf");
                    if (font == null) {
                        throw new IllegalArgumentException("Cannot use a null typeface");
                    }
                    tip.titleTypeface(font);
                    tip.descriptionTypeface(font);
                }
                {
                    // The font is loaded a second time and set for the title only. The description keeps
                    // the typeface from the block above.
                    Typeface customFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Poppins-Medium.ttf");
                    if (customFont == null) {
                        throw new IllegalArgumentException("Cannot use a null typeface");
                    }
                    tip.titleTypeface(customFont);
                }
                tip.drawShadow(true);
                // Cancelable lets a tap outside close the tip. That path does not store the flag,
                // so the tip returns next time.
                tip.cancelable(true);
                tip.tintTarget(false);
                tip.transparentTarget(false);
                // This overwrites the android white target circle colour set earlier.
                tip.targetCircleColor(R.color.colorAccent);
                ChooseFileTipListener tipListener = new ChooseFileTipListener(activity);
                // The tip is built and added by hand: the decor view is its parent and the content
                // view its bounding area.
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                // The tip view is sized to the whole decor view.
                ViewGroup.LayoutParams mCustomTipParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ViewGroup contentView = decorView.findViewById(android.R.id.content);
                View tipView = new TapTargetView(activity, decorView, contentView, tip, tipListener);
                // Adding the view to the decor view is what displays the tip.
                decorView.addView(tipView, mCustomTipParams);
            }

        } else {
            // No adapter is set for an empty result.
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.noAppsText.setVisibility(View.VISIBLE);
        }
    }
}
