/*
 * Builds an empty UserInfo and ResultMessage, lets StepApiClient.parseUserInfoResult fill them
 * from the reply, then passes the code and both objects to the subclass's __tmp_out.
 */
package com.belrebex.protocol;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.message.ResponseMessage;

public abstract class UserInfoCallback
  implements ResponseHandler
{
  @Override
  public void __process(ResponseMessage message)
  {
    UserInfo userInfo = new UserInfo();
    ResultMessage resultMessage = new ResultMessage();
    int result = StepApiClient.parseUserInfoResult(message, userInfo, resultMessage);
    __tmp_out(result, userInfo, resultMessage);
  }

  protected abstract void __tmp_out(int result, UserInfo userInfo, ResultMessage resultMessage);
}
