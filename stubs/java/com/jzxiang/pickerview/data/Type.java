/*
 * Stand-in for com.jzxiang.pickerview.data.Type (the TimePickerDialog library, not served by any
 * registry): which wheels the date picker shows.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH
}
