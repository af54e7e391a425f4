/*
 * Copies every edit of the content field into HeaderViewHolder: the full text goes into
 * pendingContent and the character count into mTextCount.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed task content in pendingContent, so a rebind of the header shows it instead of
 * the saved content, and shows its length in the counter.
 */
class ContentTextWatcher implements TextWatcher {

    final HeaderViewHolder holder;

    ContentTextWatcher(HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is copied on each edit, so pendingContent always matches the field after
        // any change.
        holder.pendingContent = s.toString();
        // Appending "" makes a String, so setText shows the number instead of reading the int as a
        // resource id. A length of 12 shows as 12.
        holder.mTextCount.setText(s.length() + "");
    }
}
