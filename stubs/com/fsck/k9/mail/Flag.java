// Stand-in for k9 mail's com.fsck.k9.mail.Flag: message flags. SEEN, FLAGGED, DELETED and DRAFT are kept on
// the server too (RemoteStore); the X_ flags are the app's own and stay local.
package com.fsck.k9.mail;

public enum Flag {
    SEEN, FLAGGED, DELETED, DRAFT, X_DOWNLOADED_FULL, X_DRAFT, X_SENT
}
