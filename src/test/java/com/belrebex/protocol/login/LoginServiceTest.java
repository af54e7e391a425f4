/*
 * Runs LoginService, AccountManager, UpgradeManager and AaceManager over a loopback socket against
 * a StubServer loaded from a JSON store of accounts and replies. Before each test, localhost and
 * the server's port are written into AppPrefs under the ChannelManager keys so the channel
 * connects to it. After each test the channel is disconnected before the server stops.
 * passwordLogin wraps the password login with a device id, and the tests compare its integer
 * result codes with the ones the store's accounts produce.
 */
package com.belrebex.protocol.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.ChannelManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.upgrade.UpgradeManager;
import com.belrebex.framework.service.upgrade.VersionUpgradeInfo;
import com.belrebex.net.PushCountHandler;
import com.belrebex.uban.AppConfig;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Store;

/** Calls over a real loopback socket to the stand-in server, in this process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginServiceTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Store.load("stubs/stubserver/data.json"));
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        // start(0) binds a free port and returns it, and that port is the one the channel is told
        // to use.
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
    }

    @After
    public void stopServer() throws Exception {
        // Disconnecting first keeps the client from holding a socket to a stopped server into the
        // next test.
        AaceManager.getInstance().disconnect();
        server.stop();
    }

    /**
     * Returns LoginService's result code and fills out. The password passes through
     * ByteArrayUtils.encode before the call, and the device id goes in the params because some
     * accounts answer differently per device.
     */
    private static int passwordLogin(String phone, String password, String deviceId, LoginStruct out) {
        LoginParams params = new LoginParams();
        params.setDeviceId(deviceId);
        return LoginService.getInstance().loginByPassword(phone, ByteArrayUtils.encode(password), params,
                AppConfig.appType, out, 10000, false);
    }

    @Test
    public void aPasswordLoginIssuesTheTokenAccountManagerLogsInWithAgain() {
        LoginStruct first = new LoginStruct();
        // 0 is success; the struct then carries the name, user id, organisation ids and tokens
        // that are handed to AccountManager below.
        assertEquals(0, passwordLogin("13800000001", "pass1234", "device-1", first));
        assertEquals("张三", first.getName());
        assertEquals(Arrays.asList(1001L), first.getOrgIds());
        // AccountManager keeps this login result, and check() later logs in again from it.
        AccountManager.getInstance().handleLogin("13800000001", first.getToken(), first.getUserId(),
                first.getName(), first.getTimeStamp(), first.getOrgIds(), first.getGroupVersion(),
                first.getHttpToken(), first.getService(), first.getAreaCode(), false);

        // Dropping the connection makes check() reconnect with the stored token instead of reusing
        // the open channel.
        AaceManager.getInstance().disconnect();
        assertNotNull(AccountManager.getInstance().check(true, true));
        assertEquals("3001", AccountManager.getInstance().getUserId());
        // The token issued to the first phone is offered with a different phone, and the server
        // answers 310 instead of 0.
        assertEquals(310, LoginService.getInstance().login("13800000002", first.getToken(), "5.4.0", "",
                AppConfig.appType, new LoginStruct(), 10000, false));
    }

    @Test
    public void aPasswordLoginAnswersTheCodesTheLoginScreenHandles() {
        LoginStruct out = new LoginStruct();
        // Each account in the store answers a fixed code. The second and third calls share the
        // account and password and differ only in device id, so the answer depends on the device
        // as well as the credentials.
        assertEquals(302, passwordLogin("13800000001", "wrong", "device-1", out));
        assertEquals(325, passwordLogin("13800000003", "pass1234", "device-1", out));
        assertEquals(0, passwordLogin("13800000003", "pass1234", "guarded-device-1", out));
        assertEquals(327, passwordLogin("13800000004", "pass1234", "device-1", out));
        assertEquals(328, passwordLogin("13800000005", "pass1234", "device-1", out));
    }

    @Test
    public void theUpgradeCheckReportsTheNewerVersionOfTheServersData() throws Exception {
        // Capacity 1, because the callback is expected once; a second add on a full
        // ArrayBlockingQueue throws IllegalStateException.
        final BlockingQueue<VersionUpgradeInfo> infos = new ArrayBlockingQueue<VersionUpgradeInfo>(1);
        new UpgradeManager().updateInfo("5.4.0", new ApiCallback<VersionUpgradeInfo>() {
            @Override
            public void onDataReceived(VersionUpgradeInfo data) {
                infos.add(data);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
            }
        });
        VersionUpgradeInfo info = null;
        // Idling the main looper lets callbacks posted there run; the loop polls up to 200 times
        // for 25 ms each, about five seconds in all.
        for (int i = 0; i < 200 && info == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            info = infos.poll(25, TimeUnit.MILLISECONDS);
        }
        // info stays null if no reply arrived, and the test then fails here with a
        // NullPointerException.
        assertEquals("5.5.0", info.getVersion());
        assertTrue(info.getUrl().endsWith(".apk"));
    }

    @Test
    public void aServerPushReachesTheProcessorOfItsServiceAndMethod() throws Exception {
        final BlockingQueue<Integer> pushed = new ArrayBlockingQueue<Integer>(1);
        // Registered before login, so the processor is in place when the push arrives.
        AaceManager.getInstance().addProcessor("TaskSrv", "updateTaskStatus", new PushCountHandler() {
            @Override
            protected void handle(int ret) {
                pushed.add(ret);
            }
        });
        // A push can only reach the client over a logged-in connection.
        assertEquals(0, passwordLogin("13800000002", "pass1234", "device-1", new LoginStruct()));
        server.push(3002, "TaskSrv", "updateTaskStatus", StubServer.reply(7, null));
        // The 7 built into StubServer.reply reaches handle(), which shows the push was routed by
        // service and method name; poll returns null after ten seconds if it never arrives.
        assertEquals(Integer.valueOf(7), pushed.poll(10, TimeUnit.SECONDS));
    }
}
