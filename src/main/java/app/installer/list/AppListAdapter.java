/*
 * Binds a list of parsed package archive entries to rows of a RecyclerView, one row per item in
 * items. Each row shows the entry's icon or a fallback drawable, its label or file name, its size,
 * a type tag taken from the file extension, and an install button whose state depends on whether
 * the package is installed. Taps on that button go to an InstallClickListener, which receives this
 * adapter, the row position and the holder.
 */
package app.installer.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import app.installer.model.ApkInfoParser;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import maa.xapkinstaller.apkinstaller.R;

public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    /**
     * Declares no methods; InstallClickListener casts the instance to ApkListHolder to reach the
     * item list and activity it needs.
     */
    public interface ItemClickListener {
    }

    /**
     * Read by position in onBindViewHolder and by InstallClickListener; getItemCount reports its
     * size.
     */
    public ArrayList<ApkInfoParser> items;
    public ItemClickListener clickListener;

    public AppListAdapter(ArrayList<ApkInfoParser> items, ItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xapk_apk_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With no parsed icon, .apkm files show a dedicated drawable and every other file shows
        // the launcher icon.
        if (items.get(position).icon != null) {
            holder.icon.setImageDrawable(items.get(position).icon);
        } else {
            if (StringsKt.endsWith(items.get(position).fileName, ".apkm", false) || StringsKt.endsWith(items.get(position).fileName, ".APKM", false)) {
                holder.icon.setImageDrawable(Utils.getApp().getDrawable(R.drawable.apkm_icon));
            } else {
                holder.icon.setImageDrawable(Utils.getApp().getDrawable(R.mipmap.ic_launcher));
            }
        }

        // isBlank also covers the empty case, so an empty or whitespace-only label falls back to
        // the file name.
        if (items.get(position).label.length() == 0 || StringsKt.isBlank(items.get(position).label)) {
            holder.nameView.setText(items.get(position).fileName);
        } else {
            holder.nameView.setText(items.get(position).label);
        }

        holder.sizeView.setText(" • " + items.get(position).size);

        // endsWith is called case-sensitively, so only all-lowercase or all-uppercase extensions
        // get a tag; x.apk gets " APK ", while x.Apk matches no branch and setText is not called.
        if (StringsKt.endsWith(items.get(position).fileName, ".xapk", false) || StringsKt.endsWith(items.get(position).fileName, ".XAPK", false)) {
            holder.typeLabel.setText(" XAPK ");
        } else if (StringsKt.endsWith(items.get(position).fileName, ".apk", false) || StringsKt.endsWith(items.get(position).fileName, ".APK", false)) {
            holder.typeLabel.setText(" APK ");
        } else if (StringsKt.endsWith(items.get(position).fileName, ".apkm", false) || StringsKt.endsWith(items.get(position).fileName, ".APKM", false)) {
            holder.typeLabel.setText(" APKM ");
        } else if (StringsKt.endsWith(items.get(position).fileName, ".apks", false) || StringsKt.endsWith(items.get(position).fileName, ".APKS", false)) {
            holder.typeLabel.setText(" APKS ");
        }

        // Installed packages get a disabled button with the "Installed" text; a reused holder
        // gets the install button back for any other package.
        if (AppUtils.isAppInstalled(items.get(position).packageName)) {
            holder.installButton.setEnabled(false);
            holder.installButton.setText(StringUtils.getString(R.string.Installed));
        } else {
            holder.installButton.setEnabled(true);
            holder.installButton.setText(StringUtils.getString(R.string.install));
        }

        // A new listener is attached on each bind, carrying the position current at this bind.
        holder.installButton.setOnClickListener(new InstallClickListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five row views by id once, from the xapk_apk_item layout inflated in
     * onCreateViewHolder, so binding only sets their content.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeLabel;
        public TextView nameView;
        public TextView sizeView;
        public ImageView icon;
        public TextView installButton;

        public ViewHolder(View view) {
            super(view);

            View textView = view.findViewById(R.id.appType);
            typeLabel = (TextView) textView;

            View imageView = view.findViewById(R.id.icon);
            icon = (ImageView) imageView;

            View textViewName = view.findViewById(R.id.tvName);
            nameView = (TextView) textViewName;

            View textViewSize = view.findViewById(R.id.tvSize);
            sizeView = (TextView) textViewSize;

            // The install control is held as a TextView, so only its text and enabled state are
            // set on it.
            View textViewInstall = view.findViewById(R.id.install);
            installButton = (TextView) textViewInstall;
        }
    }
}
