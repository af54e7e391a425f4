/*
 * A process-wide singleton behind the mail screens. Accounts are read lazily from the user's
 * preferences and the whole list is written back on each save. Folder message lists are cached
 * under "account UUID/folder name" and kept in step by the fetch, store and delete methods.
 * isServerFolder decides whether each write also goes to the remote store. login, loadOrgEmails
 * and bindOrgs start their own background tasks and report on the main thread; the other server
 * methods run on the caller's thread and throw MessagingException. refresh() publishes the unread
 * total and a MailEvent after changes.
 */
package com.belrebex.mail.manager;

import android.app.Activity;
import android.util.Log;

import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.AppPrefs;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Transport;
import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.event.MailEvent;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.mail.Account;
import com.belrebex.mail.store.LocalFolder;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.util.LoginErrorHandler;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.mail.vo.MailConfigResult;
import com.belrebex.qoffice.util.NotificationHelper;
import com.belrebex.uban.R;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.Flags;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The logged-in user's mail accounts and their mail. Accounts are kept as JSON in the user's
 * preferences; messages in each account's LocalStore, synchronised with its server (RemoteStore);
 * the messages of a folder, once read, are cached. The server settings of a mail domain are kept
 * on the device under "domain_imap" or "domain_pop3", and a login to an address of a domain
 * without them fails with LOGIN_ERROR_CONFIG.
 */
public class MailManager {
    public static final int LOGIN_ERROR_CONFIG = -1000;
    public static final int LOGIN_ERROR_AUTH = -1001;
    public static final int LOGIN_ERROR_CONNECT = -1002;

    private static final String KEY_ACCOUNTS = "mail_accounts";
    private static final String KEY_CONFIG = "mail_config_";
    /**
     * canAddAccount turns false once five accounts are stored.
     */
    private static final int MAX_ACCOUNT_COUNT = 5;
    /**
     * The only flags copied from the server onto known local messages in fetchMessages; other
     * local flags are left as they are.
     */
    private static final Flag[] SERVER_FLAGS = {Flag.SEEN, Flag.FLAGGED};

    private static MailManager instance;

    /**
     * Null until the first getAccounts reads the preferences.
     */
    private List<Account> accounts;
    /**
     * Keyed by key(): the account UUID, "/", then the folder name; cacheMessage builds the same
     * string from the message's folder. Every access holds the map's own lock.
     */
    private final Map<String, List<MailMessage>> messageCache = new HashMap<String, List<MailMessage>>();
    /**
     * Holds the list handed in, not a copy.
     */
    private List<MailMessage> editMessages = new ArrayList<MailMessage>();
    /**
     * Gives each message fetch its own increasing request id.
     */
    private final AtomicInteger requestIds = new AtomicInteger();

    /** Told how many of the listed messages are read. */
    public interface MailManagerCallback {
        void onSelectionCountChanged(int selectionCount);
    }

    public static synchronized MailManager getInstance() {
        if (instance == null) {
            instance = new MailManager();
        }
        return instance;
    }

    /** Forgets the accounts and messages read, at logout. */
    public static synchronized void recycle() {
        // The next getInstance builds a fresh manager that reads the accounts from the preferences
        // again; a reference kept to the old one keeps its data.
        instance = null;
    }

    public synchronized ArrayList<Account> getAccounts() {
        if (accounts == null) {
            String json = AppPrefs.getUserPrefs().getString(KEY_ACCOUNTS, null);
            // Gson reads the stored JSON as a list of Account, using the type from
            // AccountListTypeToken; no JSON yet gives an empty list.
            accounts = json == null ? new ArrayList<Account>()
                    : new Gson().<List<Account>>fromJson(json, new AccountListTypeToken(this).getType());
        }
        // Callers get a new list holding the same Account objects, so adding to or removing from
        // it doesn't change the stored accounts.
        return new ArrayList<Account>(accounts);
    }

    /** The account of this address, or null. */
    public Account getAccount(String email) {
        // Case-insensitive match; the first account with the address wins.
        for (Account account : getAccounts()) {
            if (account.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /** Adds the account, or replaces the one with its address, and stores the accounts. */
    public synchronized void saveAccount(Account account) {
        // Makes sure `accounts` is loaded before it is changed below. getAccount returns an
        // element of a copy that holds the same references, so indexOf finds its place.
        getAccounts();
        Account old = getAccount(account.getEmail());
        if (old != null) {
            accounts.set(accounts.indexOf(old), account);
        } else {
            accounts.add(account);
        }
        // The whole list is serialized again, so every save rewrites all accounts.
        AppPrefs.getUserPrefs().putString(KEY_ACCOUNTS, new Gson().toJson(accounts));
    }

    public boolean canAddAccount() {
        return getAccounts().size() < MAX_ACCOUNT_COUNT;
    }

    public int getMaxCount() {
        return MAX_ACCOUNT_COUNT;
    }

    MailConfigResult findConfig(String key) {
        // No kept settings gives null, which performAction treats as LOGIN_ERROR_CONFIG.
        MailConfig config = AppPrefs.getInstance().getObject(KEY_CONFIG + key, MailConfig.class);
        return config == null ? null : new MailConfigResult(config);
    }

    /** Keeps a domain's server settings, under "domain_imap" or "domain_pop3". */
    public void saveServerConfig(String key, MailConfig config) {
        // Stored through AppPrefs.getInstance() rather than getUserPrefs(), unlike the accounts.
        AppPrefs.getInstance().putObject(KEY_CONFIG + key, config);
    }

    /**
     * Logs in to the address with the kept settings of its domain, in the background, and adds the
     * account. The callback hears on the main thread: success, LOGIN_ERROR_CONFIG without settings,
     * or LOGIN_ERROR_AUTH / LOGIN_ERROR_CONNECT from the incoming server. A failed outgoing server
     * only clears the account's SMTP flag.
     */
    public void login(String userName, String password, int id, Activity activity, ApiCallback<Void> callback) {
        runInBackground("mailLogin", new DelegateCallTask(this, userName, password, id, activity, callback));
    }

    void performAction(String userName, String password, int id, Activity activity, final ApiCallback callback) {
        // The domain is the text after the first '@'. A name without '@' makes indexOf return -1,
        // so the whole name is used.
        String domain = userName.substring(userName.indexOf('@') + 1);
        // IMAP settings are tried first, POP3 only when none are kept. For domain d the keys read
        // are "mail_config_" + d + "_imap", then "_pop3".
        MailConfigResult result = findConfig(domain + "_imap");
        if (result == null) {
            result = findConfig(domain + "_pop3");
        }
        if (result == null) {
            // No account is created or saved when the domain has no settings.
            activity.runOnUiThread(new ConfigErrorTask(this, callback));
            return;
        }
        Account account = new Account();
        account.setEmail(userName);
        account.config = result.config;
        account.setStoreUri(result.config.getStoreUri(userName, password));
        account.setTransportUri(result.config.getTransportUri(userName, password));
        try {
            // A failing incoming check ends the login without saving. An
            // AuthenticationFailedException as the cause gives LOGIN_ERROR_AUTH; any other cause
            // gives LOGIN_ERROR_CONNECT.
            checkIncomingSettings(account);
        } catch (MessagingException e) {
            activity.runOnUiThread(new LoginErrorTask(this, callback,
                    e.getCause() instanceof AuthenticationFailedException ? LOGIN_ERROR_AUTH : LOGIN_ERROR_CONNECT));
            return;
        }
        try {
            checkOutgoingSettings(account);
        } catch (MessagingException e) {
            // The account is still saved, only with its SMTP flag cleared.
            account.setHaveLoginSMTP(false);
        }
        // saveAccount replaces an account with the same address, so logging in again overwrites
        // its settings.
        saveAccount(account);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onDataReceived(null);
            }
        });
    }

    public void checkIncomingSettings(Account account) throws MessagingException {
        account.getRemoteStore().checkSettings();
    }

    public void checkOutgoingSettings(Account account) throws MessagingException {
        Transport.getInstance(BaseApplication.getContext(), account).checkSettings();
    }

    /** The addresses of the user's organisations that have no account yet, on the main thread. */
    public void loadOrgEmails(ApiCallback<List<String>> callback) {
        runInBackground("loadOrgEmails", new QueryOrgEmailsTask(this, callback));
    }

    /** Makes the address the user's email in these organisations; the callback hears on the main thread. */
    public void bindOrgs(ArrayList<Long> orgIds, String mail, ApiCallback<Void> callback) {
        runInBackground("bindOrgs", new UpdateOrgEmailTask(this, orgIds, mail, new MainThreadCallback<Void>(callback)));
    }

    /**
     * Reads the server's folders into the local store, with a local outbox, and for POP3 local
     * drafts, sent and trash folders; the special folders' names are kept with the account.
     */
    public void syncFolders(Account account) throws MessagingException {
        List<String> names = new ArrayList<String>();
        // Server folders come first, then the local POP3 folders and the outbox. When two names
        // share a type, the later one becomes the special folder.
        for (Folder folder : account.getRemoteStore().getPersonalNamespaces(false)) {
            names.add(folder.getName());
        }
        if (!account.isImap()) {
            names.add(BaseApplication.getContext().getString(R.string.special_mailbox_name_drafts));
            names.add(BaseApplication.getContext().getString(R.string.special_mailbox_name_sent));
            names.add(BaseApplication.getContext().getString(R.string.special_mailbox_name_deleted));
        }
        names.add(account.getOutboxFolderName());
        for (String name : names) {
            switch (LoginErrorHandler.getFolderType(name)) {
                case LoginErrorHandler.FOLDER_SENT:
                    account.setSentFolderName(name);
                    break;
                case LoginErrorHandler.FOLDER_TRASH:
                    account.setTrashFolderName(name);
                    break;
                case LoginErrorHandler.FOLDER_SPAM:
                    account.setSpamFolderName(name);
                    break;
                case LoginErrorHandler.FOLDER_DRAFTS:
                    account.setDraftsFolderName(name);
                    break;
                default:
                    break;
            }
        }
        // The local store's folders are set to exactly this list, and then the account is saved
        // with the special names.
        account.getLocalStore().setFolders(names);
        saveAccount(account);
    }

    /**
     * Whether the folder is on the server: the outbox, the flag box and a POP3 account's folders
     * besides the inbox are local.
     */
    private static boolean isServerFolder(Account account, String folderName) {
        // Example: a POP3 account's sent folder is local while an IMAP account's is on the server;
        // the outbox is local for every account.
        return !folderName.equals(account.getOutboxFolderName())
                && LoginErrorHandler.getFolderType(folderName) != LoginErrorHandler.FOLDER_FLAGGED
                && (account.isImap() || folderName.equalsIgnoreCase(account.getInboxFolderName()));
    }

    /**
     * Brings the folder's newest account.getCurrentSize() server messages into the local store:
     * flags of known ones are updated, messages no longer among them are removed, and (unless
     * refreshHeaderOnly) new ones are downloaded. New small messages go to the callback one by
     * one; the number of new unread ones goes to callback.addFetchedCount.
     */
    public void fetchMessages(Account account, String folderName, boolean refreshHeaderOnly, TaskCallback callback)
            throws MessagingException {
        // Both folders are looked up by name; the remote one is closed in finally whatever
        // happens.
        LocalFolder localFolder = account.getLocalStore().getFolder(folderName);
        Folder remoteFolder = account.getRemoteStore().getFolder(folderName);
        try {
            // Takes the last getCurrentSize() message numbers of 1..count. Example: count 120 and
            // size 50 give 71..120; count 30 gives max(1, -19) = 1, so 1..30. An empty folder
            // makes no server call.
            int count = remoteFolder.getMessageCount();
            List<Message> remoteMessages = count == 0 ? new ArrayList<Message>()
                    : remoteFolder.getMessages(Math.max(1, count - account.getCurrentSize() + 1), count,
                    new LoggingRetrievalListener(this));
            Set<String> remoteUids = new HashSet<String>();
            List<Message> newMessages = new ArrayList<Message>();
            for (Message message : remoteMessages) {
                remoteUids.add(message.getUid());
                MailMessage local = localFolder.getMessageByUid(message.getUid());
                if (local == null) {
                    newMessages.add(message);
                } else {
                    // Only SERVER_FLAGS are compared, and a local flag is written only where it
                    // differs from the server's.
                    for (Flag flag : SERVER_FLAGS) {
                        if (local.isSet(flag) != message.isSet(flag)) {
                            local.setFlag(flag, message.isSet(flag));
                        }
                    }
                }
            }
            // Each local message from getMessages(0) whose UID isn't among the fetched ones is
            // destroyed. That includes a message still on the server but older than the fetched
            // range.
            for (MailMessage local : localFolder.getMessages(0)) {
                if (!remoteUids.contains(local.getUid())) {
                    local.destroy();
                }
            }
            // With refreshHeaderOnly the work ends here: flags and removals are done, nothing new
            // is downloaded and addFetchedCount isn't called.
            if (!refreshHeaderOnly && !newMessages.isEmpty()) {
                List<Message> large = new ArrayList<Message>();
                List<Message> small = new ArrayList<Message>();
                // The first pass (false) hands the new messages to a listener holding the account
                // and the large and small lists. The two later passes (true) fetch each list:
                // small ones through a listener that also reports to callback, large ones appended
                // to the local folder.
                remoteFolder.fetch(newMessages, false, new MessageSizeFilterListener(this, account, large, small));
                // Shared with the small-message listener and raised below for each unread large
                // message; addFetchedCount receives the one total.
                AtomicInteger newCount = new AtomicInteger();
                remoteFolder.fetch(small, true, new SmallMessageFetchListener(this, localFolder, newCount,
                        new AtomicInteger(), callback, requestIds.incrementAndGet(), account, folderName));
                remoteFolder.fetch(large, true, new AppendMessagesListener(this, localFolder));
                for (Message message : large) {
                    if (!message.isSet(Flag.SEEN)) {
                        newCount.incrementAndGet();
                    }
                }
                callback.addFetchedCount(newCount.get());
            }
        } catch (MessagingException e) {
            // The callback hears of the error and the exception is still thrown, so the cache
            // below isn't refreshed.
            callback.onFetchError(e);
            throw e;
        } finally {
            closeQuietly(remoteFolder);
        }
        synchronized (messageCache) {
            // After a successful fetch the cached list is replaced by the local folder's first
            // getCurrentSize() messages.
            messageCache.put(key(account, folderName), localFolder.getMessages(account.getCurrentSize()));
        }
    }

    private static String key(Account account, String folderName) {
        // Example: UUID u and folder INBOX give "u/INBOX".
        return account.getUuid() + "/" + folderName;
    }

    /** Adds a newly stored message to its folder's cached list, in date order. */
    void cacheMessage(MailMessage message) {
        synchronized (messageCache) {
            // Built here from the folder's account UUID and name; it must match key(), or the
            // message is never inserted.
            List<MailMessage> list = messageCache.get(message.getFolder().getAccountUuid() + "/"
                    + message.getFolder().getName());
            // An uncached folder is left alone; its list is read from the store on the next
            // getMessages.
            if (list != null) {
                int i = 0;
                // The list is newest first, and the message goes after every message with an equal
                // or later date. Example: dates [9, 7, 5] and a new 7 stop i at 2, giving [9, 7,
                // 7, 5].
                while (i < list.size() && list.get(i).getDate() >= message.getDate()) {
                    i++;
                }
                list.add(i, message);
            }
        }
    }

    /** The folder's cached messages, read from the local store the first time. */
    public List<MailMessage> getMessages(Account account, String folderName) {
        synchronized (messageCache) {
            List<MailMessage> messages = messageCache.get(key(account, folderName));
            if (messages == null) {
                try {
                    // A read failure returns an empty list without caching it, so the next call
                    // tries the store again.
                    messages = account.getLocalStore().getFolder(folderName).getMessages(account.getCurrentSize());
                } catch (MessagingException e) {
                    Log.e("MailManager", "can't read " + folderName, e);
                    return new ArrayList<MailMessage>();
                }
                messageCache.put(key(account, folderName), messages);
            }
            // Returns a copy, so callers can't change the cached list.
            return new ArrayList<MailMessage>(messages);
        }
    }

    /**
     * The folder's newest account.getCurrentSize() messages, after fetching them from the server
     * if forceUpdate or if fewer are stored (server folders only).
     */
    public List<MailMessage> loadMessages(Account account, String folderName, boolean forceUpdate)
            throws MessagingException {
        LocalFolder localFolder = account.getLocalStore().getFolder(folderName);
        // Local folders are never fetched. A server folder is fetched when forced or when the
        // store holds fewer than getCurrentSize() messages, e.g. 30 stored with a size of 50.
        if (isServerFolder(account, folderName)
                && (forceUpdate || localFolder.getMessageCount() < account.getCurrentSize())) {
            // An anonymous TaskCallback that overrides none of its methods; errors still reach the
            // caller through the thrown exception.
            fetchMessages(account, folderName, false, new TaskCallback<Void>() {
            });
        }
        List<MailMessage> messages = localFolder.getMessages(account.getCurrentSize());
        // The cache is replaced even when no fetch ran.
        synchronized (messageCache) {
            messageCache.put(key(account, folderName), messages);
        }
        return new ArrayList<MailMessage>(messages);
    }

    public MailMessage getMessage(Account account, String folderName, String uid) throws MessagingException {
        return account.getLocalStore().getFolder(folderName).getMessageByUid(uid);
    }

    /** The messages the edit screen works on. */
    public void setEditMessages(List<MailMessage> messages) {
        // Stores the list itself, not a copy.
        editMessages = messages;
    }

    public List<MailMessage> getEditMessages() {
        return editMessages;
    }

    /** Marks the message read, here and on the server; false if it was read already. */
    public boolean setRead(Account account, MailMessage message) throws MessagingException {
        // A message already read makes no local or server call and causes no refresh.
        if (message.isSet(Flag.SEEN)) {
            return false;
        }
        setFlag(account, message, Flag.SEEN, true);
        return true;
    }

    /** Sets or clears the flag on the message, here and on the server; the flag box is read afresh. */
    public void setFlag(Account account, MailMessage message, Flag flag, boolean newState) throws MessagingException {
        String folderName = message.getFolder().getName();
        // Clearing SEEN is handed to MarkSeenTask, run on this thread, and skips every step below.
        if (flag == Flag.SEEN && !newState) {
            new MarkSeenTask(this, message, account, folderName).run();
            return;
        }
        message.setFlag(flag, newState);
        // The local flag is already set here, and a local folder sends nothing further. A server
        // failure is thrown with the local change already made.
        if (isServerFolder(account, folderName)) {
            Folder remoteFolder = account.getRemoteStore().getFolder(folderName);
            try {
                remoteFolder.setFlags(Collections.singletonList(message), Collections.singleton(flag), newState);
            } finally {
                closeQuietly(remoteFolder);
            }
        }
        if (flag == Flag.SEEN) {
            onSeenUpdated();
        } else if (flag == Flag.FLAGGED) {
            synchronized (messageCache) {
                // Drops the cached list of the flag box, named by R.string.mail_flag_box, so the
                // next getMessages rereads it.
                messageCache.remove(key(account, BaseApplication.getContext().getString(R.string.mail_flag_box)));
            }
        }
    }

    void onSeenUpdated() {
        refresh();
    }

    /**
     * Deletes the messages here and on the server. A message outside the trash and spam folders is
     * first copied into the account's trash folder, if it has one: on the server, or into a local
     * trash (POP3).
     */
    public void deleteMessages(Account account, List<MailMessage> messages) throws MessagingException {
        // Groups by folder name in first-seen order and destroys each message locally on the way.
        Map<String, List<MailMessage>> byFolder = new LinkedHashMap<String, List<MailMessage>>();
        for (MailMessage message : messages) {
            String folderName = message.getFolder().getName();
            if (!byFolder.containsKey(folderName)) {
                byFolder.put(folderName, new ArrayList<MailMessage>());
            }
            byFolder.get(folderName).add(message);
            message.destroy();
        }
        synchronized (messageCache) {
            for (List<MailMessage> cached : messageCache.values()) {
                // Removed from every cached list, whichever folder it is under; removeAll matches
                // by MailMessage.equals.
                cached.removeAll(messages);
            }
        }
        String trash = account.getTrashFolderName();
        for (Map.Entry<String, List<MailMessage>> entry : byFolder.entrySet()) {
            String folderName = entry.getKey();
            int type = LoginErrorHandler.getFolderType(folderName);
            // A message is copied to the trash only when the account has one and its folder is
            // neither that trash nor of the trash or spam type. Example: deleting from the inbox
            // copies to the trash; deleting from the trash only removes.
            boolean toTrash = trash != null && !trash.equals(folderName)
                    && type != LoginErrorHandler.FOLDER_TRASH && type != LoginErrorHandler.FOLDER_SPAM;
            if (toTrash && !isServerFolder(account, trash)) {
                // A local trash (POP3) receives the copy locally, even when the message's own
                // folder is local too.
                account.getLocalStore().getFolder(trash).appendMessages(entry.getValue());
            }
            // A local folder needs nothing on the server, as its messages were destroyed above.
            if (!isServerFolder(account, folderName)) {
                continue;
            }
            Folder trashFolder = null;
            try {
                // The copy to a server trash is made before the expunge. If appendMessages throws,
                // finally closes the trash, and the exception skips the expunge and the remaining
                // folders.
                if (toTrash && isServerFolder(account, trash)) {
                    trashFolder = account.getRemoteStore().getFolder(trash);
                    trashFolder.appendMessages(entry.getValue());
                }
            } finally {
                closeQuietly(trashFolder);
            }
            expunge(account, folderName, entry.getValue());
        }
        // Reached only when every folder went through without an exception.
        refresh();
    }

    /** Removes the messages of this server folder from the server. */
    private void expunge(Account account, String folderName, List<? extends Message> messages) throws MessagingException {
        Folder remoteFolder = account.getRemoteStore().getFolder(folderName);
        try {
            // Marks the messages DELETED, then expunges the folder.
            remoteFolder.setFlags(messages, Collections.singleton(Flag.DELETED), true);
            remoteFolder.expunge();
        } finally {
            closeQuietly(remoteFolder);
        }
    }

    /** A UID for a message written here, until its server gives it one. */
    private static String newLocalUid() {
        // "local-" plus a random UUID, so local UIDs don't collide with each other.
        return "local-" + UUID.randomUUID();
    }

    /** Keeps the message in the folder: here, and on the server if the folder is there. */
    public void saveMessage(Account account, String folderName, Message message) throws MessagingException {
        // The local copy goes into the cache before the server append, so a server failure is
        // thrown with the local copy already kept.
        cacheMessage(account.getLocalStore().getFolder(folderName).toMailMessage(message));
        if (isServerFolder(account, folderName)) {
            Folder remoteFolder = account.getRemoteStore().getFolder(folderName);
            try {
                remoteFolder.appendMessages(Collections.singletonList(message));
            } finally {
                closeQuietly(remoteFolder);
            }
        }
    }

    /**
     * Sends the message by the account's SMTP server and keeps it, read, in the sent folder; one
     * that can't be sent goes into the outbox and the error is thrown. The stored message it was
     * written from (a draft, or an outbox message sent again) is removed, unless it stays in the
     * outbox.
     */
    public void sendMessage(Account account, MimeMessage mime, MailMessage stored) throws MessagingException {
        // Created as read with a fresh local UID before sending, so the same object is saved
        // wherever it ends up.
        Message message = newMessage(mime, Flag.SEEN);
        MessagingException error = null;
        try {
            Transport.getInstance(BaseApplication.getContext(), account).sendMessage(message);
        } catch (MessagingException e) {
            error = e;
        }
        String outbox = account.getOutboxFolderName();
        // A failed resend of an outbox message changes nothing: it stays in the outbox and no
        // second copy is made.
        if (error != null && stored != null && stored.getFolder().getName().equals(outbox)) {
            throw error;
        }
        // In every other case the stored message, if any, is removed, even when sending failed,
        // because a copy goes into the outbox below.
        remove(account, stored);
        String folderName = error != null ? outbox : account.getSentFolderName();
        // An account without a sent folder name keeps no copy of a sent message.
        if (folderName != null) {
            saveMessage(account, folderName, message);
        }
        if (error != null) {
            // On failure the outbox copy is saved before the error is rethrown.
            throw error;
        }
    }

    /** Keeps the message in the drafts folder, in place of the draft it was written from (or null). */
    public void saveDraft(Account account, MimeMessage mime, MailMessage stored) throws MessagingException {
        // The old draft is removed first; a failure there means no new draft is saved.
        remove(account, stored);
        saveMessage(account, account.getDraftsFolderName(), newMessage(mime, Flag.SEEN, Flag.DRAFT));
    }

    private static Message newMessage(MimeMessage mime, Flag... flags) throws MessagingException {
        Message message = new Message();
        message.setUid(newLocalUid());
        message.setMimePart(mime);
        try {
            for (Flag flag : flags) {
                message.setFlag(flag, true);
                // Each k9 flag is mirrored on the MIME message. Any flag other than SEEN maps to
                // DRAFT, which covers the two flags this class passes.
                mime.setFlag(flag == Flag.SEEN ? Flags.Flag.SEEN : Flags.Flag.DRAFT, true);
            }
        } catch (jakarta.mail.MessagingException e) {
            // jakarta.mail exceptions are rewrapped as the k9 MessagingException, with the
            // original as the cause.
            throw new MessagingException(e.getMessage(), e);
        }
        return message;
    }

    /** Removes the stored message here and from its server folder, without a copy in the trash. */
    private void remove(Account account, MailMessage stored) throws MessagingException {
        if (stored == null) {
            return;
        }
        String folderName = stored.getFolder().getName();
        // Destroyed locally before the server call; the cached lists drop it by equals.
        stored.destroy();
        synchronized (messageCache) {
            for (List<MailMessage> cached : messageCache.values()) {
                cached.remove(stored);
            }
        }
        if (isServerFolder(account, folderName)) {
            expunge(account, folderName, Collections.singletonList(stored));
        }
    }

    /** Told of messages read from a folder of an account. */
    public interface FolderMessageCallback {
        void onMessagesReceived(Account account, Folder folder, List<Message> messages);
    }

    /** Stores messages read with their content from the account's folder, and shows them. */
    void onMessageListReceived(Account account, String folderName, List<Message> messages) {
        try {
            LocalFolder localFolder = account.getLocalStore().getFolder(folderName);
            for (Message message : messages) {
                // Each message is stored in the local folder and added to its cached list in date
                // order.
                cacheMessage(localFolder.toMailMessage(message));
            }
        } catch (MessagingException e) {
            Log.e("MailManager", "can't store messages of " + folderName, e);
        }
        // Runs even when storing stopped part-way.
        refresh();
    }

    /**
     * Shows the unread mail of all inboxes on the mail conversation (which unread mail puts in the
     * list when it is not there) and has open mail lists reread their folder (MailEvent state 11).
     */
    public void refresh() {
        int unread = 0;
        for (Account account : getAccounts()) {
            try {
                // Only inboxes are counted; an account that fails is logged and skipped.
                unread += account.getLocalStore().getFolder(account.getInboxFolderName()).getUnreadMessageCount();
            } catch (MessagingException e) {
                Log.e("MailManager", "can't count unread mail of " + account.getEmail(), e);
            }
        }
        // The conversation is created only when there is unread mail and it isn't listed yet; the
        // count is updated every time, zero included.
        if (unread > 0 && ServiceManager.getInstance().getConversationManager().getConversation("3") == null) {
            MessageVo message = new MessageVo();
            message.type = 16;
            message.sendTime = AccountManager.getInstance().getNowTime();
            ServiceManager.getInstance().getConversationManager().refreshMail(message);
        }
        ServiceManager.getInstance().getConversationManager().refreshMailUnReadCount(unread);
        MailEvent event = new MailEvent();
        event.state = 11;
        // Posted on the default EventBus to every MailEvent subscriber, after the counts above are
        // updated.
        EventBus.getDefault().post(event);
    }

    /** The user sees the inbox: the new-mail notification goes. */
    public void onInboxOpened() {
        NotificationHelper.cancelNotification(MailPullScheduler.DEFAULT_NOTIFY_ID, BaseApplication.getContext());
    }

    void closeQuietly(Folder folder) {
        if (folder != null) {
            // Accepts null, so finally blocks can close a folder that was never opened.
            folder.close();
        }
    }

    private static void runInBackground(String name, Runnable runnable) {
        // A named task run in the background, off the caller's thread.
        Task.ofRunnable(runnable).setName(name).setBackground(true).execute();
    }

    /** Hands a callback's calls over to the main thread. */
    private static class MainThreadCallback<T> implements ApiCallback<T> {
        private final ApiCallback<T> target;

        MainThreadCallback(ApiCallback<T> target) {
            this.target = target;
        }

        @Override
        public void onDataReceived(final T data) {
            // Each call is posted as its own runnable, carrying its final arguments to the main
            // thread.
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    target.onDataReceived(data);
                }
            });
        }

        @Override
        public void onProgress(final Object data, final int progress) {
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    target.onProgress(data, progress);
                }
            });
        }

        @Override
        public void onException(final int errorCode, final String errorMsg) {
            UiThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    target.onException(errorCode, errorMsg);
                }
            });
        }
    }
}
