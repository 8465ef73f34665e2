/*
 * Looks up child views by id, either directly or through a cache kept on the parent view.
 */
package com.evlatix.wanglitiaoapp.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
    /**
     * Caches lookups in a SparseArray stored as the parent's tag, so repeated calls skip
     * findViewById. The tag must be unset or already such a SparseArray, or the cast throws
     * ClassCastException. A null result is stored but searched again next time, since get returns
     * null.
     */
    public static <T extends View> T hold(View view, int resid) {
        SparseArray<View> viewList = (SparseArray<View>) view.getTag();
        if (viewList == null) {
            viewList = new SparseArray<View>();
            view.setTag(viewList);
        }
        View childView = viewList.get(resid);
        if (childView == null) {
            childView = (View) view.findViewById(resid);
            viewList.put(resid, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T find(View view, int resid) {
        return (T) view.findViewById(resid);
    }
}
