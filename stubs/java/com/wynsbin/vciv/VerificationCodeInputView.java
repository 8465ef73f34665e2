/*
 * Stand-in for com.wynsbin.vciv.VerificationCodeInputView (the VerificationCodeInputView library, not
 * served by any registry). Itself an input box that takes up to vciv_et_number characters (app:
 * attribute, default 4; vciv_et_inputType 0 number, 1 numberPassword, 2 text, 3 textPassword) and
 * reports every change: onComplete(code) once all are entered, onInput() otherwise.
 */
package com.wynsbin.vciv;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

public class VerificationCodeInputView extends EditText {

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private static final int[] INPUT_TYPES = {
            InputType.TYPE_CLASS_NUMBER,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
            InputType.TYPE_CLASS_TEXT,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD};

    private final int number;
    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only vciv_et_number and vciv_et_inputType are read here; the library's other vciv_
        // attributes, such as sizes, colours and box backgrounds, have no effect in this stub.
        number = attrs == null ? 4 : attrs.getAttributeIntValue(NS, "vciv_et_number", 4);
        int type = attrs == null ? 0 : attrs.getAttributeIntValue(NS, "vciv_et_inputType", 0);
        setInputType(INPUT_TYPES[Math.max(0, Math.min(3, type))]);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        setSingleLine();
        setGravity(Gravity.CENTER);
        // Text size and letter spacing are fixed in this stub, where the library takes them from
        // its attributes.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        setLetterSpacing(0.8f);
        setHint(new String(new char[number]).replace('\0', '_'));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener == null) return;
                if (s.length() == number) {
                    onInputListener.onComplete(s.toString());
                } else {
                    onInputListener.onInput();
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }

    /** Empties the box so the code can be typed again. */
    public void clearCode() {
        setText("");
    }

    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }
}
