// Stand-in server (stubs/stubserver): the "ContactSync" service, the user's cloud address book
// (client: protocol/contactsync/ContactSyncClient).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.contactsync.CloudContactRecord;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ContactSyncHandler implements StubServer.Service {
    private final Store store;

    ContactSyncHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Map<Integer, byte[]> book = store.cloudContacts.get(session.userId);
        if (book == null) {
            store.cloudContacts.put(session.userId, book = new TreeMap<Integer, byte[]>());
        }
        if ("upload".equals(method)) {
            ArrayList<CloudContactRecord> records = in.structs(CloudContactRecord.class);
            in.finish();
            for (CloudContactRecord record : records) {
                book.put(record.getContactId(), record.getData());
            }
            return RpcBody.reply(0);
        }
        if ("fetchAll".equals(method)) {
            in.finish();
            ArrayList<CloudContactRecord> records = new ArrayList<CloudContactRecord>();
            for (Map.Entry<Integer, byte[]> entry : book.entrySet()) {
                CloudContactRecord record = new CloudContactRecord();
                record.setContactId(entry.getKey());
                record.setData(entry.getValue());
                records.add(record);
            }
            return RpcBody.reply(0, records);
        }
        if ("deleteAll".equals(method)) {
            in.finish();
            book.clear();
            return RpcBody.reply(0);
        }
        if ("deleteByIds".equals(method)) {
            ArrayList<Long> ids = in.numbers();
            in.finish();
            for (Long id : ids) {
                book.remove(id.intValue());
            }
            return RpcBody.reply(0);
        }
        in.finish();
        return null;
    }
}
