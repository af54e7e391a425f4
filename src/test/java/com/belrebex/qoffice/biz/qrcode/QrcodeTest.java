/*
 * Robolectric tests that feed decoded text straight into the scan callback and check which screen,
 * toast or dialog follows. Each test gets a fresh signed-in session that is stopped afterwards.
 * The scan helpers build the scanner activity, push a QR result through QrcodeScanCallback, then
 * let nextScreen poll for whatever activity was started. Profile links must open a person's detail
 * screen. Login links must open a confirmation screen whose loading dialog closes on failure. A
 * failed lookup must show a toast and still leave the scanner accepting the next code.
 */
package com.belrebex.qoffice.biz.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** Scanning a code: the decoded text is handed to the scanner screen's result handling. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {
    private SignedIn session;

    @Before
    public void logIn() throws Exception {
        // The session is stopped in the after-method whether the test passed or failed.
        session = new SignedIn("13800000001");
    }

    @After
    public void stopServer() throws Exception {
        session.stop();
    }

    private static Intent nextScreen() throws Exception {
        Intent next = null;
        // Polls at most 300 rounds of 20 ms real sleep plus 100 ms of main-looper time, about 6 s
        // of sleep in all. It stops early once an activity has started or any toast exists, so an
        // error toast ends the wait with null.
        for (int i = 0; i < 300 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static Intent scan(String text) throws Exception {
        // Runs the scanner through its whole create, start and resume lifecycle before the code is
        // delivered.
        return scan(Robolectric.buildActivity(QrcodeActivity.class).setup().get(), text);
    }

    private static Intent scan(QrcodeActivity scanner, String text) throws Exception {
        // Only the text and the QR_CODE format are filled in; every other constructor argument is
        // null.
        new QrcodeScanCallback(scanner).barcodeResult(new BarcodeResult(
                new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        return nextScreen();
    }

    @Test
    public void aProfileLinkOpensThatPersonsDetail() throws Exception {
        Intent detail = scan("http://groupcloud.example/u?uid=3002");
        // The uid comes from the link's query, while the name must come from the profile lookup.
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("李四", detail.getStringExtra("name"));
        assertEquals("3002", detail.getStringExtra("uid"));
    }

    @Test
    public void aWebLoginLinkIsConfirmedOnTheServer() throws Exception {
        Intent confirm = scan("http://login.workapp.example/l?token=web-1");
        QrcodeLoginActivity screen = Robolectric.buildActivity(QrcodeLoginActivity.class, confirm).setup().get();
        screen.findViewById(R.id.confirm_login).performClick();
        // Same polling as nextScreen, but it ends when the confirmation screen finishes or any
        // toast appears.
        for (int i = 0; i < 300 && !screen.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // No toast means the confirmation raised no error message.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedLoginConfirmationClearsTheLoading() throws Exception {
        Intent confirm = scan("http://login.workapp.example/l?token=web-1");
        // Scanning the same code again gives it a new confirm token, so the first screen's is stale.
        scan("http://login.workapp.example/l?token=web-1");
        QrcodeLoginActivity screen = Robolectric.buildActivity(QrcodeLoginActivity.class, confirm).setup().get();
        screen.findViewById(R.id.confirm_login).performClick();
        // The loading dialog is already up right after the click, before any reply arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // until reports whether the condition came true in time; the dialog must close even though
        // the stale token fails.
        assertTrue(SignedIn.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aFailedProfileLookupLeavesTheScannerReadyForTheNextCode() throws Exception {
        QrcodeActivity scanner = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        // The uid is unknown, so no screen starts and the error toast ends nextScreen's wait with
        // null.
        assertNull(scan(scanner, "http://groupcloud.example/u?uid=999"));
        assertEquals(scanner.getString(R.string.RET_301), ShadowToast.getTextOfLatestToast());
        // Without the reset the old toast would end the next wait at once, before the login screen
        // starts.
        ShadowToast.reset();
        assertEquals(QrcodeLoginActivity.class.getName(),
                scan(scanner, "http://login.workapp.example/l?token=web-2").getComponent().getClassName());
    }
}
