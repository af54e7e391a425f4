/*
 * Binds mail messages to the rows of a ListView. The screen hands in a list through the
 * constructor or setMessages, and the adapter keeps its own copy. Every row is redrawn from that
 * copy, the selection map, the preview cache and a few display switches whenever
 * notifyDataSetChanged runs. Taps and long taps go to MessageSelectionListener, except in edit
 * mode, where a tap toggles the row's UID in the selection and reports the whole map back.
 * markAllRead works on the listed messages through MailManager on a background task.
 */
package com.belrebex.mail.activity.detail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.framework.task.Task;
import com.belrebex.mail.Account;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.util.LoginErrorHandler;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;

import jakarta.mail.internet.InternetAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a mail list: sender (the first recipient in sent mail, drafts and the outbox), date,
 * subject, text preview and the unread, flag and attachment marks. getCount() counts messages only:
 * the first row carries the header (edit, all read) and the last one, when the list is as long as
 * the account loads, a load-more footer. In edit mode a tap (un)selects a row; selected messages are
 * kept by UID. A list of several accounts' messages has no account (null) and no footer.
 */
public class MessageListAdapter extends BaseAdapter {

    /** What the list's screen does for the rows. */
    public interface MessageSelectionListener {
        void openEditMode();

        void onLoadMore();

        void onClick(MailMessage message);

        void markAllRead();

        void onMessageMenu(MailMessage message, View... views);

        /**
         * Receives the adapter's own selection map, not a copy, so later changes show through it.
         */
        void onSelectionUpdated(HashMap<String, MailMessage> map);
    }

    private final Context context;
    private final MessageSelectionListener listener;
    private final Account account;
    /** Sent mail, drafts and the outbox show the first recipient in the sender's place. */
    private final boolean showRecipient;
    /**
     * setMessages copies the given list into this field, so the caller's later changes to its list
     * don't reach the rows.
     */
    private List<MailMessage> messages = new ArrayList<MailMessage>();
    /**
     * Keyed by UID in the order of selection. Pruned to the listed UIDs whenever the list is
     * replaced or shrunk.
     */
    private final HashMap<String, MailMessage> selected = new LinkedHashMap<String, MailMessage>();
    /**
     * Text previews by UID, filled lazily by getView and overwritten by updateMessagePreview.
     * Never pruned, so a UID that comes back reuses its old preview.
     */
    private final Map<String, String> previews = new HashMap<String, String>();
    private boolean editMode;
    private boolean editEnabled = true;
    private boolean showHeader = true;
    /**
     * True while a load-more request runs: the footer then shows the loading text and ignores
     * taps. setMessages clears it.
     */
    private boolean loadingMore;
    private boolean readAllEnabled = true;

    public MessageListAdapter(Context context, List<MailMessage> messages, MessageSelectionListener listener,
                              Account account, String folderName) {
        this.context = context;
        this.listener = listener;
        this.account = account;
        // showRecipient is final, so the folder type read here picks the sender column for the
        // adapter's whole life.
        int type = LoginErrorHandler.getFolderType(folderName);
        showRecipient = type == LoginErrorHandler.FOLDER_SENT || type == LoginErrorHandler.FOLDER_DRAFTS
                || type == LoginErrorHandler.FOLDER_OUTBOX;
        setMessages(messages);
    }

    /** Shows a copy of the list (none if null). */
    public void setMessages(List<MailMessage> messages) {
        this.messages = messages == null ? new ArrayList<MailMessage>() : new ArrayList<MailMessage>(messages);
        // Drops selections whose message is gone, so getSelectedMessages never returns a message
        // that isn't shown. Example: selected {a, b}, new list [b, c] leaves {b}.
        selected.keySet().retainAll(uids(this.messages));
        loadingMore = false;
        notifyDataSetChanged();
    }

    private static List<String> uids(List<MailMessage> messages) {
        List<String> uids = new ArrayList<String>();
        for (MailMessage message : messages) {
            uids.add(message.getUid());
        }
        return uids;
    }

    public List<MailMessage> getMessages() {
        return messages;
    }

    /**
     * Linear search by UID; returns null when no listed message has it.
     */
    public MailMessage findMessage(String uid) {
        for (MailMessage message : messages) {
            if (message.getUid().equals(uid)) {
                return message;
            }
        }
        return null;
    }

    public void removeMessages(List<MailMessage> removed) {
        // removeAll matches by MailMessage.equals; the selection is then pruned by UID, as in
        // setMessages.
        messages.removeAll(removed);
        selected.keySet().retainAll(uids(messages));
        notifyDataSetChanged();
    }

    /** The message was marked read or unread elsewhere, on another copy of it. */
    public void updateMessageState(String uid, boolean seen) {
        MailMessage message = findMessage(uid);
        // Unknown UIDs and messages already in the wanted state are skipped, so an unchanged
        // message causes no redraw.
        if (message != null && message.isSet(Flag.SEEN) != seen) {
            try {
                message.setFlag(Flag.SEEN, seen);
            } catch (MessagingException e) {
                Log.e("MessageListAdapter", "can't mark " + uid, e);
            }
            // Redraws even when setFlag failed, showing whatever state the message now holds.
            notifyDataSetChanged();
        }
    }

    public void updateMessagePreview(String uid, String preview) {
        previews.put(uid, preview);
        notifyDataSetChanged();
    }

    /** Marks the listed unread messages read, here and on the server, in the background. */
    public void markAllRead() {
        // Collected on the calling thread so the worker walks its own list, not `messages`, which
        // removeMessages changes in place.
        final List<MailMessage> unread = new ArrayList<MailMessage>();
        for (MailMessage message : messages) {
            if (!message.isSet(Flag.SEEN)) {
                unread.add(message);
            }
        }
        // Nothing here redraws the rows. setRead marks these same message objects, so their dots
        // change at the next redraw, and it skips any already read by then.
        Task.ofRunnable(new Runnable() {
            @Override
            public void run() {
                for (MailMessage message : unread) {
                    try {
                        MailManager.getInstance().setRead(account, message);
                    } catch (MessagingException e) {
                        Log.e("MessageListAdapter", "can't mark " + message.getUid() + " read", e);
                    }
                }
            }
        }).setName("markAllRead").setBackground(true).execute();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode empties the selection; entering it keeps whatever was selected.
        if (!editMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
        notifyDataSetChanged();
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        notifyDataSetChanged();
    }

    public void setReadAllEnabled(boolean readAllEnabled) {
        this.readAllEnabled = readAllEnabled;
        notifyDataSetChanged();
    }

    public HashMap<String, MailMessage> getSelectedMessages() {
        return selected;
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        // The listener gets the same map, now empty.
        listener.onSelectionUpdated(selected);
    }

    public void selectAll() {
        for (MailMessage message : messages) {
            // put on a UID already selected keeps its place in the LinkedHashMap's order and only
            // refreshes the value.
            selected.put(message.getUid(), message);
        }
        notifyDataSetChanged();
        listener.onSelectionUpdated(selected);
    }

    @Override
    public int getCount() {
        // The header and footer live inside the first and last message rows. The count is
        // therefore the number of messages, and an empty list shows neither.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the previous message's state, so every view below is set on each
        // call, not only on the first inflate.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mail_message_list_item, parent, false);
        }
        final MailMessage message = messages.get(position);
        View header = convertView.findViewById(R.id.header_layout);
        // Only the first row shows the header, and not in edit mode or after setShowHeader(false).
        header.setVisibility(position == 0 && showHeader && !editMode ? View.VISIBLE : View.GONE);
        TextView edit = (TextView) convertView.findViewById(R.id.tv_edit);
        // INVISIBLE rather than GONE keeps the edit button's space while it is disabled.
        edit.setVisibility(editEnabled ? View.VISIBLE : View.INVISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openEditMode();
            }
        });
        TextView readAll = (TextView) convertView.findViewById(R.id.tv_read_all);
        readAll.setEnabled(readAllEnabled);
        readAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.markAllRead();
            }
        });
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_select);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setChecked(selected.containsKey(message.getUid()));
        // The dot shows while SEEN is not set; INVISIBLE keeps its space in the row.
        convertView.findViewById(R.id.unread_dot).setVisibility(message.isSet(Flag.SEEN) ? View.INVISIBLE : View.VISIBLE);
        // The recipient column uses the first TO address: its personal name, else the address
        // itself, else empty text when there is no recipient.
        List<InternetAddress> to = message.getAddresses(jakarta.mail.Message.RecipientType.TO);
        ((TextView) convertView.findViewById(R.id.tv_sender)).setText(!showRecipient ? message.getSender()
                : to.isEmpty() ? "" : to.get(0).getPersonal() != null ? to.get(0).getPersonal() : to.get(0).getAddress());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(DateUtils.formatDateAuto(message.getDate()));
        // An empty subject shows the mail_no_subject string instead.
        String subject = message.getSubject();
        ((TextView) convertView.findViewById(R.id.tv_subject)).setText(subject.length() == 0
                ? context.getString(R.string.mail_no_subject) : subject);
        // The preview is taken from the message once per UID and cached, so redraws reuse it.
        String preview = previews.get(message.getUid());
        if (preview == null) {
            preview = message.getPreview();
            previews.put(message.getUid(), preview);
        }
        ((TextView) convertView.findViewById(R.id.tv_preview)).setText(preview);
        convertView.findViewById(R.id.tv_flag).setVisibility(message.isSet(Flag.FLAGGED) ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.tv_attachment).setVisibility(message.hasAttachments() ? View.VISIBLE : View.GONE);
        TextView loadMore = (TextView) convertView.findViewById(R.id.tv_load_more);
        // The footer shows on the last row, outside edit mode and in a single-account list, once
        // as many messages are listed as the account loads. Example: getCurrentSize() 50 with 50
        // messages shows it on row 49; with 37 messages no row shows it.
        loadMore.setVisibility(!editMode && account != null && position == messages.size() - 1 && messages.size() >= account.getCurrentSize()
                ? View.VISIBLE : View.GONE);
        loadMore.setText(loadingMore ? R.string.mail_loading : R.string.mail_load_more);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a load is running are ignored, so only one request is made at a time.
                if (!loadingMore) {
                    listener.onLoadMore();
                }
            }
        });
        View item = convertView.findViewById(R.id.item_layout);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode a tap opens the message.
                if (!editMode) {
                    listener.onClick(message);
                    return;
                }
                // remove returns null only when the UID wasn't selected, so one call toggles: a
                // selected row is dropped, any other row is added.
                if (selected.remove(message.getUid()) == null) {
                    selected.put(message.getUid(), message);
                }
                notifyDataSetChanged();
                listener.onSelectionUpdated(selected);
            }
        });
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long tap is consumed (true) even in edit mode, where it does nothing.
                if (!editMode) {
                    listener.onMessageMenu(message, v);
                }
                return true;
            }
        });
        return convertView;
    }
}
