/*
 * Serves groups by id from an in-memory map that is filled from the database on first use and
 * topped up from the server after login. load runs before every read; it copies stored rows in
 * only while loaded is false and a DaoSession exists, and never overwrites an entry already in the
 * map. getLoginGroups puts the server's versions over whatever is cached and hands each to the
 * database's group manager. clear empties the map and lets the next read load again.
 */
package com.belrebex.framework.service.contacts.impl;

import com.belrebex.aace.client.BaseClient;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.DaoSession;
import com.belrebex.framework.database.generator.Group;
import com.belrebex.framework.service.contacts.IGroupManager;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.group.GroupInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Groups are read from the database once and then served from memory.
 */
public class GroupManager implements IGroupManager {

    /**
     * Keyed by cid; a concurrent map because getLoginGroups writes it from a Task.
     */
    private final Map<Long, GroupVo> cache = new ConcurrentHashMap<>();
    private volatile boolean loaded;

    @Override
    public GroupVo getGroup(long cid) {
        load();
        return cache.get(cid);
    }

    @Override
    public GroupVo getSecurityGroup() {
        load();
        // With more than one security group, which one comes back depends on the map's iteration
        // order.
        for (GroupVo group : cache.values()) {
            if (group.isSecurit) {
                return group;
            }
        }
        return null;
    }

    /** Reads the stored groups into memory, once. */
    private void load() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // Without a session loaded stays false, so the next read tries again instead of settling
        // on an empty cache.
        if (!loaded && session != null) {
            for (Group group : session.getGroupDao().loadAll()) {
                if (!cache.containsKey(group.getGroupId())) {
                    GroupVo vo = new GroupVo();
                    vo.setFromDb(group);
                    cache.put(vo.cid, vo);
                }
            }
            loaded = true;
        }
    }

    public void addToCache(GroupVo group) {
        cache.put(group.cid, group);
    }

    public void removeFromCache(long cid) {
        cache.remove(cid);
    }

    /**
     * After login: loads the stored groups and, when the server's group version changed, fetches
     * the groups changed since oldVersion from the "Group" service and stores them.
     */
    public void getLoginGroups(final long oldVersion, final boolean changed) {
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                load();
                if (!changed) {
                    return;
                }
                RpcBody reply = new RpcBody(new BaseClient().request("Group", "getGroups", RpcBody.pack(oldVersion), 10000, true));
                List<GroupInfo> groups = reply.structs(GroupInfo.class);
                // A nonzero code ends the task with the cache as load left it.
                if (reply.code != 0) {
                    return;
                }
                for (GroupInfo info : groups) {
                    GroupVo vo = new GroupVo();
                    vo.setFromNet(info);
                    cache.put(vo.cid, vo);
                    DatabaseManager.getInstance().getGroupManager().refresh(vo);
                }
            }
        });
    }

    @Override
    public void clear() {
        cache.clear();
        loaded = false;
    }
}
