/*
 * Turns a reply into a fresh PsnInfo through StepApiClient.parsePsnInfoResult, then passes the
 * result code and that object to the subclass's __tmp_out.
 */
package com.belrebex.protocol;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.message.ResponseMessage;

public abstract class PsnInfoCallback
  implements ResponseHandler
{
  @Override
  public void __process(ResponseMessage message)
  {
    PsnInfo psnInfo = new PsnInfo();
    int result = StepApiClient.parsePsnInfoResult(message, psnInfo);
    __tmp_out(result, psnInfo);
  }

  protected abstract void __tmp_out(int result, PsnInfo psnInfo);
}
