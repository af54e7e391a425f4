/*
 * Has StepApiClient parse a department month response into a new AboutInfo, then passes the result
 * code and that object to __tmp_out.
 */
package com.belrebex.protocol;

import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.message.ResponseMessage;

public abstract class DeptMonthCallback
  implements ResponseHandler
{
  @Override
  public void __process(ResponseMessage message)
  {
    AboutInfo aboutInfo = new AboutInfo();
    int result = StepApiClient.parseDeptMonthData(message, aboutInfo);
    __tmp_out(result, aboutInfo);
  }

  protected abstract void __tmp_out(int result, AboutInfo aboutInfo);
}
