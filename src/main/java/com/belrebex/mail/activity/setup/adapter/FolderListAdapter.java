package com.belrebex.mail.activity.setup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.mail.Account;
import com.belrebex.mail.store.LocalFolder;
import com.belrebex.mail.util.LoginErrorHandler;
import com.belrebex.qoffice.widget.FontIconWidget;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Lists an account's folders with a count per folder. Extra top and bottom layouts show only on
 * the first and last rows.
 */
public class FolderListAdapter extends BaseListAdapter<LocalFolder> {

    OnFolderClickListener listener;
    private Account account;

    public interface OnFolderClickListener {

        void onFolderClick(LocalFolder folder);
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public FolderListAdapter(Context context, List<LocalFolder> folders, OnFolderClickListener listener, Account account) {
        super(context, folders);
        this.listener = listener;
        this.account = account;
    }

    public void setFolders(List<LocalFolder> folders) {
        dataList = folders;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list. For a non-empty list, an out-of-range index still
     * throws.
     */
    public LocalFolder getFolder(int index) {
        if ((dataList != null) && (dataList.size() > 0)) {
            return dataList.get(index);
        }
        return null;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final LocalFolder f = dataList.get(position);
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.mail_account_list_box_item, null);
        }

        TextView folderNameView = ViewHolderUtils.get(contentView, R.id.tv_folder_name);
        TextView unreadCountView = ViewHolderUtils.get(contentView, R.id.unread_count);
        LinearLayout topLayout = ViewHolderUtils.get(contentView, R.id.top_layout);
        LinearLayout bottomLayout = ViewHolderUtils.get(contentView, R.id.bottom_layout);
        LinearLayout itemLayout = ViewHolderUtils.get(contentView, R.id.item_layout);//整个item的延伸整个一条，方便点击
        FontIconWidget icon = ViewHolderUtils.get(contentView, R.id.iv_folder);

        // A new listener is set on each bind, so a reused row reports the folder it now shows.
        itemLayout.setOnClickListener(new FolderItemClickListener(this, f));
        String folder = f.getName();
        int type = LoginErrorHandler.getFolderType(folder);
        int unreadCount = 0;

        try {
            // Types 5 and 6 show the total message count, type 7 the badge count, and all other
            // types the unread count. Only type 6 uses the link colour.
            if ((type != 6) && (type != 5)) {
                if (type != 7) {
                    unreadCount = f.getUnreadMessageCount();
                    unreadCountView.setTextColor(context.getResources().getColor(R.color.s_text_sub_main_color));
                } else {
                    unreadCount = f.getBadgeCount();
                    unreadCountView.setTextColor(context.getResources().getColor(R.color.s_text_sub_main_color));
                }
            } else {
                if (type == 5) {
                    unreadCountView.setTextColor(context.getResources().getColor(R.color.s_text_sub_main_color));
                } else {
                    unreadCountView.setTextColor(context.getResources().getColor(R.color.s_text_link_color));
                }
                unreadCount = f.getMessageCount();
            }

        } catch (MessagingException e) {
            // If the count cannot be read it stays 0 and so shows as blank.
            e.printStackTrace();
        }

        // A zero count shows as an empty string instead of "0".
        unreadCountView.setText(unreadCount == 0 ? "" : unreadCount + "");
        View line = ViewHolderUtils.get(contentView, R.id.line);
        LoginErrorHandler.setFolderName(folderNameView, f.getName());
        icon.setText(LoginErrorHandler.getFolderIcon(folder));
        // A single row shows both the top and bottom layouts and no divider line.
        if (position == 0 && position == getCount() - 1) {//只有一项
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
            // The last row hides the divider line, since no row follows it.
            if (position == getCount() - 1) {//最后一项
                bottomLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
        return contentView;
    }
}
