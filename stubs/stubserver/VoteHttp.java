// Stand-in server (stubs/stubserver): the vote server's HTTP calls (AppConfig.voteApiUrl, VoteManager):
// create, list, read, cast and delete. Its creator and the attenders see a vote and vote once each, at
// most optCanSelect options, until its end time; only the creator deletes it.
package stubserver;

import com.belrebex.framework.event.VoteInviteEvent;
import com.belrebex.framework.service.vote.model.Option;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Keeps votes and ballots in memory, in this object's list and each vote's ballots map, so they
 * last only as long as it does. handle tries each method and path in turn and returns false when
 * none matches. A new vote gets its options numbered from 1 with counts at zero, and every
 * attender except the creator is sent a notice. Listing and reading show only votes the caller
 * created or attends, with the newest first and the caller's own choices filled in. Input that is
 * bad, too late, repeated or from an outsider is refused with status 400, 403 or 404 and leaves
 * the votes unchanged.
 */
class VoteHttp implements HttpStub.Area {
    /** A person asked to vote, as the app's VoteMember: u the user id, n the name. */
    static class Member {
        String u;
        String n;
    }

    /** A vote in the app's Vote form; myOptions is filled for each reader. */
    static class Vote {
        String id;
        String subject;
        List<Option> options;
        int optCanSelect;
        String endTime;
        List<Member> attenders;
        boolean seeResult;
        boolean seeName;
        boolean publicResultTime;
        String creator;
        String creatorName;
        List<String> myOptions;
        /** Each voter's options. */
        transient Map<String, List<String>> ballots = new HashMap<String, List<String>>();
    }

    private final HttpStub http;
    private final List<Vote> votes = new ArrayList<Vote>();

    VoteHttp(HttpStub http) {
        this.http = http;
    }

    @Override
    public boolean handle(HttpStub.Call call) throws IOException {
        Gson gson = new Gson();
        if (call.match("POST", "vote/api/new") != null) {
            Store.User user = call.user();
            Vote vote = new Vote();
            vote.id = String.valueOf(http.store.nextId());
            vote.subject = call.param("subject");
            vote.options = gson.fromJson(call.param("options"), new TypeToken<List<Option>>() {
            }.getType());
            vote.optCanSelect = Integer.parseInt(call.param("optCanSelect"));
            vote.endTime = call.param("endTime");
            vote.attenders = gson.fromJson(call.param("attenders"), new TypeToken<List<Member>>() {
            }.getType());
            vote.seeResult = Boolean.parseBoolean(call.param("seeResult"));
            vote.seeName = Boolean.parseBoolean(call.param("seeName"));
            vote.publicResultTime = Boolean.parseBoolean(call.param("publicResultTime"));
            vote.creator = String.valueOf(user.id);
            vote.creatorName = user.name;
            if (vote.subject.trim().isEmpty() || vote.options == null || vote.options.size() < 2
                    || vote.attenders == null || vote.attenders.isEmpty() || endTime(vote) < System.currentTimeMillis()) {
                throw new HttpStub.Refused(400);
            }
            for (int i = 0; i < vote.options.size(); i++) {
                vote.options.get(i).id = String.valueOf(i + 1);
                vote.options.get(i).count = 0;
            }
            votes.add(vote);
            for (Member member : vote.attenders) {
                if (member.u.equals(vote.creator)) {
                    continue;
                }
                VoteInviteEvent notice = new VoteInviteEvent();
                notice.type = 10008;
                notice.name = user.name;
                notice.voteId = vote.id;
                MessageHandler.notice(http.store, Long.parseLong(member.u), user.id, 9, notice);
            }
            Map<String, String> created = new HashMap<String, String>();
            created.put("voteId", vote.id);
            return call.json(created);
        }
        if (call.match("GET", "vote/api/list") != null) {
            List<Vote> mine = new ArrayList<Vote>();
            for (Vote vote : votes) {
                if (mayRead(vote, call.user())) {
                    mine.add(reading(vote, call.user()));
                }
            }
            Collections.reverse(mine);
            return call.json(mine);
        }
        if (call.match("POST", "vote/api/myOption") != null) {
            Store.User user = call.user();
            Vote vote = vote(call.param("voteId"), user);
            List<String> chosen = gson.fromJson(call.param("options"), new TypeToken<List<String>>() {
            }.getType());
            String uid = String.valueOf(user.id);
            if (vote.ballots.containsKey(uid) || endTime(vote) < System.currentTimeMillis()) {
                throw new HttpStub.Refused(403);
            }
            if (chosen == null || chosen.isEmpty() || chosen.size() > Math.max(1, vote.optCanSelect)
                    || new HashSet<String>(chosen).size() != chosen.size()) {
                throw new HttpStub.Refused(400);
            }
            List<Option> options = new ArrayList<Option>();
            for (String id : chosen) {
                options.add(option(vote, id));
            }
            for (Option option : options) {
                option.count++;
            }
            vote.ballots.put(uid, chosen);
            return call.reply(200, "");
        }
        String[] id = call.match("GET", "vote/api/*");
        if (id != null) {
            return call.json(reading(vote(id[0], call.user()), call.user()));
        }
        id = call.match("DELETE", "vote/api/*");
        if (id != null) {
            Vote vote = vote(id[0], call.user());
            if (!vote.creator.equals(String.valueOf(call.user().id))) {
                throw new HttpStub.Refused(403);
            }
            votes.remove(vote);
            return call.reply(200, "");
        }
        return false;
    }

    /** The vote with this id, which the user may read. */
    private Vote vote(String id, Store.User user) {
        for (Vote vote : votes) {
            if (vote.id.equals(id)) {
                if (!mayRead(vote, user)) {
                    throw new HttpStub.Refused(403);
                }
                return vote;
            }
        }
        throw new HttpStub.Refused(404);
    }

    private static boolean mayRead(Vote vote, Store.User user) {
        String uid = String.valueOf(user.id);
        if (vote.creator.equals(uid)) {
            return true;
        }
        for (Member member : vote.attenders) {
            if (uid.equals(member.u)) {
                return true;
            }
        }
        return false;
    }

    private static Option option(Vote vote, String id) {
        for (Option option : vote.options) {
            if (option.id.equals(id)) {
                return option;
            }
        }
        throw new HttpStub.Refused(400);
    }

    /** The vote with the reader's own options. */
    private static Vote reading(Vote vote, Store.User user) {
        List<String> mine = vote.ballots.get(String.valueOf(user.id));
        vote.myOptions = mine == null ? new ArrayList<String>() : mine;
        return vote;
    }

    /** The end time, given to the second or to the minute. */
    private static long endTime(Vote vote) {
        for (String format : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(format).parse(vote.endTime).getTime();
            } catch (ParseException e) {
                // the next format
            }
        }
        throw new HttpStub.Refused(400);
    }
}
