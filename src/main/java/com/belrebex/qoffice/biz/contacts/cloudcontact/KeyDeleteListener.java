/*
 * A backspace in the search box closes the keyboard, but only when the box is already empty.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import com.belrebex.qoffice.biz.contacts.view.NestedEditText;

/**
 * Backspace in the empty search box closes the keyboard.
 */
class KeyDeleteListener implements NestedEditText.NestedEditTextListener {
    final CloudAddressBookActivity activity;

    KeyDeleteListener(CloudAddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackspace() {
        // The text is checked as it stands when the key arrives; a backspace that empties the box
        // still sees one character and keeps the keyboard open.
        if (activity.searchView.getText().length() == 0) {
            activity.hideKeyboard();
        }
    }
}
