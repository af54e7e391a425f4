// Stand-in for the JD Kepler SDK (com.kepler.jd.login, not served): no JD shop stands behind this
// build, so opening its web page does nothing.
package com.kepler.jd.login;

public class KeplerApiManager {

    private static final KeplerApiManager webViewService = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return webViewService;
    }

    public void openWebViewPage(String params) {
    }
}
