/*
 * Models an open account's menu as a tree: each entry has a name, an action type with its content,
 * and an optional list of child entries of the same type. Nothing here sets the fields, so they
 * come from the JSON the menu is parsed from.
 */
package com.belrebex.framework.vo.openaccount;

import java.util.List;

/**
 * A menu entry of an open account, parsed from JSON. actionType 1 opens actionContent as a web
 * page, 3 sends it to the account as a message. An entry with sub-menus opens them instead.
 */
public class AccountMenu {
    private String name;
    private int actionType;
    private String actionContent;
    private List<AccountMenu> subMenuList;

    public String getName() {
        return name;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionContent() {
        return actionContent;
    }

    public List<AccountMenu> getSubMenuList() {
        return subMenuList;
    }
}
