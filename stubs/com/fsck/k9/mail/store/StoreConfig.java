// Stand-in for k9 mail's com.fsck.k9.mail.store.StoreConfig: an account's settings as RemoteStore and
// Transport read them (the members the app's Account implements).
package com.fsck.k9.mail.store;

import com.fsck.k9.mail.NetworkType;

public interface StoreConfig {
    /** Incoming server, format: see com.fsck.k9.mail.Store; "pop3" in the scheme means POP3, else IMAP. */
    String getStoreUri();

    /** Outgoing (SMTP) server, format: see com.fsck.k9.mail.Store. */
    String getTransportUri();

    boolean subscribedFoldersOnly();

    boolean useCompression(NetworkType type);

    String getInboxFolderName();

    void setInboxFolderName(String name);

    String getOutboxFolderName();

    String getDraftsFolderName();

    void setArchiveFolderName(String name);

    void setDraftsFolderName(String name);

    void setTrashFolderName(String name);

    void setSpamFolderName(String name);

    void setSentFolderName(String name);

    void setAutoExpandFolderName(String name);

    int getMaximumAutoDownloadMessageSize();

    boolean allowRemoteSearch();

    boolean isRemoteSearchFullText();

    boolean isPushPollOnConnect();

    int getDisplayCount();

    int getIdleRefreshMinutes();
}
