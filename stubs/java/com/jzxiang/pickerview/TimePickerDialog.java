/*
 * Stand-in for com.jzxiang.pickerview.TimePickerDialog (the TimePickerDialog library, not served by any
 * registry). A DialogFragment built in code: a title bar (取消 / title / 确定) over year, month and (for
 * YEAR_MONTH_DAY) day wheels. 确定 reports the picked date, at local midnight of the picked day (the
 * 1st for YEAR_MONTH), to the callback's onDateSet. Shown with show(fragmentManager, tag).
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Type type = Type.YEAR_MONTH_DAY;
    private OnDateSetListener callBack;
    private String title = "";
    private long currentMillseconds;
    private NumberPicker year, month, day;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        if (currentMillseconds != 0) calendar.setTimeInMillis(currentMillseconds);
        // Years are fixed at 1900 to 2100 in this stub, while the library's builder sets the range
        // through setMinMillseconds and setMaxMillseconds.
        year = wheel(1900, 2100, calendar.get(Calendar.YEAR));
        month = wheel(1, 12, calendar.get(Calendar.MONTH) + 1);
        day = wheel(1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        fitDays();

        Dialog dialog = new Dialog(requireContext());
        TextView cancel = button("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView sure = button("确定");
        sure.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year.getValue(), month.getValue() - 1, type == Type.YEAR_MONTH_DAY ? day.getValue() : 1);
            if (callBack != null) callBack.onDateSet(this, picked.getTimeInMillis());
            dismiss();
        });
        TextView titleView = button(title);
        titleView.setTextColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(requireContext());
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        // Any type other than YEAR_MONTH_DAY gets only year and month wheels here, whereas the
        // library also shows hour and minute wheels for its types that include time.
        if (type == Type.YEAR_MONTH_DAY) wheels.addView(day);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        return dialog;
    }

    private void fitDays() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    private TextView button(String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        // The button colour is fixed here, while the library's builder lets it be set with
        // setThemeColor.
        view.setTextColor(Color.parseColor("#3F8CFF"));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        /** The date the wheels start at; 0 (the default) starts at today. */
        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
