package com.belrebex.framework.event;

/**
 * The locally cached customizes (banners, menus) were replaced from the server.
 */
public class CustomizeUpdatedEvent {
}
