/*
 * Popup menu with two text actions, clear content and cancel care. Each tap is forwarded to the
 * listener passed to the constructor, and then the popup closes. The caller decides whether the
 * cancel-care entry is shown through setCancelCareVisible.
 */
package com.belrebex.qoffice.biz.openaccount.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.uban.R;

public class MoreInfoPopup extends PopupWindow implements View.OnClickListener {
    private View.OnClickListener clickListener;
    private TextView clearContentView;
    private TextView cancelCareView;
    private LayoutInflater inflater;

    public MoreInfoPopup(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
        inflater = LayoutInflater.from(context);

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.openaccount_more_info_pop, null);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置可触
        this.setOutsideTouchable(true);
        // On older Android versions a PopupWindow reacts to outside touches only when it has a
        // background, so setOutsideTouchable relies on this drawable to close the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setContentView(layout);

        bindViews(layout);
    }

    private void bindViews(View view) {
        clearContentView = (TextView) view.findViewById(R.id.tv_clearcontent);
        cancelCareView = (TextView) view.findViewById(R.id.tv_cancelcare);

        clearContentView.setOnClickListener(this);
        cancelCareView.setOnClickListener(this);
    }

    /**
     * GONE rather than INVISIBLE, so the remaining item can take up the freed space.
     */
    public void setCancelCareVisible(boolean visible) {
        if (visible) {
            cancelCareView.setVisibility(View.VISIBLE);
        } else {
            cancelCareView.setVisibility(View.GONE);
        }
    }

    /**
     * Both items share one listener, so it has to tell them apart by v.getId(); the popup is
     * dismissed even when no listener was given.
     */
    @Override
    public void onClick(View v) {
        if (null != clickListener) {
            clickListener.onClick(v);
        }
        dismiss();
    }
}
