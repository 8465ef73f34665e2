/*
 * Keeps a banner page's view as an ImageView; the constructor casts it, so the view passed in must
 * be an ImageView.
 */
package com.evlatix.wanglitiaoapp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

// 自定义 ViewHolder
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(View view) {
        super(view);
        this.imageView = (ImageView) view;
    }
}
