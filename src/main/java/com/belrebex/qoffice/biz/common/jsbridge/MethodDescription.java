/*
 * Pairs a reflected action method with its isAsyn flag, so BaseController reads the annotation
 * only once.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import java.lang.reflect.Method;

/**
 * A controller method found through its ActionAnnotation.
 */
public class MethodDescription {
    final Method method;
    final boolean isAsyn;

    MethodDescription(Method method, boolean isAsyn) {
        this.method = method;
        this.isAsyn = isAsyn;
    }
}
