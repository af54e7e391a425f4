/*
 * Maps folder names to one of the FOLDER_* kinds and picks a title and icon for each kind. It also
 * shows a toast for a failed login. getFolderType is the common step: NAMES is searched by kind,
 * and the kind then indexes TITLES and ICONS, so the constants and the three arrays must stay in
 * the same order.
 */
package com.belrebex.mail.util;

import android.content.Context;
import android.widget.TextView;

import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.uban.R;

/**
 * Tells the user why a mail login failed, and names mail folders: the kind of a folder from its
 * name (the last part of a path like "INBOX.Sent" counts), and the title and icon shown for it.
 */
public class LoginErrorHandler {
    /**
     * Each constant is an index into NAMES, TITLES and ICONS.
     */
    public static final int FOLDER_OTHER = 0;
    public static final int FOLDER_INBOX = 1;
    public static final int FOLDER_SENT = 2;
    public static final int FOLDER_TRASH = 3;
    public static final int FOLDER_SPAM = 4;
    public static final int FOLDER_DRAFTS = 5;
    public static final int FOLDER_OUTBOX = 6;
    public static final int FOLDER_FLAGGED = 7;

    /** Lower-case names of each kind, indexed by kind. */
    private static final String[][] NAMES = {
            {},
            {"inbox"},
            {"sent", "sent messages", "sent items", "sent mail", "已发送"},
            {"trash", "deleted", "deleted messages", "deleted items", "已删除"},
            {"junk", "spam", "junk e-mail", "bulk mail", "垃圾邮件"},
            {"drafts", "draft", "草稿箱"},
            {"outbox"}
    };

    /**
     * Index 0 is never read, because folders of the other kind show their own name.
     */
    private static final int[] TITLES = {0, R.string.mail_folder_inbox, R.string.mail_folder_sent,
            R.string.mail_folder_trash, R.string.mail_folder_spam, R.string.mail_folder_drafts,
            R.string.mail_folder_outbox, R.string.mail_flag_box};

    /**
     * Index 0 is the plain folder icon used for every folder of unknown kind.
     */
    private static final int[] ICONS = {R.string.icon_font_mail_folder, R.string.icon_font_mail_inbox,
            R.string.icon_font_mail_sent, R.string.icon_font_mail_trash, R.string.icon_font_mail_spam,
            R.string.icon_font_mail_drafts, R.string.icon_font_mail_outbox, R.string.icon_font_xingbiaoxuanzhong};

    /** A wrong address or password, or no server reached; a missing configuration shows nothing. */
    public static void showError(Context context, int errorCode) {
        // Only the config error stays silent; every code other than auth, including unknown ones,
        // shows the connection message.
        if (errorCode == MailManager.LOGIN_ERROR_AUTH) {
            ToastUtils.show(context, R.string.mail_account_login_error);
        } else if (errorCode != MailManager.LOGIN_ERROR_CONFIG) {
            ToastUtils.show(context, R.string.mail_connection_error);
        }
    }

    public static int getFolderType(String folderName) {
        if (folderName == null) {
            return FOLDER_OTHER;
        }
        // The whole name is compared with the shown title of the flagged box before any path is
        // cut. NAMES has no row for this kind, so only this check can return it.
        if (folderName.equals(BaseApplication.getContext().getString(R.string.mail_flag_box))) {
            return FOLDER_FLAGGED;
        }
        // Keeps what follows the last '/' or '.', then lower-cases it. "INBOX.Sent Items" gives
        // "sent items" and so FOLDER_SENT, and "Archive/Spam" gives FOLDER_SPAM. Without either
        // separator the index is -1, so the whole name is used. "Sent.old" gives "old" and so
        // FOLDER_OTHER.
        String name = folderName.substring(Math.max(folderName.lastIndexOf('/'), folderName.lastIndexOf('.')) + 1)
                .toLowerCase();
        // Row 0 is empty, so the search starts at 1; the first kind that matches wins.
        for (int type = 1; type < NAMES.length; type++) {
            for (String known : NAMES[type]) {
                if (known.equals(name)) {
                    return type;
                }
            }
        }
        return FOLDER_OTHER;
    }

    /** The folder's title for its kind; other folders show their own name. */
    public static void setFolderName(TextView view, String folderName) {
        int type = getFolderType(folderName);
        if (type == FOLDER_OTHER) {
            view.setText(folderName);
        } else {
            view.setText(TITLES[type]);
        }
    }

    /** The icon text (a string resource) for the folder's kind. */
    public static int getFolderIcon(String folderName) {
        return ICONS[getFolderType(folderName)];
    }
}
