/*
 * Holds the app's settings: third-party login and push ids, page size, request timeout, locale,
 * app type, and the base addresses of backend services and help pages. The final primitive and
 * String literals are compile-time constants, so they are inlined into the classes that use them,
 * and changing one means rebuilding those classes. The non-final static Strings, such as allotHost
 * and the service URLs, are read at run time and any code can reassign them. inviteUrlTemplate
 * expects three positional String.format arguments, filled in %1$s, %2$s, %3$s order.
 */
package com.belrebex.uban;

import com.belrebex.framework.prefs.AppType;

import java.util.Locale;

/**
 * 项目参数配置类
 */
public class AppConfig {
    /******************************************oauth(对应各第三方平台)****************************************************/

    //微信appid
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
    /**
     * QQ app id in the oauth block; as a final String literal it is baked into each compiled
     * caller.
     */
    public static final String qqAppId = "YOUR_QQ_APP_ID";


    /********************************************bunny后台******************************************************/

    public static final int pageSize = 20;

    /**
     * Milliseconds, as the name says: 30 * 1000 = 30000, a 30 second limit.
     */
    public static final int timeoutMillis = 30 * 1000;

    public static final String appCode = "ccoa";

    /**
     * Locale.CHINA is zh_CN, which fixes the language and country for anything formatted with this
     * locale.
     */
    public static final Locale locale = Locale.CHINA;

    /**
     * Set by calling getValue() on the enum, so unlike the literals above it is not a compile-time
     * constant and is resolved when this class initializes.
     */
    public static final int appType = AppType.CAIYUN.getValue();


    /*********************************************push******************************************************/

    //xiaomiAppId
    public static final String miPushAppId = "YOUR_MIPUSH_APP_ID";

    //xiaomiAppKey
    public static final String miPushAppKey = "YOUR_MIPUSH_APP_KEY";


    /*******************************************share********************************************************/
    public static final String inviteUrlTemplate = "http://video.statics.groupcloud.example/invite/jtcy/index.html?corp=%1$s&user=%2$s&uid=%3$s";


    //获取配置对应的分发地址
    public static String allotHost = "allot.groupcloud.example";
    /********************************************平台方******************************************************/
    //投票相关
    public static String voteApiUrl = "https://vote.api.groupcloud.example/";
    //网页apc接口相关
    public static String appCenterApiUrl = "https://appcenter.api.groupcloud.example/";
    //云盘相关
    public static String udiskApiUrl = "https://udisk.api.groupcloud.example/";
    /**
     * These base URLs end with a slash, so relative paths can be appended directly without adding
     * one.
     */
    public static String fileSystemApiUrl = "https://filesystem.api.groupcloud.example/";
    public static String analysisApiUrl = "https://analysis.api.groupcloud.example/";
    /**
     * Unlike its neighbours, this base already carries a path segment, cardserver/, so appended
     * paths land under it.
     */
    public static String ocrApiUrl = "https://ocr.api.groupcloud.example/cardserver/";
    //loadPageServerHost
    public static String loadPageApiUrl = "https://loadpage.api.groupcloud.example/";

    //网页审批接口完整路径
    public static String approveUrl = "https://approve.api.groupcloud.example/approve/caiyun/index.html";

    //获取公告
    public static String announcementUrl = "http://admin.groupcloud.example/announcement";
    /**
     * Same admin host as announcementUrl, over plain http and with no trailing slash, so any
     * suffix must bring its own separator.
     */
    public static String msignUrl = "http://admin.groupcloud.example/msign";

    //二维码分享下载地址
    public static String downloadUrl = "http://groupcloud.example/d/";

    //二维码扫描分享地址 后面拼上用户id
    public static String sharePrefixUrl = "http://groupcloud.example?uid=";
    //二维码扫码前缀
    public static String domain = "groupcloud.example";
    //登录校验、登录跳转页面
    public static String loginUrl = "login.workapp.example/l";
    //新手指导页面
    public static String newbieGuideUrl = "http://video.statics.cdn.groupcloud.example/html/newbie_guide/guide_detail.html?single=task_post";
    //登录帮助页面
    public static String loginHelpUrl = "http://video.statics.cdn.groupcloud.example/FAQ/login_help.html";
    //FAQ页面
    public static String faqUrl = "http://video.statics.cdn.groupcloud.example/FAQ/index.html";
    //投票FAQ
    public static String voteFaqUrl = "http://video.statics.cdn.groupcloud.example/FAQ/jtcy/vote.html";
    //畅聊FAQ
    public static String talkFaqUrl = "http://video.statics.cdn.groupcloud.example/FAQ/jtcy/talk.html";
    //文档FAQ
    public static String storeFaqUrl = "http://video.statics.cdn.groupcloud.example/FAQ/jtcy/store.html";
    //mail faq
    public static String umailFaqUrl = "http://video.statics.cdn.groupcloud.example/FAQ/jtcy/umail.html";
    //book faq
    public static String bookFaqUrl = "http://video.statics.cdn.groupcloud.example/FAQ/jtcy/book.html";
    //应用faq
    public static String applyFaqUrl = "http://video.statics.cdn.groupcloud.example/FAQ/jtcy/apply.html";
    //运动计步器FAQ
    public static String pedometerFaqUrl = "http://video.statics.cdn.groupcloud.example/FAQ/public/pedometer.html";

    //关于我们页面
    public static String aboutUrl = "http://video.statics.cdn.appsuite.example/information/xingshanghui/about.html";
    //隐私策略
    public static String privacyPolicyUrl = "http://video.statics.cdn.appsuite.example/information/privacy_policy/index.html";
    //服务合同
    public static String serviceContractUrl = "http://video.statics.cdn.appsuite.example/information/service_contract/index.html";
    //授权
    public static String authRightsUrl = "http://video.statics.cdn.appsuite.example/information/auth_rights/index.html";
    //开户历史消息
    public static String openAccountHisMsgUrl = "https://op.h5.groupcloud.example/sop/assets/pages/openaccount/his_msg.html?openId=";
    //资源中心
    public static String resourcesUrl = "https://op.h5.groupcloud.example/sop/assets/pages/resources/index.html";
}
