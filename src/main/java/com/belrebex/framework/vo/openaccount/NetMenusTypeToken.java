/*
 * Carries the List<AccountMenu> generic type for parsing menus received from the network.
 */
package com.belrebex.framework.vo.openaccount;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NetMenusTypeToken extends TypeToken<List<AccountMenu>>{
}
