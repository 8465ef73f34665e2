/*
 * Stand-in for com.lljjcoder.style.citypickerview.CityPickerView (CityPickerView library, not served by
 * any registry). The app only creates it and calls init(context), which readies it for that context;
 * no caller opens the picker, so nothing more is stood in.
 */
package com.lljjcoder.style.citypickerview;

import android.content.Context;

public class CityPickerView {

    private Context context;

    public void init(Context context) {
        this.context = context;
    }
}
