/*
 * Holds one card's search state: its text fields, a match rank for each field, and a mode flag. A
 * rank of -1 means no match, and the mode flag chooses which fields count. hasSearchKey reports
 * whether any counted field matched. isBefore and isAfter order two filters by rank through
 * compareRank, where a lower non-negative rank beats a higher one and -1 loses to any real rank.
 */
package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.framework.database.generator.RolodexInfo;

/**
 * 名片本查询过滤信息
 */
public class CardFilter {

    public static final String FILTER_ORG = "org";
    public static final String FILTER_TITLE = "title";

    private RolodexInfo info;

    // 名片各项信息
    private String name = "";
    private String org = "";
    private String title = "";
    private String remark = "";

    // 姓名屏蔽等级
    private int nameRank = -1;
    // 公司屏蔽等级
    private int orgRank = -1;
    // 头衔屏蔽等级
    private int titleRank = -1;
    private int remarkRank = -1;

    /**
     * In full mode, name, org and remark count for hasSearchKey; otherwise name, title and org
     * count.
     */
    private boolean fullMode = false;


    public boolean isFullMode() {
        return fullMode;
    }

    public void setFullMode(boolean fullMode) {
        this.fullMode = fullMode;
    }

    public RolodexInfo getInfo() {
        return info;
    }

    public void setInfo(RolodexInfo info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getNameRank() {
        return nameRank;
    }

    public void setNameRank(int rank) {
        this.nameRank = rank;
    }

    public int getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(int orgRank) {
        this.orgRank = orgRank;
    }

    public int getTitleRank() {
        return titleRank;
    }

    public void setTitleRank(int titleRank) {
        this.titleRank = titleRank;
    }

    public int getRemarkRank() {
        return remarkRank;
    }

    public void setRemarkRank(int remarkRank) {
        this.remarkRank = remarkRank;
    }

    /**
     * Example: nameRank -1 with titleRank 0 gives true normally but false in full mode, since
     * title is not checked there.
     */
    public boolean hasSearchKey() {
        boolean result = false;
        if (fullMode) {
            result = nameRank > -1 || orgRank > -1 || remarkRank > -1;
        } else {
            result = nameRank > -1 || titleRank > -1 || orgRank > -1;
        }
        return result;
    }

    /**
     * In full mode the name rank is compared here before falling through to isBefore, which begins
     * with the same comparison; otherwise the result is just isBefore.
     */
    public boolean isAfter(CardFilter item) {
        if (fullMode) {
            return compareRank(nameRank, item.getNameRank()) > 0 ? true : compareRank(nameRank, item.getNameRank()) < 0 ? false : isBefore(item);
        }
        return isBefore(item);
    }

    /**
     * Compares name, then org, then title, and returns at the first rank that differs; true means
     * this filter goes ahead. Example: this nameRank 2 against other nameRank -1 makes compareRank
     * return 1, so the result is true. If all three ranks are equal the result is also true, and
     * remark rank is never consulted.
     */
    public boolean isBefore(CardFilter item) {
        if (compareRank(nameRank, item.getNameRank()) > 0) {
            return true;
        }
        if (compareRank(nameRank, item.getNameRank()) < 0) {
            return false;
        }
        if (compareRank(orgRank, item.getOrgRank()) > 0) {
            return true;
        }
        if (compareRank(orgRank, item.getOrgRank()) < 0) {
            return false;
        }
        if (compareRank(titleRank, item.getTitleRank()) > 0) {
            return true;
        }
        if (compareRank(titleRank, item.getTitleRank()) < 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns 1 when rank1 is better. Examples: compareRank(0, 3) is 1, compareRank(3, 0) is -1,
     * and compareRank(-1, 5) is -1, because no match loses to any real rank.
     */
    public int compareRank(int rank1, int rank2) {
        if (rank1 == rank2) {
            return 0;
        } else if (rank1 == -1 || rank2 == -1) {
            return rank1 == -1 ? -1 : 1;
        }
        return rank1 > rank2 ? -1 : 1;
    }
}
