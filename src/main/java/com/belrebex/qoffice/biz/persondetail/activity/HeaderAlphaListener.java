package com.belrebex.qoffice.biz.persondetail.activity;

import android.view.View;

import com.belrebex.qoffice.biz.persondetail.callback.AlphaCallback;

/**
 * Fades the header in as the page scrolls, showing it on the first alpha change.
 */
class HeaderAlphaListener implements AlphaCallback {
    final PersonDetailActivity activity;

    HeaderAlphaListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlphaChanged(float alpha) {
        if (activity.headerView != null) {
            if (activity.headerView.getVisibility() != View.VISIBLE)
                activity.headerView.setVisibility(View.VISIBLE);
            // Alpha arrives on a 0–100 scale and View alpha is 0–1, so 50 becomes 0.5.
            activity.headerView.setAlpha(alpha / 100f);
        }
    }
}
