/*
 * Robolectric tests of the settings hub. Before each test a session is signed in and the hub
 * activity is built; after it the session is stopped. Each test clicks a hub row and builds the
 * next screen from the intent that next() takes off the application's started-activity queue. The
 * tests cover the password change checked against the store, the contacts order seen in a
 * department list before and after the setting, and cache clearing that must stay at zero when the
 * screen is reopened. The last test locks the app with a gesture and needs five wrong tries to log
 * out, even across a recreated lock screen.
 */
package com.belrebex.qoffice.biz.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.ByteArrayUtils;
import com.dragon.freeza.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The settings hub: changing the login password, the contacts display order and clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private SignedIn session;
    private SettingActivity hub;

    @Before
    public void logIn() throws Exception {
        session = new SignedIn("13800000002");
        hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        session.stop();
    }

    /**
     * Reads the application-wide queue, so it catches activities started by any screen; each call
     * consumes one entry.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theOldPasswordIsReplacedOnTheServer() throws Exception {
        hub.findViewById(R.id.psw_setting_layout).performClick();
        SettingPswActivity screen = Robolectric.buildActivity(SettingPswActivity.class, next()).setup().get();
        ((EditText) screen.findViewById(R.id.etOldPsw)).setText("pass1234");
        ((EditText) screen.findViewById(R.id.etPsw)).setText("xyz98765");
        ((EditText) screen.findViewById(R.id.etConfirm)).setText("xyz98765");
        // With all three fields filled the finish button must already be enabled.
        assertTrue(screen.btnFinish.isEnabled());
        screen.btnFinish.performClick();
        // Waits for any toast, then checks that it is the success text rather than an error.
        assertTrue(SignedIn.until(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(screen.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        // The store must now hold the new password in the same encoding that ByteArrayUtils
        // applies here.
        assertEquals(ByteArrayUtils.encode("xyz98765"), session.store.userByPhone("13800000002").encodedPassword());
    }

    private static Object firstRowOfDepartment() throws Exception {
        // Waits until the local database holds both users of department 2001 in org 1001; the
        // result of until is not checked.
        SignedIn.until(() -> DatabaseManager.getInstance().getContactManager().queryUsersByDepartment(1001, 2001).size() == 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class);
        intent.putExtra("orgId", 1001L).putExtra("departmentId", 2001L).putExtra("name", "研发部");
        OrgStructActivity level = Robolectric.buildActivity(OrgStructActivity.class, intent).setup().get();
        // Row 0 shows which kind comes first: a BranchVo means departments lead, a UserVo means
        // members lead.
        return ((ListView) level.findViewById(R.id.list_view)).getItemAtPosition(0);
    }

    @Test
    public void employeeFirstListsMembersBeforeDepartmentsAndAClearedCacheStaysEmpty() throws Exception {
        session.openMain();
        // Under the default order a department row comes first.
        assertTrue(firstRowOfDepartment() instanceof BranchVo);
        hub.findViewById(R.id.contacts_display_layout).performClick();
        ActivityController<ContactsDisplaySettingActivity> display =
                Robolectric.buildActivity(ContactsDisplaySettingActivity.class, next()).setup();
        display.get().findViewById(R.id.setting_contacts_display_employee).performClick();
        // The second check comes only after the display screen has paused.
        display.pause();
        assertTrue(firstRowOfDepartment() instanceof UserVo);

        Context context = RuntimeEnvironment.getApplication();
        // Writes 2048 zero bytes into each of four cache locations, so the size shown starts above
        // zero.
        for (String dir : new String[]{FileUtils.getCachePath(context), FileUtils.getCacheDir(context).getPath(),
                FileUtils.getImageCachePath(context), FileUtils.getTempPath(context)}) {
            FileUtils.writeToFile(new byte[2048], new File(dir, "cached.bin"));
        }
        hub.findViewById(R.id.base_setting_layout).performClick();
        Robolectric.buildActivity(BaseSettingActivity.class, next()).setup().get()
                .findViewById(R.id.clear_layout).performClick();
        // The intent is kept so the same clear screen can be rebuilt later.
        Intent clear = next();
        ClearCacheActivity screen = Robolectric.buildActivity(ClearCacheActivity.class, clear).setup().get();
        // The size is computed asynchronously; a value ending in KB shows the computation has
        // finished.
        assertTrue(SignedIn.until(() -> screen.tvCache.getText().toString().endsWith("KB")));
        screen.findViewById(R.id.setting_clear_uCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(SignedIn.until(() -> screen.getString(R.string.zero_kb).equals(screen.tvCache.getText().toString())));
        // A fresh instance recomputes the size from disk, so it proves the files are gone and not
        // just the label reset.
        TextView reopened = Robolectric.buildActivity(ClearCacheActivity.class, clear).setup().get().tvCache;
        assertTrue(SignedIn.until(() -> FileUtils.formatSize(0).equals(reopened.getText().toString())));
    }

    @Test
    public void fiveWrongGesturesLogOutEvenAcrossARecreatedLockScreen() throws Exception {
        hub.findViewById(R.id.gesture_layout).performClick();
        LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class, next()).setup().get();
        // The same pattern is entered twice, as the setup screen needs, to set the gesture lock.
        setup.onPatternDetected(Arrays.asList(0, 1, 2, 5));
        setup.onPatternDetected(Arrays.asList(0, 1, 2, 5));
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class).setup();
        for (int i = 0; i < 5; i++) {
            if (i == 2) {
                // Recreating after the second wrong try means the failure count must survive
                // recreation to reach five.
                lock.recreate();
            }
            lock.get().onPatternDetected(Arrays.asList(0, 3, 6, 7));
        }
        // Logging out leaves an empty token, and the started activity carries isLogout set to
        // true.
        assertEquals("", AccountManager.getInstance().getToken());
        assertTrue(next().getBooleanExtra("isLogout", false));
    }
}
