/*
 * Receives the account list loaded for OpenAccountMainActivity and passes it on: progress is
 * hidden, the list replaces the activity's accounts field, and showAccounts redraws from that
 * field.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;

import java.util.List;

class AccountListCallback
  extends DataCallback<List<OpenAccountVo>>
{
  final OpenAccountMainActivity activity;
  
  AccountListCallback(OpenAccountMainActivity paramOpenAccountMainActivity, Context paramContext)
  {
    super(paramContext);
    activity = paramOpenAccountMainActivity;
  }
  
  @Override
  public void onDataSuccess(List<OpenAccountVo> paramList)
  {
    showList(paramList);
  }
  
  /**
   * Hides progress, stores the list on the activity as given, even null, then calls
   * showAccounts.
   */
  public void showList(List<OpenAccountVo> paramList)
  {
    activity.dismissProgress();
    // This assignment comes before showAccounts, so the redraw reads the new list rather than the
    // old one.
    activity.accounts = paramList;
    activity.showAccounts();
  }
}
