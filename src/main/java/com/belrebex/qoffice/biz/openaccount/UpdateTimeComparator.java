/*
 * Comparator that orders OpenAccountVo entries by updateTime for OpenAccountMainActivity. The
 * untyped compare casts both objects and delegates to the typed method.
 */
package com.belrebex.qoffice.biz.openaccount;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;

import java.util.Comparator;

class UpdateTimeComparator
  implements Comparator
{
  final OpenAccountMainActivity activity;
  
  UpdateTimeComparator(OpenAccountMainActivity paramOpenAccountMainActivity)
  {
    activity = paramOpenAccountMainActivity;
  }
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    // The casts throw ClassCastException if the list holds anything other than OpenAccountVo.
    return compareByUpdateTime((OpenAccountVo)paramObject1, (OpenAccountVo)paramObject2);
  }
  
  /**
   * Orders by updateTime ascending; equal times return 0, and a null sorts before any
   * non-null value.
   */
  public int compareByUpdateTime(OpenAccountVo paramOpenAccountVo1, OpenAccountVo paramOpenAccountVo2)
  {
    if ((paramOpenAccountVo1 == null) || (paramOpenAccountVo2 == null)) {
      return paramOpenAccountVo1 == paramOpenAccountVo2 ? 0 : (paramOpenAccountVo1 == null ? -1 : 1);
    }
    // Comparisons are used instead of subtraction, so the result is only -1, 0 or 1: times 10 and
    // 3 give 1, and times 3 and 10 give -1.
    if (paramOpenAccountVo1.updateTime > paramOpenAccountVo2.updateTime) {
      return 1;
    }
    if (paramOpenAccountVo1.updateTime < paramOpenAccountVo2.updateTime) {
      return -1;
    }
    return 0;
  }
}
