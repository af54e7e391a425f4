/*
 * Turns a reply into a result code through StepApiClient.parseUploadIncrByTimeResult and hands
 * only that code to the subclass's __tmp_out; no data object is filled.
 */
package com.belrebex.protocol;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.message.ResponseMessage;

public abstract class StepIncrByTimeCallback
  implements ResponseHandler
{
  @Override
  public void __process(ResponseMessage message)
  {
    int result = StepApiClient.parseUploadIncrByTimeResult(message);
    __tmp_out(result);
  }

  protected abstract void __tmp_out(int result);
}
