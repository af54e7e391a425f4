/*
 * An action chosen by UriRouter. When canHandle returns false, CommonRedirectActivity waits before
 * calling handle.
 */
package com.belrebex.qoffice.biz.common;

import android.app.Activity;

public interface RedirectHandler {
    boolean canHandle(Activity activity);
    void handle(Activity activity);
}
