package com.belrebex.framework.event;

/**
 * The frequent contacts changed.
 */
public class FrequentContactsEvent {
}
