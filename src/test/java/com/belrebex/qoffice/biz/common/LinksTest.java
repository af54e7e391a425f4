/*
 * Sends CommonRedirectActivity the intents other apps or pages send, then checks what it starts
 * and the CommonWebViewActivity page it leads to. Each test gets a fresh signed-in session for
 * phone 13800000001 in logIn, which stop ends afterwards. Started activities are read from the
 * application's shadow in order. Whatever the page is answered with is read back as its last
 * loaded URL.
 */
package com.belrebex.qoffice.biz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.HttpHostRewriter;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What other apps and pages hand the app: shared text, native links, and the browser's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private SignedIn app;
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * This is an announcement link under the configured announcement URL. The second test expects
     * its query to survive the rewrite to the local host.
     */
    private static final String ANNOUNCEMENT = AppConfig.announcementUrl + "?orgId=1001&id=6001";

    @Before
    public void logIn() throws Exception {
        app = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void sharedTextIsOfferedToAChat() {
        // A plain-text share must lead to the chat picker, carrying a forward message of type 1
        // with the text unchanged.
        Robolectric.buildActivity(CommonRedirectActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "会议纪要见附件")).setup();
        Intent pick = shadowOf(context).getNextStartedActivity();
        assertEquals(SelectChatActivity.class.getName(), pick.getComponent().getClassName());
        ForwardMessageVo message = pick.getParcelableExtra("message");
        assertEquals(1, message.getType());
        assertEquals("会议纪要见附件", message.getContent());
    }

    @Test
    public void aNativeLinkOpensTheBrowserWhosePageGetsItsAnswers() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits until the user's organisations are loaded, because the getOrginfo answer
        // below must list them.
        SignedIn.until(() -> !ServiceManager.getInstance().getContactManager().getMyOrg().isEmpty());
        Robolectric.buildActivity(CommonRedirectActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("native://openurl?data=" + Uri.encode("{\"url\":\"" + ANNOUNCEMENT + "\",\"cookie\":1}")))).setup();
        Intent browser = shadowOf(context).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(ANNOUNCEMENT, browser.getStringExtra("url"));

        WebView page = (WebView) Robolectric.buildActivity(CommonWebViewActivity.class, browser).setup().get()
                .findViewById(R.id.common_webview);
        // The page comes from the http_host server, which shows the announcement of the store.
        String loaded = shadowOf(page).getLastLoadedUrl();
        // The page must load from localhost on the port saved under HttpHostRewriter.KEY_PORT,
        // with the path's query kept. It is then fetched through that URL to check its content.
        assertEquals("http://localhost:" + AppPrefs.getInstance().getInt(HttpHostRewriter.KEY_PORT, 0)
                + "/announcement?orgId=1001&id=6001", loaded);
        String html = new String(new URL(loaded).openStream().readAllBytes(), "UTF-8");
        assertTrue(html.contains("元旦放假安排") && html.contains("2024-01-02 09:00:00") && html.contains("1月1日放假一天"));
        // A getversion link names a callback. The answer is posted to the main looper, so the
        // looper must be idled before the answer can be read back as a javascript: URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "native://getversion?callback=onVersion");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onVersion({\"version\":\"5.4.0\"})", shadowOf(page).getLastLoadedUrl());

        Object bridge = shadowOf(page).getJavascriptInterface("jsbridge");
        // The bridge object's class is not visible here, so its call(name, callback, args) method
        // is found and invoked by reflection.
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "getOrginfo", "onOrgs", "");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer.startsWith("javascript:onOrgs(\"[{"));
        // The org list arrives as a JSON string inside the callback's quotes. Its own quotes are
        // therefore escaped, and the org name is URL-encoded in UTF-8.
        assertTrue(answer.contains("\\\"orgName\\\":\\\"" + URLEncoder.encode("示例科技有限公司", "UTF-8")));
        assertTrue(answer.contains("\\\"userName\\\":\\\"张三\\\""));
    }

    @Test
    public void onlyTheHostOfThePageTheAppOpenedGetsTheAccountsCookiesAndTokens() {
        Robolectric.buildActivity(CommonRedirectActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("native://openurl?data=" + Uri.encode("{\"url\":\"" + ANNOUNCEMENT + "\",\"cookie\":1}")))).setup();
        WebView page = (WebView) Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(context).getNextStartedActivity()).setup().get().findViewById(R.id.common_webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        String own = shadowOf(page).getLastLoadedUrl();
        String outside = "http://outside.example/page";
        // The app's own page starts first, then an outside one. The account cookie with its token
        // must be set only for the host the app opened.
        client.onPageStarted(page, own, null);
        client.onPageStarted(page, outside, null);
        assertTrue(CookieManager.getInstance().getCookie(own).contains("token="));
        assertNull(CookieManager.getInstance().getCookie(outside));

        // With token 1, the outside URL is opened exactly as given. The own host's URL comes back
        // with a token= parameter added.
        client.shouldOverrideUrlLoading(page, "native://openurl?data=" + Uri.encode("{\"url\":\"" + outside + "\",\"token\":1,\"appid\":\"7\"}"));
        assertEquals(outside, shadowOf(context).getNextStartedActivity().getStringExtra("url"));
        client.shouldOverrideUrlLoading(page, "native://openurl?data=" + Uri.encode("{\"url\":\"" + ANNOUNCEMENT + "\",\"token\":1,\"appid\":\"7\"}"));
        assertTrue(shadowOf(context).getNextStartedActivity().getStringExtra("url").contains("token="));
    }
}
