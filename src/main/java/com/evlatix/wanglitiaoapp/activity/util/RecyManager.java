/*
 * Sets up a RecyclerView for a list screen: a vertical list or a grid with the given number of
 * columns, and the spacing (in pixels) around every item.
 */
package com.evlatix.wanglitiaoapp.activity.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyManager {

    public void setBaseVertical(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    public void setGridBase(Context context, RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    /** Replaces the item spacing of the list: left, right, top and bottom of each item. */
    public void setItemDecoration(RecyclerView recyclerView, final int left, final int right, final int top, final int bottom) {
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(left, top, right, bottom);
            }
        });
    }
}
