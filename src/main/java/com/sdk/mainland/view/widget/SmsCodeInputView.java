/*
 * A numeric EditText for SMS codes. Two input filters run in order on every insertion: the first
 * keeps only the digits 0 to 9 and the second trims to six characters. A TextWatcher then reports
 * each change through onInput and, when the text holds exactly six characters, passes the code to
 * onComplete.
 */
package com.sdk.mainland.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 短信验证码输入框：只收数字，最多 6 位，输满 6 位时回调 onComplete。
 */
public class SmsCodeInputView extends EditText {

    /**
     * Code length used by both the length filter and the completion check.
     */
    private static final int LENGTH_CODE = 6;

    /**
     * Optional; with none set, edits are not reported at all.
     */
    private OnInputListener onInputListener;

    public SmsCodeInputView(Context context) {
        this(context, null);
    }

    public SmsCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, also for text set from code or pasted; the length filter cuts at six.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Pasting "12a3" keeps "123"; the length filter then sees only those digits.
                StringBuilder digits = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= '0' && c <= '9') {
                        digits.append(c);
                    }
                }
                // Returning null keeps the input unchanged; a new sequence replaces it, so an
                // all-digit input costs no copy.
                return digits.length() == end - start ? null : digits;
            }
        }, new InputFilter.LengthFilter(LENGTH_CODE)});
        setGravity(Gravity.CENTER);
        // Extra letter spacing spreads the digits so the six-character code reads as separate
        // cells.
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener == null) {
                    return;
                }
                onInputListener.onInput();
                // onComplete runs on every change that leaves six characters, so deleting one
                // digit and typing it again fires it again.
                if (s.length() == LENGTH_CODE) {
                    onInputListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        void onInput();

        void onComplete(String smsCode);
    }
}
