/*
 * Signs in as 13800000001, opens the main screen and drives its contacts tab. The organisation and
 * department names shown must match the server's data. Then the company row must start
 * OrgStructActivity, and search must start SearchActivity. There, typing a name and clicking the
 * first result must start PersonDetailActivity for that user's uid.
 */
package com.belrebex.qoffice.biz.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts tab of the main screen: the user's organisation, its departments, the frequent contacts and search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    private SignedIn session;

    @Before
    public void signIn() throws Exception {
        session = new SignedIn("13800000001");
        session.openMain();
    }

    @After
    public void stopServer() throws Exception {
        // Only the server is stopped here; the main screen is left as Robolectric leaves it.
        session.server.stop();
    }

    @Test
    public void theTabShowsTheOrganisationItsDepartmentAndFrequentContacts() throws Exception {
        session.main.findViewById(R.id.tab_contacts).performClick();
        // The tab's views are filled asynchronously, so the test waits for both text views to
        // exist before reading them.
        assertTrue(SignedIn.until(() -> session.main.findViewById(R.id.company_tv) != null
                && session.main.findViewById(R.id.department_tv) != null));
        assertEquals("示例科技有限公司", ((TextView) session.main.findViewById(R.id.company_tv)).getText().toString());
        assertEquals("研发部", ((TextView) session.main.findViewById(R.id.department_tv)).getText().toString());
        ListView list = (ListView) session.main.findViewById(R.id.listview);
        // The adapter's count includes header and footer views, so rows must exceed those; with
        // one header and no footer, a count of 2 means one contact.
        assertTrue(SignedIn.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        session.main.findViewById(R.id.company_item_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so this read consumes the
        // OrgStructActivity intent and the search click's intent comes next.
        assertEquals(OrgStructActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        session.main.findViewById(R.id.search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("李四");
        ListView results = (ListView) search.findViewById(R.id.list_view);
        assertTrue(SignedIn.until(() -> results.getAdapter().getCount() > 0));
        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The uid travels as a string extra; 3002 is 李四's uid in the store.
        assertEquals("3002", detail.getStringExtra("uid"));
    }
}
