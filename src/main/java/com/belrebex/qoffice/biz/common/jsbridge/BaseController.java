/*
 * The constructor scans the subclass's public methods once, so the actions are known before any
 * call. JsBridgeWebView then checks contains and isAsync before calling onSchemaCall.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the public methods of a controller that carry ActionAnnotation, keyed by method name,
 * and calls them by action name with (callbackId, data).
 */
public class BaseController {

    protected Map<String, MethodDescription> actions = new HashMap<>();

    public BaseController() {
        // getMethods returns public methods only, inherited ones included. Overloads share a name,
        // so only one of them is kept in the map.
        for (Method method : getClass().getMethods()) {
            ActionAnnotation annotation = method.getAnnotation(ActionAnnotation.class);
            if (annotation != null) {
                actions.put(method.getName(), new MethodDescription(method, annotation.isAsyn()));
            }
        }
    }

    public boolean contains(String action) {
        return actions.containsKey(action);
    }

    public boolean isAsync(String action) {
        MethodDescription description = actions.get(action);
        // An unknown action counts as synchronous.
        return description != null && description.isAsyn;
    }

    /**
     * The method's return value: the answer of a synchronous action, or what an asynchronous one
     * hands back (a CallbackHandler, or null). An unknown action or a failing call gives null.
     * Methods taking (callbackId, String... args) get data as their only arg.
     */
    public Object onSchemaCall(String callbackId, String action, String data) {
        MethodDescription description = actions.get(action);
        if (description == null) {
            return null;
        }
        try {
            Method method = description.method;
            // Varargs methods need the String[] itself, because invoke does not pack variable
            // arguments: data "x" is passed as {"x"}.
            Object arg = method.isVarArgs() ? new String[]{data} : data;
            // Any method whose parameters are not (String, String) or (String, String...) makes
            // invoke throw, and the caught error returns null.
            return method.invoke(this, callbackId, arg);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
