/*
 * Stand-in for com.donkingliang.labels.LabelsView (the LabelsView library, not served by any registry).
 * A ViewGroup that shows one TextView per label in wrapping rows and selects them as its select type says.
 * Layout attributes read (app: namespace, when the app declares them): selectType (NONE, SINGLE,
 * SINGLE_IRREVOCABLY, MULTI, or their values 1..4), maxSelect, labelTextColor, labelBackground.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelsView extends ViewGroup implements View.OnClickListener {

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private static final List<String> TYPES = Arrays.asList("NONE", "SINGLE", "SINGLE_IRREVOCABLY", "MULTI");
    private static final int NONE = 0, SINGLE = 1, SINGLE_IRREVOCABLY = 2, MULTI = 3;
    private static final int[] SELECTED = {android.R.attr.state_selected};

    private int selectType = NONE;
    private int maxSelect;
    private ColorStateList textColor;
    private int backgroundRes;
    private final List<Object> datas = new ArrayList<>();
    private OnLabelClickListener clickListener;
    private OnLabelSelectChangeListener selectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = new ColorStateList(new int[][]{SELECTED, {}}, new int[]{Color.WHITE, Color.parseColor("#333333")});
        if (attrs == null) return;
        String type = attrs.getAttributeValue(NS, "selectType");
        if (type != null) {
            selectType = TYPES.contains(type) ? TYPES.indexOf(type) : Math.max(0, Math.min(3, Integer.parseInt(type) - 1));
        }
        maxSelect = attrs.getAttributeIntValue(NS, "maxSelect", 0);
        int colorRes = attrs.getAttributeResourceValue(NS, "labelTextColor", 0);
        String color = attrs.getAttributeValue(NS, "labelTextColor");
        if (colorRes != 0) {
            textColor = context.getResources().getColorStateList(colorRes, context.getTheme());
        } else if (color != null && color.startsWith("#")) {
            textColor = ColorStateList.valueOf(Color.parseColor(color));
        }
        backgroundRes = attrs.getAttributeResourceValue(NS, "labelBackground", 0);
    }

    public <T> void setLabels(List<T> labels) {
        setLabels(labels, null);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelect(i, false);
        }
        removeAllViews();
        datas.clear();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                T data = labels.get(i);
                TextView label = new TextView(getContext());
                // Text size and padding are fixed here, while the library takes them from its
                // labelTextSize and padding attributes; the constructor of this stub reads only
                // selectType, maxSelect, labelTextColor and labelBackground.
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                label.setPadding(dp(10), dp(4), dp(10), dp(4));
                label.setTextColor(textColor);
                label.setBackground(backgroundRes != 0 ? getContext().getDrawable(backgroundRes) : defaultBackground());
                label.setText(provider != null ? provider.getLabelText(label, i, data) : String.valueOf(data));
                label.setOnClickListener(this);
                datas.add(data);
                addView(label);
            }
        }
        ensureLabelClickable();
        if (selectType == SINGLE_IRREVOCABLY) {
            setSelects(0);
        }
    }

    public void setSelects(List<Integer> positions) {
        int[] array = new int[positions == null ? 0 : positions.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = positions.get(i);
        }
        setSelects(array);
    }

    /** Selects exactly these positions (as many as the select type allows) and unselects the rest. */
    public void setSelects(int... positions) {
        if (selectType == NONE) return;
        int size = selectType == MULTI ? maxSelect : 1;
        List<Integer> chosen = new ArrayList<>();
        for (int p : positions) {
            if (p >= 0 && p < getChildCount() && !chosen.contains(p) && (size <= 0 || chosen.size() < size)) {
                chosen.add(p);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelect(i, chosen.contains(i));
        }
    }

    /** Positions of the selected labels, in label order. */
    public List<Integer> getSelectLabels() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) list.add(i);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        for (int i : getSelectLabels()) {
            list.add((T) datas.get(i));
        }
        return list;
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        clickListener = l;
        ensureLabelClickable();
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener l) {
        selectChangeListener = l;
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        if (position < 0) return;
        if (v.isSelected()) {
            if (selectType != SINGLE_IRREVOCABLY) setLabelSelect(position, false);
        } else if (selectType == SINGLE || selectType == SINGLE_IRREVOCABLY) {
            for (int i = 0; i < getChildCount(); i++) {
                setLabelSelect(i, false);
            }
            setLabelSelect(position, true);
        } else if (selectType == MULTI && (maxSelect <= 0 || getSelectLabels().size() < maxSelect)) {
            setLabelSelect(position, true);
        }
        if (clickListener != null) {
            clickListener.onLabelClick((TextView) v, datas.get(position), position);
        }
    }

    private void setLabelSelect(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        if (label.isSelected() == select) return;
        label.setSelected(select);
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, datas.get(position), select, position);
        }
    }

    private void ensureLabelClickable() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickListener != null || selectType != NONE);
        }
    }

    private Drawable defaultBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(SELECTED, rounded(Color.parseColor("#3F8CFF")));
        drawable.addState(new int[]{}, rounded(Color.parseColor("#F2F2F2")));
        return drawable;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(4));
        return shape;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxWidth = bounded ? MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() : Integer.MAX_VALUE;
        int childSpec = bounded ? MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST) : MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childSpec, MeasureSpec.UNSPECIFIED);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                // The gaps between labels and between rows are a fixed 8dp in this stub, where the
                // library takes them from its wordMargin and lineMargin attributes.
                y += rowHeight + dp(8);
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + dp(8);
            widest = Math.max(widest, x - dp(8));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + dp(8);
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dp(8);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
