// Stand-in server (stubs/stubserver): the file system's HTTP calls (AppConfig.fileSystemApiUrl, over
// xUtils): a file upload answers the file's address, which anyone may then load; an avatar upload
// sets the user's avatar (none: back to the default), which sfs/avatar serves.
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class FileHttp implements HttpStub.Area {
    private final HttpStub http;
    /** The blob id of each user's avatar. */
    private final Map<String, String> avatars = new HashMap<String, String>();

    FileHttp(HttpStub http) {
        this.http = http;
    }

    @Override
    public boolean handle(HttpStub.Call call) throws IOException {
        if (call.match("POST", "sfs/upload/file") != null) {
            HttpStub.Blob file = call.files.get("file");
            if (file == null) {
                throw new HttpStub.Refused(400);
            }
            own(call);
            return call.reply(200, call.base() + "sfs/files/" + http.keep(file));
        }
        String[] id = call.match("GET", "sfs/files/*");
        if (id != null) {
            return send(call, http.blobs.get(id[0]));
        }
        if (call.match("POST", "sfs/upload/avatar") != null) {
            HttpStub.Blob file = call.files.get("file");
            if (file == null) {
                avatars.remove(own(call));
            } else {
                avatars.put(own(call), http.keep(file));
            }
            return call.reply(200, "");
        }
        if (call.match("GET", "sfs/avatar") != null) {
            return send(call, http.blobs.get(avatars.get(call.param("uid"))));
        }
        return false;
    }

    /** The uid parameter, which must be the caller's own. */
    private static String own(HttpStub.Call call) {
        String uid = call.param("uid");
        if (!uid.equals(String.valueOf(call.user().id))) {
            throw new HttpStub.Refused(403);
        }
        return uid;
    }

    static boolean send(HttpStub.Call call, HttpStub.Blob blob) throws IOException {
        if (blob == null) {
            throw new HttpStub.Refused(404);
        }
        return call.reply(200, blob.bytes, blob.type);
    }
}
