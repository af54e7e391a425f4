/*
 * Turns a response message into an int result through StepApiClient.parseUploadPsnInfoResult and
 * hands that result to the subclass's __tmp_out.
 */
package com.belrebex.protocol;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.message.ResponseMessage;

public abstract class IntRequestHandler
  implements ResponseHandler
{
  @Override
  public void __process(ResponseMessage message)
  {
    int result = StepApiClient.parseUploadPsnInfoResult(message);
    __tmp_out(result);
  }

  protected abstract void __tmp_out(int result);
}
