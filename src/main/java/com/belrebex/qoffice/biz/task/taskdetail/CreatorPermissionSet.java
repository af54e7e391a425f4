/*
 * Fills a HashSet of op codes at construction time with every int from PERMISSION_ACTION_01
 * through PERMISSION_ACTION_18.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import java.util.HashSet;

/**
 * Ops allowed to the creator: every op, so the creator may do all the charger may and also star
 * the task, edit its content and deadline, change its charger and delete it.
 */
final class CreatorPermissionSet extends HashSet<Integer> {

    CreatorPermissionSet() {
        // Both bounds are inclusive. If the first constant were larger than the second, the set
        // would stay empty.
        for (int op = TaskPermissionHelper.PERMISSION_ACTION_01; op <= TaskPermissionHelper.PERMISSION_ACTION_18; op++) {
            add(op);
        }
    }
}
