package com.belrebex.qoffice.biz.im;

import android.view.View;

import cn.dreamtobe.kpswitch.b.a;
import cn.dreamtobe.kpswitch.b.e;

/**
 * Toggles the smile panel. The voice and add buttons use the same branching; only the view they
 * test and the panel they show or hide differ.
 */
class FaceButtonClickListener implements View.OnClickListener {

    final ChatDetailActivity activity;

    FaceButtonClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A panel of zero height always takes this branch. It is the only branch that also calls
        // e.b on the input field before showing the panel.
        if (activity.mPanelLy.getHeight() == 0 || !activity.mPanelLy.b()) {
            a.a(activity.mPanelLy);
            e.b(activity.inputEdit);
            activity.showSmilePanel();
        } else {
            if (activity.mPanelLy.a()) {
                a.a(activity.mPanelLy);
                activity.showSmilePanel();
            } else {
                if (activity.mFaceLayout.getVisibility() == View.GONE) {
                    a.a(activity.mPanelLy);
                    activity.showSmilePanel();
                } else {
                    // A click hides the smile panel only when mFaceLayout is already visible. This
                    // call also passes the input field.
                    a.a(activity.mPanelLy, activity.inputEdit);
                    activity.hideEmojPanel();
                }
            }
        }
    }
}
