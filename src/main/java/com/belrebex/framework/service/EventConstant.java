package com.belrebex.framework.service;

/**
 * Numeric ids for tracked user actions. The number, not the name, identifies an event, so an
 * existing value must not change. Ids are grouped by hundreds: 1–8 login, 101–144 app and chat,
 * 201–244 U伴 and schedule, 301–348 contacts, 401–437 我的 and UCloud, 501–516 settings, 601–623
 * calls, and 700–701 plus 801–839 mail. Within a group they are not declared in order. For
 * example, 205 and 206 follow 244, and 319 sits among 331–333. Search the whole class for a number
 * before adding one, since the compiler does not reject two constants with the same value.
 */
public class EventConstant {

	/** APP */
	/** 启动页按钮点击 */
	public static final int appbutton_click = 101;
	/** 通话记录按钮点击 */
	public static final int calllogbutton_click = 102;
	/** 会话界面搜索按钮点击 */
	public static final int conversationsearch_click = 103;
	/** 会话界面tab点击 */
	public static final int conversationtab_click = 104;
	/** APP侧边栏安全聊天点击 */
	public static final int appsecurechatbutton_click = 105;
	/** APP侧边栏会话点击 */
	public static final int appconversationbutton_click = 106;
	/** APP侧边栏拨号点击 */
	public static final int appcallstartbutton_click = 107;
	/** APP侧边栏二维码点击 */
	public static final int appqrcodebutton_click = 108;
	/** APP侧边栏U伴点击 */
	public static final int appubanbutton_click = 109;
	/** APP侧边栏日程点击 */
	public static final int appschedulebutton_click = 110;
	/** APP侧边栏电话短信点击 */
	public static final int appphonemsgbutton_click = 111;
	
	/** 登录 */
	/** 登录页按钮点击 */
	public static final int loginbutton_click = 1;
	/** 登录页记住密码点击 */
	public static final int passwordremember_click = 2;
	/** 无法登录按钮点击 */
	public static final int cannotloginbutton_click = 3;
	/** 重发验证码按钮点击 */
	public static final int codemessageagain_click = 4;
	/** 语音验证码呼叫按钮点击 */
	public static final int codecall_click = 5;
	/** 注册页密码设置按钮点击 */
	public static final int passwordset_click = 6;
	/** 密码提交按钮点击 */
	public static final int passwordsubmitbutton_click = 7;
	/** ping按钮点击 */
	public static final int pingbutton_click = 8;
	/** U伴点击 */
	public static final int uban_click = 201;
	/** 列表页新建U伴点击 */
	public static final int list_newuban_click = 202;
	/** U伴同步至日程点击 */
	public static final int ubantoschedule_click = 203;
	/** 打开过滤器点击 */
	public static final int filter_click = 204;
	/** 发送帐目点击 */
	public static final int senduban_click = 207;
	/** 语音播放点击 */
	public static final int ubanvoice_click = 208;
	/** 应用内提醒点击 */
	public static final int ubanremind_app_click = 209;
	/** 短信提醒点击 */
	public static final int ubanremind_SMS_click = 210;
	/** 电话提醒点击 */
	public static final int ubanremind_phone_click = 211;
	/** 帐目同步至接收人日程点击 */
	public static final int synchrotoreceiverschedule_click = 212;
	/** 发送帐目页分享按钮点击 */
	public static final int senduban_confirm_click = 213;
	/** 发送帐目页面同步至我的日程按钮点击 */
	public static final int synchrotomyschedule_click = 214;
	/** 收件箱接受帐目按钮点击 */
	public static final int accept_click = 215;
	/** 收件箱拒绝帐目按钮点击 */
	public static final int refuse_click = 216;
	/** 帐目转发提交时按钮点击 */
	public static final int receive_forward_click = 217;
	/** 导入收据点击 */
	public static final int importreceipt_click = 218;
	/** U伴删除点击 */
	public static final int ubandelete_click = 219;
	/** 转发页分享按钮点击 */
	public static final int send_forward_click = 220;
	/** 关闭U伴点击 */
	public static final int closeuban_click = 221;
	/** 周视图切换到月视图点击 */
	public static final int weektomonth_click = 222;
	/** 月视图切换到周视图点击 */
	public static final int monthtoweek_click = 223;
	/** 日程发送到U伴按钮 */
	public static final int scheduletouban_click = 224;
	/** 新建日程按钮 */
	public static final int newschedule_click = 225;
	/** 语音点击 */
	public static final int schedulevoice_click = 226;
	/** 表情点击 */
	public static final int scheduleemoticon_click = 227;
	/** 免打扰点击 */
	public static final int noremind_click = 228;
	/** 提早15分钟点击 */
	public static final int schedule15mins_click = 229;
	/** 提早30分钟点击 */
	public static final int schedule30mins_click = 230;
	/** 提早60分钟点击 */
	public static final int schedule60mins_click = 231;
	/** 提早1天点击 */
	public static final int schedule1day_click = 232;
	/** 应用内 */
	public static final int scheduleremind_app_click = 233;
	/** 短信 */
	public static final int scheduleremind_SMS_click = 234;
	/** 电话 */
	public static final int scheduleremind_phone_click = 235;
	/** 常用模块 */
	public static final int schedule_common_click = 236;
	/** 优先级 */
	public static final int schedule_prior_click = 237;
	/** 新建日程完成 */
	public static final int newschedule_confirm_click = 238;
	/** 编辑按钮 */
	public static final int schedule_edit_click = 239;
	/** 聊天按钮 */
	public static final int schedule_chatbutton_click = 240;
	/** 电话按钮 */
	public static final int schedule_callbutton_click = 241;
	/** U伴按钮 */
	public static final int schedule_ubanbutton_click = 242;
	/**  U伴空状态，可试一试 */
	public static final int uban_blank_try_click = 243;
	/**  U伴空状态，怎样在其他地方向我送帐目 */
	public static final int uban_blank_howsenduban_click = 244;

	/** 全部U伴点击 */
	public static final int alluban_click = 205;
	/** 是否接收U伴点击 */
	public static final int receiveuban_click = 206;
	/** 消息会话搜索点击 */
	public static final int conversationcallbutton_click = 113;
	/** 消息会话大图标消息 */
	public static final int importantmessagebutton_click = 114;
	/** 消息会话 阅读明细 */
	public static final int messagereaddetail_click = 115;
	/** 语音转文字 选择框 */
	public static final int voiceselect_click = 116;
	/** 消息会话 长按 语音 激活 */
	public static final int voicelisten_active = 117;
	/** 二维码非消息链接 打开提示 */
	public static final int qrcodenoresult = 112;
	/** 聊天页 气泡 长按 */
	public static final int chatbubble_longpress = 118;
	/** 聊天页 +图片 */
	public static final int chatarea_function_picture = 119;
	/** 聊天页 +投票 */
	public static final int chatarea_function_vote = 120;
	/** 聊天页 +名片 */
	public static final int  chatarea_function_namecard = 121;
	/** 聊天页 +安全聊天 */
	public static final int chatarea_securechat = 122;
	/** 聊天页 设置 免打扰 */
	public static final int chatdnd_select = 123;
	/**  聊天页 设置  免打扰-关 */
	public static final int chatdnd_selectoff = 124;
	/** 聊天页 设置 会话置顶 */
	public static final int chattop_select = 125;
	/** U云助手页 阅读全部 */
	public static final int urobot_readall_click = 127;
	/** U云助手页 URL打开 */
	public static final int chat_urobot_click = 126;
	/** U云助手页 URL分享-更多 */
	public static final int urobot_details_more_click = 129;
	/** U云助手页 URL分享-聊天 */
	public static final int urobot_details_more_Chat = 130;
	/** U云助手页 URL分享-朋友圈 */
	public static final int urobot_details_more_Moments = 131;
	/** U云助手页 URL分享-微信朋友 */
	public static final int urobot_details_more_WeChat = 132;
	/** U云助手页 URL分享-Safari */
	public static final int urobot_details_more_Safari = 133;
	/** U云助手页 URL分享-拷贝 */
	public static final int urobot_details_more_CopyURL = 134;
	/** 聊天页 邮件发送到聊天 */
	public static final int chatarea_mailsendtochat_click = 137;
	/** 聊天页 语音转文后发文本日程 */
	public static final int chat_audiomessage_newschedule_click = 140;
	/** 聊天页 文本消息新建邮件 */
	public static final int chat_textmessage_createmail_click = 139;
	/** 消息 消息会话 新朋友 */
	public static final int conversationtab_newfriend_click = 138;
	/** 聊天页 文本消息新建日程 */
	public static final int chat_textmessage_newschedule_click = 141;
	/** 聊天页 提醒 */
	public static final int char_reminder_click = 142;
	/** 聊天页 日程分享至U伴 */
	public static final int chat_schedulesendtouban_click = 143;
	/** 聊天页 日程分享至我的日程 */
	public static final int chat_schedulesynctomyschedule_click = 144;
	
	/** 通讯录 */
	/** 通讯录tab */
	public static final int contacts_click  = 301;
	/** 通讯录 主页搜索 */
	public static final int homepage_search_click = 302;
	/**  通讯录我的企业 */
	public static final int company_click = 303;
	/** 通讯录部门 */
	public static final int department_click = 304;
	/** 通讯录群组 */
	public static final int grouplist_click = 305;
	/** 通讯录手机联系人 */
	public static final int mobilephone_click = 306;
	/** 通讯录常用公众号 */
	public static final int publicservice_click = 307;
	/** 通讯录 名片夹 */
	public static final int addresslist_namecard_click = 308;
	/** 通讯录 添加为常用联系  */
	public static final int addcommoncontacts_click =309;
	/** 通讯录 我的企业 搜索 */
	public static final int companycontacts_search_click = 310;
	/** 通讯录群组 群聊 */
	public static final int grouplist_chat_list = 311;
	/** 通讯录群组 创建讨论组 */
	public static final int list_newgroup_click = 312;
	/** 通讯录 群组 搜索 */
	public static final int group_search_click = 313;
	/** 通讯录手机联系人 搜索 */
	public static final int mobilephone_search_click = 314;
	/** 通讯录常用公众号  搜索 */
	public static final int publicservice_search_click  = 315;
	/** 通讯录 呼叫*/
	public static final int mobilephonecall_click = 316;
	/**  通讯录 商务电话*/
	public static final int businesscall_click = 317;
	/** 通讯录 发送短信 */
	public static final int sendSMS_click = 318;
	/** 通讯录 呼叫 发送名片 */
	public static final int sendcard_click  = 320;
	/** 通讯录 呼叫保存到手机 */
	public static final int savetophone_click = 321;
	/** 通讯录联系人详情 聊天 */
	public static final int contactdetails_chat_click = 322;
	/** 通讯录 联系人详情 打电话 */
	public static final int contactdetails_call_click = 323;
	/** 通讯录联系人详情 发U伴 */
	public static final int contactdetails_newuban_click = 324;
	/** 通讯录联系人详情 设置常用联系人 */
	public static final int setcommon_click = 325;
	/** 通讯录联系人详情 取消常用联系人 */
	public static final int cancelcommon_click = 326;
	
	/** 通讯录呼叫 CallerID 呼叫成功 */
	public static final int callerID_succeed = 327;
	/** 虚拟号 选择手机号拨打 */
	public static final int contactdetails_vnumber_mobilephonecall_click = 328;
	/** 虚拟号 呼叫 */
	public static final int contactdetails_vunmber_call_click = 329;
	/** 通讯录联系人详情 加为好友 */
	public static final int contactdetails_addfriend_click = 331;
	/** 通讯录联系人详情 更多 */
	public static final int contactdetails_more_click = 319;
	/** 通讯录联系人详情 更多 加为好友 */
	public static final int contactdetails_more_addfriend_click = 332;
	/** 通讯录联系人详情 更多 删除好友 */
	public static final int contactdetails_more_unfriend_click = 333;
	/** 通讯录联系人详情 更多 我的二维码 */
	public static final int contactdetails_myQRcode_click = 334;
	/** 通讯录 好友*/
	public static final int contactstab_myfriend_click = 335;
	/** 通讯录 好友 新朋友 */
	public static final int myfriend_newfriend_click = 336;
	/** 通讯录 好友 添加好友 */
	public static final int myfriend_addfriend_click = 337;
	/** 通讯录 新朋友 添加手机联系人 */
	public static final int newfriend_addphonecontact_click = 338;
	/** 通讯录 新朋友 添加好友 */
	public static final int newfriend_addfriend_click = 339;
	/** 通讯录 新朋友 同意好友 */
	public static final int newfriend_accept_click = 340;
	/** 通讯录 新朋友 删除 好友 */
	public static final int newfriend_delete_click = 341;
	/** 通讯录 添加好友 搜索  */
	public static final int addfriend_search_click  = 342;
	/** 通讯录 添加好友 二维码  */
	public static final int addfriend_Qrcode_click = 343;
	/** 通讯录 添加好友 添加手机联系人  */
	public static final int addfriend_addphonecontact_click = 344;
	/** 通讯录 添加好友 互联网搜索   */
	public static final int addfriend_internetsearch_click = 345;
	/** 通讯录 添加手机联系人 匹配手机联系人  */
	public static final int addphonecontact_matchphone_click = 346;
	/** 通讯录 添加手机联系人  添加 */
	public static final int addphonecontact_add_click = 347;
	/** 通讯录 添加手机联系人  搜索  */
	public static final int addphonecontact_search_click = 348;
	
	/** 邮件 */
	/** 邮件tab */
	public static final int email_click = 701;
	/** 我的 */
	public static final int user_defaultbutton_click = 700;
	/** 全部联系人 */
	public static final int email_viewallcontact_click = 801;
	/** 呼叫 */
	public static final int email_callbutton_click = 802;
	/** 安全聊天 */
	public static final int email_chatbutton_click = 803;
	/** 生成U伴 */
	public static final int email_ubanbutton_click = 804;
	/** 联系人添加 */
	public static final int email_contactsadding_click = 805;
	/** 从软盘中选择 */
	public static final int email_attachmentfromcloud_click = 806;
	/** 邮件联系人绑定 */
	public static final int email_bingding_applybutton_click = 807;
	/** 卡片绑定 */
	public static final int email_bindingpage_applybutton_click = 808;
	/** 附件点击 */
	public static final int email_detailpage_attachment_click = 809;
	/** 详情页安全聊天 */
	public static final int email_detailpage_chatbutton_click = 810;
	/** 详情页呼叫 */
	public static final int email_detailpage_callbutton_click = 811;
	/** 详情页生成U伴 */
	public static final int email_detailpage_ubanbutton_click = 812;
	/** 详情页标记未读 */
	public static final int email_detailpage_unreadbutton_click = 813;
	/** 详情页回复 */
	public static final int email_detailpage_repliybutton_click = 814;
	/** 详情页 回复全部 */
	public static final int email_detailpage_repliyallbutton_click = 815;
	/** 详情页转发 */
	public static final int email_detailpage_forwardbutton_click = 816;
	/** 详情页  写转发 */
	public static final int email_detailpage_reorfw_click = 817;
	/** 列表页全部已读 */
	public static final int email_listpage_readallbutton_click = 818;
	/** 列表页搜索 */
	public static final int email_listpage_searchbutton_click = 819;
	/** 列表页发信 */
	public static final int email_writebutton_click = 820;
	/** 搜索编辑 */
	public static final int email_searchpageedit_click = 821;
	/** 写信页发送 */
	public static final int eamil_writepage_sendbutton_click = 822;
	/** 详情页星标 */
	public static final int email_detailpage_markstarbutton_click = 823;
	/** 详情页新建日程 */
	public static final int email_detailpage_newschedulebutton_click = 824;
	/** 列表页星标筛选 */
	public static final int email_listpage_markstarbutton_click = 825;
	/** 列表页新建日程 */
	public static final int email_listpage_newschedulebutton_click = 826;
	/**  登录页QQ邮箱 */
	public static final int email_login_chooseqq_click = 827;
	/** 登录页163邮箱 */
	public static final int email_login_choose163_click = 828;
	/** 登录页126邮箱 */
	public static final int email_login_choose126_click = 829;
	/** 登录页139邮箱 */
	public static final int email_login_choose139_click = 830;
	/** 登录页Outlook邮箱 */
	public static final int email_login_chooseoutlook_click = 831;
	/** 登录页其他邮箱 */
	public static final int email_login_chooseother_click = 832;
	/** qq邮箱 */
	public static final int email_qq_login_click = 833;
	/** 163邮箱 */
	public static final int email_163_login_click = 834;
	/** 126邮箱 */
	public static final int email_126_login_click = 835;
	/** 139邮箱 */
	public static final int email_139_login_click = 836;
	/** Outlook邮箱 */
	public static final int email_outlook_login_click = 837;
	/** 其他邮箱 */
	public static final int email_othermail_login_click = 838;
	/** 弹出窗口设置邮箱 */
	public static final int email_popuptosetneteasemail_click = 839;
	
	/** UCloud */
	/** 139邮箱 */
	public static final int email_139_click = 411;
	/** 销售助手 */
	public static final int saleassistant_click = 410;
	/** 选择我的企业 */
	public static final int cloudfile_selectcompany = 412;
	/** 软盘 文件列表页 单文件下载 */
	public static final int singledownload_click = 413;
	/** 软盘 文件列表页 单文件分享 */
	public static final int singleshare_click = 414;
	/** 软盘 文件列表页 多选下载 */
	public static final int multidownload_click = 415;
	/** 共享U盘 共享给同事 */
	public static final int sharetocolleague_click = 416;
	/** 			共享给会话*/
	public static final int sharetoconversation_click = 417;
	/** 							保存到我的软盘*/
	public static final int savetomycloud_click = 418;
	/** 爱共享点击 查看详细 */
	public static final int sharefiledownload_click = 419;
	/** 共享文件 保存到我的云盘 */
	public static final int companysharefilesavetomycloud_click = 420;
	/** 共享文件下载 */
	public static final int companysharefiledownload_click = 421;
	/** 名片夹 照片上传 */
	public static final int namecard_list_pictureupload = 422;
	/** 名片夹 扫描 */
	public static final int namecard_list_scan = 423;
	/** 名片夹 手动添加 */
	public static final int namecard_list_input = 424;
	/** 名片详情 电话号码 复制 */
	public static final int namecard_detail_number_copy = 425;
	/** 名片详情 电话号码 拨打手机 */
	public static final int namecard_detail_nunber_phonecall = 426;
	/** 名片详情 电话号码 单呼 */
	public static final int namecard_detail_number_singlecall = 427;
	/** 名片详情 电话号码 短信 */
	public static final int namecard_detail_number_sendmessage = 428;
	/** 名片详情 保存手机 */
	public static final int namecard_detail_save = 429;
	/** 名片详情 服务电话 */
	public static final int namecard_detail_servecall = 430;
	/** 名片详情 分享 短信 */
	public static final int namecard_detail_share_message = 431;
	/** 名片详情 分享 聊天 */
	public static final int namecard_detail_share_chat = 432;
	/** 其他应用打开  */
	public static final int Filepreview_otherappopen_click = 433;
	/** 软盘 文件详情页 发送邮件 */
	public static final int ucloud_Filepreview_sendmail_click = 434;
	/** 软盘 文件列表页 发送邮件 */
	public static final int ucloud_filelist_sendmail_click = 435;
	/** 投票列表 新建投票 */
	public static final int vote_creat_click = 436;
	/** 投票创建 创建完成  */
	public static final int vote_creatcompleted_click = 437;

	/**
	 * 405 has no comment of its own and is declared before the 我的 block. It fills the gap between
	 * 404 and 406 in that block's range.
	 */
	public static final int servicecall_click = 405;

	/** 我的 */
	/** 头像点击 */
	public static final int userselfpic_click = 401;
	/** 设置点击 */
	public static final int setting_click = 402;
	/** 我的应用点击 */
	public static final int myapp_click = 403;
	/** U存点击 */
	public static final int ucun_click = 404;
	/** 计步点击 */
	public static final int pedometer_click = 406;
	/** 投票点击 */
	public static final int vote_click = 407;
	/** 名片夹点击 */
	public static final int namecard_click = 408;
	/** 新起点点击 */
	public static final int newstart_click = 409;

	/** 设置 */
	/** 通话助手 关 */
	public static final int callassistant_selectoff = 501;
	/** 通话助手 开 */
	public static final int callassistant_select = 502;
	/** 短信签名设置 */
	public static final int smssignaturesetting_click = 504;
	/** IP拨号设置 */
	public static final int ipdialsetting_click = 505;
	/** 通讯录排序 首字母 */
	public static final int contactlist_firstletter = 506;
	/** 通讯录排序 默认 */
	public static final int contactlist_defaultsort = 507;
	/** 通讯录排序 部门优先 */
	public static final int contactlist_sectionfirst = 508;
	/** 通讯录排序 员工优先 */
	public static final int contactlist_employeefirst = 509;
	/** 通讯录更新 */
	public static final int contactlist_update = 510;
	/** 二维码分享 */
	public static final int qrcodeshare_click = 511;
	/** 引导页 */
	public static final int guidance_click = 512;
	/** 邮箱绑定企业 */
	public static final int emailbindingenterprise_click = 516;

	/** 通话 */
	/** 通话记录 快捷呼叫 */
	public static final int calllogfastcallbutton_click = 601;
	/** 通话记录 详情 */
	public static final int calllogdetailbutton_click = 602;
	/** 通话记录 快捷单呼 */
	public static final int calllogfastsinglecall_click = 603;
	/** 通话记录详情 会话 */
	public static final int calllogdetailconversation_click = 606;
	/** 通话记录详情 服务电话 */
	public static final int calllogdetailservecall_click = 607;
	/** 通话记录详情 单呼 */
	public static final int calllogdetailsinglecall_click = 608;
	/** 通话记录 服务电话 */
	public static final int calllogservicecall_click = 610;
	/** 服务电话选择 通讯录 */
	public static final int servicecallselect_contactlist = 611;
	/** 服务电话选择 手动输入 */
	public static final int servicecallselect_input = 612;
	/** 服务电话选择 手机联系人 */
	public static final int servicecallselect_phonecontact = 613;
	/** 服务电话选择 名片夹 */
	public static final int servicecallselect_namecard = 614;
	/** 服务电话 选择企业 */
	public static final int servicecall_selectcompany = 615;
	/** 通话页 邀请 */
	public static final int callpage_invitebotton_click = 617;
	/** 通话页 头像 */
	public static final int callpage_heads_click = 618;
	/** 通话页 挂断 */
	public static final int callpage_hangupbotton_click = 619;
	/** 通话页 收起 */
	public static final int callpage_shrinkbotton_click = 620;
	/** 弹窗 挂断 */
	public static final int popup_hangup_click = 621;
	/** 弹窗 设置主持人 */
	public static final int popup_settingcompere_click = 622;
	/** 弹窗 禁言 */
	public static final int popup_bannedtopost_click = 623;

}
