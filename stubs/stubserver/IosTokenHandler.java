// Stand-in server (stubs/stubserver): the "IosToken" service, the push settings of the user's device
// and the users whose messages he muted (client: push/IosTokenClient).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;

public class IosTokenHandler implements StubServer.Service {
    private final Store store;

    IosTokenHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Store.User me = store.userById(session.userId);
        if ("uploadDevToken".equals(method)) {
            me.devToken = in.string();
            // The type, language and platform that follow are left out when at their defaults.
            return RpcBody.reply(0);
        }
        if ("clearDevToken".equals(method)) {
            in.finish();
            me.devToken = null;
            return RpcBody.reply(0);
        }
        if ("setPushType".equals(method)) {
            me.pushType = (int) in.number();
            in.finish();
            return RpcBody.reply(0);
        }
        if ("getPushType".equals(method)) {
            in.finish();
            return RpcBody.reply(0, me.pushType);
        }
        if ("setSoundType".equals(method)) {
            me.soundMute = in.bool();
            in.finish();
            return RpcBody.reply(0);
        }
        if ("getSoundType".equals(method)) {
            in.finish();
            return RpcBody.reply(0, me.soundMute);
        }
        if ("updatePushNum".equals(method)) {
            me.pushNum = (int) in.number();
            in.finish();
            return RpcBody.reply(0);
        }
        if ("changeUserMuteByMe".equals(method)) {
            String uid = in.string();
            boolean mute = in.bool();
            in.finish();
            me.mutedUsers.remove(uid);
            if (mute) {
                me.mutedUsers.add(uid);
            }
            return RpcBody.reply(0);
        }
        if ("isUserMuteByMe".equals(method)) {
            String uid = in.string();
            in.finish();
            return RpcBody.reply(0, me.mutedUsers.contains(uid));
        }
        if ("getMuteUsersByMe".equals(method)) {
            in.finish();
            return RpcBody.reply(0, new ArrayList<String>(me.mutedUsers));
        }
        in.finish();
        return null;
    }
}
