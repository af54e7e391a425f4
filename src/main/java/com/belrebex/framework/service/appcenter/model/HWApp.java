/*
 * getApps returns the stored list itself, not a copy. apps stays null until something fills the
 * field.
 */
package com.belrebex.framework.service.appcenter.model;

import com.belrebex.framework.vo.appcenter.AppInfo;

import java.util.List;

/**
 * The light-app platform's answer: the apps a user may subscribe to in the app center.
 */
public class HWApp {

    private List<AppInfo> apps;

    public List<AppInfo> getApps() {
        return apps;
    }
}
