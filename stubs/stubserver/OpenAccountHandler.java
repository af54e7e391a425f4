// Stand-in server (stubs/stubserver): the "IcOpenAccount" service, open (public) accounts the user
// follows, searches, reads and mutes (client: account/protocol/AccountService, called by
// framework/service/openaccount/impl/OpenAccountManager).
package stubserver;

import com.belrebex.aace.itfpacker.ItfUnpacker;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.account.protocol.AccountIdList;
import com.belrebex.account.protocol.AccountInfo;
import com.belrebex.account.protocol.SearchAccountRequest;
import com.belrebex.protocol.RpcBody;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountHandler implements StubServer.Service {
    /** No such open account. */
    public static final int NO_ACCOUNT = 404;

    private final Store store;

    OpenAccountHandler(Store store) {
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        long me = session.userId;
        if ("pullAccountIdList".equals(method)) {
            in.number();
            long since = in.number();
            in.finish();
            // The accounts followed, and those changed (or followed) since the mark the app sent.
            AccountIdList result = new AccountIdList();
            ArrayList<String> openIds = new ArrayList<String>();
            ArrayList<AccountInfo> changed = new ArrayList<AccountInfo>();
            long mark = since;
            for (Store.OpenAccount account : store.openAccounts) {
                Long followed = account.followedAt.get(me);
                if (followed != null) {
                    openIds.add(account.info.getOpenId());
                    long time = Math.max(followed, account.info.getUpdateTime());
                    if (time > since) {
                        changed.add(info(account, me));
                    }
                    mark = Math.max(mark, time);
                }
            }
            result.setUpdateTime(mark);
            result.setOpenIds(openIds);
            result.setAccounts(changed);
            return RpcBody.reply(0, result);
        }
        if ("searchAccount".equals(method)) {
            SearchAccountRequest search = in.struct(new SearchAccountRequest());
            in.finish();
            String keyword = search.getKeyword() == null ? "" : search.getKeyword();
            List<AccountInfo> found = new ArrayList<AccountInfo>();
            for (Store.OpenAccount account : store.openAccounts) {
                if (account.info.getName().contains(keyword) || account.info.getOpenId().equals(keyword)) {
                    found.add(info(account, me));
                }
            }
            int from = Math.min(Math.max(search.getStart(), 0), found.size());
            int to = search.getLimit() <= 0 ? found.size() : Math.min(from + search.getLimit(), found.size());
            return RpcBody.reply(0, new ArrayList<AccountInfo>(found.subList(from, to)));
        }
        String openId;
        int mute = 0;
        if ("queryAccount".equals(method) || "mute".equals(method)) {
            openId = in.string();
            mute = (int) in.number();
        } else if ("subscribeAccount".equals(method) || "delAccount".equals(method)) {
            in.number();
            openId = in.string();
        } else {
            return null;
        }
        in.finish();
        Store.OpenAccount account = store.openAccount(openId);
        if (account == null) {
            return RpcBody.reply(NO_ACCOUNT);
        }
        if ("queryAccount".equals(method)) {
            return RpcBody.reply(0, info(account, me));
        }
        if ("subscribeAccount".equals(method)) {
            if (!account.followedAt.containsKey(me)) {
                account.followedAt.put(me, System.currentTimeMillis());
            }
        } else if ("delAccount".equals(method)) {
            account.followedAt.remove(me);
            account.muted.remove(me);
        } else {
            account.muted.remove(me);
            if (mute == 1) {
                account.muted.add(me);
            }
        }
        return RpcBody.reply(0);
    }

    /** The account as the user sees it: a copy with his mute setting. */
    private static AccountInfo info(Store.OpenAccount account, long uid) {
        AccountInfo info = new AccountInfo();
        ItfUnpacker.unpack(StructPacker.pack(account.info), info);
        info.setMute(account.muted.contains(uid) ? 1 : 0);
        return info;
    }
}
