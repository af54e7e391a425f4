/*
 * Waits for the frequent contacts to load, then opens SelectPersonActivity. The test clicks the
 * first data row, confirms, and reads back the result the activity set before finishing. That
 * result must hold exactly the picked user.
 */
package com.belrebex.qoffice.biz.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The person picker: a frequent contact picked and confirmed goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SelectPersonTest {
    private SignedIn session;

    @Before
    public void signIn() throws Exception {
        session = new SignedIn("13800000001");
        session.openMain();
    }

    @After
    public void stopServer() throws Exception {
        session.server.stop();
    }

    @Test
    public void aPickedFrequentContactIsReturned() throws Exception {
        // Waiting for the frequent list first makes sure the first data row below is a contact,
        // not an empty list.
        assertTrue(SignedIn.until(() -> !ServiceManager.getInstance().getFrequentContactsManager().getFrequentList().isEmpty()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPersonActivity.class).putExtra("type", 7);
        SelectPersonActivity screen = Robolectric.buildActivity(SelectPersonActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // Header views take the first adapter positions, so the header count is the position of
        // the first data row; with one header it is row 1.
        int row = list.getHeaderViewsCount();
        // The row view is taken from the adapter so the click carries a real view, position and
        // id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The list comes back as a Serializable extra, hence the unchecked cast.
        List<UserVo> users = (List<UserVo>) shadowOf(screen).getResultIntent().getSerializableExtra("userList");
        assertEquals(1, users.size());
        // Here uid is numeric, unlike the string uid extras the screens pass around.
        assertEquals(3002, users.get(0).uid);
    }
}
