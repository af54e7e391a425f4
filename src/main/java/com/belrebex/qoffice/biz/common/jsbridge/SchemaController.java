/*
 * Implements the actions a web page can call through the JS bridge, each one taking a callback id
 * and a message string that is usually JSON. Methods marked isAsyn = false either return their
 * answer directly or just start a screen, dialog or share. Methods marked isAsyn = true answer
 * later, by calling ResponeUtil.callJsNew with the same callback id, or by returning a
 * CallbackHandler whose onCallback sends the reply. All of them share the activity used to start
 * screens and dialogs and the WebView that receives replies. trustedHost must be set before
 * openurl can add a login token.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.dragon.freeza.util.PhotoUtils;
import com.dragon.freeza.util.FileUtils;
import com.dragon.freeza.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.LocateEvent;
import com.belrebex.framework.event.LocationEvent;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.framework.vo.common.CompanyVo;
import com.belrebex.framework.vo.common.TextVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.AssistantVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.common.LocationHelper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.friends.MyFriendsActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.schedule.AddOrShowScheduleActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.setting.share.QqShare;
import com.belrebex.qoffice.biz.setting.share.WeChatShare;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.PictureLoader;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.FirstInDialog;
import com.belrebex.qoffice.widget.dialog.IntroDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.qoffice.widget.dialog.PickerDialog;
import com.belrebex.qoffice.widget.dialog.ShareDialog;
import com.belrebex.qoffice.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import android.util.Base64;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外放schema接口实现
 */
public class SchemaController extends BaseController {
    /**
     * Activity used for every dialog, toast and activity start; it also receives the results that
     * the returned CallbackHandlers wait on.
     */
    Activity mContext;
    /**
     * WebView that asynchronous replies go to; outershare and share also read its current URL.
     */
    WebView  mWebview;
    /** The host of the page the app opened; openurl adds a token only to its addresses. */
    public String trustedHost;

    /**
     * Keeps both references as given, and trustedHost stays null until a caller assigns it, so
     * openurl adds no token until then.
     */
    public SchemaController(Activity context, WebView webView) {
        this.mContext = context;
        this.mWebview = webView;
    }

    @ActionAnnotation(isAsyn = false)
    public String getversion(String callbackId, String msg) {
        Map<String, String> respMap = new HashMap<>();
        // Always reports the fixed version string, serialized as a one-entry JSON object.
        respMap.put("version", "5.4.0");
        return CommonUtils.toJson2(respMap);
    }

    @ActionAnnotation(isAsyn = false)
    public String getallmethod(String callbackId, String msg) {
        List<String> retlist = new ArrayList<>();
        // The action names come from the actions map held by BaseController; the order follows the
        // key set's iteration order, not any sorted order.
        Set<String> keys = actions.keySet();
        for (String key : keys) {
            retlist.add(key);
        }

        return CommonUtils.toJson2(retlist);
    }

    @ActionAnnotation(isAsyn = false)
    public boolean checkmethod(String callbackId, String msg) {
        // msg is the bare action name, not JSON, and must match a registered key exactly; for
        // example "getversion" gives true and an unknown name gives false.
        MethodDescription methodDescription = actions.get(msg);
        return methodDescription != null;
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<LocationEvent> getlocation(String callbackId, String msg) {

        // The location request starts right away; the handler below only formats whatever
        // LocationEvent later reaches onCallback.
        LocationHelper.getInstance().requestLocation(true);

        return new CallbackHandler<LocationEvent>() {
            @Override
            public void onCallback(LocationEvent location) {
                // Latitude and longitude are sent as strings, and city is passed as is, so the
                // page gets one flat object of strings.
                Map<String, String> respHashMap = new HashMap<>();
                respHashMap.put("lat", String.valueOf(location.latitude));
                respHashMap.put("lng", String.valueOf(location.longitude));
                respHashMap.put("city", location.city);
                // Without a WebView there is nowhere to deliver the result, so it is dropped.
                if (mWebview != null) {
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson2(respHashMap));
                }
            }
        };
    }

    @ActionAnnotation(isAsyn = false)
    public void openurl(String callbackId, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // getString throws when "url" is missing, and the catch below then ends the call
                // without opening anything.
                String url = jsonObject.getString("url");
                // optInt returns 0 when the key is absent or not numeric, so only an explicit
                // token value of 1 turns the token on; the same holds for cookie below.
                Integer useToken = jsonObject.optInt("token");
                String appId = jsonObject.optString("appid");
                boolean useTokenReal = false;

                if (useToken != null && useToken == 1) {
                    useTokenReal = true;
                }

                boolean useCookie = false;

                Integer useCookieInt = jsonObject.optInt("cookie");
                if (useCookieInt != null && useCookieInt == 1) {
                    useCookie = true;
                }

                String param = jsonObject.optString("param");
                if (!TextUtils.isEmpty(param)) {
                    // Extra query text from "param" is merged into the URL before the host check,
                    // so the token decision below looks at the final address.
                    url = CommonUtils.appendQueryParam(url, "", param);
                }

                // A token is added only when all four hold: token is 1, an appid is given,
                // trustedHost is set, and the URL's host equals trustedHost ignoring case. If any
                // is false the page opens without a token.
                if (useTokenReal && !TextUtils.isEmpty(appId) && trustedHost != null
                        && trustedHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    // The token comes from AccountManager for the given appid and is appended as
                    // the "token" query parameter.
                    url = CommonUtils.appendQueryParam(url, "token", AccountManager.getInstance().getWebToken(appId));
                }

                int noDefaultMenu = jsonObject.optInt("noDefaultMenu");
                boolean noChange = false;
                // noChange is true unless noDefaultMenu is exactly 1, so an absent key (optInt
                // gives 0) also sets it to true.
                if (noDefaultMenu != 1) {
                    noChange = true;
                }
                CommonWebViewActivity.openWithCookieAndShare(mContext, url, useCookie, noChange);

            } catch (JSONException e) {
            }
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void openapp(String callbackId, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String appId = jsonObject.optString("appid");
                String param = jsonObject.optString("param");
                String url = jsonObject.optString("url");
                // Absent keys reach openAppCenterItem as empty strings, since optString returns ""
                // for them.
                CommonUtils.openAppCenterItem(mContext, appId, param, url);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 分享内容
     */
    @ActionAnnotation(isAsyn = false)
    public void outershare(String callbackId, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // "type" is required: getInt throws when it is missing, and the catch-all below then
            // skips sharing altogether.
            int type = jsonObject.getInt("type");
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            String link = jsonObject.optString("link");
            String pic = jsonObject.optString("pic");


            // With no "link" in the message, the page currently shown in the WebView is shared
            // instead.
            if (TextUtils.isEmpty(link)) {
                link = mWebview.getUrl();
            }

            // Types 1 and 2 both go to WeChat and differ only in the boolean flag; 3 forwards
            // inside the app and 4 goes to QQ. Any other number does nothing.
            switch (type) {
                case 1:
                    WeChatShare.getInstance().share(mContext, false, title, desc, pic, link);
                    break;
                case 2:
                    WeChatShare.getInstance().share(mContext, true, title, desc, pic, link);
                    break;
                case 3:
                    // Type 10 with an AssistantVo builds a link card: the title is the message
                    // content, and the assistant carries the URL, description and picture. The
                    // chat picker is then opened to choose a recipient.
                    ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                    forwardMessageVo.setType(10);
                    forwardMessageVo.setContent(title);
                    AssistantVo assistantVo = new AssistantVo();
                    assistantVo.setUrl(link);
                    assistantVo.setContent(desc);
                    assistantVo.setImage(pic);
                    forwardMessageVo.setAssistant(assistantVo);

                    SelectChatActivity.start(mContext, forwardMessageVo, true);
                    break;
                case 4:
                    QqShare.getInstance().share(mContext, title, desc, pic, link);
                    break;
            }

        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void pagestat(String callbackId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String eventId = jsonObject.optString("eventId");
            // A missing or empty eventId sends no analytics event.
            if (TextUtils.isEmpty(eventId)) return;

            // Reports the event id to the Umeng analytics SDK as a plain count event.
            MobclickAgent.onEvent(mContext, eventId);

        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<List<UserVo>> msgshare(String callbackId, String msg) {
        String desc = "";
        try {
            JSONObject jsonObject = new JSONObject(msg);
            desc = jsonObject.optString("desc");

            //类型，filter未激活用户unactived
            String filter = jsonObject.optString("filter");
            // "unactived" selects a different first argument for the person picker (18 instead of
            // 10); the other arguments are the same in both calls.
            if ("unactived".equals(filter)) {
                SelectPersonActivity.startWithCount(mContext, 18, 20, 113);
            } else {
                SelectPersonActivity.startWithCount(mContext, 10, 20, 113);
            }
        } catch (Exception e) {
        }

        // desc is copied into a final local so the anonymous handler can read it after this method
        // has returned.
        final String finalDesc = desc;
        return new CallbackHandler<List<UserVo>>() {
            @Override
            public void onCallback(List<UserVo> results) {

                // Nothing is sent when the picker returns null or no users.
                if (results != null && results.size() > 0) {
                    final List<ForwardMessageVo> msgs = new ArrayList<>();
                    for (final UserVo model : results) {

                        ForwardMessageVo avo = new ForwardMessageVo();
                        // Each message is plain text carrying the page's "desc" and is marked as
                        // having extra data.
                        avo.setHasExtra(true);
                        avo.setContent(finalDesc);
                        avo.setType(Constants.MessageType.TEXT_MESSAGE);
                        msgs.add(avo);
                    }

                    // The list of messages and the list of chosen users are handed over together;
                    // each holds one entry per chosen user.
                    ForwardMessageTask.forwardMessageToMultSingle(msgs, results);
                }
            }
        };
    }

    /**
     * 获取本地缓存的公司信息
     */
    @ActionAnnotation(isAsyn = false)
    public String getorglist(String callbackId, String msg) {
        try {
            // The org list comes from the contact service, while the user's own names come from
            // the local database. Both are joined below by organisation id.
            List<OrgAndBranchVO> myOrg = ServiceManager.getInstance().getContactManager().getMyOrg();

            List<Map> retlist = new ArrayList<>();
            // Every local user row for the logged-in uid is loaded, one per organisation the user
            // belongs to.
            List<UserVo> userVos = DatabaseManager.getInstance().getContactManager().queryUsersByUid(Long.valueOf(AccountManager.getInstance().getUserId()));

            Map<Long, UserVo> userVoMap = new HashMap<>();
            //查看登录名
            if (userVos != null && userVos.size() > 0) {
                for (UserVo uservo : userVos) {
                    // The rows are keyed by orgId; if two rows share an orgId, the later one
                    // replaces the earlier.
                    userVoMap.put(uservo.orgId, uservo);
                }
            }

            if (myOrg != null && myOrg.size() > 0) {
                for (OrgAndBranchVO organizationVo : myOrg) {


                    // Only authenticated organisations are listed. For example, with two orgs of
                    // which one has isAuth set, the result holds one entry.
                    if (organizationVo.organizationVo != null && organizationVo.organizationVo.isAuth) {


                        Map<String, String> respMap = new HashMap<>();
                        respMap.put("orgId", String.valueOf(organizationVo.organizationVo.id));
                        // orgName and deptName are URL-encoded as UTF-8 before being sent, but
                        // userName below is sent as is, so the page has to decode only the first
                        // two.
                        respMap.put("orgName", URLEncoder.encode(organizationVo.organizationVo.name, "UTF-8"));
                        if (organizationVo.branchVos != null && organizationVo.branchVos.size() > 0) {
                            // Only the first branch is reported as the department; with no
                            // branches deptName is an empty string rather than absent.
                            respMap.put("deptName", URLEncoder.encode(organizationVo.branchVos.get(0).name, "UTF-8"));
                        } else {
                            respMap.put("deptName", "");
                        }
                        UserVo uservo = userVoMap.get(organizationVo.organizationVo.id);
                        if (uservo != null) {
                            // userName is left out of the entry when the user has no row for that
                            // organisation.
                            respMap.put("userName", uservo.name);
                        }

                        retlist.add(respMap);
                    }

                }
            }

            // An empty result, like any exception above, makes the method return null instead of
            // an empty JSON array.
            if (retlist.size() > 0) {
                return CommonUtils.toJson2(retlist);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @ActionAnnotation(isAsyn = false)
    public String getoperator(String callbackId, String msg) {
        Map<String, String> respMap = new HashMap<>();
        // service is turned into a string; code is the area code as AccountManager returns it.
        respMap.put("service", String.valueOf(AccountManager.getInstance().getService()));
        respMap.put("code", AccountManager.getInstance().getAreaCode());
        return CommonUtils.toJson2(respMap);
    }

    @ActionAnnotation(isAsyn = false)
    public void alert(String callbackId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String title = jsonObject.optString("title");
            String text = jsonObject.optString("msg");
            // A one-way dialog: no listener is attached, so the page gets no answer when it
            // closes.
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setTitleAndMessage(title, text);
            dialog.show();

        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void confirm(final String callbackId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String title = jsonObject.optString("title");
            String text = jsonObject.optString("msg");
            String ok = jsonObject.optString("ok");
            String cancel = jsonObject.optString("cancel");
            ConfirmDialog dialog = new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The page gets the JSON string "ok" (quotes included, via getSingleString)
                    // when the user confirms, and "cancel" from the listener below.
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                }
            });

            dialog.setCancelListener(new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
                }
            });

            dialog.setTitleAndMessage(title, text);
            // Button labels change only when the page supplies them; otherwise the dialog keeps
            // its own default texts.
            if (!TextUtils.isEmpty(ok)) {
                dialog.setConfirmText(ok);
            }
            if (!TextUtils.isEmpty(cancel)) {
                dialog.setCancelText(cancel);
            }

            dialog.show();


        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = true)
    public void prompt(final String callbackId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String title = jsonObject.optString("title");
            String text = jsonObject.optString("msg");
            String placeholder = jsonObject.optString("placeholder");
            // The input box comes from a separate layout and is put into the dialog as its custom
            // view; the placeholder becomes its hint.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null);
            final EditText editText = (EditText) view.findViewById(R.id.editText);
            editText.setHint(placeholder);

            ConfirmDialog dialog = new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The text is read when the confirm button is pressed, not when the dialog
                    // opens, so it is whatever the user typed. Only a confirm listener is set
                    // here.
                    String content = editText.getText().toString();
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(content));
                }
            });

            dialog.setTitleAndMessage(title, text);
            dialog.setCustomView(view);

            dialog.show();


        } catch (Exception e) {
        }
    }

    @ActionAnnotation(isAsyn = false)
    public void toast(String callbackId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int time = jsonObject.optInt("time");
            String text = jsonObject.optString("msg");
            // time is in milliseconds and only picks between the two Android lengths: 1500 gives
            // LENGTH_LONG, while 999 or an absent value (0) gives LENGTH_SHORT.
            if (time >= 1000) {
                Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }
    }

    /**
     * 自定义的actionsheet
     *
     * @param msg        {list:[{code:1,text:"A"},{code:2, text:"B"},{code:3,text:"C"}]}
     */
    @ActionAnnotation(isAsyn = true)
    public void actionsheet(final String callbackId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String title = jsonObject.optString("title");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // Gson maps each list element to a TextVo. A missing "list" makes optJSONArray return
            // null, so toString throws and the catch only prints the stack trace.
            List<TextVo> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TextVo>>() {
            }.getType());
            final List<TextVo> items = list;
            // The labels array has the same order as items, so the clicked position i points back
            // to the matching TextVo.
            String[] itemsString = new String[list.size()];
            int index = 0;
            for (TextVo item : items) {
                itemsString[index] = item.getText() ;
                index++;
            }
            final ListDialog listDialog = new ListDialog(mContext, title, itemsString);
            listDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    listDialog.dismiss();
                    TextVo model = items.get(i);
                    // The whole chosen TextVo is sent back as JSON, so the page gets its code as
                    // well as its text, such as {"code":2,"text":"B"}.
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson2(model));
                }
            });
            listDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ActionAnnotation(isAsyn = true)
    public void modal(String callbackId, String msg) {
        if (TextUtils.isEmpty(msg)) return;

        try {
            JSONObject jsonObject = new JSONObject(msg);
            String title = jsonObject.optString("title");
            String detail = jsonObject.optString("msg");
            final String link = jsonObject.optString("link");
            String img = jsonObject.optString("img");

            // Confirming opens "link" in the in-app web view; nothing is sent back through
            // callbackId for either button.
            IntroDialog introDialog = new IntroDialog(mContext, new FirstInDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    CommonWebViewActivity.openDirect(mContext, link);
                }
            });
            introDialog.setImageUrl(img);
            introDialog.setTitle(title);
            introDialog.setDetail(detail);
            introDialog.show();

        } catch (Exception e) {
        }
    }


    @ActionAnnotation(isAsyn = true)
    public void share(final String callbackId, String msg) {
        if (TextUtils.isEmpty(msg)) return;

        try {
            JSONObject jsonObject = new JSONObject(msg);
            final String title = jsonObject.optString("title");
            final String desc = jsonObject.optString("desc");
            final String link = jsonObject.optString("link");

            final String pic = jsonObject.optString("pic");

            ShareDialog shareDialog = new ShareDialog(mContext, new ShareDialog.ShareItemListener() {
                @Override
                public void onItemClick(ShareDialog.ShareItem shareItem) {
                    // "ok" is sent as soon as any share item is tapped, before the chosen share
                    // runs, so the page cannot tell which item was picked.
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
                    switch (shareItem.textResId) {
                        case R.string.share_wechat:
                            WeChatShare.getInstance().share(mContext, true, title, desc, pic, link);

                            break;

                        case R.string.share_moment:
                            WeChatShare.getInstance().share(mContext, false, title, desc, pic, link);

                            break;

                        case R.string.setting_share_QQ:
                            QqShare.getInstance().share(mContext, title, desc, pic, link);

                            break;

                        case R.string.business_contacts:
                            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                            forwardMessageVo.setType(10);
                            forwardMessageVo.setContent(title);
                            AssistantVo assistantVo = new AssistantVo();
                            assistantVo.setUrl(link);
                            assistantVo.setContent(desc);
                            assistantVo.setImage(pic);
                            forwardMessageVo.setAssistant(assistantVo);
                            SelectChatActivity.start(mContext, forwardMessageVo, true);
                            break;
                        case R.string.share_copy:
                            // Copy and open-in-browser use the WebView's current URL, not the
                            // "link" from the message.
                            ClipboardHelper.copy(mWebview.getUrl());
                            ToastUtils.show(mContext, R.string.copy_success);
                            break;

                        case R.string.share_browser:
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebview.getUrl()));
                            mContext.startActivity(intent);
                            break;
                    }
                }

                @Override
                public void onItemCancel() {
                    // Dismissing the share sheet without choosing an item sends "cancel".
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));

                }
            });
            shareDialog.show();

        } catch (Exception e) {
        }
    }


    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<String[]> selectpic(final String callbackId, String msg) {

        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // "max" is required. If it is missing, getInt throws, the picker is not started,
                // and the handler below is still returned.
                int max = jsonObject.getInt("max");
                MultiPictureSelectorActivity.startForResult(mContext, 0, 114, max);
            } catch (Exception e) {
            }
        }

        return new CallbackHandler<String[]>() {
            @Override
            public void onCallback(final String[] list) {
                // A null or empty selection sends no reply.
                if (list == null || list.length <= 0) return;


                final List<String> retList = new ArrayList<>();

                // Decoding runs on a worker thread. This outer task only waits on the latch while
                // the per-image tasks below do the work, which keeps the file reading off the
                // caller's thread.
                ThreadPoolHelper.instance().newFixedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {

                        // The latch counts one per selected path, so await returns once every
                        // per-image task has reached countDown.
                        CountDownLatch latch = new CountDownLatch(list.length);

                        for (int i = 0; i < list.length; i++) {
                            final int _index = i;

                            ThreadPoolHelper.instance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    PictureVo pictureVo = null;
                                    // Empty paths are skipped but still count down, so the latch
                                    // always reaches zero for them.
                                    if (!TextUtils.isEmpty(list[_index])) {
                                        pictureVo = PictureLoader.loadImage(mContext, list[_index]);
                                    }

                                    if (pictureVo != null) {
                                        byte[] bytes = FileUtils.readBytes(new File(pictureVo.getPath()).getAbsolutePath());

                                        //转成base64
                                        if (bytes != null) {
                                            // NO_WRAP leaves out line breaks, so the base64 text
                                            // can be passed to JavaScript as a single JSON string.
                                            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);

                                            if (!TextUtils.isEmpty(base64)) {
                                                retList.add(base64);
                                            }
                                        }
                                    }
                                    latch.countDown();
                                }
                            });
                        }

                        try {
                            latch.await();
                            // Give only one base64
                            if (retList != null && retList.size() > 0) {
                                // Only one encoded image is sent back, as a quoted JSON string,
                                // even when several were selected.
                                ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(retList.get(0)));
                            }
                        } catch (InterruptedException e) {
                        }

                    }
                });

            }
        };
    }

    @ActionAnnotation(isAsyn = true)
    public void selectdate(final String callbackId, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String format = jsonObject.optString("format");

                // Every change of the selected time is sent back as a quoted string shaped by
                // "format", so the page may get more than one reply for a single callback id.
                TimePickerDialog select = new TimePickerDialog(mContext, new TimePickerListener() {
                    @Override
                    public void onTimeSelectChanged(String time) {
                        ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(time));
                    }
                });
                select.setPattern(format);
                select.show();
            } catch (Exception e) {
            }
        }
    }
    @ActionAnnotation(isAsyn = true)
    public void picker(final String callbackId, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String title = jsonObject.optString("title");
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // The TextVo list stays in scope so the confirmed position can be turned back into its
            // full entry.
            final List<TextVo> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<TextVo>>() {
            }.getType());

            List<String> items = new ArrayList<>();
            for (TextVo model : list) {
                items.add(model.getText());
            }

            PickerDialog pickerDialog = new PickerDialog(mContext, items, new PickerDialog.PickerConfirmListener() {
                @Override
                public void onConfirm(int position) {
                    TextVo model = list.get(position);
                    // position indexes list directly, since items was built from list in the same
                    // order.
                    ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson2(model));
                }
            });

            pickerDialog.setTitle(title);
            pickerDialog.show();

        } catch (Exception e) {
        }

    }

    @ActionAnnotation(isAsyn = false)
    public void chat(String callbackId, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.optInt("type");
            String cid = jsonObject.optString("id");
            String cname = jsonObject.optString("name");

            // Without an id the person picker opens so the user can choose someone to chat with;
            // type and name are then ignored.
            if (TextUtils.isEmpty(cid)) {
                SelectPersonActivity.start(mContext, 1);
            } else {
                // type 1 opens the chat with mode 1; any other value, including an absent type
                // (0), uses mode 2.
                if (type == 1) {
                    ChatDetailActivity.startWithType(mContext, cid, cname, 1);
                } else {
                    ChatDetailActivity.startWithType(mContext, cid, cname, 2);

                }
            }

        } catch (Exception e) {
        }
    }
    /**
     * Turns text into a JSON string literal with quotes and escapes added; for example ok becomes
     * "ok", quotes included, and a line break inside becomes \n. Every single-string reply in this
     * class goes through it.
     */
    static String getSingleString(String msg) {
        return JSONObject.quote(msg);
    }

    /**
     * Select corporation, and return companyVo json {"orgId":1,"orgName":"test"}
     */
    @ActionAnnotation(isAsyn = true)
    public void selectcorp(final String callbackId, final String msg) {
        try {
            CompanyVo selectedCompany = null;
            if (!TextUtils.isEmpty(msg)) {
                // The optional message is a CompanyVo JSON, used only to mark the matching company
                // by name as selected in the list.
                selectedCompany = new Gson().fromJson(msg, CompanyVo.class);
            }

            List<OrgAndBranchVO> myOrg = ServiceManager.getInstance().getContactManager().getMyOrg();

            if (myOrg != null && myOrg.size() > 0) {
                // companies and retArrays are filled in step, so the list row i and
                // companies.get(i) always describe the same organisation.
                final List<CompanyVo> companies = new ArrayList<>();
                final List<String> retArrays = new ArrayList<>();
                for (OrgAndBranchVO organizationVo : myOrg) {

                    // As in getorglist, only authenticated organisations can be picked.
                    if (organizationVo.organizationVo != null && organizationVo.organizationVo.isAuth) {
                        CompanyVo company = new CompanyVo();
                        company.setOrgId(organizationVo.organizationVo.id);
                        company.setOrgName(organizationVo.organizationVo.name);
                        companies.add(company);
                        retArrays.add(organizationVo.organizationVo.name);
                    }

                }
                // The dialog is built only when the service returns at least one organisation;
                // with none, nothing is shown and no reply is sent.
                final ListDialog listDialog = new ListDialog(mContext, retArrays);
                if (selectedCompany != null) {
                    listDialog.setSelectedText(selectedCompany.getOrgName());
                }
                listDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        listDialog.dismiss();
                        CompanyVo vo = companies.get(i);
                        ResponeUtil.callJsNew(mWebview, callbackId, CommonUtils.toJson2(vo));
                    }
                });
                listDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ActionAnnotation(isAsyn = true)
    public CallbackHandler<Void>photo(String callbackId, String msg) {
        // The camera is started at once, and the returned Uri is kept for the handler; the handler
        // does not receive the picture itself (its value is Void).
        final Uri uri = PhotoUtils.takePhoto(mContext, 115);

        return new CallbackHandler<Void>() {
            @Override
            public void onCallback(Void value) {

                // No reply is sent when no Uri was obtained or the picture cannot be loaded from
                // it.
                if (uri == null) return;

                PictureVo pictureVo = PictureLoader.fromUri(mContext, uri);

                if (pictureVo == null) return;

                byte[] bytes = FileUtils.readBytes(new File(pictureVo.getPath()).getAbsolutePath());

                //转成base64
                if (bytes != null) {
                    String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);

                    // The whole photo is sent as one quoted base64 string, encoded without line
                    // wraps like the images in selectpic.
                    ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(base64));
                }
            }
        };
    }


    /**
     * 菜单栏接口
     */
    @ActionAnnotation(isAsyn = false)
    public void menu(String callbackId, String msg) {

    }

    /**
     * 原样返回传入的内容
     */
    @ActionAnnotation(isAsyn = false)
    public String calljs(String callbackId, String msg) {

        // Echoes msg back unchanged: a message of abc returns abc, and null returns null.
        return msg;
    }

    /**
     * 跳转到我的好友页面
     */
    @ActionAnnotation(isAsyn = false)
    public void findfriend(String callbackId, String msg) {
        MyFriendsActivity.start(mContext);
    }


    @ActionAnnotation(isAsyn = false)
    public void locate(String callbackId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String keyword = jsonObject.optString("name");
            // The keyword goes out on the default EventBus as a LocateEvent for whichever
            // subscriber handles it. A missing "name" posts an empty keyword, and bad JSON is only
            // printed.
            EventBus.getDefault().post(new LocateEvent(keyword));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览图片
     *
     * @param msg {"urls":["https://images.example/a.jpg","..."],"position":0} //position为从0开始的图片索引
     */
    @ActionAnnotation(isAsyn = false)
    public void previewimages(String callbackId, String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            int position = object.optInt("position");
            JSONArray array = object.optJSONArray("urls");
            ArrayList<PictureVo> imageList = new ArrayList<>();
            // Each URL is used as both path and url of its PictureVo. A missing "urls" makes array
            // null, which throws here and is swallowed.
            for (int i = 0; i < array.length(); i++) {
                String url = array.getString(i);
                PictureVo vo = new PictureVo();
                vo.setPath(url);
                vo.setUrl(url);
                imageList.add(vo);
            }

            // An index outside the list falls back to the first image; for example, with 3 urls,
            // position 5 or -1 becomes 0.
            if (position < 0 || position >= imageList.size()) {
                position = 0;
            }
            ShowImageActivity.start(mContext, imageList, position, false, true);
        } catch (Exception e) {
        }

    }


    @ActionAnnotation(isAsyn = false)
    public void sendmsg(String callbackId, String msg) {

        try {
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.optInt("type");
            String content = jsonObject.optString("message");
            String extData = jsonObject.optString("extdata");

            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
            // The type, text and extra data are passed to ForwardMessageVo.initExtra as given, and
            // the chat picker then chooses where the message goes.
            forwardMessageVo.initExtra(type, content, extData);

            SelectChatActivity.start(mContext, forwardMessageVo, true);
        } catch (Exception e) {
        }
    }

    /**
     * {"content":"xx","time":xx, "remindtime":, "remindtype":, "priority":}
     */
    @ActionAnnotation(isAsyn = false)
    public void schedule(String callbackId, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String content = jsonObject.optString("content");
            // Absent fields default to 0 (or "" for content), and those defaults are copied into
            // the ScheduleVo unchanged.
            long time = jsonObject.optLong("time");
            int remindTime = jsonObject.optInt("remindtime");
            int remindType = jsonObject.optInt("remindtype");
            int priority = jsonObject.optInt("priority");
            ScheduleVo scheduleVo = new ScheduleVo();
            scheduleVo.content = content;
            scheduleVo.scheduleTime = time;
            scheduleVo.alertTime = remindTime;
            scheduleVo.alertType = remindType;
            scheduleVo.priority = priority;

            // The schedule screen opens with the prefilled values; nothing is saved here and
            // nothing is sent back to the page.
            AddOrShowScheduleActivity.startWithSchedule(mContext, scheduleVo);

        } catch (Exception e) {

        }
    }

}
