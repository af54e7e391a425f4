/*
 * Carries the List<AccountMenu> generic type for parsing menus read from the database.
 */
package com.belrebex.framework.vo.openaccount;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DbMenusTypeToken extends TypeToken<List<AccountMenu>>{
}
