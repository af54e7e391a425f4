/*
 * Drives LoginForMailActivity's address field by reaching into its clear button, drop list and
 * list adapter; only afterTextChanged acts.
 */
package com.belrebex.mail.activity.setup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * While an address is typed, shows its clear button and a drop list of the address completed with
 * the common mail domains; updates the login button.
 */
class UsernameTextWatcher implements TextWatcher {
    final LoginForMailActivity owner;

    UsernameTextWatcher(LoginForMailActivity owner) {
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
        String input = s.toString();
        owner.clearBtn.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
        if (input.length() > 0) {
            // The suggestions are rebuilt from the full text on every change, and the raw input is
            // passed as the selected text.
            owner.dropAdapter.setItems(owner.buildDomainSuggestions(input));
            owner.dropAdapter.setSelectedText(input);
            owner.dropList.setVisibility(View.VISIBLE);
        } else {
            // Empty text hides the list but leaves the adapter's old items in place.
            owner.dropList.setVisibility(View.GONE);
        }
        owner.updateLoginButton();
    }
}
