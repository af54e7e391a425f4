/*
 * Letter-section list of accounts: sort rewrites each account's pinyin field to one upper-case
 * letter and orders the list by it. getSectionLetter reads that letter back for section lookups,
 * so it depends on sort having run.
 */
package com.belrebex.qoffice.biz.openaccount.bean;

import android.text.TextUtils;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.widget.letter.LetterSectionList;

import java.util.Collections;
import java.util.List;

public class OpenAccountLetterList
  extends LetterSectionList<OpenAccountVo>
{
  public OpenAccountLetterList(List<OpenAccountVo> paramList)
  {
    super(paramList);
  }
  
  /**
   * The key is the single letter left in pinyin by sort.
   */
  @Override
  protected String getSectionLetter(int paramInt)
  {
    return ((OpenAccountVo)list.get(paramInt)).pinyin;
  }
  
  // Reduces each account's pinyin to its upper-case first letter, then sorts by it
  @Override
  public void sort()
  {
    for (OpenAccountVo localOpenAccountVo : list)
    {
      String str = localOpenAccountVo.pinyin;
      try
      {
        // A missing pinyin falls back to the first letter of the name, and if that lookup throws,
        // the account is placed under "#".
        if (TextUtils.isEmpty(str)) {
          str = RolodexHelper.getFirstLetter(localOpenAccountVo.name);
        }
      }
      catch (Exception localException)
      {
        str = "#";
      }
      // An empty string skips substring and stays empty, so that account sorts under an empty key.
      if (str.length() > 0) {
        str = str.substring(0, 1);
      }
      // sort overwrites the account's own pinyin field: "zhang" becomes "Z", and a second call
      // sees only "Z".
      localOpenAccountVo.pinyin = str.toUpperCase();
    }
    Collections.sort(list, new PinyinComparator(this));
  }
}
