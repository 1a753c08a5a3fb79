/*
 * The constructor sets numeric input, adds a length filter and registers the view as its own
 * TextWatcher, so each edit reaches onTextChanged. That is the only callback with a body, and it
 * forwards the change to the one listener field.
 */
package com.callelio.mjpd.widget.verification;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import listener.OnVerificationCodeChangedListener;

/**
 * Code-entry field: digits only, at most six of them. The listener hears every change and,
 * once all six figures are typed, the complete code.
 */
public class VerificationCodeView extends AppCompatEditText implements TextWatcher {
    public static final int FIGURES = 6;
    public OnVerificationCodeChangedListener listener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(FIGURES)});
        addTextChangedListener(this);
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With no listener the change is dropped, not stored, so a listener set later hears only
        // later edits.
        if (listener == null) {
            return;
        }
        listener.onCodeChanged(s, start, before, count);
        // The test is equality because the length filter keeps the text at most FIGURES long.
        // onCodeComplete then fires each time an edit leaves exactly six figures: deleting one of
        // six and typing one again fires it a second time.
        if (s.length() == FIGURES) {
            listener.onCodeComplete(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
