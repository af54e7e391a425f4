/*
 * Decodes a response with StepApiClient.parseSevenDayResult, which is given a fresh
 * ResponseHolder, then passes the int result and that holder to the subclass's __tmp_out.
 */
package com.belrebex.protocol;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.message.ResponseMessage;

public abstract class PayloadRequestHandler
  implements ResponseHandler
{
  @Override
  public void __process(ResponseMessage message)
  {
    ResponseHolder holder = new ResponseHolder();
    int result = StepApiClient.parseSevenDayResult(message, holder);
    __tmp_out(result, holder);
  }

  protected abstract void __tmp_out(int result, ResponseHolder holder);
}
