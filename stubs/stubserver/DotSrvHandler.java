// Stand-in server (stubs/stubserver): the "DotSrv" service, which takes the app's click statistics
// (client: protocol/dotsrv/DotService).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.dotsrv.DotInfo;

public class DotSrvHandler implements StubServer.Service {
    private final Store store;

    DotSrvHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        if (!"UpLoadDotInfo".equals(method)) {
            return null;
        }
        RpcBody in = new RpcBody(request);
        DotInfo info = in.struct(new DotInfo());
        in.number();
        in.finish();
        store.dots.add(info);
        return RpcBody.reply(0);
    }
}
