// Stand-in server (stubs/stubserver): the "CallRecord" service, the user's call records kept by the
// "Call" service (client: protocol/callrecord/CallRecordClient).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.callrecord.CallRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CallRecordHandler implements StubServer.Service {
    private final Store store;

    CallRecordHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        if ("fetchRecords".equals(method)) {
            long lastSeqId = in.number();
            int count = (int) in.number();
            in.number();
            boolean older = in.bool();
            in.finish();
            // The count records next to lastSeqId on the side asked for, newest first.
            List<CallRecord> side = new ArrayList<CallRecord>();
            for (Store.CallRecordEntry entry : store.callRecords) {
                long seqId = entry.record.getSeqId();
                if (entry.owner == session.userId && (older ? lastSeqId == 0 || seqId < lastSeqId : seqId > lastSeqId)) {
                    side.add(entry.record);
                }
            }
            if (older) {
                Collections.reverse(side);
            }
            ArrayList<CallRecord> page = new ArrayList<CallRecord>(side.subList(0, Math.min(count, side.size())));
            if (!older) {
                Collections.reverse(page);
            }
            return RpcBody.reply(0, page, side.size() > page.size());
        }
        List<Long> seqIds = new ArrayList<Long>();
        int type = 0;
        if ("deleteRecords".equals(method)) {
            in.number();
            seqIds = in.numbers();
        } else if ("clearRecords".equals(method)) {
            type = (int) in.number();
            in.number();
        } else {
            return null;
        }
        in.finish();
        for (Iterator<Store.CallRecordEntry> it = store.callRecords.iterator(); it.hasNext(); ) {
            Store.CallRecordEntry entry = it.next();
            if (entry.owner == session.userId && ("clearRecords".equals(method)
                    ? type == -1 || entry.record.getType() == type : seqIds.contains(entry.record.getSeqId()))) {
                it.remove();
            }
        }
        return RpcBody.reply(0);
    }
}
