/*
 * Shows the number of identified cards on the rolodex main screen once an ApiCallback delivers the
 * card list. onDataReceived casts the raw result and hands it to showCardCount, which writes
 * straight into views held by RolodexMainActivity: the list header, the unread dot and the empty
 * view's margins.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.uban.R;

import java.util.List;

class CardCountCallback implements ApiCallback {
    final RolodexMainActivity activity;

    CardCountCallback(RolodexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(Object arg0) {
        // The result is cast to a raw List without a check; a non-List value throws
        // ClassCastException here, and null throws NullPointerException at cards.size().
        List cards = (List) arg0;
        showCardCount(cards);
    }

    public void showCardCount(List<BCradInfo> cards) {
        int size = cards.size();

        // At least one card: show the header with the formatted count, e.g. three cards pass 3
        // into card_identified_count.
        if (size > 0) {
            activity.listLayout.setVisibility(View.VISIBLE);
            activity.listTypeText.setText(activity.getString(R.string.card_identified_count, size));
            //判断是否有未读取的名片
            if (activity.dbRolodexManager.hasUnReadListCount()) {
                // The dot follows the database's unread state, not the size of this list.
                activity.dotImage.setVisibility(View.VISIBLE);
            } else {
                activity.dotImage.setVisibility(View.GONE);
            }

            // The empty view gets the 43 dp top margin only while the header is visible; the 56 dp
            // bottom margin is set in both branches.
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            parms.bottomMargin = RolodexHelper.dpToPx(activity, 56);
            parms.topMargin = RolodexHelper.dpToPx(activity, 43);
            activity.listView.getEmptyView().setLayoutParams(parms);
            activity.listView.getEmptyView().requestLayout();
        } else {
            // No cards: the header is hidden, so the empty view keeps only the bottom margin and
            // reaches up to the top.
            activity.listLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            parms.bottomMargin = RolodexHelper.dpToPx(activity, 56);
            activity.listView.getEmptyView().setLayoutParams(parms);
            activity.listView.getEmptyView().requestLayout();
        }
    }

    @Override
    public void onProgress(Object arg0, int arg1) {

    }

    @Override
    public void onException(int code, String msg) {

    }
}
