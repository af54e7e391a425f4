package com.belrebex.framework.event;

/**
 * The organisations shown need redrawing.
 */
public class OrgRefreshEvent {
}
