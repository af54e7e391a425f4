/*
 * Has StepApiClient parse a leaderboard response into a new AboutInfo and a ResultMessage. The
 * result code and both objects then go to __tmp_out.
 */
package com.belrebex.protocol;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.message.ResponseMessage;

public abstract class LeaderboardCallback
  implements ResponseHandler
{
  @Override
  public void __process(ResponseMessage message)
  {
    AboutInfo aboutInfo = new AboutInfo();
    ResultMessage resultMessage = new ResultMessage();
    int result = StepApiClient.parseLeaderboardResult(message, aboutInfo, resultMessage);
    __tmp_out(result, aboutInfo, resultMessage);
  }

  protected abstract void __tmp_out(int result, AboutInfo aboutInfo, ResultMessage resultMessage);
}
