package com.belrebex.framework.event;

/**
 * A pushed red envelope.
 */
public class EnvelopeEvent {
}
