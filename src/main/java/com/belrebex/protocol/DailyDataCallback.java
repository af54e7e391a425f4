/*
 * Gives StepApiClient an empty list and ResultMessage to fill from the response, then passes the
 * result code and those same objects to __tmp_out. Subclasses read whatever the parser stored.
 */
package com.belrebex.protocol;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.message.ResponseMessage;

import java.util.ArrayList;

public abstract class DailyDataCallback
  implements ResponseHandler
{
  @Override
  public void __process(ResponseMessage message)
  {
    ArrayList<DailyData> dailyDataList = new ArrayList<DailyData>();
    ResultMessage resultMessage = new ResultMessage();
    int result = StepApiClient.parseDailyDataListResult(message, dailyDataList, resultMessage);
    __tmp_out(result, dailyDataList, resultMessage);
  }

  protected abstract void __tmp_out(int result, ArrayList<DailyData> dailyDataList, ResultMessage resultMessage);
}
