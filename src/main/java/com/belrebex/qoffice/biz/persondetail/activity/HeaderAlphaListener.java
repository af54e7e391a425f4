/*
 * Fades in the activity's top bar as the page scrolls, making it visible on the first callback and
 * scaling the reported alpha.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.view.View;

import com.belrebex.qoffice.biz.persondetail.contract.ScrollListener;

class HeaderAlphaListener implements ScrollListener {
    final PersonDetailActivity activity;

    HeaderAlphaListener(PersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlphaChanged(float alpha) {
        if (activity.topBar != null) {
            if (activity.topBar.getVisibility() != View.VISIBLE)
                activity.topBar.setVisibility(View.VISIBLE);
            // Alpha arrives on a 0 to 100 scale, and dividing by 100 gives the view's 0 to 1
            // range, so 50 becomes 0.5.
            activity.topBar.setAlpha(alpha / 100f);
        }
    }
}
