/*
 * A thin, stateless layer over the AaceManager singleton. Blocking calls return its ResponsePacket
 * directly. Each async overload wraps its own callback type in an AaceManager.Receiver, so the
 * reply reaches the callback on a worker thread.
 */
package com.belrebex.aace.call;

import com.belrebex.aace.AaceCallback;
import com.belrebex.aace.AaceManager;
import com.belrebex.aace.ResponseCallback;
import com.belrebex.aace.ResponseHandler;
import com.belrebex.aace.packet.ResponsePacket;

/**
 * Base of the service clients: invoke (also named request) makes a blocking call of a service's
 * method with a packed body; invokeAsync (requestAsync) hands the reply to a callback instead.
 * needLogin is false only for the calls that log in. The other client base names (rpc.BaseClient,
 * rpc.ServiceProxy, rpc.RpcClient, rpc.BaseServiceProxy, client.BaseClient) extend this.
 */
public class ServiceCaller {
    public ResponsePacket invoke(String service, String method, byte[] body, int timeout, boolean needLogin) {
        // Never null; failures come back as NO_CONNECTION or TIMEOUT packets, not as exceptions.
        return AaceManager.getInstance().invoke(service, method, body, timeout, needLogin);
    }

    public ResponsePacket request(String service, String method, byte[] body, int timeout, boolean needLogin) {
        return invoke(service, method, body, timeout, needLogin);
    }

    public boolean invokeAsync(String service, String method, byte[] body, final ResponseHandler handler, int timeout,
                               boolean needLogin) {
        // Returns at once, and always true, because AaceManager.invokeAsync never returns anything
        // else.
        return AaceManager.getInstance().invokeAsync(service, method, body, new AaceManager.Receiver() {
            @Override
            public void receive(ResponsePacket reply) {
                // Enters ResponseHandler at its ResponsePacket form, which starts the default
                // chain.
                handler.__process(reply);
            }
        }, timeout, needLogin);
    }

    public boolean invokeAsync(String service, String method, byte[] body, final ResponseCallback callback, int timeout,
                               boolean needLogin) {
        return AaceManager.getInstance().invokeAsync(service, method, body, new AaceManager.Receiver() {
            @Override
            public void receive(ResponsePacket reply) {
                // Runs on a worker thread; the callback's exceptions are not caught here.
                callback.__process(reply);
            }
        }, timeout, needLogin);
    }

    public boolean invokeAsync(String service, String method, byte[] body, final AaceCallback callback, int timeout,
                               boolean needLogin) {
        return AaceManager.getInstance().invokeAsync(service, method, body, new AaceManager.Receiver() {
            @Override
            public void receive(ResponsePacket reply) {
                callback.__process(reply);
            }
        }, timeout, needLogin);
    }

    public boolean requestAsync(String service, String method, byte[] body, ResponseHandler handler, int timeout,
                                boolean needLogin) {
        // requestAsync exists only for the ResponseHandler form.
        return invokeAsync(service, method, body, handler, timeout, needLogin);
    }
}
