// Stand-in server (stubs/stubserver): the app center's HTTP calls (AppConfig.appCenterApiUrl), which
// carry everything in headers: the user's app list, the light apps he may add (HWApp), adding or
// removing one, and the single sign-on code for an app of his list.
package stubserver;

import com.belrebex.framework.vo.appcenter.AppInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class AppCenterHttp implements HttpStub.Area {
    /** An app of the data file: the app's own AppInfo, and whether users add it themselves. */
    static class App extends AppInfo {
        boolean subscribable;
    }

    private final HttpStub http;
    /** The ids of the light apps each user added. */
    private final Map<Long, Set<String>> added = new HashMap<Long, Set<String>>();

    AppCenterHttp(HttpStub http) {
        this.http = http;
    }

    @Override
    public boolean handle(HttpStub.Call call) throws IOException {
        if (call.match("GET", "appCenter/query/appsList") != null) {
            return call.json(apps(call.user()));
        }
        if (call.match("GET", "appCenter/query/subscibeApps") != null) {
            call.user();
            Map<String, List<App>> hwApp = new HashMap<String, List<App>>();
            hwApp.put("apps", new ArrayList<App>());
            for (App app : http.seed.apps) {
                if (app.subscribable) {
                    hwApp.get("apps").add(app);
                }
            }
            return call.json(hwApp);
        }
        if (call.match("GET", "appCenter/subscibe/addOrDel") != null) {
            Set<String> mine = added(call.user());
            App app = app(call.header("appCode"));
            if (app == null || !app.subscribable) {
                throw new HttpStub.Refused(404);
            }
            if ("1".equals(call.header("subscibe"))) {
                mine.add(app.getAppId());
            } else {
                mine.remove(app.getAppId());
            }
            return call.reply(200, "");
        }
        if (call.match("GET", "appCenter/sso/auth") != null) {
            for (App app : apps(call.user())) {
                if (app.getAppCode() != null && app.getAppCode().equals(call.header("appCode"))) {
                    return call.reply(200, UUID.randomUUID().toString());
                }
            }
            throw new HttpStub.Refused(403);
        }
        return false;
    }

    /** The user's list: the apps everyone has, and the light apps he added. */
    private List<App> apps(Store.User user) {
        List<App> apps = new ArrayList<App>();
        for (App app : http.seed.apps) {
            if (!app.subscribable || added(user).contains(app.getAppId())) {
                apps.add(app);
            }
        }
        return apps;
    }

    private Set<String> added(Store.User user) {
        if (!added.containsKey(user.id)) {
            added.put(user.id, new HashSet<String>());
        }
        return added.get(user.id);
    }

    private App app(String appId) {
        for (App app : http.seed.apps) {
            if (app.getAppId().equals(appId)) {
                return app;
            }
        }
        return null;
    }
}
