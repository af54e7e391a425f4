/*
 * Watches its own text and rewrites it into 3-4-4 digit groups in afterTextChanged. The formatting
 * flag covers that rewrite, so the nested callbacks it triggers are neither reformatted nor
 * forwarded. The outside watcher gets the before and on callbacks of each edit, then one
 * afterTextChanged with the spaced text, after the clear view is updated.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Phone number input shown in groups as "138 1234 5678". getPhoneNumber returns the digits
 * without spaces. The clear view shows while there is text, and the outside watcher hears every
 * change after the spacing is applied.
 */
public class PhoneEditText extends EditText implements TextWatcher {

    private TextWatcher textWatcher;
    private View clearView;
    private boolean formatting;

    public PhoneEditText(Context context) {
        super(context);
        // Registering itself sends every change, setText included, through the spacing.
        addTextChangedListener(this);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    public void setClearView(View view) {
        this.clearView = view;
        updateClearView();
    }

    public String getPhoneNumber() {
        return getText().toString().replace(" ", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting && textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!formatting && textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Spaces are stripped and reinserted, so edits anywhere regroup the whole text. For
        // example, "13812345678" becomes "138 1234 5678". Characters are not checked to be digits,
        // and anything past 11 stays after the second space.
        String digits = s.toString().replace(" ", "");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // spaces after the 3rd and 7th digit
            if (i == 3 || i == 7) {
                text.append(' ');
            }
            text.append(digits.charAt(i));
        }
        // Replace only when the spacing differs, since a replace fires all the watcher callbacks
        // again.
        if (!text.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), text);
            // Cleared only after the nested afterTextChanged has returned early.
            formatting = false;
        }
        updateClearView();
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    private void updateClearView() {
        if (clearView != null) {
            // GONE, so the clear view takes no space while the field is empty.
            clearView.setVisibility(getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
