package com.belrebex.qoffice.biz.openaccount.bean;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;

import java.text.Collator;
import java.util.Comparator;

class PinyinComparator
  implements Comparator
{
  final OpenAccountLetterList owner;
  
  PinyinComparator(OpenAccountLetterList paramOpenAccountLetterList)
  {
    owner = paramOpenAccountLetterList;
  }
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return comparePinyin((OpenAccountVo)paramObject1, (OpenAccountVo)paramObject2);
  }
  
  /**
   * Compares the single upper-case letters set by sort with the default-locale Collator;
   * Collections.sort is stable, so ties keep list order.
   */
  public int comparePinyin(OpenAccountVo paramOpenAccountVo1, OpenAccountVo paramOpenAccountVo2)
  {
    return Collator.getInstance().compare(paramOpenAccountVo1.pinyin, paramOpenAccountVo2.pinyin);
  }
}
