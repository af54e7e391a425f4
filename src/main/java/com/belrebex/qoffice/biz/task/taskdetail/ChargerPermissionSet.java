/*
 * Holds the operation codes a task's charger may perform: actions 3, 7, 8, 9, 10, 12, 14, 15 and
 * 17. TaskPermissionHelper uses it as chargerAllowedOps, and joins it with the creator set for a
 * user who is both.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import java.util.HashSet;

final class ChargerPermissionSet extends HashSet<Integer> {

    ChargerPermissionSet() {
        add(TaskPermissionHelper.PERMISSION_ACTION_03);
        add(TaskPermissionHelper.PERMISSION_ACTION_07);
        add(TaskPermissionHelper.PERMISSION_ACTION_08);
        add(TaskPermissionHelper.PERMISSION_ACTION_09);
        add(TaskPermissionHelper.PERMISSION_ACTION_10);
        add(TaskPermissionHelper.PERMISSION_ACTION_12);
        add(TaskPermissionHelper.PERMISSION_ACTION_14);
        add(TaskPermissionHelper.PERMISSION_ACTION_15);
        add(TaskPermissionHelper.PERMISSION_ACTION_17);
    }
}
