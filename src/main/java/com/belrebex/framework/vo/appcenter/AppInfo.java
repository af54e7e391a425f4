/*
 * Describes one app-center app as plain fields with getters and setters, plus rules for merging a
 * server copy, comparing by appId and ordering by sequence.
 */
package com.belrebex.framework.vo.appcenter;

/**
 * An app of the app center, parsed from the server's JSON and kept in the database. type 1 is a
 * built-in screen, 2 a web app at target, 3 an installed package, 4 the subscription page.
 * Apps sort by their sequence in the grid.
 */
public class AppInfo implements Comparable<AppInfo> {
    private String appId;
    private String appCode;
    private int appSrc;
    private int type;
    private String name;
    private String desc;
    private String icon;
    private String target;
    private String packageName;
    private String downloadUrl;
    private String ecid;
    private boolean isNew;
    /**
     * The app's position in the grid, the only field setFromNet leaves alone and the only one
     * compareTo reads.
     */
    private int sequence;

    /**
     * Takes every field from the server copy except the sequence, which the app center sets.
     */
    public void setFromNet(AppInfo net) {
        // Copies references, not objects; keeping sequence lets a refreshed entry hold the
        // position it already had.
        appId = net.appId;
        appCode = net.appCode;
        appSrc = net.appSrc;
        type = net.type;
        name = net.name;
        desc = net.desc;
        icon = net.icon;
        target = net.target;
        packageName = net.packageName;
        downloadUrl = net.downloadUrl;
        ecid = net.ecid;
        isNew = net.isNew;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getAppSrc() {
        return appSrc;
    }

    public void setAppSrc(int appSrc) {
        this.appSrc = appSrc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getEcid() {
        return ecid;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Two AppInfo are equal when their appIds are, so the app list holds each app once.
     */
    @Override
    public boolean equals(Object o) {
        // Only appId counts: two entries with the same appId but different names or sequences are
        // equal, and two with null appIds are equal too, so contains, indexOf and remove find an
        // app by its id.
        return o instanceof AppInfo && (appId == null ? ((AppInfo) o).appId == null : appId.equals(((AppInfo) o).appId));
    }

    @Override
    public int hashCode() {
        // Uses the same appId as equals, with 0 for null, so equal apps share a hash and hashed
        // collections work.
        return appId == null ? 0 : appId.hashCode();
    }

    @Override
    public int compareTo(AppInfo another) {
        // Ascending by sequence: 2 against 5 gives -3, so 2 comes first. Equal sequences give 0,
        // and a stable sort such as Collections.sort keeps their current order. This ordering
        // ignores appId, unlike equals.
        return sequence - another.sequence;
    }
}
