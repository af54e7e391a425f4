/*
 * Wraps one result string, set once in the constructor and only read afterwards.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

/**
 * The text an asynchronous bridge action hands back to the page.
 */
public class ActionResult {
    private String result;

    public ActionResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
