/*
 * Holds relative request paths and path fragments for the app's server API, grouped by feature:
 * app center, personal card, start page, vote, file upload and avatars, and network disk. Paths
 * ending in a slash, '?' or a query key such as uid= are prefixes that callers complete with an id
 * or value. The start page path takes AppConfig.appType as its platformId query value.
 */
package com.belrebex.framework.service;

import com.belrebex.uban.AppConfig;

public class UrlConstant {
    /**
     * These three are single-digit segments wrapped in slashes. The other constants here have no
     * leading slash.
     */
    public static final String card_big_pic = "/0/";
    public static final String card_head = "/1/";
    public static final String card_pic = "/2/";
    public static final String path_add_or_url = "appCenter/subscibe/addOrDel";
    public static final String path_app_list_url = "appCenter/query/appsList";
    public static final String path_get_hwapps_url = "appCenter/query/subscibeApps";
    public static final String path_get_ssoauth_url = "appCenter/auth/ssoAuth";


    // personal card
    public static final String path_save_card = "card/saveCard";
    public static final String path_getCard = "card/getCard";
    /**
     * Same as path_getCard apart from the trailing slash, so this one is a prefix that takes a
     * value appended after it.
     */
    public static final String path_get_card = "card/getCard/";
    public static final String path_upload_head = "card/uploadhead";
    public static final String path_card_getImg = "getImg";
    public static final String path_remove_card = "card/removeCard";
    public static final String path_save_resolve = "card/resolve";
    // 开机启动图
    public static final String spalash_picture = "startpage/api/getPage?platformId=" + AppConfig.appType;

    // vote
    public static final String path_create_new_vote = "vote/api/new";
    public static final String path_get_vote_list = "vote/api/list";
    public static final String path_cast_a_vote = "vote/api/myOption";
    /**
     * Ends in a slash, so a value follows it. It shares the vote/api/ base with the other vote
     * paths.
     */
    public static final String path_del_vote = "vote/api/";


    /**
     * Each of these ends in '=' or '?', so callers append the query value directly.
     */
    public static final String UPLOAD_DATA = "sfs/upload/dotfile?uid=";
    public static final String UPLAOD_AVATAR = "sfs/upload/avatar?";
    public static final String PRE_SMILE = "sfs/expression?digest=";
    public static final String SHOW_ATATAR = "sfs/avatar?uid=";
    public static final String UPLOAD_FILE = "sfs/upload/file?uid=";

    // network disk

    /*
    * network disk directory constant
     */

    public static final String network_disk_getDirSubs = "udisk/directories/";
    public static final String network_disk_createdir = "udisk/directories";
    /**
     * deletedir, moveDirToDir, renameFile and restoreDirInRecycle hold the same string as
     * getDirSubs. Each is a separate constant, so a change to one does not affect the others.
     */
    public static final String network_disk_deletedir = "udisk/directories/";
    public static final String network_disk_moveDirToDir = "udisk/directories/";
    public static final String network_disk_renameFile = "udisk/directories/";
    public static final String network_disk_deleteFile = "udisk/files/";
    public static final String network_disk_getUserTopDirLists = "udisk/directories/topdirid";
    public static final String network_disk_getTrashDirectoryByNamespace = "udisk/directories/trash";
    public static final String network_disk_restoreFileInRecycle = "udisk/files/";
    public static final String network_disk_restoreDirInRecycle = "udisk/directories/";


    /*
    * network disk file constant
     */
    public static final String network_disk_createNewFile = "udisk/files/";
    /**
     * Like createNewFile, deleteFile and restoreFileInRecycle, this is the plain udisk/files/
     * prefix.
     */
    public static final String network_disk_moveFileToDir = "udisk/files/";
    public static final String network_disk_imShare = "udisk/imshare/files/";
    public static final String network_disk_storage_files_ossdirect = "udisk/files/thirdstorage";
    /**
     * A fragment with a leading slash rather than a full path.
     */
    public static final String network_disk_ossauth = "/auth";
    public static final String network_disk_IM_URL = "udisk/imshare/files/charge/signedurl";
    public static final String network_disk_mysharedlist = "udisk/psnshare/all";

}
