/*
 * Binds RecommendInfo items to ListView rows with the view-holder pattern, and makes each row's
 * button either open an app or start a download. The list is the caller's ArrayList, read live by
 * getCount and getView, so its owner must call notifyDataSetChanged after changing it. Icons load
 * through ImageLoaderHelper with options built once from the app icon drawable. A tap opens the
 * package if it is installed; otherwise it starts DownloadHelper with a DefaultDloadListener that
 * shows progress and launches the installer.
 */
package com.bradalor.ad.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradalor.ad.download.DefaultDloadListener;
import com.bradalor.ad.download.DownloadHelper;
import com.bradalor.ad.util.ImageLoaderHelper;
import com.bradalor.ad.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.PkgHelper;
import com.utils.lib.ss.common.ResourceHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

    private Context context = null;
    private ArrayList<RecommendInfo> list = null;
    /**
     * Built once in the constructor and reused for every row's icon load.
     */
    private DisplayImageOptions displayImageOptions = null;

    public RecommendAdapter(Context context, ArrayList<RecommendInfo> list) {
        super();
        this.context = context;
        this.list = list;
        this.displayImageOptions = ImageOptions.initImageOptions(ResourceHelper.findDrawable(context,"zz_app_icon"));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the RecommendInfo, so a caller wanting the item must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row inflates the item layout and caches its child views in a Holder stored as the
        // tag. A recycled row reuses that Holder, so the findViewById lookups run once per row
        // view.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(ResourceHelper.findLayout(context, "zz_adp_recommend_list_view_item"), null);
            holder.item = (RelativeLayout) convertView.findViewById(ResourceHelper.findViewId(context, "zz_gm_item"));
            holder.icon = (ImageView) convertView.findViewById(ResourceHelper.findViewId(context, "zz_iv_icon"));
            holder.name = (TextView) convertView.findViewById(ResourceHelper.findViewId(context, "zz_tv_name"));
            holder.decription = (TextView) convertView.findViewById(ResourceHelper.findViewId(context, "zz_tv_note"));
            holder.size = (TextView) convertView.findViewById(ResourceHelper.findViewId(context, "zz_tv_size"));
            holder.downLoadBtn = (Button) convertView.findViewById(ResourceHelper.findViewId(context, "zz_btn_download"));
            holder.fullLine = (ImageView) convertView.findViewById(ResourceHelper.findViewId(context, "zz_full_line"));
            holder.notFullLine = (ImageView) convertView.findViewById(ResourceHelper.findViewId(context, "zz_not_full_line"));
            // The button text is set only at inflation because it is the same for every item.
            holder.downLoadBtn.setText("下载");
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every field below is bound again on each call, because a recycled view still shows the
        // previous item's data.
        final RecommendInfo recommendInfo = list.get(position);
        String name = recommendInfo.getName();
        String iconUrl = recommendInfo.getIconUrl();
        String desc = recommendInfo.getDescription();
        String size = recommendInfo.getSize();
        ImageLoaderHelper.displayImage(context,iconUrl,holder.icon,displayImageOptions);
        holder.name.setText(name);
        desc = CheckHelper.isNullOrEmpty(desc) ? "" : desc;
        // A null description becomes empty. Text longer than 12 characters is cut to 12 plus
        // "...": a 20-character text shows its first 12 characters, then the dots.
        desc = desc.length() > 12 ? desc.substring(0, 12) + "..." : desc;
        holder.decription.setText(desc);
        // The size string is shown as given with an MB suffix; a null size prints as "null".
        holder.size.setText("大小： " + size + "MB");
        // A new listener is set on each bind, so a recycled button acts on the current row's item,
        // which is captured as final.
        holder.downLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downGame(recommendInfo);
            }
        });
        // Only the last row (position size-1) shows the full divider; every other row shows the
        // shorter one.
        if (position >= list.size() - 1) {
            holder.fullLine.setVisibility(View.VISIBLE);
            holder.notFullLine.setVisibility(View.GONE);
        } else {
            holder.notFullLine.setVisibility(View.VISIBLE);
            holder.fullLine.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * With an empty package name the install check is skipped and ret stays false, so the method
     * falls through to downloading.
     */
    private void downGame(RecommendInfo recommendInfo) {
        boolean ret = false;
        String pkgName = recommendInfo.getPackageName();
        if (!CheckHelper.isNullOrEmpty(pkgName)) {
            ret = PkgHelper.checkInstall(context, pkgName);
        }
        if (ret) {
            PkgHelper.openAPKByPkgName(context, pkgName);
        } else {
            String url = recommendInfo.getDownloadUrl();
            if (CheckHelper.isNullOrEmpty(url)) {
                ToastHelper.makeText(context, "下载地址不正确，正确失败");
            } else {
                // The download runs on a pool thread; the listener gets the adapter's context for
                // notifications and the installer launch.
                DownloadHelper.download(url,recommendInfo.getId(),new DefaultDloadListener(context));
            }
        }
    }

    /**
     * The cached child views of one row, stored as that row's view tag.
     */
    class Holder {
        public RelativeLayout item = null;
        public TextView name = null;
        public TextView decription = null;
        public TextView size = null;
        public ImageView icon = null;
        public Button downLoadBtn = null;
        public ImageView fullLine = null;
        public ImageView notFullLine = null;
    }

}
