// Stand-in server (stubs/stubserver): the "Step" service, the pedometer's daily steps, profile and
// leaderboards (client: protocol/StepApiClient).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.AboutInfo;
import com.belrebex.protocol.DailyData;
import com.belrebex.protocol.PsnInfo;
import com.belrebex.protocol.QueryRequest;
import com.belrebex.protocol.ResponseHolder;
import com.belrebex.protocol.ResultMessage;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.StepTimeData;
import com.belrebex.protocol.StepTimeRange;
import com.belrebex.protocol.UserInfo;
import com.belrebex.protocol.StepExtraInfo;
import com.belrebex.protocol.step.StepRankItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class StepHandler implements StubServer.Service {
    private static final long DAY = 24L * 3600 * 1000;

    private final Store store;

    StepHandler(Store store) {
        this.store = store;
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Store.User me = store.userById(session.userId);
        if ("uploadStepByTime".equals(method)) {
            StepTimeData data = in.struct(new StepTimeData());
            in.struct(new StepExtraInfo());
            in.finish();
            // The upload is the day's total so far: a lower one than stored changes nothing.
            String day = day(data.getTime());
            Long old = me.steps.get(day);
            me.steps.put(day, Math.max(old == null ? 0 : old, data.getSteps()));
            return RpcBody.reply(0);
        }
        if ("psnInfo".equals(method)) {
            me.psnInfo = in.struct(new PsnInfo());
            in.finish();
            return RpcBody.reply(0);
        }
        if ("getPsnInfo".equals(method)) {
            in.finish();
            return RpcBody.reply(0, me.psnInfo == null ? new PsnInfo() : me.psnInfo);
        }
        if ("sevenDay".equals(method)) {
            in.finish();
            long now = System.currentTimeMillis();
            ResponseHolder holder = new ResponseHolder();
            holder.setSevenDayList(days(me, now - 6 * DAY, now));
            return RpcBody.reply(0, holder);
        }
        if ("getDailyDataList".equals(method)) {
            StepTimeRange range = in.struct(new StepTimeRange());
            in.finish();
            long end = range.getEndTime() == 0 ? System.currentTimeMillis() : range.getEndTime();
            return RpcBody.reply(0, days(me, range.getBeginTime(), end), result());
        }
        if ("getUserInfo".equals(method)) {
            in.finish();
            UserInfo info = new UserInfo();
            for (Long steps : me.steps.values()) {
                info.setTotalDay(info.getTotalDay() + (steps > 0 ? 1 : 0));
                info.setTotalStep(info.getTotalStep() + steps);
            }
            return RpcBody.reply(0, info, result());
        }
        if ("getLeaderboard".equals(method)) {
            QueryRequest query = in.struct(new QueryRequest());
            in.finish();
            return RpcBody.reply(0, leaderboard(me, query), result());
        }
        in.finish();
        return null;
    }

    private static ResultMessage result() {
        ResultMessage result = new ResultMessage();
        result.setSuccess(true);
        result.setMessage("");
        return result;
    }

    /** Each day from the first time's to the last's, oldest first. */
    private static ArrayList<DailyData> days(Store.User user, long from, long to) {
        ArrayList<DailyData> days = new ArrayList<DailyData>();
        for (String day = day(from), last = day(to); day.compareTo(last) <= 0; from += DAY, day = day(from)) {
            DailyData data = new DailyData();
            data.setDate(day);
            Long steps = user.steps.get(day);
            data.setSteps(steps == null ? 0 : steps);
            days.add(data);
        }
        return days;
    }

    /**
     * Type 1 the organisation's month, 2 the department's month, 3 the organisation's day, 4 the
     * department's day (others: the organisation's day); the day or month is the query's date, or
     * today's.
     */
    private AboutInfo leaderboard(Store.User me, QueryRequest query) {
        int type = query.getType();
        boolean month = type == 1 || type == 2;
        long deptId = type == 2 || type == 4 ? (query.getDeptId() != 0 ? query.getDeptId() : me.deptId) : 0;
        String date = query.getDate() == null || query.getDate().isEmpty() ? day(System.currentTimeMillis()) : query.getDate();
        String prefix = month ? date.substring(0, 7) : date;
        final List<StepRankItem> ranked = new ArrayList<StepRankItem>();
        long mine = 0;
        for (Store.User user : store.users) {
            if (deptId != 0 && user.deptId != deptId) {
                continue;
            }
            long steps = 0;
            for (Map.Entry<String, Long> entry : user.steps.entrySet()) {
                steps += entry.getKey().startsWith(prefix) ? entry.getValue() : 0;
            }
            StepRankItem item = new StepRankItem();
            item.setUid(String.valueOf(user.id));
            item.setName(user.name);
            item.setSteps(steps);
            ranked.add(item);
            mine = user == me ? steps : mine;
        }
        Collections.sort(ranked, new Comparator<StepRankItem>() {
            @Override
            public int compare(StepRankItem a, StepRankItem b) {
                return Long.compare(b.getSteps(), a.getSteps());
            }
        });
        AboutInfo about = new AboutInfo();
        int beaten = 0;
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).getUid().equals(String.valueOf(me.id))) {
                about.setRank(i + 1);
            }
            beaten += ranked.get(i).getSteps() < mine ? 1 : 0;
        }
        about.setStepCount(mine);
        about.setValue(String.format(java.util.Locale.US, "%.2f", ranked.size() <= 1 ? 1.0 : beaten / (double) (ranked.size() - 1)));
        int from = Math.min(query.getPageIndex() * query.getPageSize(), ranked.size());
        about.setRankList(new ArrayList<StepRankItem>(ranked.subList(from, Math.min(from + query.getPageSize(), ranked.size()))));
        return about;
    }
}
