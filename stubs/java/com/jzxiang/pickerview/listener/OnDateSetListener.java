/*
 * Stand-in for com.jzxiang.pickerview.listener.OnDateSetListener (the TimePickerDialog library, not
 * served by any registry): receives the picked date as epoch milliseconds.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
