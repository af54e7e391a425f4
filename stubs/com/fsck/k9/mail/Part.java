// Stand-in for k9 mail's com.fsck.k9.mail.Part: a MIME part (a whole message or one of its attachments),
// backed by a Jakarta Mail part.
package com.fsck.k9.mail;

public interface Part {
    /** The Jakarta Mail part with this part's headers and content; null while nothing is fetched. */
    jakarta.mail.Part getMimePart();
}
