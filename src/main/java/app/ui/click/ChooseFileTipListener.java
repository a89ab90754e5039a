package app.ui.click;

import maa.xapkinstaller.apkinstaller.ui.MainActivity;

public class ChooseFileTipListener extends c.f.a.d.l_2 {

    public ChooseFileTipListener(MainActivity activity) {
    }

    /**
     * Sets "isChooseFile" so that AppListCallback stops building this tip.
     */
    @Override
    public void a(c.f.a.d tip) {
        tip.b(true);
        c.c.a.b.g_2.a().c("isChooseFile", true);
    }
}
