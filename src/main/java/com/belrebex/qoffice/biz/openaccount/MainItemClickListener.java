/*
 * Opens the chat screen for the account tapped in the main list and records an analytics event for
 * that tap.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

class MainItemClickListener
  implements AdapterView.OnItemClickListener
{
  final OpenAccountMainActivity activity;
  
  MainItemClickListener(OpenAccountMainActivity paramOpenAccountMainActivity)
  {
    activity = paramOpenAccountMainActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position is checked against the current list, so a tap while accounts is null, or past
    // the end of the list, does nothing.
    if ((activity.accounts != null) && (activity.accounts.size() > paramInt))
    {
      ChatDetailActivity.startFromOutside(activity, ((OpenAccountVo)activity.accounts.get(paramInt)).openId, ((OpenAccountVo)activity.accounts.get(paramInt)).name, 3);
      // The event is recorded only when a chat was actually started.
      com.umeng.analytics.MobclickAgent.onEvent(activity, "serviceaccount_followlist_serviceaccount_click");
    }
  }
}
