// Stand-in server (stubs/stubserver): the "OpenPhone" service, the organisation's public phone
// numbers and the numbers users report (client: protocol/openphone/OpenPhoneClient).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

public class OpenPhoneHandler implements StubServer.Service {
    private final Store store;

    OpenPhoneHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Store.Organization org = store.organization;
        if ("getOpenPhones".equals(method)) {
            long version = in.number();
            in.finish();
            ArrayList<String> phones = new ArrayList<String>();
            if (version != org.openPhoneVersion) {
                phones.addAll(org.openPhones);
            }
            return RpcBody.reply(0, org.openPhoneVersion, phones);
        }
        if ("reportPhone".equals(method)) {
            String phone = in.string();
            in.finish();
            store.reportedPhones.add(phone);
            return RpcBody.reply(0);
        }
        in.finish();
        return null;
    }
}
