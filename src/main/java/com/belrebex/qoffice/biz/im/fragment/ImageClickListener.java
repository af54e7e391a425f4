/*
 * Closes the hosting activity when the picture is tapped; getActivity is null once the fragment is
 * detached, and then the tap does nothing.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.view.View;

/**
 * A tap on the picture closes the viewer.
 */
class ImageClickListener implements View.OnClickListener {
    final ShowImageFragment fragment;

    ImageClickListener(ShowImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
