// Stand-in server (stubs/stubserver): the "MultipleCustomize" service, the customisations (notices)
// the app shows for its version (client: protocol/multiplecustomize/NoticeService).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.multiplecustomize.Notice;

import java.util.ArrayList;
import java.util.List;

public class CustomizeHandler implements StubServer.Service {
    private final Store store;

    CustomizeHandler(Store store) {
        this.store = store;
    }

    /**
     * getAllBy(type, version, known): the notices of the type (0: all types) for the app's version
     * (a notice without one is for all), without those whose start times the app already has.
     */
    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        if (!"getAllBy".equals(method)) {
            return null;
        }
        RpcBody in = new RpcBody(request);
        int type = (int) in.number();
        String version = in.string();
        List<Long> known = in.numbers();
        in.finish();
        ArrayList<Notice> notices = new ArrayList<Notice>();
        for (Notice notice : store.notices) {
            if ((type == 0 || notice.getType() == type) && !known.contains(notice.getBeginMs())
                    && (notice.getAppVer() == null || notice.getAppVer().isEmpty() || notice.getAppVer().equals(version))) {
                notices.add(notice);
            }
        }
        return RpcBody.reply(0, notices);
    }
}
