/*
 * Opens the network check screen from MessageFragment when the view it is set on is clicked.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;

import com.belrebex.qoffice.biz.login.CheckNetActivity;

class ImHelpClickListener implements View.OnClickListener {
    final MessageFragment fragment;

    ImHelpClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CheckNetActivity.start(this.fragment.getActivity());
    }
}
