/*
 * Exposes name and action through getters only; no constructor or setter here fills them.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

/**
 * One menu entry a page sets through the "menu" bridge call (JSON {"name", "action"}): its title,
 * and the URL handled when it is tapped.
 */
public class WebMenu {
    private String name;
    private String action;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
