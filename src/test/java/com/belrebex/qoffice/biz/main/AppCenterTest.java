/*
 * Checks the center tab's app grid against the app list that AppCenterManager holds for the
 * logged-in user. centerTab opens the main screen, switches to the center tab and digs the
 * GridView out of the "center" fragment; open clicks a cell by finding the app's index in that
 * list and reads the screen it started. Both tests share one AppCenterManager and the result slot
 * filled by into, so a slot must be cleared before it is awaited again. A fresh SignedIn session
 * is made before and stopped after each test.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.appcenter.AppCenterManager;
import com.belrebex.framework.vo.appcenter.AppInfo;
import com.belrebex.qoffice.biz.appcenter.SubscribeActivity;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.vote.ActVoteCenter;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app grid of the center tab, with the apps of the stand-in's app center. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {
    private SignedIn app;
    private final AppCenterManager apps = ServiceManager.getInstance().getAppCenterManager();

    @Before
    public void logIn() throws Exception {
        app = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /**
     * Depth-first search that returns the first GridView met in pre-order, or null; a view that is
     * neither a GridView nor a ViewGroup ends the loop at once, because the instanceof check sits
     * in the loop's condition.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the app's cell in the grid and returns the screen it started. */
    private Intent open(GridView grid, String appId) {
        // Relies on grid position i showing the i-th app of this list; if the id is absent nothing
        // is clicked and the result is whatever started activity was still queued, possibly null.
        List<AppInfo> list = apps.getAppInfo();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAppId().equals(appId)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * One slot shared by every callback from into; it must be set back to null before a new
     * request, since until would otherwise pass at once on the stale value.
     */
    private final String[] result = new String[1];

    private ApiCallback<String> into() {
        return new ApiCallback<String>() {
            public void onDataReceived(String data) {
                result[0] = data;
            }

            public void onProgress(Object data, int progress) {
            }

            public void onException(int errorCode, String errorMsg) {
                // A failure is stored as "error " plus the code, so a refused request reads, for
                // example, "error 403".
                result[0] = "error " + errorCode;
            }
        };
    }

    /** Opens the grid's "add apps" screen and adds the light apps it lists. */
    private void addTheLightApps(GridView grid) throws Exception {
        Intent add = open(grid, "subscribe");
        assertEquals(SubscribeActivity.class.getName(), add.getComponent().getClassName());
        final ListView list = (ListView) Robolectric.buildActivity(SubscribeActivity.class, add).setup().get()
                .findViewById(R.id.list_view);
        // Waits until the subscribe list holds exactly two rows, then presses each row's subscribe
        // button; the second wait holds until apps 19 and 20 are both known to the manager.
        SignedIn.until(() -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            list.getAdapter().getView(i, null, list).findViewById(R.id.btn_subscribe).performClick();
        }
        SignedIn.until(() -> apps.haveApp("19") && apps.haveApp("20"));
    }

    private GridView centerTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_center).performClick();
        // App 6 being present shows the app list has loaded; the pending fragment transaction is
        // then run so findFragmentByTag("center") sees the fragment and its view.
        SignedIn.until(() -> apps.haveApp("6"));
        main.getSupportFragmentManager().executePendingTransactions();
        return grid(main.getSupportFragmentManager().findFragmentByTag("center").getView());
    }

    @Test
    public void theGridOpensTheAppsAndAnAddedLightApp() throws Exception {
        GridView grid = centerTab();
        assertEquals(ActVoteCenter.class.getName(), open(grid, "6").getComponent().getClassName());
        addTheLightApps(grid);
        Intent web = open(grid, "19");
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://op.h5.groupcloud.example/sop/assets/pages/resources/index.html", web.getStringExtra("url"));
        assertEquals("资源中心", web.getStringExtra("title"));
        Intent portal = open(grid, "21");
        assertEquals(CommonWebViewActivity.class.getName(), portal.getComponent().getClassName());
        assertTrue(portal.getStringExtra("url").startsWith("https://portal.groupcloud.example/index.html?token="));
    }

    @Test
    public void aSignOnCodeIsGivenOnlyForAnAppTheUserAdded() throws Exception {
        GridView grid = centerTab();
        // Before any light app is added, asking for a sign-on code for "crm" must fail with code
        // 403.
        apps.getSsoAuth(into(), "crm", null);
        SignedIn.until(() -> result[0] != null);
        assertEquals("error 403", result[0]);
        addTheLightApps(grid);
        result[0] = null;
        apps.getSsoAuth(into(), "crm", null);
        SignedIn.until(() -> result[0] != null);
        // After the light apps are added the same request succeeds, and the returned code is
        // checked only by its length of 36 characters.
        assertEquals(36, result[0].length());
    }
}
