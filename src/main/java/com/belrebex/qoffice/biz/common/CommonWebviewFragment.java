/*
 * Hosts a JsBridgeWebView in a fragment with a title bar, a right-hand menu button and a
 * no-network view, and hands links from the page to native screens. onCreateView finds the views
 * and calls loadArgumentUrl, which reads the "url" argument and passes it to configureAndLoad to
 * set up settings, clients and the bridge before loading. handleUrl sorts links by scheme: "uban"
 * paths open native screens, "native" hosts update the menu or go to SchemaController, and
 * anything else goes to handleOtherScheme. Async schema actions leave a CallbackHandler in the
 * callbacks map under the action name, and onActivityResult or onEvent(LocationEvent) later fires
 * it once and removes it. setTitle, setShowRightButton, setShowTitleLayout, setCookieEnabled and
 * setUseDefaultCache only take effect if called before onCreateView.
 */
package com.belrebex.qoffice.biz.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dragon.freeza.util.HttpHostRewriter;
import com.dragon.freeza.util.ToastUtils;
import com.google.gson.Gson;
import com.belrebex.framework.event.LocationEvent;
import com.belrebex.framework.event.UrlEvent;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.AssistantVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.common.jsbridge.ActionResult;
import com.belrebex.qoffice.biz.common.jsbridge.AsyncBridgeManager;
import com.belrebex.qoffice.biz.common.jsbridge.CallbackHandler;
import com.belrebex.qoffice.biz.common.jsbridge.Controller;
import com.belrebex.qoffice.biz.common.jsbridge.JsBridgeWebView;
import com.belrebex.qoffice.biz.common.jsbridge.ResponeUtil;
import com.belrebex.qoffice.biz.common.jsbridge.SchemaController;
import com.belrebex.qoffice.biz.common.jsbridge.WebMenu;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.note.AddNewNoteActivity;
import com.belrebex.qoffice.biz.setting.share.WeChatShare;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

/**
 * loadUrl, onPause, onResume在webView被parent隐藏或显示都需要触发
 *
 */
@SuppressLint("NewApi")
public class CommonWebviewFragment extends BaseFragment implements
        View.OnClickListener, BaseActivity.ActivityResultCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so that onEvent(LocationEvent) and onEvent(UrlEvent) receive posts; onDestroy
        // unregisters it again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores cookieEnabled under "cookieEnable", the key onActivityCreated reads back.
        if (outState != null){
            outState.putBoolean("cookieEnable",cookieEnabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null){
            // A bundle without the key gives false, so the bridge flag is then off.
            cookieEnabled = savedInstanceState.getBoolean("cookieEnable");
        }
    }

    /**
     * Bridge-enabled web view; null until onCreateView runs, which is why most callers check it
     * first.
     */
    protected JsBridgeWebView webView;
    View noNetView;
    private View backButton;
    private View titleLayout;
    long orgId;
    /**
     * When true, configureAndLoad turns on the JS bridge and installs a Controller; it also
     * survives recreation through the saved state.
     */
    boolean cookieEnabled;
    /**
     * Gates every DataClick event sent from onClick.
     */
    boolean statsEnabled;
    private TitleListener titleListener;

    /**
     * Full-screen view from onShowCustomView that takes the web view's place in its parent;
     * non-null means that view is on screen.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Controller jsController;
    private SchemaController schemaController;
    TextView titleView;
    private TextView rightView;
    ProgressBar progressBar;
    boolean forceCookie;
    private boolean showRightButton = true;
    private boolean showTitleLayout = true;

    private WebMenuPopup webMenuPopup;
    private List<WebMenu> webMenus;
    /**
     * Share fields filled by parseShareMeta from the page's meta tags and read by shareToChat and
     * shareToWeChat.
     */
    private String shareTitle;
    private String shareContent;
    private String shareImage;

    private String accountId;
    private boolean useDefaultCache;
    /**
     * Url from the arguments; currentUrl falls back to it, and its host decides whether a redirect
     * gets a token.
     */
    String originalUrl;
    private String title;
    /**
     * Keeps the location-permission dialog to at most one showing per fragment instance.
     */
    private boolean locationPermissionShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent; the caller attaches the returned root.
        View root = inflater.inflate(R.layout.common_webview_fragment, null);

        webView = (JsBridgeWebView) root.findViewById(R.id.common_webview);
        noNetView = root.findViewById(R.id.webview_no_net);
        noNetView.setOnClickListener(this);
        titleLayout = root
                .findViewById(R.id.common_webview_title_layout);
        titleLayout.setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.common_webview_title);
        backButton = root.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) root.findViewById(R.id.webview_loading);
        rightView = (TextView) root.findViewById(R.id.common_webview_right);
        rightView.setOnClickListener(this);

        // Read only here, so setShowRightButton must be called before the view is created.
        if (!showRightButton)
            rightView.setVisibility(View.GONE);

        // Needs rightView and titleView already bound, since loadArgumentUrl may hide the one and
        // set the text of the other.
        loadArgumentUrl();
        if (!showTitleLayout) {
            titleLayout.setVisibility(View.GONE);
        }
        return root;
    }

    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result code is ignored, so a waiting callback stays in the map until the same
        // action replaces it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_PICK_IMAGES:
                String[] bitmapUrls = intent.getStringArrayExtra("bitmapUrls");
                if (bitmapUrls != null && bitmapUrls.length > 0) {
                    encodePictures(bitmapUrls);
                }
                break;
            case REQUEST_SELECT_PEOPLE:
                // An empty or missing selection still posts "[]", so the page always gets a reply
                // on "selectPeople".
                List<UserVo> selectUserList = (List<UserVo>) intent.getSerializableExtra("userList");
                if (selectUserList != null && selectUserList.size() > 0) {
                    String json = CommonUtils.toJson2(selectUserList);
                    AsyncBridgeManager.getInstance().post("selectPeople", new ActionResult(json));
                } else {
                    AsyncBridgeManager.getInstance().post("selectPeople", new ActionResult("[]"));
                }
                break;

            case REQUEST_SHARE:
                // Shows loading first; ShareCallbackRunnable runs 300 ms later with the returned
                // intent.
                showLoadingWithMessage(getString(R.string.start_message));
                UiThreadPoster.postDelayed(new ShareCallbackRunnable(this, intent), 300);
                break;
            case REQUEST_SELECT_PIC:
                String[] picUrlArray = intent.getStringArrayExtra("bitmapUrls");
                // Each callback is fired once and then removed, so a later result without a new
                // request finds nothing.
                CallbackHandler callback = callbacks.get("selectpic");
                if (callback != null) {
                    callback.onCallback(picUrlArray);
                    callbacks.remove("selectpic");
                }
                break;
                case REQUEST_PHOTO:
                    callback = callbacks.get("photo");
                    if (callback != null) {
                        // The photo callback gets no data, only the signal that the activity
                        // returned OK.
                        callback.onCallback(null);
                        callbacks.remove("photo");
                    }
                    break;
            case REQUEST_FIND_FRIEND:
                // A single "userVo" extra wins over the "userList" extra; either way the callback
                // gets a list, which may be empty.
                List<UserVo> users = new ArrayList<>();
                UserVo userVo = (UserVo) intent.getSerializableExtra("userVo");
                if (userVo == null) {
                    List<UserVo> mulUser = (List<UserVo>) intent.getSerializableExtra("userList");
                    if (mulUser != null && mulUser.size() > 0) {
                        users.addAll(mulUser);
                    }
                } else {
                    users.add(userVo);
                }
                callback = callbacks.get("findfriend");
                if (callback != null) {
                    callback.onCallback(users);
                    callbacks.remove("findfriend");
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public CommonWebviewFragment() {
    };

    /**
     * Puts the url into the arguments so it outlives recreation and is read back by
     * loadArgumentUrl.
     */
    public static CommonWebviewFragment newInstance(String url) {
        CommonWebviewFragment fragment = new CommonWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 隐藏状态下，不恢复
        if (!isHidden() && webView != null) {
            // Any exception from the web view is swallowed so the fragment's resume goes on.
            try {
                webView.onResume();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses even when hidden; also hides any progress shown for a share.
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Exception e) {

            }
        }
        dismissProgress();

    }

    /**
     * Three outcomes: a permission prompt, a location delivered to the page, or a toast with the
     * event's message.
     */
    public void onEvent(LocationEvent event) {
        // code 12: location permission is missing
        if (event.code == 12) {
            if (!locationPermissionShown) {
                // The dialog's listener gets this fragment so it can act on the user's choice.
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), new LocationSettingsListener(this));
                dialog.setCancelable(false);
                dialog.setContent(getString(R.string.open_location_permission));
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            // Set even when the dialog was already shown, so later code-12 events show nothing.
            locationPermissionShown = true;
        }
        else if (event.latitude != 0 && event.longitude != 0) {
            // A waiting "getlocation" callback wins; otherwise the fix goes to the "locate"
            // channel as JSON, e.g. latitude 30.5 becomes "lat":"30.5".
            CallbackHandler callback = callbacks.get("getlocation");
            if (callback != null) {
                callback.onCallback(event);
                callbacks.remove("getlocation");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("lat", String.valueOf(event.latitude));
                map.put("lng", String.valueOf(event.longitude));
                map.put("city", event.city);
                String json = CommonUtils.toJson2(map);
                AsyncBridgeManager.getInstance().post("locate", new ActionResult(json));
            }
        } else if (!TextUtils.isEmpty(event.message)) {
            ToastUtils.show(getActivity(), event.message);
        }
    }

    public void onEvent(UrlEvent event) {
        // Every registered instance loads any non-empty url posted this way.
        if (!TextUtils.isEmpty(event.url)) {
            loadUrl(event.url);
        }
    }

    @Override
    public void onDestroy() {
        // Throwable is caught so that unregistering and stopping location always run.
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.releaseWebViewResouce(new Handler());
            }
        } catch (Throwable e) {

        }

        if (cookieEnabled && getActivity() != null) {
        }
        EventBus.getDefault().unregister(this);
        // Stops the location updates that feed onEvent(LocationEvent).
        LocationHelper.getInstance().stopLocation();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Follows visibility: a hidden fragment pauses its page, and onResume will not undo that
        // while it stays hidden.
        try {
            if (hidden) {
                webView.onPause();
            } else {
                webView.onResume();
            }
        } catch (Exception e) {

        }
    }

    /**
     * An empty or missing "url" argument finishes the host activity, so getActivity() must not be
     * null here.
     */
    public void loadArgumentUrl() {
        String url = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }

        if (TextUtils.isEmpty(url)) {
            getActivity().finish();
        } else {
            // Pages starting with "file" get no right-hand button.
            if (url.startsWith("file")) {
                rightView.setVisibility(View.GONE);
            }
            originalUrl = url;
            if (!TextUtils.isEmpty(title)) {
                // Only a non-empty preset title is shown; titles the page reports later through
                // onReceivedTitle replace it.
                titleView.setText(title);
            }
            try {
                // Any exception from setup or loading is swallowed, leaving an empty page.
                configureAndLoad(url);
            } catch (Exception e) {

            }
        }
    }

    /**
     * set webview's title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * if hidden, user cannot click the right button
     *
     * @param enable
     */
    public void setShowRightButton(boolean enable) {
        showRightButton = enable;
    }

    /**
     * if true, the js bridge controller is enabled on the web view
     *
     * @param enable
     */
    public void setCookieEnabled(boolean enable) {
        cookieEnabled = enable;
    }

    public void setStatsEnabled(boolean enable) {
        statsEnabled = enable;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     *  set useDefaultCache false to load pages without cache
     */
    public void setUseDefaultCache(boolean use) {
        useDefaultCache = use;
    }

    public void setShowTitleLayout(boolean show) {
        showTitleLayout = show;
    }

    /**
     * the account whose web token is appended to redirect urls
     *
     * @param accountId
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setTitleListener(TitleListener listener) {
        titleListener = listener;
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @SuppressLint("NewApi")
    private void configureAndLoad(String url) {
        webView.setWebViewClient(webViewClient);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new CustomWebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes the interface registered under this name.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 8 * 1024 * 1024 = 8388608 bytes for the app cache.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setCacheMode(useDefaultCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());
        // 设置js可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // 设置使支持
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        schemaController = new SchemaController(getActivity(),webView);
        // The schema controller's host is taken once from the first url; later navigation does not
        // change it.
        schemaController.trustedHost = Uri.parse(url).getHost();

        // The bridge and its Controller are installed only when cookieEnabled was set before this
        // call.
        if (cookieEnabled) {
            webView.setEnableJsBridge(true);
            jsController = new Controller(getActivity(), webView);
            webView.setDefaultController(jsController);
        }

        // Page scripts can call HTMLOUT.processHTML(html) to pass markup to parseShareMeta.
        webView.addJavascriptInterface(new HtmlInterface(), "HTMLOUT"); // 注入js函数监听


        Method method;
        try {
            // Looked up by reflection; if the platform lacks the method it is skipped, and
            // failures when calling it are ignored.
            method = (Method) (WebSettings.class).getMethod(
                    "setHardwareAccelSkiaEnabled", new Class[] { boolean.class });
        } catch (NoSuchMethodException e) {
            method = null;
        }

        if (method != null) {
            try {
                method.invoke(webSettings, true);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
        webView.setDownloadListener(new DownloadListener(this));
        // Every load, here and in loadUrl, goes through HttpHostRewriter first.
        webView.loadUrl(new HttpHostRewriter().rewriteUrl(url));
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(new HttpHostRewriter().rewriteUrl(url));
        }
    }

    /**
     * Returns true when the url was handled here; any exception while parsing falls through to
     * handleOtherScheme.
     */
    final boolean handleUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            if ("uban".equals(scheme)) {
                String path = uri.getPath();
                // Paths are matched by prefix, so "/shareX" also counts as a share and opens the
                // menu or runs its single action.
                if (path.startsWith(PATH_SHARE)) {
                    handleRightClick();
                } else if (path.startsWith(PATH_SHOW_IMAGE)) {
                    String index = uri.getQueryParameter("position");
                    String urls = uri.getQueryParameter("urls");
                    if (!TextUtils.isEmpty(urls)) {
                        // "urls" is a JSON array of strings; ["a.jpg","b.jpg"] gives two PictureVo
                        // whose path and url are both the string.
                        List<String> urlList = new Gson().fromJson(urls, new StringListTypeToken(this).getType());
                        ArrayList<PictureVo> picList = new ArrayList<>();
                        for (String s : urlList) {
                            PictureVo picture = new PictureVo();
                            picture.setPath(s);
                            picture.setUrl(s);
                            picList.add(picture);
                        }

                        int position = 0;
                        if (!TextUtils.isEmpty(index)) {
                            // A non-numeric position throws, reaches the outer catch, and
                            // handleOtherScheme then returns false for "uban".
                            position = Integer.parseInt(index);
                        }
                        ShowImageActivity.start(getActivity(), picList, position, false, true);
                    }
                } else if (path.startsWith(PATH_CREATE_NOTE)) {
                    String uid = uri.getQueryParameter("uid");
                    String uname = uri.getQueryParameter("uname");
                    String title = uri.getQueryParameter("content");
                    String mobile = uri.getQueryParameter("mobile");
                    long ouid = 0;
                    try {
                        // A missing or non-numeric uid leaves ouid at 0, so no note screen opens.
                        ouid = Long.parseLong(uid);
                    } catch (NumberFormatException e) {

                    }
                    if (ouid > 0
                            && !TextUtils.isEmpty(uname)) {
                        AddNewNoteActivity.start(getActivity(),ouid, uname, mobile, title);
                    }
                } else if (path.startsWith(PATH_DOWNLOAD)) {
                    String u = uri.getQueryParameter("url");
                    String name = uri.getQueryParameter("name");
                    String size = uri.getQueryParameter("size");
                    DownloadActivity.start(getActivity(), 3, u, name, size);
                } else if (path.startsWith(PATH_REDIRECT)) {
                    String u = uri.getQueryParameter("url");
                    // The web token is appended only when the target host equals the original
                    // page's host, ignoring case: "A.B" matches "a.b".
                    String trustedHost = Uri.parse(originalUrl).getHost();
                    if (trustedHost != null && trustedHost.equalsIgnoreCase(Uri.parse(u).getHost())) {
                        CommonWebViewActivity.openDirect(getActivity(), CommonUtils.appendQueryParam(u, "token", AccountManager.getInstance().getWebToken(accountId)));
                    } else {
                        CommonWebViewActivity.openDirect(getActivity(), u);
                    }
                }
                // Every "uban" url counts as handled, even one with an unknown path.
                return true;
            } else if ("native".equals(scheme)) {
                String action = uri.getHost();
                String actionId = uri.getQueryParameter("callback");
                String data = uri.getQueryParameter("data");
                if (TextUtils.isEmpty(action)) {
                    return true;
                }

                if (action.equals("menu")) {
                    if (!TextUtils.isEmpty(data)) {
                        List<WebMenu> menuList = CommonUtils.fromJsonWithType(data, new WebMenuListTypeToken(this));
                        updateMenu(menuList);
                    }

                    return true;
                } else {

                    // Nulls become "" so the schema controller always gets non-null strings.
                    if (actionId == null) {
                        actionId = "";
                    }
                    if (data == null) {
                        data = "";
                    }

                    // Actions the controller does not know are still consumed, and the page gets
                    // no reply.
                    if (schemaController.contains(action)){
                        if (schemaController.isAsync(action)){
                            Object result = schemaController.onSchemaCall(actionId, action, data);
                            // Callbacks are keyed by action name, so the keys onActivityResult and
                            // onEvent look up ("selectpic", "photo", "findfriend", "getlocation")
                            // match action names; repeating an action replaces the earlier
                            // handler.
                            if (result instanceof CallbackHandler){
                                callbacks.put(action, (CallbackHandler)result);
                            }
                        }else {
                            Object result = schemaController.onSchemaCall(actionId, action, data);
                            // Sync actions answer at once, to the given callback id.
                            ResponeUtil.callJsNew(webView, actionId, result);
                        }

                    }

                    return true;
                }
            }
        } catch (Exception e) {

        }

        return handleOtherScheme(url);
    }

    /**
     * Async handlers waiting for an activity result or location, each held until it fires once.
     */
    Map<String, CallbackHandler> callbacks = new HashMap<>();

    /**
     * the url you want to handle, you can override this method
     *
     * @param url
     * @return
     */
    protected boolean handleOtherScheme(String url) {
        // Handles tel, zjmobile and intent links; an empty scheme or any exception gives false.
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                // handle my tel:
                boolean enable = false;
                // Any scheme starting with "tel" counts; for "tel:123" the host is null, so the
                // number comes from the scheme-specific part "123".
                if (("tel".equals(scheme) || (scheme.startsWith("tel")))) {
                    String tel = uri.getHost();
                    if (TextUtils.isEmpty(tel)) {
                        tel = uri.getSchemeSpecificPart();
                    }
                    if (!TextUtils.isEmpty(tel)) {
                        ClipboardHelper.dial(getActivity(), tel);
                        enable = true;
                    }
                }
                if ("zjmobile".equals(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                    enable = true;
                }

                if ("intent".equals(scheme)){
                    // Adds BROWSABLE and clears the component and selector, so the intent is
                    // matched only by its action, data and categories.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        getActivity().startActivity(intent);
                    }
                    // Returns true even when parsing gave no intent; if no activity can start it,
                    // the catch returns false.
                    return true;
                }
                return enable;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
        case R.id.back:
            getActivity().finish();
            break;
        case R.id.common_webview_title_layout:
            scrollToTop();
            break;
        case R.id.common_webview_right:
            // Every DataClick event depends on statsEnabled; other analytics calls here do not.
            if (statsEnabled)
                DataClick.onEvent(129);
            handleRightClick();
            break;
        case R.id.webview_no_net:
            reload();
            break;

        case R.id.webview_send:
            if (statsEnabled)
                DataClick.onEvent(130);
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "chatarea_webview_forwarding");
            webMenuPopup.dismiss();
            shareToChat();
            break;
        case R.id.webview_pengyouquan:
            if (statsEnabled)
                DataClick.onEvent(131);
            shareToWeChat(false);
            webMenuPopup.dismiss();
            break;
        case R.id.webview_weixin:
            if (statsEnabled)
                DataClick.onEvent(132);
            shareToWeChat(true);
            webMenuPopup.dismiss();
            break;
        case R.id.webview_open:
            if (statsEnabled)
                DataClick.onEvent(133);
            // Opens the current page outside the app, falling back to the original url when the
            // view has none.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl())));
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "chatarea_webview_browser");
            webMenuPopup.dismiss();
            break;
        case R.id.webview_copy:
            if (statsEnabled)
                DataClick.onEvent(134);
            ClipboardHelper.copy(currentUrl());
            ToastUtils.show(getActivity(), R.string.copy_success);

            com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "chatarea_webview_copyurl");
            webMenuPopup.dismiss();
            break;
        case R.id.webview_reload:
            reload();
            webMenuPopup.dismiss();
            break;
        case R.id.webview_item_textview:
            // Popup items carry their action url in the view tag and are run through handleUrl
            // like links.
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                handleUrl(url);
            }
            webMenuPopup.dismiss();
            break;
        default:
            break;
        }
    }

    private void handleRightClick() {
        // With exactly one menu entry its action runs directly; with none or several, the popup is
        // shown.
        if (webMenus != null && webMenus.size() == 1) {
            handleUrl(webMenus.get(0).getAction());
        } else {
            if (webMenuPopup == null) {
                // The popup is built once with the list of that moment and then reused.
                webMenuPopup = new WebMenuPopup(getContext(), webMenus, this);
            }
            webMenuPopup.show(rightView);
        }
    }

    private void updateMenu(List<WebMenu> menus) {
        // A null or empty list leaves the old menu and button as they were.
        if (menus == null || menus.size() == 0) {
            return;
        }

        rightView.setVisibility(View.VISIBLE);
        this.webMenus = menus;
        if (menus.size() == 1) {
            rightView.setText(menus.get(0).getName());
        } else {
            // Two or more entries show a generic icon-font label instead of a name.
            rightView.setText(R.string.icon_font_gengduo1);
        }
    }

    private void shareToChat() {
        ForwardMessageVo forwardMessage = new ForwardMessageVo();
        forwardMessage.setType(10);

        AssistantVo vo = new AssistantVo();
        vo.setUrl(currentUrl());
        // Page share data is used only when title, content and image are all set; otherwise the
        // title falls back to the shown title or url.
        if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImage)) {
            forwardMessage.setContent(shareTitle);
            vo.setContent(shareContent);
            vo.setImage(shareImage);
        } else {
            String title = titleView.getText().toString();
            if (TextUtils.isEmpty(title)) {
                title = currentUrl();
            }
            forwardMessage.setContent(title);
            vo.setContent(currentUrl());
        }
        forwardMessage.setAssistant(vo);

        SelectChatActivity.start(getActivity(),forwardMessage, true);
    }
    private void shareToWeChat(boolean session) {
        // Each field falls back on its own: the title to the shown title, the content to the
        // current url; session comes from the clicked item.
        String title = shareTitle;
        if (TextUtils.isEmpty(title))
            title = titleView.getText().toString();

        String content = shareContent;
        if (TextUtils.isEmpty(content))
            content = webView.getUrl();

        if (TextUtils.isEmpty(shareImage)) {
            WeChatShare.getInstance().shareUrl(getActivity(), session, title, content,
                    (Bitmap) null, webView.getUrl());
        } else {
            WeChatShare.getInstance().shareUrl(getActivity(), session, title, content,
                    shareImage, webView.getUrl());
        }
    }

    private String currentUrl() {
        // The live url can be empty before the first load finishes, hence the fallback to
        // originalUrl.
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url))
            url = originalUrl;

        return url;
    }

    public String parseShareMeta(String html) {
        // Clears all three fields first so a page without share meta does not keep the last page's
        // values; the last matching tag wins, and the result is always "".
        shareTitle = shareContent = shareImage = "";

        Source source = new Source(html);

        List<Element> metaList = source.getAllElements("meta");

        for (Element meta : metaList) {
            String name = meta.getAttributeValue("name");
            if (name != null) {
                if (name.equals(META_SHARE_TITLE)) {
                    shareTitle = meta.getAttributeValue("content").toString();
                }
                if (name.equals(META_SHARE_CONTENT)) {
                    shareContent = meta.getAttributeValue("content").toString();
                }
                if (name.equals(META_SHARE_IMAGE)) {
                    shareImage = meta.getAttributeValue("content").toString();
                }
            }
        }

        return "";
    }

    public boolean handleBackPressed() {
        // Back is used in order: popup, page history, then full-screen view; false lets the caller
        // handle it.
        boolean backed = false;
        if (webMenuPopup != null && webMenuPopup.isShowing()) {
            webMenuPopup.dismiss();
            backed = true;
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
            backed = true;
        } else if (webView != null && customView != null) {
            // Puts the web view back in the parent where the full-screen view was and tells the
            // page it was hidden.
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(webView);

            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            titleLayout
                    .setVisibility(View.VISIBLE);
            backed = true;
        }

        return backed;
    }

    /**
     * A share result with no page callback waiting for it: only the loading shown for it is hidden.
     */
    void handleShareResult() {
        dismissProgress();
    }

    /**
     * Gets each non-empty title reported by the page.
     */
    public interface TitleListener {
        public void onTitleChanged(String title);
    }

    /**
     * Request codes matched in onActivityResult; they must stay distinct.
     */
    public static final int REQUEST_PICK_IMAGES = 111;
    public static final int REQUEST_SELECT_PEOPLE = 112;
    public static final int REQUEST_SHARE = 113;
    public static final int REQUEST_SELECT_PIC = 114;
    public static final int REQUEST_PHOTO = 115;
    public static final int REQUEST_FIND_FRIEND = 116;

    /**
     * share meta name
     */
    public static final String META_SHARE_TITLE = "share_title";
    public static final String META_SHARE_CONTENT = "share_content";
    public static final String META_SHARE_IMAGE = "share_image";

    /**
     * Prefixes matched against "uban" url paths in handleUrl.
     */
    public static final String PATH_SHARE = "/share";
    public static final String PATH_SHOW_IMAGE = "/showImage";
    public static final String PATH_CREATE_NOTE = "/createNote";
    public static final String PATH_DOWNLOAD = "/download";
    public static final String PATH_REDIRECT = "/redirect";

    /**
     * Exposed as "HTMLOUT" by configureAndLoad.
     */
    class HtmlInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            parseShareMeta(html);
        }
    }

    /**
     * Both are built when the field is set up and keep a reference to this fragment.
     */
    Handler progressHandler = new ProgressHandler(
            this);
    private WebViewClient webViewClient = new WebPageClient(
            this);

    class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are ignored, so the preset or last title stays.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                if (titleListener != null) {
                    titleListener.onTitleChanged(title);
                }
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame as the video loading view.
            FrameLayout loadingProgress = new FrameLayout(getActivity());
            loadingProgress.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return loadingProgress;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // If a callback is still pending, it is only closed and nothing new is shown.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            } else {
                // Swaps the web view for the given view in the same parent, on black, with the
                // title bar hidden.
                ViewGroup parent = (ViewGroup) webView
                        .getParent();
                parent.removeView(webView);

                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(Color.BLACK);
                parent.addView(view);

                customView = view;
                customViewCallback = callback;
                titleLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHideCustomView() {
            // Puts the web view back at index 1 of the parent and shows the title bar again.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView, 1);

                customView = null;
                titleLayout
                        .setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void encodePictures(String[] bitmapUrls) {
		int count = bitmapUrls.length;
		List<String> resultList = new ArrayList<>();
		// The latch is sized to the url count, e.g. 3 urls give a count of 3; the waiting task
		// starts first and shares the latch and result list with one encode task per index.
		CountDownLatch latch = new CountDownLatch(count);
		Task.executeNow(new PictureWaitRunnable(this,latch,resultList));
		for (int i = 0; i < count; ++i) {
			Task.executeNow(new PictureEncodeRunnable(this,bitmapUrls,i,resultList,latch));
		}
	}
}
