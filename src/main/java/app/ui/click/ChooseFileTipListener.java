/*
 * Handles a tap on the choose-file tip: it dismisses the tip and stores "isChooseFile" as true,
 * which stops AppListCallback showing it again.
 */
package app.ui.click;

import com.blankj.utilcode.util.SPUtils;
import com.getkeepsafe.taptargetview.TapTargetView;

import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public class ChooseFileTipListener extends TapTargetView.Listener {

    public ChooseFileTipListener(MainActivity activity) {
    }

    @Override
    public void onTargetClick(TapTargetView tip) {
        tip.dismiss(true);
        SPUtils.getInstance().put("isChooseFile", true);
    }
}
