/*
 * Runtime retention is needed because BaseController finds these methods by reflection when it is
 * constructed, and reads isAsyn to route the answer.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a controller method as a JS bridge action. isAsyn: the answer reaches the page later, not
 * as the method's return value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionAnnotation {
    boolean isAsyn();
}
