// Stand-in for k9 mail's com.fsck.k9.mail.store.RemoteStore: the account's mailboxes on its IMAP or POP3
// server (the StoreConfig's store URI), through Jakarta Mail. One instance per store URI.
package com.fsck.k9.mail.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessageRetrievalListener;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.NetworkType;
import com.fsck.k9.mail.Store;

import org.eclipse.angus.mail.pop3.POP3Folder;

import jakarta.mail.FetchProfile;
import jakarta.mail.Flags;
import jakarta.mail.Session;
import jakarta.mail.UIDFolder;
import jakarta.mail.URLName;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteStore extends Store {
    private static final Map<String, RemoteStore> sStores = new HashMap<String, RemoteStore>();

    private final Context mContext;
    private final StoreConfig mConfig;
    private final URLName mUrl;
    private final Session mSession;
    private final boolean mPop3;
    private jakarta.mail.Store mStore;

    private RemoteStore(Context context, StoreConfig config) throws MessagingException {
        mContext = context.getApplicationContext();
        mConfig = config;
        mUrl = parseUri(config.getStoreUri());
        mSession = createSession(mUrl);
        mPop3 = mUrl.getProtocol().startsWith("pop3");
    }

    public static synchronized RemoteStore getInstance(Context context, StoreConfig config) throws MessagingException {
        RemoteStore store = sStores.get(config.getStoreUri());
        if (store == null) {
            store = new RemoteStore(context, config);
            sStores.put(config.getStoreUri(), store);
        }
        return store;
    }

    private synchronized jakarta.mail.Store connect() throws MessagingException {
        try {
            if (mStore == null || !mStore.isConnected()) {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                NetworkType type = info == null ? NetworkType.OTHER : NetworkType.fromConnectivityManagerType(info.getType());
                mSession.getProperties().put("mail." + mUrl.getProtocol() + ".compress.enable",
                        String.valueOf(mConfig.useCompression(type)));
                mStore = mSession.getStore(mUrl);
                mStore.connect();
            }
            return mStore;
        } catch (jakarta.mail.MessagingException e) {
            throw wrap(e);
        }
    }

    private static MessagingException wrap(jakarta.mail.MessagingException e) {
        return new MessagingException(e.getMessage(), e);
    }

    @Override
    public RemoteFolder getFolder(String name) {
        return new RemoteFolder(name);
    }

    @Override
    public List<RemoteFolder> getPersonalNamespaces(boolean forceListAll) throws MessagingException {
        List<RemoteFolder> folders = new ArrayList<RemoteFolder>();
        if (mPop3) {
            folders.add(new RemoteFolder(mConfig.getInboxFolderName()));
            return folders;
        }
        try {
            jakarta.mail.Folder root = connect().getDefaultFolder();
            jakarta.mail.Folder[] list = mConfig.subscribedFoldersOnly() && !forceListAll
                    ? root.listSubscribed("*") : root.list("*");
            for (jakarta.mail.Folder f : list) {
                if ((f.getType() & jakarta.mail.Folder.HOLDS_MESSAGES) != 0) {
                    folders.add(new RemoteFolder(f.getFullName()));
                }
            }
            return folders;
        } catch (jakarta.mail.MessagingException e) {
            throw wrap(e);
        }
    }

    @Override
    public void checkSettings() throws MessagingException {
        connect();
    }

    private static Flags.Flag serverFlag(Flag flag) {
        switch (flag) {
            case SEEN:
                return Flags.Flag.SEEN;
            case FLAGGED:
                return Flags.Flag.FLAGGED;
            case DELETED:
                return Flags.Flag.DELETED;
            case DRAFT:
                return Flags.Flag.DRAFT;
            default:
                return null;
        }
    }

    /** A message read from the server: UID, flags and size, and its content once fetched. */
    static class RemoteMessage extends Message {
        final jakarta.mail.Message mServerMessage;

        RemoteMessage(String uid, jakarta.mail.Message serverMessage) {
            mUid = uid;
            mServerMessage = serverMessage;
        }

        void load(boolean body) throws jakarta.mail.MessagingException {
            mFlags.clear();
            for (Flag flag : Flag.values()) {
                Flags.Flag f = serverFlag(flag);
                if (f != null && mServerMessage.isSet(f)) {
                    mFlags.add(flag);
                }
            }
            mSize = mServerMessage.getSize();
            // A copy holds the whole content, so it stays readable after the folder closes.
            mMime = body ? new MimeMessage((MimeMessage) mServerMessage) : (MimeMessage) mServerMessage;
        }
    }

    public class RemoteFolder extends Folder<Message> {
        private final String mName;
        private jakarta.mail.Folder mFolder;

        RemoteFolder(String name) {
            mName = name;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public synchronized void open(int mode) throws MessagingException {
            int jakartaMode = mode == OPEN_MODE_RW ? jakarta.mail.Folder.READ_WRITE : jakarta.mail.Folder.READ_ONLY;
            if (isOpen() && (mFolder.getMode() == jakartaMode || mode == OPEN_MODE_RO)) {
                return;
            }
            close();
            try {
                mFolder = connect().getFolder(mName);
                mFolder.open(jakartaMode);
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        private void openIfClosed() throws MessagingException {
            if (!isOpen()) {
                open(OPEN_MODE_RW);
            }
        }

        @Override
        public synchronized boolean isOpen() {
            return mFolder != null && mFolder.isOpen();
        }

        @Override
        public synchronized void close() {
            if (isOpen()) {
                try {
                    mFolder.close(mPop3);
                } catch (jakarta.mail.MessagingException ignored) {
                }
            }
            mFolder = null;
        }

        @Override
        public boolean exists() throws MessagingException {
            try {
                return connect().getFolder(mName).exists();
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public synchronized int getMessageCount() throws MessagingException {
            openIfClosed();
            try {
                return mFolder.getMessageCount();
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public synchronized int getUnreadMessageCount() throws MessagingException {
            openIfClosed();
            try {
                return mFolder.getUnreadMessageCount();
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        private String uidOf(jakarta.mail.Message m) throws jakarta.mail.MessagingException {
            return mFolder instanceof UIDFolder ? String.valueOf(((UIDFolder) mFolder).getUID(m))
                    : ((POP3Folder) mFolder).getUID(m);
        }

        private jakarta.mail.Message find(String uid) throws jakarta.mail.MessagingException {
            if (mFolder instanceof UIDFolder) {
                // A UID the server didn't give (a message written on the device) names none of its messages.
                return uid.matches("\\d+") ? ((UIDFolder) mFolder).getMessageByUID(Long.parseLong(uid)) : null;
            }
            jakarta.mail.Message[] all = mFolder.getMessages();
            mFolder.fetch(all, profile(false));
            for (jakarta.mail.Message m : all) {
                if (uid.equals(uidOf(m))) {
                    return m;
                }
            }
            return null;
        }

        private FetchProfile profile(boolean envelope) {
            FetchProfile fp = new FetchProfile();
            fp.add(UIDFolder.FetchProfileItem.UID);
            fp.add(FetchProfile.Item.FLAGS);
            fp.add(FetchProfile.Item.SIZE);
            if (envelope) {
                fp.add(FetchProfile.Item.ENVELOPE);
                fp.add(FetchProfile.Item.CONTENT_INFO);
            }
            return fp;
        }

        @Override
        public synchronized Message getMessage(String uid) throws MessagingException {
            openIfClosed();
            try {
                jakarta.mail.Message m = find(uid);
                if (m == null) {
                    return null;
                }
                RemoteMessage message = new RemoteMessage(uid, m);
                message.load(false);
                return message;
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public synchronized List<Message> getMessages(int start, int end, MessageRetrievalListener<Message> listener)
                throws MessagingException {
            openIfClosed();
            try {
                jakarta.mail.Message[] found = mFolder.getMessages(start, end);
                mFolder.fetch(found, profile(false));
                List<Message> messages = new ArrayList<Message>();
                for (int i = 0; i < found.length; i++) {
                    String uid = uidOf(found[i]);
                    if (listener != null) {
                        listener.messageStarted(uid, i, found.length);
                    }
                    RemoteMessage message = new RemoteMessage(uid, found[i]);
                    message.load(false);
                    messages.add(message);
                    if (listener != null) {
                        listener.messageFinished(message, i, found.length);
                    }
                }
                if (listener != null) {
                    listener.messagesFinished(found.length);
                }
                return messages;
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public synchronized void fetch(List<Message> messages, boolean body, MessageRetrievalListener<Message> listener)
                throws MessagingException {
            openIfClosed();
            try {
                List<RemoteMessage> remote = new ArrayList<RemoteMessage>();
                for (Message m : messages) {
                    if (m instanceof RemoteMessage && ((RemoteMessage) m).mServerMessage.getFolder() == mFolder) {
                        remote.add((RemoteMessage) m);
                    } else {
                        jakarta.mail.Message found = find(m.getUid());
                        if (found != null) {
                            remote.add(new RemoteMessage(m.getUid(), found));
                        }
                    }
                }
                jakarta.mail.Message[] array = new jakarta.mail.Message[remote.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = remote.get(i).mServerMessage;
                }
                mFolder.fetch(array, profile(true));
                for (int i = 0; i < array.length; i++) {
                    RemoteMessage message = remote.get(i);
                    if (listener != null) {
                        listener.messageStarted(message.getUid(), i, array.length);
                    }
                    message.load(body);
                    if (listener != null) {
                        listener.messageFinished(message, i, array.length);
                    }
                }
                if (listener != null) {
                    listener.messagesFinished(array.length);
                }
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public synchronized void setFlags(List<? extends Message> messages, Set<Flag> flags, boolean value)
                throws MessagingException {
            Flags serverFlags = new Flags();
            for (Flag flag : flags) {
                if (serverFlag(flag) != null) {
                    serverFlags.add(serverFlag(flag));
                }
            }
            if (serverFlags.getSystemFlags().length == 0) {
                return;
            }
            open(OPEN_MODE_RW);
            try {
                for (Message m : messages) {
                    jakarta.mail.Message found = find(m.getUid());
                    if (found != null) {
                        found.setFlags(serverFlags, value);
                    }
                }
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public synchronized void appendMessages(List<? extends Message> messages) throws MessagingException {
            open(OPEN_MODE_RW);
            jakarta.mail.Message[] array = new jakarta.mail.Message[messages.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = messages.get(i).getMimePart();
            }
            try {
                mFolder.appendMessages(array);
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }

        @Override
        public synchronized void expunge() throws MessagingException {
            if (mPop3) {
                return; // POP3 removes the DELETED messages when the folder closes
            }
            open(OPEN_MODE_RW);
            try {
                mFolder.expunge();
            } catch (jakarta.mail.MessagingException e) {
                throw wrap(e);
            }
        }
    }
}
