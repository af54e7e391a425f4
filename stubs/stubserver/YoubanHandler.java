// Stand-in server (stubs/stubserver): the "Youban" service, the organisation's announcements with
// each user's read and deleted ones (client: protocol/youban/YoubanClient).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.youban.AnnouncementInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers the announcement calls from the shared Store. Each call first gathers the organisation's
 * announcements that the caller has not deleted, highest id first, and then works only on that
 * list. It can return a page of summaries after or before a given id (0 meaning the newest), count
 * the unread ones, mark as read all up to an id or the one whose content is fetched, or hide one
 * from this caller alone. An id that is not in the list answers NO_ANNOUNCEMENT, and an unknown
 * method returns null.
 */
public class YoubanHandler implements StubServer.Service {
    /** No such announcement for the user. */
    public static final int NO_ANNOUNCEMENT = 404;
    /** How much of the text an announcement's summary shows. */
    private static final int INTRO_LENGTH = 50;

    private final Store store;

    YoubanHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Long me = session.userId;
        List<Store.Announcement> mine = new ArrayList<Store.Announcement>();
        for (Store.Announcement announcement : store.announcements) {
            if (announcement.orgId == store.organization.id && !announcement.deletedBy.contains(me)) {
                mine.add(announcement);
            }
        }
        // Newest (highest id) first.
        Collections.sort(mine, new Comparator<Store.Announcement>() {
            @Override
            public int compare(Store.Announcement a, Store.Announcement b) {
                return Long.compare(b.id, a.id);
            }
        });
        if ("getAnnouIntro".equals(method)) {
            long fromId = in.number();
            int counts = (int) in.number();
            boolean older = in.bool();
            in.finish();
            List<Store.Announcement> page = new ArrayList<Store.Announcement>();
            for (Store.Announcement announcement : mine) {
                if (fromId == 0 || (older ? announcement.id < fromId : announcement.id > fromId)) {
                    page.add(announcement);
                }
            }
            if (!older && fromId != 0) {
                page = page.subList(Math.max(0, page.size() - counts), page.size());
            }
            ArrayList<AnnouncementInfo> list = new ArrayList<AnnouncementInfo>();
            for (Store.Announcement announcement : page.subList(0, Math.min(counts, page.size()))) {
                AnnouncementInfo info = new AnnouncementInfo();
                info.setId(announcement.id);
                info.setOrgId(announcement.orgId);
                info.setGmtCreate(announcement.gmtCreate);
                info.setTitle(announcement.title);
                info.setHasRead(announcement.readBy.contains(me));
                String content = announcement.content == null ? "" : announcement.content;
                info.setContentIntro(content.substring(0, Math.min(INTRO_LENGTH, content.length())));
                info.setAttachmentCount(announcement.attachmentCount);
                list.add(info);
            }
            return RpcBody.reply(0, list);
        }
        if ("getUnreadAnnouCounts".equals(method)) {
            in.finish();
            int count = 0;
            for (Store.Announcement announcement : mine) {
                if (!announcement.readBy.contains(me)) {
                    count++;
                }
            }
            return RpcBody.reply(0, count);
        }
        long annouId = in.number();
        if ("delAnnouIdUnreadSmaller".equals(method)) {
            in.finish();
            for (Store.Announcement announcement : mine) {
                if (announcement.id <= annouId && !announcement.readBy.contains(me)) {
                    announcement.readBy.add(me);
                }
            }
            return RpcBody.reply(0);
        }
        Store.Announcement announcement = null;
        for (Store.Announcement candidate : mine) {
            if (candidate.id == annouId) {
                announcement = candidate;
            }
        }
        if ("delAnnouByEmployee".equals(method)) {
            in.finish();
            if (announcement == null) {
                return RpcBody.reply(NO_ANNOUNCEMENT);
            }
            announcement.deletedBy.add(me);
            return RpcBody.reply(0);
        }
        if ("getAnnouContent".equals(method)) {
            in.number();
            in.finish();
            if (announcement == null) {
                return RpcBody.reply(NO_ANNOUNCEMENT);
            }
            if (!announcement.readBy.contains(me)) {
                announcement.readBy.add(me);
            }
            String content = announcement.content == null ? "" : announcement.content;
            return RpcBody.reply(0, content.getBytes(Charset.forName("UTF-8")));
        }
        in.finish();
        return null;
    }
}
