// Stand-in server (stubs/stubserver): the "AppSchedule" service, the schedules other apps put in the
// user's calendar (client: protocol/appschedule/AppScheduleClient).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.appschedule.AppScheduleInfo;

import java.util.ArrayList;

public class AppScheduleHandler implements StubServer.Service {
    private final Store store;

    AppScheduleHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        if (!"getAppSchedules".equals(method)) {
            return null;
        }
        RpcBody in = new RpcBody(request);
        long start = in.number();
        long end = in.number();
        in.finish();
        ArrayList<AppScheduleInfo> list = new ArrayList<AppScheduleInfo>();
        for (Store.AppSchedule schedule : store.appSchedules) {
            if ((schedule.users.isEmpty() || schedule.users.contains(session.userId)) && schedule.startTime <= end
                    && schedule.endTime >= start) {
                AppScheduleInfo info = new AppScheduleInfo();
                info.setId(schedule.id);
                info.setAppType(schedule.appType);
                info.setDesc(schedule.desc);
                info.setAction(schedule.action);
                info.setScheduleTimeRule(schedule.scheduleTimeRule);
                info.setStartTime(schedule.startTime);
                info.setEndTime(schedule.endTime);
                list.add(info);
            }
        }
        return RpcBody.reply(0, list);
    }
}
