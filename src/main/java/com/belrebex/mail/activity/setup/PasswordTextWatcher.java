/*
 * Watches the password field of LoginForMailActivity and works on that screen's fields directly;
 * only afterTextChanged does anything.
 */
package com.belrebex.mail.activity.setup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password's clear button while there is a password, and updates the login button.
 */
class PasswordTextWatcher implements TextWatcher {
    final LoginForMailActivity owner;

    PasswordTextWatcher(LoginForMailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, clearing included, so the button and the login state always
        // follow the current text.
        owner.clearPasswordBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        owner.updateLoginButton();
    }
}
