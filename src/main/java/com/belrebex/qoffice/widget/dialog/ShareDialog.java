/*
 * A grid dialog of share targets in which each ShareItem pairs an icon with a label resource.
 * Tapping an item dismisses the dialog and hands that item to the ShareItemListener; tapping the
 * background reports a cancel. Items come from the constructor or setItems, and if the list is
 * still empty when show is called, six default items are added first. The title defaults to the
 * setting_share_hint string, and the views are built in onCreate on the first show.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    private View bgView;

    private GridView gridView;

    private TextView titleView;

    private String title;

    private ShareAdapter adapter;

    private Context context;

    /**
     * The dialog's own list: the constructor and setItems copy into it, so later changes to a
     * caller's list don't reach the grid.
     */
    private List<ShareItem> items = new ArrayList<>();

    /**
     * Package-private so ShareCancelListener and ShareItemClickListener can read it; it may be
     * null, and both listeners check for that.
     */
    ShareItemListener listener;

    private ShareDialog(Context context, int theme) {
        super(context, theme);
    }


    public ShareDialog(Context context, ShareItemListener shareListener) {
        this(context, R.style.share_dialog);
        this.context = context;
        this.listener = shareListener;
        // Default title; setTitle can replace it, and an empty title hides the title view in
        // initView.
        this.title = getContext().getResources().getString(R.string.setting_share_hint);
    }

    public ShareDialog(Context context, List<ShareItem> items, ShareItemListener listener) {
        this(context, listener);
        // items must be non-null, since addAll is called on it directly.
        this.items .addAll(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share);
        initView();
    }


    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Clears first and then copies, so passing null throws only after the old items are already
     * gone.
     */
    public void setItems(List<ShareItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void show() {
        // Defaults are added only when the list is empty at show time, so calling setItems with an
        // empty list still ends up with the six defaults.
        if (items.size() == 0) {
            items.add(new ShareItem(R.drawable.share_ic_cy, R.string.business_contacts));
            items.add(new ShareItem(R.drawable.share_ic_wx, R.string.share_wechat));
            items.add(new ShareItem(R.drawable.share_ic_pyq, R.string.share_moment));
            items.add(new ShareItem(R.drawable.share_ic_qq, R.string.setting_share_QQ));
            items.add(new ShareItem(R.drawable.share_ic_copy, R.string.share_copy));
            items.add(new ShareItem(R.drawable.share_ic_browser, R.string.share_browser));
        }


        super.show();
    }

    private void initView() {
        bgView = findViewById(R.id.dialog_bg);
        gridView = (GridView) findViewById(R.id.dialog_content);
        adapter = new ShareAdapter();
        gridView.setAdapter(adapter);
        bgView.setOnClickListener(new ShareCancelListener(this));
        titleView = (TextView) findViewById(R.id.title);
        // Read only when the views are built, so calling setTitle after the first show leaves the
        // screen unchanged.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
    }

    public static class ShareItem {
        public int textResId;
        public int iconResId;

        public ShareItem(int iconResId, int textResId) {
            this.textResId = textResId;
            this.iconResId = iconResId;
        }
    }

    /**
     * getCount, getItem and getView read the dialog's items list directly, so the grid shows
     * whatever that list holds when it draws.
     */
    class ShareAdapter extends BaseAdapter {
        // owning dialog, used by the item click listener
        final ShareDialog shareDialog = ShareDialog.this;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A recycled row keeps its TextView in the tag, so only new rows are inflated and
            // searched.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.view_share_item, null);
                textView = (TextView) convertView.findViewById(R.id.share_text);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            ShareItem item = items.get(position);
            textView.setText(item.textResId);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(item.iconResId), null, null);
            // A new listener on each bind replaces the old one, so a recycled row reports the item
            // it now shows.
            textView.setOnClickListener(new ShareItemClickListener(this, item));
            return convertView;
        }
    }

    public interface ShareItemListener {

        void onItemCancel();
        void onItemClick(ShareItem item);
    }
}
