/*
 * Builds and shows a drop-down menu for a web page, either from a supplied list of WebMenu items
 * or from the fixed entries in the default layout. Every item shares one click listener passed in
 * by the caller. show rebuilds the whole view and PopupWindow each time, so dismiss and isShowing
 * act only on the window from the latest show call. A DismissTouchListener on the content closes
 * the window on any touch inside it, without stopping the item clicks.
 */
package com.belrebex.qoffice.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.common.jsbridge.WebMenu;
import com.belrebex.uban.R;

import java.util.List;

public class WebMenuPopup {

    private Context context;
    private View.OnClickListener itemClickListener;

    PopupWindow popupWindow;
    private List<WebMenu> menuItems;

    public WebMenuPopup(Context context, List<WebMenu> menuItems, View.OnClickListener itemClickListener) {
        this.context = context;
        this.menuItems = menuItems;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inflates a fresh root view on each call, so items added by an earlier call never carry over.
     */
    private void buildMenu() {
        View view = LayoutInflater.from(context).inflate(R.layout.webview_more, null);
        ViewGroup ll_group = (ViewGroup)view;
        if (menuItems != null && menuItems.size() != 0) {
            // Clears the layout's default entries so that only the supplied items appear.
            ll_group.removeAllViews();
            int len = menuItems.size();
            for (int i = 0; i < len; i++) {
                WebMenu item = menuItems.get(i);
                View convertView = View.inflate(context, R.layout.webview_more_item, null);
                TextView textView = (TextView) convertView.findViewById(R.id.webview_item_textview);
                textView.setText(item.getName());
                // Stores the item's action as the view's tag, so the one shared listener can get
                // the action from whichever view was clicked.
                textView.setTag(item.getAction());
                textView.setOnClickListener(itemClickListener);
                // Hides the divider of the last item so no separator trails the list; with a
                // single item, that item is the last.
                if (i == len - 1) {
                    convertView.findViewById(R.id.divide).setVisibility(View.GONE);
                }
                ll_group.addView(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }  else {
            // Without supplied items, the layout's own six entries are used, each wired to the
            // same listener.
            View copyV= ll_group.findViewById(R.id.webview_copy);
            View sendV= ll_group.findViewById(R.id.webview_send);
            View openV= ll_group.findViewById(R.id.webview_open);
            View weixinV= ll_group.findViewById(R.id.webview_weixin);
            View weixinCircleV= ll_group.findViewById(R.id.webview_pengyouquan);
            View reloadV= ll_group.findViewById(R.id.webview_reload);
            copyV.setOnClickListener(itemClickListener);
            sendV.setOnClickListener(itemClickListener);
            openV.setOnClickListener(itemClickListener);
            weixinV.setOnClickListener(itemClickListener);
            weixinCircleV.setOnClickListener(itemClickListener);
            reloadV.setOnClickListener(itemClickListener);

            // Logged-out users don't see the send entry or the divider that goes with it.
            if (!AccountManager.getInstance().isLogin()) {
                sendV.setVisibility(View.GONE);
                ll_group.findViewById(R.id.divide1).setVisibility(View.GONE);
            }
        }
        popupWindow = new PopupWindow(ll_group, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setContentView(ll_group);
        // The listener returns false, so a touch both closes the window and still reaches the
        // item's click listener.
        ll_group.setOnTouchListener(new DismissTouchListener(this));
    }

    public void show(View view) {
        // Each call replaces the popupWindow field, so a window that is still showing from an
        // earlier call is no longer reachable through this object.
        buildMenu();
        if (popupWindow != null) {
            // Shifts the window up by 42 dp converted to pixels. For example, at density 2.0 the
            // offset is -84 px, so the menu overlaps its anchor instead of sitting below it.
            popupWindow.showAsDropDown(view, 0, (int) -(context.getResources().getDisplayMetrics().density * 42));
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

}
