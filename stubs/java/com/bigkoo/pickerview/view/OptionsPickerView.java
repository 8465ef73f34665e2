/*
 * Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served by any
 * registry). show() opens a Dialog built in code: a title bar (取消 / title / 确定) over one wheel per
 * level given to setPicker (one to three linked levels: level 2 lists options2Items.get(level-1
 * position), level 3 likewise). 确定 reports the picked positions to the OnOptionsSelectListener.
 * Items show their toString().
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Arrays;
import java.util.List;

public class OptionsPickerView<T> {

    private final PickerOptions options;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1, option2;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    /**
     * There is no three-position overload here, so the third level always opens at its first item,
     * while the library can also preset that level.
     */
    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
    }

    public void setTitleText(String text) {
        options.textContentTitle = text;
    }

    /**
     * This stub always opens a Dialog at the bottom of the screen, whereas the library by default
     * adds its picker view to the activity's window and uses a dialog only when configured to.
     */
    public void show() {
        Dialog dialog = new Dialog(options.context);
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setBackgroundColor(options.bgColorWheel);
        wheel1 = wheel(wheels);
        fill(wheel1, options1Items, option1);
        if (options2Items != null) {
            wheel2 = wheel(wheels);
            wheel1.setOnValueChangedListener((p, o, n) -> fillLower(true));
        }
        if (options3Items != null) {
            wheel3 = wheel(wheels);
            wheel2.setOnValueChangedListener((p, o, n) -> fillLower(false));
        }
        fillLower(true);
        if (wheel2 != null) wheel2.setValue(Math.min(option2, wheel2.getMaxValue()));
        fillLower(false);

        TextView cancel = text("取消", options.textColorCancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = text("确定", options.textColorConfirm);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (options.optionsSelectListener != null) {
                options.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                        wheel2 == null ? 0 : wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue(), v);
            }
        });
        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.addView(cancel);
        bar.addView(text(options.textContentTitle, options.textColorCenter),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /** Refills level 2 (upper = true, then level 3) or only level 3 from the positions above. */
    private void fillLower(boolean upper) {
        int keep = options.isRestoreItem ? 0 : Integer.MAX_VALUE;
        if (upper && wheel2 != null) {
            fill(wheel2, at(options2Items, wheel1.getValue()), Math.min(keep, wheel2.getValue()));
        }
        if (wheel3 != null) {
            fill(wheel3, at(at(options3Items, wheel1.getValue()), wheel2.getValue()), Math.min(keep, wheel3.getValue()));
        }
    }

    private static <E> E at(List<E> list, int position) {
        return list != null && position < list.size() ? list.get(position) : null;
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has no text colour or size setters below API 29, so there the centre text
        // colour and content text size are ignored, unlike the library, which applies them on
        // every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(options.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    options.context.getResources().getDisplayMetrics()));
        }
        parent.addView(picker);
        return picker;
    }

    private static void fill(NumberPicker picker, List<?> items, int position) {
        String[] names = new String[Math.max(1, items == null ? 0 : items.size())];
        Arrays.fill(names, "");
        for (int i = 0; items != null && i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(Math.max(0, Math.min(position, names.length - 1)));
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
