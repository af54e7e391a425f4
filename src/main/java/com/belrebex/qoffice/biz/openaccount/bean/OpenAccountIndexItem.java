/*
 * Index entry that pairs an account name with its position and is sorted under the first character
 * of the name's pinyin.
 */
package com.belrebex.qoffice.biz.openaccount.bean;

import com.belrebex.qoffice.biz.contacts.addressbook.library.model.IndexableItem;
import com.belrebex.qoffice.biz.contacts.addressbook.library.pinyin.PinyinConverter;

public class OpenAccountIndexItem
  extends IndexableItem
{
  public int index;
  public String name;
  
  public OpenAccountIndexItem(String paramString, int paramInt)
  {
    name = paramString;
    index = paramInt;
    // charAt(0) requires toPinyin to return at least one character, or the constructor throws.
    setItemSortKey("" + PinyinConverter.toPinyin(paramString).charAt(0));
  }
}
