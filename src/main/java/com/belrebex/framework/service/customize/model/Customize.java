/*
 * Data holder for one promotion item: type, name, description, image URL, action, an extra string,
 * an app version string, and begin and end times in milliseconds. The type constants give the
 * values the manager compares against; popup and splash there lead to a single random item. The
 * extra string is read as JSON by three accessors. Each accessor parses it again on every call and
 * reads one key. It returns "" or false when extra is empty, does not parse, or lacks a readable
 * value for that key.
 */
package com.belrebex.framework.service.customize.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 推广活动实体
 */
public class Customize {

    /**
     * Type codes. TYPE_POPUP (2) and TYPE_SPLASH (3) are the values that trigger the single random
     * pick when loading locally.
     */
    public static final int TYPE_APP        = 0;
    public static final int TYPE_AD         =   1; //广告
    public static final int TYPE_POPUP      =   2; //弹出窗
    public static final int TYPE_SPLASH     =   3; //启动
    public static final int TYPE_SERVICENUMBER     =   4;
    public static final int TYPE_ALL        = -1; //所有

    /**
     * 推广类型，1为顶部广告，2为大弹窗推广
     */
	private int type;

    /**
     * 推广名称
     */
	private String name;

    /**
     * 推广描述
     */
 	private String description;

    /**
     * 图片url
     */
	private String img_url;

    /**
     * 行为
     */
	private String action;

    /**
     * 额外
     */
	private String extra;
    /**
     * 版本号
     */
	private String appver;
    /**
     * 开始时间毫秒
     */
	private Long beginMs;
    /**
     * 结束时间毫秒
     */
	private Long endMs;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String imgUrl) {
        this.img_url = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    /**
     * Boxed Long, so it can be null when the source left it unset.
     */
    public Long getBeginMs() {
        return beginMs;
    }

    public void setBeginMs(Long beginMs) {
        this.beginMs = beginMs;
    }

    public Long getEndMs() {
        return endMs;
    }

    public void setEndMs(Long endMs) {
        this.endMs = endMs;
    }

    /**
     * Example: extra {"uuid":"a1"} returns "a1"; extra {} throws JSONException inside, which is
     * caught, so "" is returned.
     */
    public String getUUid(){

        String uuid = "";
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject json = new JSONObject(getExtra());
                uuid = json.getString("uuid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return uuid;
    }

    public String getButtonName(){
        String buttonName = "";
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject json = new JSONObject(getExtra());
                // Same pattern as getUUid, reading the "buttonName" key.
                buttonName = json.getString("buttonName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return buttonName;
    }

    /**
     * 是否可以开户
     * @return
     */
    public boolean getOpenAccountSwitch(){
        boolean open = false;
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject json = new JSONObject(getExtra());
                // A missing key or a value getBoolean cannot read as a boolean is caught and
                // leaves the default false.
                open = json.getBoolean("openaccountswitch");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return open;
    }

    @Override
    public String toString() {
        return "Customize{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", img_url='" + img_url + '\'' +
                ", action='" + action + '\'' +
                ", extra='" + extra + '\'' +
                ", appver='" + appver + '\'' +
                ", beginMs=" + beginMs +
                ", endMs=" + endMs +
                '}';
    }
}
