// Stand-in server (stubs/stubserver): the "Friend" service, friends, friend requests and phone
// matches (client: protocol/friend/FriendClient; push read by protocol/friendcenter/FriendPushHandler).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.friend.FriendContact;
import com.belrebex.protocol.friend.FriendRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendHandler implements StubServer.Service {
    /** No such user (or the user himself): the login service's code, which the app has a text for. */
    public static final int NO_USER = LoginHandler.NO_USER;
    /** No user has the number searched for: the code the phone search's caller reads. */
    public static final int NOT_FOUND = 500;
    /** The user has no request from this one. */
    public static final int NO_REQUEST = 501;

    private final StubServer server;
    private final Store store;

    FriendHandler(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Store.User me = store.userById(session.userId);
        if ("getFriends".equals(method)) {
            in.finish();
            ArrayList<FriendContact> friends = new ArrayList<FriendContact>();
            for (Long uid : me.friends) {
                friends.add(contact(store.userById(uid)));
            }
            return RpcBody.reply(0, friends);
        }
        if ("getFriendRequests".equals(method)) {
            in.finish();
            ArrayList<FriendRequest> requests = new ArrayList<FriendRequest>();
            for (Store.FriendRequest pending : store.friendRequests) {
                if (pending.to == me.id) {
                    FriendRequest item = new FriendRequest();
                    item.setUid(pending.from);
                    item.setName(store.userById(pending.from).name);
                    item.setTime(pending.time);
                    item.setContent(pending.content);
                    requests.add(item);
                }
            }
            return RpcBody.reply(0, requests);
        }
        if ("matchContacts".equals(method)) {
            List<String> phones = in.strings();
            in.finish();
            ArrayList<FriendContact> matched = new ArrayList<FriendContact>();
            for (Store.User user : store.users) {
                if (user != me && phones.contains(user.phone)) {
                    matched.add(contact(user));
                }
            }
            return RpcBody.reply(0, matched);
        }
        if ("searchUser".equals(method)) {
            Store.User user = store.userByPhone(in.string());
            in.finish();
            return user == null ? RpcBody.reply(NOT_FOUND) : RpcBody.reply(0, contact(user));
        }
        if ("inviteFriend".equals(method)) {
            long uid = in.number();
            String mobile = in.string();
            in.number();
            in.string();
            String content = in.string();
            in.finish();
            Store.User user = uid != 0 ? store.userById(uid) : store.userByPhone(mobile);
            if (user == null || user == me) {
                return RpcBody.reply(NO_USER);
            }
            if (!me.friends.contains(user.id)) {
                take(me.id, user.id);
                Store.FriendRequest invite = new Store.FriendRequest();
                invite.from = me.id;
                invite.to = user.id;
                invite.time = System.currentTimeMillis();
                invite.content = content;
                store.friendRequests.add(invite);
                server.push(user.id, "FriendCenter", "notifyModify", RpcBody.reply(0, 1, String.valueOf(me.id)));
            }
            return RpcBody.reply(0);
        }
        long uid = in.number();
        in.finish();
        Store.User user = store.userById(uid);
        if ("getUserName".equals(method)) {
            return user == null ? RpcBody.reply(NO_USER) : RpcBody.reply(0, user.name);
        }
        if ("acceptFriend".equals(method)) {
            if (user == null || !take(uid, me.id)) {
                return RpcBody.reply(NO_REQUEST);
            }
            take(me.id, uid);
            if (!me.friends.contains(uid)) {
                me.friends.add(uid);
                user.friends.add(me.id);
            }
            server.push(uid, "FriendCenter", "notifyModify", RpcBody.reply(0, 2, String.valueOf(me.id)));
            return RpcBody.reply(0);
        }
        if ("removeFriend".equals(method)) {
            if (user == null || !me.friends.remove(Long.valueOf(uid))) {
                return RpcBody.reply(NO_USER);
            }
            user.friends.remove(Long.valueOf(me.id));
            server.push(uid, "FriendCenter", "notifyModify", RpcBody.reply(0, 1, String.valueOf(me.id)));
            return RpcBody.reply(0);
        }
        return null;
    }

    private static FriendContact contact(Store.User user) {
        FriendContact contact = new FriendContact();
        contact.setUid(user.id);
        contact.setName(user.name);
        contact.setMobile(user.phone);
        return contact;
    }

    /** Takes the request from one user to another away; false when there was none. */
    private boolean take(long from, long to) {
        boolean found = false;
        for (Iterator<Store.FriendRequest> it = store.friendRequests.iterator(); it.hasNext(); ) {
            Store.FriendRequest request = it.next();
            if (request.from == from && request.to == to) {
                it.remove();
                found = true;
            }
        }
        return found;
    }
}
