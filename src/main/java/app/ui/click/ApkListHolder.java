/*
 * Implements AppListAdapter.ItemClickListener and holds an AppListCallback together with the item
 * list it was given; it adds no methods here.
 */
package app.ui.click;

import java.util.ArrayList;

import app.installer.list.AppListAdapter;

public final class ApkListHolder implements AppListAdapter.ItemClickListener {
    public final AppListCallback apkSource;
    public final ArrayList items;

    public ApkListHolder(AppListCallback apkSource, ArrayList items) {
        this.apkSource = apkSource;
        this.items = items;
    }
}
