/*
 * Pairs an edit code with the server's answer. getType maps the code to the kind of request that
 * sends it, and result stays at -1 until setResult records the answer.
 */
package com.belrebex.framework.service.task.model;

/**
 * One edit made on the task detail screen. typeSub names the edited field: below 100 a base-info
 * field (1 star, 2 content, 3 progress, 8 remind type, 9 remind time, 11 deadline), 100 the task
 * status, 102 the charger, 103 the members, 106 a sub-task's status. result is set when the
 * server answers: 0 success, 1 failure.
 */
public class EditTaskType {

    private final int typeSub;
    /**
     * -1 means the server has not answered yet.
     */
    private int result = -1;

    public EditTaskType(int typeSub) {
        this.typeSub = typeSub;
    }

    public int getTypeSub() {
        return typeSub;
    }

    /**
     * The request that carries the edit: 0 base info, 1 status, 2 charger, 3 members, 4 a
     * sub-task's status; -1 for a code with no request.
     */
    public int getType() {
        // Any code below 100, including codes not listed, counts as base info.
        if (typeSub < 100) {
            return 0;
        }
        switch (typeSub) {
            case 100:
                return 1;
            case 102:
                return 2;
            case 103:
                return 3;
            case 106:
                return 4;
            // Example: 101, 104 and 105 give -1, as does every code from 107 upward.
            default:
                return -1;
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
