package com.belrebex.protocol.task;

/**
 * A person a note is sent or forwarded to: on the wire the same struct as TaskAttender (uid, name,
 * mobile), under the name the note screens and managers use.
 */
public class RetransmitTarget extends TaskAttender {
}
