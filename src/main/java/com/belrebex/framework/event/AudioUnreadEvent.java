/*
 * Carries a single index; subscribers use it to find which message's audio ended.
 */
package com.belrebex.framework.event;

/**
 * An incoming audio finished playing. position is its index in the chat's message list, which the
 * chat list gives the audio view as its audioId.
 */
public class AudioUnreadEvent {
    public int position;

    public AudioUnreadEvent(int position) {
        this.position = position;
    }
}
