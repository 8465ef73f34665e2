/*
 * Feeds a list of DataBean items into a banner view. onCreateHolder makes each page a full-size,
 * center-cropped ImageView wrapped in an ImageHolder. onBindView then loads the item's img through
 * Glide, showing the launcher icon while loading and on failure.
 */
package com.evlatix.wanglitiaoapp.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.util.DataBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<DataBean, ImageHolder> {
    private Context context;

    public ImageAdapter(List<DataBean> datas, Context context) {
        super(datas);
        this.context = context;
    }
    /**
     * Clears and refills the base adapter's own list rather than replacing it, then asks every
     * page to rebind.
     */
    public void updateData(List<DataBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 创建 ImageView 作为 ViewHolder
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        // 使用 Glide 加载图片
        Glide.with(context)
                .load(data.img)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imageView);
    }
}
