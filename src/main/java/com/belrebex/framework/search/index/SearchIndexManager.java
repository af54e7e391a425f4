/*
 * A single instance for the whole process, created by the Holder class on the first getInstance
 * call. Both maps are guarded by the instance lock, taken by the synchronized add methods. The
 * class keeps only what it is given and never builds entries on its own.
 */
package com.belrebex.framework.search.index;

import java.util.HashMap;
import java.util.Map;

/**
 * The text kept for local search: a group's name with its members' names, and a text message's
 * content, each under its id. A later entry for the same id replaces the earlier one; remove drops
 * the entry instead.
 */
public class SearchIndexManager {
    private final Map<Long, String> groups = new HashMap<Long, String>();
    private final Map<Long, String> messages = new HashMap<Long, String>();

    private SearchIndexManager() {
    }

    public static SearchIndexManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void addGroup(long cid, String text, boolean remove) {
        put(groups, cid, text, remove);
    }

    public synchronized void addMessage(long mid, String content, boolean remove) {
        put(messages, mid, content, remove);
    }

    /**
     * remove ignores text. With remove false and text null, a null value is stored under the id,
     * which HashMap allows.
     */
    private static void put(Map<Long, String> index, long id, String text, boolean remove) {
        if (remove) {
            index.remove(id);
        } else {
            index.put(id, text);
        }
    }

    /**
     * The JVM initialises Holder on first access, so INSTANCE is created once without explicit
     * locking.
     */
    private static class Holder {
        private static final SearchIndexManager INSTANCE = new SearchIndexManager();
    }
}
