/*
 * Holds the member role's allowed operations; its constructor adds none.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import java.util.HashSet;

final class MemberPermissionSet extends HashSet<Integer> {
    MemberPermissionSet() {
    }
}
