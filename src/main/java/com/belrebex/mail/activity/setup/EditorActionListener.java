/*
 * Lets the keyboard's Done action on the password field start a login attempt. Returning false
 * keeps the default handling of the action in place.
 */
package com.belrebex.mail.activity.setup;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final LoginForMailActivity owner;

    EditorActionListener(LoginForMailActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId,
            KeyEvent event) {
        if(android.view.inputmethod.EditorInfo.IME_ACTION_DONE == actionId) {
            owner.attemptLogin();
        }
        return false;
    }

}
