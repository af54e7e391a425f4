/*
 * Decides whether the signed-in user may perform a numbered task operation. getRole compares the
 * account's user id with the task's creator and charger uids. checkPermission then looks the
 * operation up in that role's allowed set and, when asked, shows a no-permission toast on refusal.
 * isMember adds a scan of the members list for users who are neither creator nor charger.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.model.SimpleTaskVO;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Set;

public class TaskPermissionHelper {


    /**
     * Operation codes looked up in the role sets; each constant equals its own number.
     */
    public static final int PERMISSION_ACTION_01 = 1;
    public static final int PERMISSION_ACTION_02 = 2;
    public static final int PERMISSION_ACTION_03 = 3;
    public static final int PERMISSION_ACTION_04 = 4;
    public static final int PERMISSION_ACTION_05 = 5;
    public static final int PERMISSION_ACTION_06 = 6;
    public static final int PERMISSION_ACTION_07 = 7;
    public static final int PERMISSION_ACTION_08 = 8;
    public static final int PERMISSION_ACTION_09 = 9;
    public static final int PERMISSION_ACTION_10 = 10;
    public static final int PERMISSION_ACTION_11 = 11;
    public static final int PERMISSION_ACTION_12 = 12;
    public static final int PERMISSION_ACTION_13 = 13;
    public static final int PERMISSION_ACTION_14 = 14;
    public static final int PERMISSION_ACTION_15 = 15;
    public static final int PERMISSION_ACTION_16 = 16;
    public static final int PERMISSION_ACTION_17 = 17;
    public static final int PERMISSION_ACTION_18 = 18;

    /**
     * Role codes; getRole returns one of the first four, and ROLE_UNKNOWN appears only as a case
     * in checkPermission.
     */
    public static final int ROLE_CREATOR = 1;
    public static final int ROLE_CHARGER = 2;
    public static final int ROLE_CREATOR_AND_CHARGER = 3;
    public static final int ROLE_MEMBER = 4;
    public static final int ROLE_UNKNOWN = 1000;

    /**
     * Shared mutable sets built once; changing one changes the answer for every later check.
     */
    public static final Set<Integer> creatorAllowedOps = new CreatorPermissionSet();
    public static final Set<Integer> chargerAllowedOps = new ChargerPermissionSet();
    public static final Set<Integer> memberAllowedOps = new MemberPermissionSet();

    /**
     * Copies only the charger and creator into a new TaskVO, which is all getRole reads, so a
     * SimpleTaskVO is checked the same way.
     */
    public static boolean hasPermission(int op, SimpleTaskVO task, boolean showMessage) {
        final TaskVO taskVO = new TaskVO();
        taskVO.setCharger(task.getCharger());
        taskVO.setCreator(task.getCreator());
        return checkPermission(op, taskVO, showMessage);
    }

    public static boolean checkPermission(int op, TaskVO task, boolean showMessage) {
        final int role = getRole(task);
        switch (role) {
            case ROLE_CREATOR:
                if (!creatorAllowedOps.contains(op)) {
                    if (showMessage) {
                        ToastUtils.showToast(YbApplication.getContext(), R.string.no_permission);
                    }
                    return false;
                }
                return true;
            case ROLE_CHARGER:
                if (!chargerAllowedOps.contains(op)) {
                    if (showMessage) {
                        ToastUtils.showToast(YbApplication.getContext(), R.string.no_permission);
                    }
                    return false;
                }
                return true;
            case ROLE_CREATOR_AND_CHARGER:
                // A user who is both gets the union: op 3, in the charger set, passes even if the
                // creator set lacks it.
                if (!chargerAllowedOps.contains(op) && !creatorAllowedOps.contains(op)) {
                    if (showMessage) {
                        ToastUtils.showToast(YbApplication.getContext(), R.string.no_permission);
                    }
                    return false;
                }
                return true;
            case ROLE_MEMBER:
                if (!memberAllowedOps.contains(op)) {
                    if (showMessage) {
                        ToastUtils.showToast(YbApplication.getContext(), R.string.no_permission);
                    }
                    return false;
                }
                return true;
            // Also catches any other role value and refuses it.
            case ROLE_UNKNOWN:
            default:
                if (showMessage) {
                    ToastUtils.showToast(YbApplication.getContext(), R.string.no_permission);
                }
                return false;
        }
    }

    public static int getRole(TaskVO task) {
        // The account uid is the receiver of each equals call, so a null user id would throw here.
        final String uid = AccountManager.getInstance().getUserId();
        String creatorId = "";
        String chargerId = "";
        final TaskUserVO creator = task.getCreator();
        final TaskUserVO charger = task.getCharger();
        if (creator != null) {
            creatorId = creator.getUid();
        }
        if (charger != null) {
            chargerId = charger.getUid();
        }

        // Creator is tested first so a user who is both gets ROLE_CREATOR_AND_CHARGER. Anyone else
        // falls to ROLE_MEMBER, even if absent from the members list.
        if (uid.equals(creatorId)) {
            if (uid.equals(chargerId)) {
                return ROLE_CREATOR_AND_CHARGER;
            }
            return ROLE_CREATOR;
        } else if (uid.equals(chargerId)) {
            return ROLE_CHARGER;
        }
        return ROLE_MEMBER;
    }

    /**
     * Creator and charger count as members without a list check. Other users must appear by uid in
     * task.getMembers, and a null list means not a member.
     */
    public static boolean isMember(TaskVO task) {
        if (getRole(task) == ROLE_MEMBER) {
            final List<TaskUserVO> list = task.getMembers();
            if (list != null) {
                final String uid = AccountManager.getInstance().getUserId();
                for (TaskUserVO userVO : list) {
                    if (uid.equals(userVO.getUid())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
