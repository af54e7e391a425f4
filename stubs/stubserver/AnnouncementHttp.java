// Stand-in server (stubs/stubserver): the announcement page (AppConfig.announcementUrl) that the app's
// web view opens for an announcement of the list: its title, time and content as a plain page.
package stubserver;

import java.io.IOException;
import java.nio.charset.Charset;

class AnnouncementHttp implements HttpStub.Area {
    private final HttpStub http;

    AnnouncementHttp(HttpStub http) {
        this.http = http;
    }

    @Override
    public boolean handle(HttpStub.Call call) throws IOException {
        if (call.match("GET", "announcement") == null) {
            return false;
        }
        for (Store.Announcement item : http.store.announcements) {
            if (String.valueOf(item.id).equals(call.param("id")) && String.valueOf(item.orgId).equals(call.param("orgId"))) {
                String page = "<html><head><meta charset=\"utf-8\"><title>" + text(item.title) + "</title></head><body><h3>"
                        + text(item.title) + "</h3><p>" + text(item.gmtCreate) + "</p><p>" + text(item.content) + "</p></body></html>";
                return call.reply(200, page.getBytes(Charset.forName("UTF-8")), "text/html; charset=UTF-8");
            }
        }
        throw new HttpStub.Refused(404);
    }

    private static String text(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
