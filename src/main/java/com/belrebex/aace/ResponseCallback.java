/*
 * ServiceCaller wraps it and passes the reply on a worker thread.
 */
package com.belrebex.aace;

import com.belrebex.aace.rpc.ResponseMessage;

/** Receives an async call's reply. */
public interface ResponseCallback {
    void __process(ResponseMessage response);
}
